/*
 * Draws a scrolling item list's content, then frames it with a two-pixel orange border.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightedBox extends ScrollingItemList{
	HighlightedBox(AdDialog display, int x, int y, GlyphFont font) {
		super(x, y, font);
	}

	protected final void paintContent(Graphics g){
		super.paintContent(g);
		g.setColor(0xFF9900);
		g.drawRect(0, 0, width - 1, height - 1);
        // A second rectangle inset one pixel makes the frame two pixels thick.
        g.drawRect(1, 1, width - 3, height - 3);
	}
}
