package sms;

import javax.microedition.lcdui.Graphics;

import unnamed.ColorBox;

public class Listener {
	private ColorBox box = null;

	public Listener() {
	}

	public void setBackground(ColorBox box) {
		this.box = box;
	}

	public void draw(Graphics g, int x, int y, int w, int h) {
		if (box != null) {
			g.translate(x, y);
			box.paintBox(g, w, h);
			g.translate(-x, -y);
		}
	}
}
