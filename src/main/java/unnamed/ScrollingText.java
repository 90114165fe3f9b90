package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingText extends Widget {
	private String text;
	private int speed = 1000;
	private int timer = speed;
	private boolean wrapping = false;

	private int offset = 5;
	private int offset2 = 0;

	private int stepDelay = 10;
	private int resetPos = 0;
	private int stepTimer = stepDelay;
	private int textWidth;
	private int viewWidth;
	private static int gap = 50;
	private GlyphFont font = largeFont;

	public ScrollingText(String text, int w, int h) {
		this.text = text;
		setSize(w, 40);
		viewWidth = this.width - 10;
		textWidth = font.stringWidthTagged(this.text, '\u0109', (byte) 7);
	}

	public void onLayout(int deltaTime) {
		timer -= deltaTime;

		if (timer <= 0) {
			if (!wrapping) {
				if (textWidth >= viewWidth) {
					wrapping = true;
					resetPos = -textWidth;
					offset2 = offset + textWidth + gap;
				}
			} else {
				stepTimer -= deltaTime;

				if (stepTimer < 0) {
					stepTimer = stepDelay;
					offset -= 2;
					offset2 -= 2;

					if (offset < resetPos) {
						offset = offset2 + textWidth + gap;
					}

					if (offset2 < resetPos) {
						offset2 = offset + textWidth + gap;
					}

					this.relayout();
				}
			}
		}
	}

	protected void paintContent(Graphics g) {
		g.setColor(0xFFFFCC);
		g.fillRect(0, 0, width, height);

		g.setColor(0xFF9900);
		g.drawRect(0, 0, width - 1, height - 1);
		g.drawRect(1, 1, width - 3, height - 3);

		g.setColor(0x000000);
		g.setClip(5, 0, width - 10, height);

		if (wrapping) {
			font.drawString(g, text, offset, (height - font.getLineHeight() >> 1) - 1);
			font.drawString(g, text, offset2, (height - font.getLineHeight() >> 1) - 1);
		} else {
			font.drawString(g, text, 5, (height - font.getLineHeight() >> 1) - 1);
		}
	}
}
