/*
 * Shows a LinkRow with a radio icon: an orange filled box when focused or a grey outline
 * otherwise, the text clipped to the box beyond the icon area, and one half of a two-frame icon
 * strip centred in that area; the inherited x serves as the row height throughout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainController;

public final class RadioItem extends LinkRow {

  public RadioItem(String radio_name, String radioId) {
    super(radio_name, radioId);
    icon = MainController.getImage("/icon/radio.png");
    // Only half of the strip is shown at a time, so the icon area is half the strip width plus 8,
    // e.g. a 40 px strip gives 28.
    iconSpace = (icon.getWidth() >> 1) + 8;
  }

  public final void paint(Graphics g){
    saveClip(g);
    int clipY = 0;
    if (g.getClipY() > 0) clipY = g.getClipY();
    int clipHeight;
    // The clip is limited to the row, so clipHeight is at most x.
    if (g.getClipHeight() >= x) clipHeight = x;
    else clipHeight = g.getClipHeight();
    g.setClip(0, clipY, width, clipHeight);
    if (isFocused()) {
    	g.setColor(0xFF9900);
      g.fillRoundRect(boxX, (x - boxHeight) >> 1, boxWidth + 1, boxHeight + 1, 5, 5);
      g.setColor(getTextColor());
    } else {
      g.setColor(0xB4B4B4);
      g.drawRoundRect(boxX, (x - boxHeight) >> 1, boxWidth, boxHeight, 5, 5);
      g.setColor(0);
    }
    // Text is clipped to the box after the icon area, minus 2 px on the right, so long text is cut
    // inside the box.
    g.setClip(boxX + iconSpace, clipY, boxWidth - iconSpace - 2, clipHeight);
    if (twoColumns) {
      font.drawString(g, getText(), leftX, ((x - font.getLineHeight()) >> 1) - 1);
      font.drawString(g, getText(), rightX, ((x - font.getLineHeight()) >> 1) - 1);
    } else {
      font.drawString(g, getText(), boxX + iconSpace, ((x - font.getLineHeight()) >> 1) - 1);
    }

    // Restores the clip saved at the start, so the icon is not cut by the text clip.
    this.restoreClip(g);

    // the icon strip holds two frames: right half when highlighted, left half otherwise
    if (isHighlighted()) {
      if (icon != null) {
        // Anchor 3 is HCENTER | VCENTER, which centres the half-frame at the middle of the icon
        // area and of the row.
        g.drawImage(Image.createImage(icon, icon.getWidth() >> 1, 0,
          icon.getWidth() >> 
          1, icon.getHeight(), 0), boxX + (iconSpace >> 1), x >> 1, 3);
      }
    } else if (icon != null) {
      g.drawImage(Image.createImage(icon, 0, 0,
    	icon.getWidth() >>
        1, icon.getHeight(), 0), boxX + (iconSpace >> 1), x >> 1, 3);
    }
  }
}
