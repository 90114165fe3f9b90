package unnamed;

public final class Slot extends ItemBase {
    public int x;
    public int y;

    public Slot(Widget owner, int type, int x, int y) {
        super(owner, 5, type);
        this.x = x;
        this.y = y;
    }
}
