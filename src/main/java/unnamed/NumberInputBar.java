/*
 * Draws a bottom bar with left, centre and right text labels and, depending on mode, either a
 * percentage fill bar or a current/maximum counter with an editable number box. Callers switch
 * modes through setPercent, setMaxValue, setCurrent or setMode, and each setter stores its value
 * and calls relayout. Key presses build inputText digit by digit, clamped to maxValue, and
 * getInputValue reads it back, falling back to current when the text is empty. onLayout drives a
 * 400 ms cursor blink while the bar is focused in input mode, and paintContent renders the state.
 * The two images are static, so all instances share whichever were loaded last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sms.ExitHandler;
import sms.MainController;

/**
 * A toolbar widget that supports three display modes:
 *
 * <ul>
 *   <li>IDLE – labels only</li>
 *   <li>PROGRESS – labels + fill bar</li>
 *   <li>INPUT – labels + numeric input</li>
 * </ul>
 *
 * <p>Use {@link #setPercent(int)}, {@link #setMaxValue(int)},
 *    {@link #setCurrent(int)} or {@link #setMode(int)} to switch modes.</p>
 */
public final class NumberInputBar extends Widget {
    /**
     * Pixel length of the progress bar; the constructor replaces it with a value derived from the
     * width and the font.
     */
    private int barWidth = 160;
    private int barThickness = 8;
    /**
     * Starts in MODE_IDLE (1), so only the labels paint until a setter changes the mode.
     */
    private int mode = 1;
    private int percent = 0;
    /**
     * Set by setPercent so that the next onLayout performs one more relayout.
     */
    private boolean percentDirty = false;
    private int maxValue = 0;
    private int current = 0;

    private static Image bgImage    = null;
    private static Image arrowImage = null;

    private static final int MODE_IDLE     = 1;
    private static final int MODE_PROGRESS = 2;
    private static final int MODE_INPUT    = 3;

    /**
     * Inset in pixels between the white bar frame and the coloured fill on each side.
     */
    private int barPadding = 3;
    /**
     * Milliseconds left before the next cursor blink; reset to 400 whenever it drops below zero.
     */
    private int blinkTimer = 400;
    private boolean cursorVisible = true;
    private String inputText = "";
    private int cursorX = 0;

    private String leftLabel   = "Menu";
    private String rightLabel  = "Back";
    private String centerText  = "";

    private GlyphFont font = mediumFont;
    private boolean hasFocus  = false;
    private boolean isActive  = false;
    private boolean isVisible = false;

    /** Advances the cursor blink animation in input mode. */
    public final void onLayout(int delta) {
        // percentDirty is consumed before the focus check, so it is cleared even when the bar is
        // unfocused.
        if (percentDirty) {
            percentDirty = false;
            relayout();
        }

        if (!isFocused()) {
            return;
        }
        // Blinking applies only in input mode. For example, three 150 ms calls take the timer from
        // 400 to -50, which triggers a relayout and a reset.
        if (mode == MODE_INPUT) {
            blinkTimer -= delta;
            if (blinkTimer < 0) {
                blinkTimer = 400;
                relayout();
            }
        }
    }

    public final void setPercent(int pct) {
        // Any value under 100, including negatives, selects progress mode; 100 or more drops back
        // to idle and leaves percent unchanged.
        if (pct < 100) {
            setMode(MODE_PROGRESS);
            percent      = pct;
            percentDirty = true;
        } else {
            setMode(MODE_IDLE);
        }
        relayout();
    }

    public final void setMode(int newMode) {
        mode = newMode;
        relayout();
    }

    public final void setMaxValue(int max) {
        maxValue = max;
        mode = MODE_INPUT;
        // A maximum of 0 or 1 leaves nothing to choose, so the bar stays idle.
        if (maxValue <= 1) mode = MODE_IDLE;
        relayout();
    }

    public final int getMaxValue() {
        return maxValue;
    }

    public final int getMaximum() {
        return maxValue;
    }

    public final boolean isIdle() {
        return mode == MODE_IDLE;
    }

    public final void setCurrent(int value) {
        current   = value;
        // inputText is replaced so the edit box starts out showing the new value.
        inputText = String.valueOf(value);
        mode = MODE_INPUT;
        // Only a maximum of exactly 1 forces idle here, whereas setMaxValue also idles at 0 or
        // below.
        if (maxValue == 1) mode = MODE_IDLE;
        relayout();
    }

