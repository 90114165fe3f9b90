/*
 * Draws a one-line checkbox label whose text scrolls sideways when it is too wide. tick counts
 * down an initial delay, then either leaves short text still or switches to scrolling, moving two
 * copies of the text left while the label is focused. paint draws one or both copies clipped to
 * the row, plus a tick icon when highlighted. setActive and reset return the text to the start,
 * and each scroll step asks the parent, or else the top screen, to lay out again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sms.MainController;

public class MarqueeLabel
extends UiComponent {
    protected Image tickIcon = MainController.getImage("/tick.png");
    protected boolean wrapped = false;
    protected int textX;
    protected int textX2 = 0;
    private int scrollDelay = 1000;
    private int delayLeft = this.scrollDelay;
    private int stepDelay = 10;
    private int resetX = 0;
    private int stepLeft = this.stepDelay;
    protected static int gap = 50;
    protected int textWidth;
    protected int maxX;
    private int leftPad = 20;
    private String text = "";
    protected String visibleText = "";

    public MarqueeLabel() {
        super();
    }

    public MarqueeLabel(String name, String text) {
        super();
        this.setLabel(name);
        this.setText(text);
        // The x field holds the row height, since getHeight returns it: line height plus 9 pixels.
        this.x = this.font.getLineHeight() + 9;
        this.maxX = this.width - UiComponent.defaultPadX;
        // Measured with the same marker character and tag length that setText skips.
        this.textWidth = this.font.stringWidthTagged(this.text, '\u0109', (byte) 7);
    }

    public final void setText(String text) {
        this.visibleText = "";
        this.text = text;
        int pos = 0;
        while (true) {
            if (pos >= text.length()) {
                break;
            }
            // skip the colour tag that follows the marker character
            if (text.charAt(pos) == '\u0109') {
                pos += 7;
                continue;
            }

            this.visibleText = new StringBuffer().append(this.visibleText).append(text.charAt(pos)).toString();
            ++pos;
        }
    }

    public final String getText() {
        return this.text;
    }

    public final String getVisibleText() {
        return this.visibleText;
    }

    public final int getHeight() {
        return this.x;
    }

    public void tick(int delta) {
        // delayLeft is only restored by setActive, so once it runs out every later tick gets past
        // this check.
        this.delayLeft -= delta;
        if (this.delayLeft > 0) {
            return;
        }
        if (!this.wrapped) {
            // Text narrower than maxX never scrolls; the check repeats on each tick.
            if (this.textWidth < this.maxX) {
                return;
            }
            this.wrapped = true;
            // A copy counts as gone once its left edge is a full text width left of zero.
            this.resetX = -this.textWidth;
            // Places the second copy gap pixels after the end of the first; with textX 5,
            // textWidth 300 and gap 50, it starts at 355.
            this.textX2 = this.textX + this.textWidth + MarqueeLabel.gap;
            return;
        }
        if (!this.isFocused()) {
            return;
        }
        this.stepLeft -= delta;
        // Moves both copies 2 pixels each time more than stepDelay milliseconds have passed.
        if (this.stepLeft < 0) {
            this.stepLeft = this.stepDelay;
            this.textX -= 2;
            this.textX2 -= 2;
            // A copy that has scrolled out jumps behind the other. With textX at -301, textX2 at
            // 49, width 300 and gap 50, the first copy restarts at 399, keeping the copies 350
            // apart.
            if (this.textX < this.resetX) {
                this.textX = this.textX2 + this.textWidth + MarqueeLabel.gap;
            }

            if (this.textX2 < this.resetX) {
                this.textX2 = this.textX + this.textWidth + MarqueeLabel.gap;
            }

            this.notifyListener();
        }
    }

    public void reset() {
        // Puts the first copy at the left padding and the second after it plus the gap, and stops
        // scrolling until tick switches it on again.
        this.textX = UiComponent.defaultPadX;
        this.textX2 = this.textX + this.textWidth + MarqueeLabel.gap;
        this.wrapped = false;
    }

    public void setActive(boolean active) {
        super.setActive(active);
        // Resetting and restoring the full delay makes each activation start with the text at the
        // left and still for scrollDelay milliseconds.
        this.reset();
        this.delayLeft = this.scrollDelay;
    }

    public void notifyListener() {
        if (this.parent != null) {
            this.parent.relayout();
        } else {
            // With no parent, the top screen is laid out instead; a null-pointer failure here,
            // such as when there is no top screen, is ignored.
            try {
                MainController.getTopScreen().relayout();
            }
            catch (NullPointerException e) {
            }

        }
    }

    public void paint(Graphics g) {
        this.beginPaint(g);
        // The clip is limited to the row height and starts at defaultPadX, so scrolled text is cut
        // at the left padding.
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
        int clipHeight = g.getClipHeight() >= this.x ? this.x : g.getClipHeight();
        g.setClip(UiComponent.defaultPadX, clipY, this.width - UiComponent.defaultPadX, clipHeight);
        if (this.wrapped) {
            // Text is centred vertically: minus binds before the shift, so with x 25 and line
            // height 16 it is drawn at (9 >> 1) - 1 = 3.
            this.font.drawString(g, this.text, this.textX, (this.x - this.font.getLineHeight() >> 1) - 1);
            this.font.drawString(g, this.text, this.textX2, (this.x - this.font.getLineHeight() >> 1) - 1);
        } else {
            this.font.drawString(g, this.text, UiComponent.defaultPadX + this.leftPad, (this.x - this.font.getLineHeight() >> 1) - 1);
        }

        this.endPaint(g);
        g.setColor(12369084);
        // Outlines a 10-pixel box centred at half of leftPad from the padding and at the middle of
        // the row.
        g.drawRect(UiComponent.defaultPadX + (this.leftPad >> 1) - 5, (this.x >> 1) - 5, 10, 10);
        if (this.isHighlighted() && this.tickIcon != null) {
            // Anchor 3 is HCENTER | VCENTER, so the tick is centred in the box.
            g.drawImage(this.tickIcon, UiComponent.defaultPadX + (this.leftPad >> 1), this.x >> 1, 3);
        }
    }
}
