/*
 * Paints headerImage at every x across its width, over the inherited TitleBar background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TiledHeaderBar extends TitleBar{
	TiledHeaderBar(AdDialog display, String title, int flags) {
		super(title, flags);
	}
	
	public final void paintBackground(Graphics g){
		super.paintBackground(g);
		for(int p = 0; p < width; p++){
	    	g.drawImage(headerImage, p,0, 20);
	    }
	}
}
