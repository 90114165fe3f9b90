/*
 * Rounded button with one text label, sized to fit that text in its font and painted red when
 * selected, grey otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import sms.MainController;

public final class TextButton {
    private String text;
    private GlyphFont font;
    public int width;
    public int height;
    public boolean selected;

    public TextButton(String text) {
        super();
        this.font = MainController.getFont("/Medium.fnt");
        this.selected = false;
        this.text = text;
        // Pads the text by 15 pixels in width and 5 in height; e.g. text 45 wide in a 12-high font
        // gives a 60 by 17 button.
        this.setSize(this.font.stringWidth(this.text) + 15, this.font.getLineHeight() + 5);
    }

    public final void setFont(GlyphFont font) {
        this.font = font;
        // Recomputes the fitted size, so a size set earlier through setSize is replaced.
        this.setSize(this.font.stringWidth(this.text) + 15, this.font.getLineHeight() + 5);
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected final void paint(Graphics g) {
        if (this.selected) {
            g.setColor(0xFF4B4B);
        } else {
            g.setColor(0x999999);
        }

        g.fillRoundRect(0, 0, this.width, this.height, 6, 6);
        g.setColor(0xFFFFFF);
        // Subtraction binds tighter than >>, so this centres the text: (60 - 45) >> 1 = 7 across
        // and (17 - 12) >> 1 = 2 down.
        this.font.drawString(g, this.text, this.width - this.font.stringWidth(this.text) >> 1, this.height - this.font.getLineHeight() >> 1);
    }
}