    /**
     * Processes digit and clear keys for input mode.
     */
    public final void onKeyPressed(int keyCode) {
        // The superclass sees every key first; this method then reacts only to digits and the
        // clear key.
        super.onKeyPressed(keyCode);

        boolean isDigit = (keyCode >= '0') & (keyCode <= '9');
        if (isDigit) {
            // The digit is appended as text, then the whole string is parsed and clamped. With
            // maxValue 12 and "1" typed, pressing 5 gives "15", which becomes "12". Because every
            // step is clamped, the text never parses above maxValue.
            inputText += String.valueOf(keyCode - '0');

            if (Integer.parseInt(inputText) > maxValue) {
                inputText = String.valueOf(maxValue);
            }
            relayout();
            return;
        }
        if (keyCode == MainController.keyClear) {
            // A single remaining character, or none, empties the text, which makes getInputValue
            // fall back to current.
            if (inputText.length() <= 1) {
                inputText = "";
            } else {
                inputText = inputText.substring(0, inputText.length() - 1);
            }
            relayout();
            return;
        }
    }

    public final int getInputValue() {
        // An empty edit box yields current, so clearing all digits reverts to the last value
        // passed to setCurrent.
        return inputText.length() == 0 ? current : Integer.parseInt(inputText);
    }

    public final int getChildCount() {
        // Alias of getInputValue, as is getPageNumber below.
        return getInputValue();
    }

    public final int getPageNumber() {
        return getInputValue();
    }

    public final void setInputValue(int value) {
        // Only the upper bound is clamped, and current is untouched, so the painted counter still
        // shows the old current before the slash.
        if (value > maxValue) value = maxValue;
        inputText = String.valueOf(value);
        relayout();
    }

    public final void setSelectedIndex(int value) {
        setInputValue(value);
    }

    public final boolean isActive() {
        // Both isActive and isEditing report focus only; the mode is not checked.
        return isFocused();
    }

    public final boolean isEditing() {
        return isFocused();
    }

    public final void setLeftLabel(String text) {
        leftLabel = text;
        relayout();
    }

    public final void setCenterText(String text) {
        centerText = text;
        relayout();
    }

    public final void setRightLabel(String text) {
        rightLabel = text;
        relayout();
    }

    public final void setBackLabel(String text) {
        setRightLabel(text);
    }

    public final void setOkLabel(String text) {
        setLeftLabel(text);
    }

    public final void setText(String text) {
        setCenterText(text);
    }

    /**
     * Left label slot width – allocate 1/3 of the widget.
     */
    public final int getLeftSlotWidth() {
        // Integer division, so a width of 176 gives 58 px.
        return width / 3;
    }

    /**
     * Right label slot width – allocate 1/3 of the widget.
     */
    public final int getRightSlotWidth() {
        return width / 3;
    }

    public NumberInputBar(int widgetWidth) {
        // Both images go into static fields, so constructing another bar replaces them for every
        // instance.
        bgImage    = MainController.getImage("/taskbar/bg.png");
        arrowImage = MainController.getImage("/taskbar/arrow.png");
        int h = bgImage.getHeight();
        height = h;
        width  = widgetWidth;

        // Canvas widths up to 176 and above 320 use largeFont, and widths in between use
        // mediumFont. barWidth leaves room for two "Menu"-wide labels plus a margin: a width of
        // 176 with "Menu" 30 px wide gives 176 - 60 - 10 = 106.
        if (MainController.getCanvas().getWidth() <= 176) {
            font      = largeFont;
            barWidth  = width - 2 * font.stringWidth("Menu") - 10;
            barThickness = 8;
        } else if (MainController.getCanvas().getWidth() <= 320) {
            font      = mediumFont;
            barWidth  = width - 2 * font.stringWidth("Menu") - 10;
            barThickness = 8;
        } else {
            // Wide screens also get a 20 px margin and a 20 px thick bar.
            font      = largeFont;
            barWidth  = width - 2 * font.stringWidth("Menu") - 20;
            barThickness = 20;
        }
    }

