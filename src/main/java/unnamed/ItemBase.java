package unnamed;

public class ItemBase {
    private Widget owner;
    private int category;
    private int type;

    public ItemBase(Widget owner, int category, int type) {
        this.owner = owner;
        this.category = category;
        this.type = type;
    }

    public final Widget getOwner() {
        return this.owner;
    }

    public final int getType() {
        return this.type;
    }
}
