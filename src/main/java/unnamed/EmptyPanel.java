package unnamed;

import javax.microedition.lcdui.Graphics;

final class EmptyPanel extends ScrollingItemList {
	EmptyPanel(AppScreen owner, int x,
			int y, GlyphFont font, int width, int height) {
		super(x, y, font, width, height);
	}

	// Draws no scroll bar
	public final void paintScrollBar(Graphics g) {
	}
}
