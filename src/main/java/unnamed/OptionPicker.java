package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.MainController;
import sms.Session;

/**
 * Titled picker that cycles through options with up and down. Each option is split into a stored
 * value and a shown label.
 */
public final class OptionPicker extends MarqueeLabel {
    private String[] labels;
    private String[] values;
    private int selectedIndex;
    private int boxWidth;
    private int offsetX;
    private boolean showArrows;
    private int arrowLeftX;
    private int arrowRightX;

    public OptionPicker(final String text, final String[] array) {
        this.labels = null;
        this.values = null;
        // Starts at the second entry until selectValue or a key press changes it.
        this.selectedIndex = 1;
        this.boxWidth = Session.boxWidth;
        this.setText(text);
        this.labels = new String[array.length];
        this.values = new String[array.length];
        this.boxWidth = 0;
        // each entry is "value" + "ç" + "label"
        for (int i = 0; i < array.length; ++i) {
            // Every entry must contain "ç". Otherwise split[1] throws.
            final String[] split = MessageParser.split(array[i], "ç", false);
            this.labels[i] = split[1];
            this.values[i] = split[0];
            final int stringWidth;
            // Box fits the widest label plus 30, capped at Session.boxWidth.
            if (this.boxWidth < (stringWidth = this.mediumFont.stringWidth(this.labels[i]) + 30)) {
                this.boxWidth = stringWidth;
            }
        }
        if (this.boxWidth > Session.boxWidth) {
            this.boxWidth = Session.boxWidth;
        }
        // x holds the row height here: one large-font line, one medium-font line, plus 23.
        this.x = this.largeFont.getHeight() + this.mediumFont.getHeight() + 23;
        this.offsetX = this.width - UiComponent.defaultPadX;
    }

    public final void selectValue(final String s) {
        for (this.selectedIndex = 0; this.selectedIndex < this.values.length && !this.values[this.selectedIndex].equals(s); ++this.selectedIndex) {
        }
        // An unknown value falls back to the first entry.
        if (this.selectedIndex == this.values.length) this.selectedIndex = 0;
    }

    /**
     * Without a parent, the bottom screen of the stack (element 0) is relaid out, so it must be an
     * AppScreen.
     */
    public final void notifyListener() {
        if (this.parent != null) {
            this.parent.relayout();
        } else {
            ((AppScreen) MainController.getScreens().elementAt(0)).relayout();
        }
    }

    public final String getSelectedValue() {
        return this.values[this.selectedIndex];
    }

    public final void onKey(final int n) {
        super.onKey(n);
        if (n == MainController.keyDown) {
            // Down wraps from the last entry to 0, up wraps from 0 to the last.
            if (++this.selectedIndex == this.labels.length) {
                this.selectedIndex = 0;
            }
            this.notifyListener();
        }
        if (n == MainController.keyUp) {
            if (--this.selectedIndex < 0) {
                this.selectedIndex = (byte) (this.labels.length - 1);
            }
            this.notifyListener();
        }
    }

    protected final void paintBackground(final Graphics graphics) {
        super.paintBackground(graphics);
        graphics.setColor(1579032);
        graphics.fillRect(0, 0, this.width, this.x - 1);
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(14671839);
        graphics.drawLine(0, this.x - 1, this.width, this.x - 1);
        this.paintBackground(graphics);
        if (this.isFocused()) {
            graphics.setColor(16777215);
        } else {
            graphics.setColor(13421772);
        }
        if (this.showArrows) {
            this.largeFont.drawString(graphics, this.getText(), this.arrowLeftX, Session.marginTop);
            this.largeFont.drawString(graphics, this.getText(), this.arrowRightX, Session.marginTop);
        } else {
            this.largeFont.drawString(graphics, this.getText(), 5, Session.marginTop);
        }
        final int n;
        // Moves below the title. The translate at the end undoes it by the same n.
        graphics.translate(0, n = Session.marginTop + this.largeFont.getHeight() + Session.padding);
        graphics.setColor(3289650);
        // The left edge is centred on Session.boxWidth, so a narrower box starts at the same x as
        // a full-width one.
        graphics.fillRoundRect(this.width - Session.boxWidth >> 1, 0, this.boxWidth, this.mediumFont.getHeight() + 2 * Session.padding, 4, 4);
        if (this.isFocused()) {
            graphics.setColor(16730955);
            graphics.drawRect((this.width - Session.boxWidth >> 1) + 1, 1, this.boxWidth - 2, this.mediumFont.getHeight() + 2 * Session.padding - 2);
        } else {
            graphics.setColor(10066329);
        }
        graphics.drawRoundRect(this.width - Session.boxWidth >> 1, 0, this.boxWidth, this.mediumFont.getHeight() + 2 * Session.padding, 4, 4);
        this.beginPaint(graphics);
        if (this.isFocused()) {
            graphics.setColor(16777215);
        } else {
            graphics.setColor(10066329);
        }
        // small arrow at the right edge of the box
        graphics.translate((this.width - Session.boxWidth >> 1) + this.boxWidth - 10, (this.mediumFont.getHeight() >> 1) + Session.padding - 3);
        graphics.drawLine(0, 0, 0, 6);
        graphics.drawLine(1, 1, 1, 5);
        graphics.drawLine(2, 2, 2, 4);
        graphics.drawLine(3, 3, 3, 3);
        this.endPaint(graphics);
        graphics.setColor(16777215);
        this.mediumFont.drawString(graphics, this.labels[this.selectedIndex], (this.width - Session.boxWidth >> 1) + 5, Session.padding);
        graphics.translate(0, -n);
    }
}
