/*
 * Shows a titled, single-line value box centred across the canvas, with the label drawn to the
 * left of a TextBox sized from the canvas width. The constructor fixes the box width and row
 * height, and paint clips to that height, draws the label and then paints the TextBox beside it.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.MainController;
import sms.Session;

public final class AccountField extends TitledList {
  public AccountField(String title, String value, GlyphFont font, AppScreen owner) {
    this.title = title + ": ";
    setListWidth(((Displayable)MainController.getCanvas()).getWidth());
    // On narrow screens, up to 128 pixels, the box takes whatever width is left after the label
    // and padding; wider screens get a fixed 120-pixel box.
    if (((Displayable)MainController.getCanvas()).getWidth() <= 128) {
      listWidth = width - 5 - font.stringWidth("Tài khoản") - UiComponent.defaultPadX;
    } else {
      listWidth = 120;
    }
    this.font = font;
    list = new TextBox(this.parent, listWidth, font.getLineHeight() + 8, owner);
    list.setFont(font);
    setText(value);
    // x serves as the row height: paint clamps the clip height to it.
    x = font.getLineHeight() + 15;
    setTextColor(0xFFFFFF);
  }

  public final void paint(Graphics g) {
    beginPaint(g);
    int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
    int clipH = g.getClipHeight() >= x ? x : g.getClipHeight();
    g.setClip(0, clipY, width, clipH);
    paintBackground(g);
    // centre the label and the value field as one block
    int startX = (width - font.stringWidth("Tài khoản: ") - listWidth) >> 1;
    g.setColor(getTextColor());
    g.translate(startX, 0);
    largeFont.drawString(g, title, 0, Session.marginTop);
    // The offset uses the width of the fixed label string, not title, so the box position stays
    // the same whatever title is passed in.
    g.translate(font.stringWidth("Tài khoản: ") + 7, 0);
    list.paint(g);
    g.translate(-startX - font.stringWidth("Tài khoản: ") - 7, 0);
    g.setColor(bgColor);
    g.fillRoundRect(0, 0, 1, 1, 0, 0);
    endPaint(g);
  }
}
