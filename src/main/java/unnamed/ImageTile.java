/*
 * A widget that fills its area dark gray, centers an optional image, and adds a two-pixel orange
 * border while focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTile extends Widget {
    private Image image;

    public ImageTile(Image image, int w, int h) {
        this.image = image;
        // The tile's size comes from the arguments, not from the image.
        setSize(w, h);
    }

    protected void paintContent(Graphics g) {
        // default background
        g.setColor(0x181818);
        g.fillRect(0, 0, width, height);

        // draw image centered
        if (image != null) {
            // Shifting right by one halves the size to find the center point, and the anchors put
            // the image's center there.
            g.drawImage(image, width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        // focus border
        if (isFocused()) {
            g.setColor(0xFF9900);
            g.drawRect(0, 0, width - 1, height - 1);
            g.drawRect(1, 1, width - 3, height - 3);
        }
    }
}
