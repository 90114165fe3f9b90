/*
 * Paints an image tile, then adds a two-pixel orange frame whether or not the tile is focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class HighlightedImageTile extends ImageTile{
	HighlightedImageTile(AdDialog display, Image icon, int x, int y) {
		super(icon, x, y);
	}
	
	protected final void paintContent(Graphics g){
		super.paintContent(g);
		g.setColor(0xFF9900);
		// Subtracting one keeps the outline inside the tile's width and height.
		g.drawRect(0, 0, width - 1, height - 1);
        g.drawRect(1, 1, width - 3, height - 3);
	}
}
