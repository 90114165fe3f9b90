/*
 * Draws a gray horizontal rule across the canvas width, centred in a 10-pixel row held in x.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.MainController;

public final class SeparatorLine
  extends UiComponent
{
  public SeparatorLine(int y)
  {
    this.width = MainController.getCanvas().getWidth();
    this.x = 10;
    this.y = y;
  }
  public final void paint(Graphics graphics)
  {
    int i = graphics.getColor();
    graphics.setColor(13421772);
    graphics.drawLine(0, this.x >> 1, this.width, this.x >> 1);
    // Restores the caller's color so later painting isn't gray.
    graphics.setColor(i);
  }
  public final String toString()
  {
    return "Slender String";
  }
}
