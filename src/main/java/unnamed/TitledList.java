/*
 * Panel showing a title in the large font above a TextBox that holds the text. Most text, scroll
 * and selection calls are forwarded straight to that box, while activity, highlight and parent
 * changes go to both the superclass and the box. The x field serves as the panel's painted height,
 * used for the background fill and the paint clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import sms.MainController;
import sms.Session;

public class TitledList
extends UiComponent {
    protected String title = "";
    protected TextBox list;
    /**
     * The 158 default applies only to the no-arg constructor; the full constructor recomputes it
     * from the laid-out width.
     */
    protected int listWidth = 158;
    protected int bgColor = 1579032;
    private int focusColor;
    private int rank;

    public TitledList() {
        super();
        this.focusColor = this.bgColor;
    }

    public TitledList(String label, String text, AppScreen owner) {
        this(label, text, MainController.getFont("/Large.fnt"), owner);
    }

    /**
     * onLayout runs with the canvas width before this.width is read for listWidth; canvases 128
     * pixels wide or narrower subtract 5 pixels instead of 10.
     */
    private TitledList(String label, String text, GlyphFont font, AppScreen owner) {
        super();
        this.focusColor = this.bgColor;
        this.title = label;
        this.onLayout(MainController.getCanvas().getWidth());
        if (MainController.getCanvas().getWidth() <= 128) {
            this.listWidth = this.width - 5 - UiComponent.defaultPadX;
        } else {
            this.listWidth = this.width - 10 - UiComponent.defaultPadX;
        }
        this.font = font;
        // The box is one font line tall plus 8 pixels.
        this.list = new TextBox(this.parent, this.listWidth, font.getLineHeight() + 8, owner);
        this.list.setFont(font);
        this.setText(text);
        // Height covers one large-font line and one medium-font line plus 23 pixels, whatever font
        // was passed in.
        this.x = this.largeFont.getLineHeight() + this.mediumFont.getLineHeight() + 23;
        this.setTextColor(0xFFFFFF);
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Scrolls the box only while focused; an unfocused panel keeps its offset.
     */
    public final void tick(int delta) {
        super.tick(delta);
        if (!this.isFocused()) {
            return;
        }
        this.list.scroll(delta);
    }

    public final void setActive(boolean active) {
        super.setActive(active);
        this.list.setActive(active);
    }

    public final void clearItems() {
        this.list.clear();
    }

    public final void setHighlighted(boolean highlight) {
        super.setHighlighted(highlight);
        this.list.setActive(highlight);
    }

    public final void setScrollOffset(int v) {
        this.list.setOffset(v);
    }

    public final void setSelectedIndex(int index) {
        this.list.select(index);
    }

    public final void setTopIndex(int index) {
        this.list.topIndex = index;
    }

    public final void clearSelection(int index) {
        this.list.clearSelection();
    }

    public final void setText(String text) {
        this.list.setText(text);
    }

    public final void setParent(ScrollingItemList source) {
        super.setParent(source);
        this.list.setItemSource(source);
    }

    public final String getText() {
        return this.list.getText();
    }

    public final void setBackgroundColor(int color) {
        this.list.setBackgroundColor(color);
    }

    public final void setConstraints(int constraints) {
        this.list.setOffset(constraints);
    }

    public final void setListWidth(int width) {
        this.width = width;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Only the clear key is handled, calling deleteChar on the box; other keys are ignored.
     */
    public final void onKey(int keyCode) {
        if (keyCode == MainController.keyClear) {
            this.list.deleteChar();
        }
    }

    protected final void paintBackground(Graphics g) {
        super.paintBackground(g);
        if (this.isFocused()) {
            g.setColor(this.focusColor);
        } else {
            g.setColor(this.bgColor);
        }
        g.fillRect(0, 0, this.width, this.x);
    }

    public void paint(Graphics g) {
        this.beginPaint(g);
        // Clip top is clamped to at least 0 and clip height to at most x, so painting stays within
        // the panel; e.g. a clip 300 high with x of 60 becomes 60 high.
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
        int clipHeight = g.getClipHeight() >= this.x ? this.x : g.getClipHeight();
        g.setClip(0, clipY, this.width, clipHeight);
        this.paintBackground(g);
        g.setColor(this.getTextColor());
        this.largeFont.drawString(g, this.title, UiComponent.defaultPadX, Session.marginTop);
        // The box starts below the title line plus session padding; translating lets it paint at
        // its own origin, and the reverse translate restores the caller's origin.
        int listTop = Session.marginTop + this.largeFont.getLineHeight() + Session.padding;
        g.translate(UiComponent.defaultPadX, listTop);
        this.list.paint(g);
        g.translate(-UiComponent.defaultPadX, -listTop);
        g.setColor(this.bgColor);
        g.fillRoundRect(0, 0, 1, 1, 0, 0);
        this.saveTranslation(g);
    }
}
