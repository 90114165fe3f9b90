/*
 * Holds one colour and fills a rectangle with it, starting at the graphics origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ColorBox {
    private int color;
    private Image image = null;

    public ColorBox(final int color) {
        this.color = color;
    }

    /**
     * n and n2 are the width and height, drawn from 0,0 of the current translation.
     */
    public final void paintBox(final Graphics graphics, final int n, final int n2) {
        graphics.setColor(this.color);
        graphics.fillRect(0, 0, n, n2);
    }
}
