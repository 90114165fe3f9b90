/*
 * Wraps a SelectableList so it can be used where an ItemBase is expected; both getters return that
 * same list.
 */
package unnamed;

public final class ItemHolder
extends ItemBase {
    private SelectableList item = null;

    public ItemHolder(Widget owner, SelectableList data) {
        super(null, 1, 100);
        this.item = data;
    }

    public final SelectableList getItem() {
        return this.item;
    }

    public final SelectableList getCommand() {
        return this.item;
    }
}
