package unnamed;

public final class ItemHolder2 extends ItemBase {
    private Rect rect;

    public ItemHolder2(Widget item, Rect rect) {
        super(item, 2, 300);
        this.rect = rect;
    }

    public final Rect getRect() {
        return rect;
    }
}
