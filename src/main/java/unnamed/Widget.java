/*
 * Base class for every on-screen element: position, size, visibility, focus, background and fonts.
 * paint saves the Graphics translation and clip, draws the background, clips to the widget's own
 * bounds when it has a parent, lets the subclass draw through paintContent, then restores both.
 * State changes call relayout, and repaintArea walks up the parent chain, trimming the area to
 * each parent's size. At the root it queues a PendingPaint with MainController. Focusing a widget
 * registers it with its focus group and records it as the parent AppScreen's menu, unfocusing the
 * one recorded before.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.Listener;
import sms.MainController;

public abstract class Widget {

    /**
     * Position in the parent's coordinates; relayout passes it unchanged to the parent's
     * repaintArea.
     */
    private int posX;
    private int posY;
    protected int width;
    protected int height;
    private Widget parent = null;
    private boolean visible = true;
    private boolean enabled = true;
    protected boolean focused = false;
    private boolean highlighted = false;
    private Listener background = null;
    /**
     * Translation and clip saved at the start of paint and put back at its end, so nested paints
     * leave the Graphics as they found it.
     */
    private int translateX;
    private int translateY;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    protected GlyphFont mediumFont;
    protected GlyphFont largeFont;
    private Container focusGroup;
    public int selectedIndex = 0;
    public int itemCount = 0;

    /**
     * Fonts come from MainController by resource path; the background starts as the controller's
     * current state listener.
     */
    public Widget() {
        MainController.getFont("/Small.fnt");
        this.mediumFont = MainController.getFont("/Medium.fnt");
        this.largeFont = MainController.getFont("/Large.fnt");
        MainController.getFont("/Extra.fnt");
        this.background = MainController.getInstance().getState();
    }

    public final void setFocusGroup(Container container) {
        this.focusGroup = container;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final Widget getParent() {
        return this.parent;
    }

    public final void setParent(Container parent) {
        this.parent = parent;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Repaints only when attached to a parent.
     */
    public final void setVisible(boolean isVisible) {
        this.visible = isVisible;
        if (this.parent != null) {
            this.relayout();
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final boolean isFocused() {
        // A hidden widget reports neither focus nor highlight, whatever its flags hold.
        if (!this.visible) {
            return false;
        }
        return this.focused;
    }

    public final boolean isHighlighted() {
        if (!this.visible) {
            return false;
        }
        return this.highlighted;
    }

    public void setFocused(boolean isFocused) {
        // Disabled widgets ignore focus changes, and an unchanged value returns early so the focus
        // group is not updated twice.
        if (!this.enabled) {
            return;
        }
        if (this.focused == isFocused) {
            return;
        }
        this.focused = isFocused;
        // Needs focusGroup set and the parent to be an AppScreen; the parent's previously focused
        // widget is unfocused and this one recorded.
        if (this.focused) {
            this.highlighted = true;
            this.focusGroup.addFocus(this);
            if (((AppScreen) this.parent).menu != null) {
                ((AppScreen) this.parent).menu.setFocused(false);
            }
            ((AppScreen) this.parent).menu = this;
        } else {
            this.highlighted = false;
            this.focusGroup.removeFocus(this);
        }
        if (this.parent != null) {
            this.relayout();
        }
    }

    public final Rect getBounds() {
        return new Rect(this.posX, this.posY, this.width, this.height);
    }

    public final Listener getBackground() {
        return this.background;
    }

    public final void setBackground(Listener listener) {
        this.background = listener;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onTimer(int timerId) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public final void paint(Graphics graphics) {
        if (!this.visible) {
            return;
        }
        this.saveTranslation(graphics);
        this.saveClip(graphics);
        if (this.background != null) {
            // The background is drawn at 0,0, so the caller is expected to have translated to the
            // widget's origin.
            this.background.draw(graphics, 0, 0, this.width, this.height);
        }
        if (this.parent != null) {
            // Only child widgets are clipped to their own size; a root keeps the clip it was
            // given.
            graphics.setClip(0, 0, this.width, this.height);
        }
        this.paintContent(graphics);
        this.restoreClip(graphics);
        this.restoreTranslation(graphics);
    }

    public void relayout() {
        if (this.parent != null) {
            this.repaintArea(this.posX, this.posY, this.width, this.height);
            return;
        }
        this.repaintArea(0, 0, this.width, this.height);
    }

    public final void repaintArea(int x, int y, int width, int height) {
        int clippedWidth;
        int clippedHeight;
        if (this.parent != null) {
            // With parent width 100, x 80 and width 30, 100 - 80 = 20 is not greater than 30, so
            // the width becomes 20.
            if (this.parent.width - x > width) {
                clippedWidth = width;
            } else {
                clippedWidth = this.parent.width - x;
            }
            if (this.parent.height - y > height) {
                clippedHeight = height;
            } else {
                clippedHeight = this.parent.height - y;
            }
            this.parent.repaintArea(x, y, clippedWidth, clippedHeight);
            return;
        }
        // At the root the area is queued, not painted at once.
        PendingPaint pendingPaint = new PendingPaint(this, new Rect(x, y, width, height));
        MainController.addPendingPaint(pendingPaint);
    }

    protected final void saveTranslation(Graphics graphics) {
        this.translateX = graphics.getTranslateX();
        this.translateY = graphics.getTranslateY();
    }

    protected final void restoreTranslation(Graphics graphics) {
        // Graphics.translate is relative, so translating by the difference restores the saved
        // absolute translation.
        graphics.translate(
                this.translateX - graphics.getTranslateX(),
                this.translateY - graphics.getTranslateY()
        );
    }

    protected final void saveClip(Graphics graphics) {
        this.clipX = graphics.getClipX();
        this.clipY = graphics.getClipY();
        this.clipWidth = graphics.getClipWidth();
        this.clipHeight = graphics.getClipHeight();
    }

    protected final void restoreClip(Graphics graphics) {
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    public void onLayout(int width) {
    }

    /**
     * Draws the widget's own content inside its clipped, translated area.
     */
    protected abstract void paintContent(Graphics graphics);

}
