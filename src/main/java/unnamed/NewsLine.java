/*
 * Holds one line of text with its font and color, and paints it vertically centred in its row; the
 * constructor stores the row height in the inherited x field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NewsLine extends UiComponent
{
  private String text;
  private int color;
  private int textX = UiComponent.defaultPadX;
  public final int getTextColor()
  {
    return this.color;
  }
  public final void setTextColor(int color)
  {
    this.color = color;
  }
  public NewsLine(String text, int width, int height, int y, GlyphFont font, int color)
  {
    this.text = text;
    this.font = font;
    this.color = color;
    this.text.indexOf(246);
    this.x = height;
    this.width = width;
    this.y = y;
  }
  public final String getText()
  {
    return this.text;
  }
  public final void paint(Graphics graphics)
  {
    beginPaint(graphics);
    graphics.setColor(this.color);
    // Shift binds looser than subtraction, so the offset is (row height minus line height) halved:
    // a 20-pixel row with a 12-pixel line draws at 4.
    this.font.drawString(graphics, this.text, this.textX, this.x - this.font.getLineHeight() >> 1);
    endPaint(graphics);
  }
  public final void setTextX(int textX)
  {
    this.textX = textX;
  }
  public final String toString()
  {
    return new StringBuffer().append("News Line: ").append(this.text).toString();
  }
}
