/*
 * Draws a labelled choice row: a title line above a rounded box that shows the current option. The
 * constructors store the options, pick the first one as the current value, and set up the row
 * height and the width limit. paint reads the title state kept by the marquee base class and the
 * value in selected. Callers change the value through setSelectedIndex or setSelectedText.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChoiceField extends MarqueeLabel {
    private String[] options = null;
    private String selected = null;
    private byte selectedIndex = 0;

    /**
     * The array must hold at least one entry, because slot 0 becomes the current value; an empty
     * array throws ArrayIndexOutOfBoundsException and null throws NullPointerException. The value
     * stored in x is later used by paint as the height of the clip and of the filled background.
     */
    public ChoiceField(final String text, final String[] options) {
        this.setText(text);
        this.options = options;
        this.selected = options[this.selectedIndex];
        this.x = this.largeFont.getLineHeight() + this.mediumFont.getLineHeight() + 23;
        this.maxX = this.width - UiComponent.defaultPadX;
        this.textWidth = this.font.stringWidth(text);
    }

    /**
     * Builds a one-option field, so selectedIndex stays 0 and text1 is both the only option and
     * the shown value.
     */
    public ChoiceField(final String text, final String text1) {
        this.setText(text);
        this.options = new String[1];
        this.options[0] = text1;
        this.selected = text1;
        this.x = this.largeFont.getLineHeight() + this.mediumFont.getLineHeight() + 23;
        this.maxX = this.width - UiComponent.defaultPadX;
        this.textWidth = this.font.stringWidth(text);
    }

    public final String[] getOptions() {
        return this.options;
    }

    /**
     * Replaces slot 0 of the shared options array and the shown value, without touching
     * selectedIndex.
     */
    public final void setSelectedText(final String s) {
        this.options[0] = s;
        this.selected = s;
    }

    public final String getSelectedText() {
        return this.options[this.selectedIndex];
    }

    public final byte getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * The index is not range-checked; a value outside the array throws
     * ArrayIndexOutOfBoundsException after selectedIndex has already been assigned.
     */
    public final void setSelectedIndex(final byte selectedIndex) {
        this.selected = this.options[this.selectedIndex = selectedIndex];
    }

    public final void paint(final Graphics graphics) {
        beginPaint(graphics);
        // The clip is clamped to start at or below 0 and to be no taller than the row height in x,
        // so painting never spills into the next row.
        final int clipY = (graphics.getClipY() > 0) ? graphics.getClipY() : 0;
        final int clipHeight = (graphics.getClipHeight() >= this.x) ? this.x : graphics.getClipHeight();
        graphics.setClip(0, clipY, this.width, clipHeight);
        graphics.setColor(14671839);
        graphics.drawLine(0, this.x - 1, this.width, this.x - 1);
        if (this.isFocused()) {
            graphics.setColor(3289650);
        } else {
            graphics.setColor(1579032);
        }

        graphics.fillRect(0, 0, this.width, this.x);
        if (this.isFocused()) {
            graphics.setColor(16777215);
        } else {
            graphics.setColor(13421772);
        }

        // When wrapped, the visible title is drawn at both offsets kept by the marquee base;
        // otherwise the full title is drawn once, 5 pixels from the left.
        if (this.wrapped) {
            this.largeFont.drawString(graphics, this.getVisibleText(), this.textX, sms.Session.marginTop);
            this.largeFont.drawString(graphics, this.getVisibleText(), this.textX2, sms.Session.marginTop);
        } else {
            this.largeFont.drawString(graphics, this.getText(), 5, sms.Session.marginTop);
        }

        final int boxY = sms.Session.marginTop + this.largeFont.getLineHeight() + sms.Session.padding;
        graphics.setColor(3289650);
        // The box is centred by shifting the spare width right by one: a width of 240 and a
        // boxWidth of 160 give (240 - 160) >> 1 = 40.
        graphics.fillRoundRect(this.width - sms.Session.boxWidth >> 1, boxY, sms.Session.boxWidth, this.mediumFont.getLineHeight() + 2 * sms.Session.padding, 4, 4);
        if (this.isFocused()) {
            graphics.setColor(16730955);
        } else {
            graphics.setColor(10066329);
        }

        graphics.drawRoundRect(this.width - sms.Session.boxWidth >> 1, boxY, sms.Session.boxWidth, this.mediumFont.getLineHeight() + 2 * sms.Session.padding, 4, 4);
        if (this.isFocused()) {
            graphics.setColor(16777215);
        } else {
            graphics.setColor(13421772);
        }

        // Text wider than the box is clipped to the box less 5 pixels and drawn from its left edge
        // plus 5. The clip is then reset to the whole canvas. Narrower text is centred across the
        // full row width instead.
        if (this.mediumFont.stringWidth(this.selected) > sms.Session.boxWidth) {
            graphics.setClip(this.width - sms.Session.boxWidth >> 1, boxY, sms.Session.boxWidth - 5, this.mediumFont.getLineHeight() + 2 * sms.Session.padding);
            this.mediumFont.drawString(graphics, this.options[this.selectedIndex], (this.width - sms.Session.boxWidth >> 1) + 5, boxY + sms.Session.padding);
            graphics.setClip(0, 0, sms.MainController.getCanvas().getWidth(), sms.MainController.getCanvas().getHeight());
        } else {
            this.mediumFont.drawString(graphics, this.selected, this.width - this.mediumFont.stringWidth(this.selected) >> 1, boxY + sms.Session.padding);
        }
        endPaint(graphics);
    }

    public final GlyphFont getFont() {
        return this.mediumFont;
    }
}
