package unnamed;

public class SelectableList {
    public static byte MODE_SINGLE = 1;
    public static byte MODE_MULTI = 2;

    public int anchor = 0;
    private String text;
    private String[] choices;
    private int index = 0;

    public SelectableList(String text) {
        this(text, null);
    }

    public SelectableList(String text, String[] choices) {
        this.text = text;
        this.choices = choices;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setLabel(String text) {
        this.text = text;
    }

    public final boolean hasItems() {
        return this.choices != null && this.choices.length > 0;
    }

    public final int getItemCount() {
        return this.choices == null ? 0 : this.choices.length;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getCurrentItem() {
        return hasItems() ? this.choices[this.index] : null;
    }
}
