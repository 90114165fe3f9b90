/*
 * A title bar that draws its header image again at each x from 0 to width - 1; only the header
 * text and width reach TitleBar.
 */
package sms;

import javax.microedition.lcdui.Graphics;

import unnamed.TitleBar;

final class TiledImageItem extends TitleBar {
  TiledImageItem(ExitHandler eh, String headerText, int fontMode, int w, int alignment, int h) {
    super(headerText, w);
  }

  public final void paintBackground(Graphics g) {
    for (int i = 0; i < width; i++) g.drawImage(this.headerImage, i, 0, Graphics.TOP|Graphics.LEFT);
  }
}