    /**
     * Paints background, labels, and the current mode's inner content.
     */
    protected final void paintContent(Graphics g) {

        // Background tile.
        for (int x = 0; x < width + 1; x++) {
            // The image is drawn at each x from 0 through width, one pixel apart.
            g.drawImage(bgImage, x, 0, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(0xFFFFFF);
        // Shift binds more loosely than subtraction, so this is (height - lineHeight) / 2, which
        // centres the text vertically; a height of 24 and a line height of 14 give 5.
        int labelY = height - font.getLineHeight() >> 1;
        font.drawString(g, leftLabel,  5, labelY);

        g.setColor(0xFFFFFF);
        font.drawString(g, rightLabel,
                        width - 5 - font.stringWidth(rightLabel), labelY);

        font.drawString(g, centerText,
                        (width >> 1) - (font.stringWidth(centerText) >> 1), labelY);

        // Progress bar.
        if (mode == MODE_PROGRESS) {
            g.setColor(0xFFFFFF);
            // The same precedence applies, so barTop and barBottom are (height minus or plus
            // barThickness) / 2; a height of 24 and a thickness of 8 give 8 and 16.
            int barTop    = height - barThickness >> 1;
            int barBottom = height + barThickness >> 1;
            int barLeft   = (width >> 1) - (barWidth >> 1);
            int barRight  = (width >> 1) + (barWidth >> 1);

            // The white frame extends one pixel above and below the fill area.
            g.fillRoundRect(barLeft, barTop - 1, barWidth, barThickness + 2, 4, 4);
            g.setColor(0x57BDFF);
            // The fill is drawn as two halves, lighter on top and darker from the vertical middle
            // down, with a length that scales with percent. A barWidth of 106 with padding 3
            // leaves 100 inner pixels, so 40 percent fills 40 px.
            g.fillRoundRect(barLeft + barPadding, barTop,
                            (barWidth - 2 * barPadding) * percent / 100,
                            barThickness >> 1, 0, 0);

            g.setColor(0x3399FF);
            g.fillRoundRect(barLeft + barPadding, height >> 1,
                            (barWidth - 2 * barPadding) * percent / 100,
                            barThickness >> 1, 0, 0);

            // Edge lines one pixel left of the fill round off its start once anything is filled;
            // the right edge gets the same treatment only at exactly 100.
            if (percent > 0) {
                g.setColor(0x57BDFF);
                g.drawLine(barLeft + barPadding - 1, barTop + 1,
                           barLeft + barPadding - 1, height >> 1);
                g.setColor(0x3399FF);
                g.drawLine(barLeft + barPadding - 1, height >> 1,
                           barLeft + barPadding - 1, barBottom - 1);
            }
            if (percent == 100) {
                g.setColor(0x57BDFF);
                g.drawLine(barRight - barPadding, barTop + 1,
                           barRight - barPadding, height >> 1);
                g.setColor(0x3399FF);
                g.drawLine(barRight - barPadding, height >> 1,
                           barRight - barPadding, barBottom - 1);
            }
            g.setColor(0x000000);
            String pctText = percent + "%";
            font.drawString(g, pctText,
                            (width >> 1) - (font.stringWidth(pctText) >> 1),
                            (height >> 1) - (font.getLineHeight() >> 1));

        } else if (mode == MODE_INPUT) {
            g.setColor(0xFFFFFF);
            // valueText uses current, not the typed text; the typed text is drawn separately in
            // the box below.
            String valueText = current + "/" + maxValue;
            int    valueWidth = font.stringWidth(valueText);

            // The left arrow appears only when current is above 1, and the right arrow, rotated
            // 180 degrees, only when current is below maxValue. Neither is drawn when the parent
            // is an ExitHandler.
            if (current > 1 && !(getParent() instanceof ExitHandler)) {
                g.drawImage(arrowImage,
                            (width >> 1) - (valueWidth >> 1) - 7,
                            (height >> 1) - (arrowImage.getHeight() >> 1),
                            Graphics.TOP | Graphics.LEFT);
            }
            if (current < maxValue && !(getParent() instanceof ExitHandler)) {
                g.drawRegion(arrowImage, 0, 0,
                             arrowImage.getWidth(), arrowImage.getHeight(),
                             Sprite.TRANS_ROT180,
                             (width >> 1) + (valueWidth >> 1) + 2,
                             (height >> 1) - (arrowImage.getHeight() >> 1),
                             Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(0xFFFFFF);
            int valueX = width - font.stringWidth(valueText) >> 1;
            int valueY = height - font.getLineHeight() >> 1;
            font.drawString(g, valueText, valueX, valueY);

            if (isFocused()) {
                g.setColor(0xFFFFFF);
                // The box ends at the right edge of the current digits and is as wide as
                // maxValue's digits plus 4, so it covers the current number and fits any clamped
                // input.
                int boxX = valueX
                           + font.stringWidth(current + "")
                           - font.stringWidth(maxValue + "") - 4;
                g.fillRect(boxX, valueY + 2,
                           font.stringWidth(maxValue + "") + 4,
                           font.getLineHeight() - 3);

                g.setColor(0x000000);
                font.drawString(g, String.valueOf(inputText), boxX, valueY);

                if (cursorVisible) {
                    g.setColor(0x000000);
                } else {
                    g.setColor(0xFFFFFF);
                }
                // The cursor colour flips on every paint, so it alternates between black and white
                // across repaints.
                cursorVisible = !cursorVisible;
                cursorX = font.stringWidth(inputText);
                g.drawLine(boxX + cursorX, valueY + 3,
                           boxX + cursorX, valueY + font.getLineHeight() - 4);
            }
        }
    }

    /**
     * Returns the right label text.
     *
     * @return the current right label text
     */
    public final String getRightLabel() {
        return rightLabel;
    }

    /**
     * Alias of getRightLabel.
     */
    public final String getLabel() {
        return rightLabel;
    }
}
