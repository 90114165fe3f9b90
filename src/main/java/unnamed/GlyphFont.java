/*
 * Measures and draws text in a bitmap font whose glyph widths are held in charWidths, parallel to
 * the characters in chars. Width lookups are linear searches in chars. Drawing advances x by each
 * glyph's width, so subclasses must keep the two aligned and supply drawGlyph.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GlyphFont {
	protected byte[] charWidths;

	protected String chars = "";

	public final byte charWidth(char ch) {
		int i = this.chars.indexOf(ch);

		if (i < 0) {
			// characters missing from the font borrow the width of a look-alike
			if (ch == '\u00a0') {
				int j = chars.indexOf(' ');
				return charWidths[j];
			} else if (ch == '\u00d0') {
				int j = chars.indexOf('\u0110');
				return charWidths[j];
			}
			// Other unknown characters add nothing to a width and do not move the drawing
			// position.
			return 0;
		}
		return this.charWidths[i];
	}

	public final int stringWidth(String str) {
		int w = 0;
		for (int i = 0, slen = str.length(); i < slen; ++i) {
			w += charWidth(str.charAt(i));
		}
		return w;
	}

	public final int stringWidthTagged(String str, char itag, byte iblen) {
		int w = 0;
		for (int i = 0, slen = str.length(); i < slen; ++i) {
			w += charWidth(str.charAt(i));
			// skips the six hex digits of a colour tag
			if (str.charAt(i) == '\u0109') {
				i += 6;
			}
		}
		return w;
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	public final int getHeight() {
		return lineHeight;
	}

	protected int lineHeight;

	abstract void drawGlyph(Graphics ctx, char c, int x, int y);

	void drawChars(Graphics ctx, char[] chars, int offset, int len, int x, int y) {
		for (int i = 0; i < len; ++i) {
			char ch = chars[offset + i];
			drawGlyph(ctx, ch, x, y);
			x += charWidth(ch);
		}
	}

	public final void drawString(Graphics ctx, String str, int x, int y) {
		drawChars(ctx, str.toCharArray(), 0, str.length(), x, y);
	}
}
