/*
 * Pairs a widget with a rectangle, passing 2 and 300 to ItemBase.
 */
package unnamed;

public final class PendingPaint extends ItemBase {
    private Rect rect;

    public PendingPaint(Widget item, Rect rect) {
        super(item, 2, 300);
        this.rect = rect;
    }

    public final Rect getRect() {
        return rect;
    }
}
