package unnamed;

public final class ValueItem extends ItemBase {
    private int value;

    public ValueItem(Widget widget, int i, int i2) {
        super(null, 4, i);
        this.value = i2;
    }

    public final int getValue() {
        return this.value;
    }
}
