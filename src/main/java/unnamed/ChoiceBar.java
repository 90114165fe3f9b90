package unnamed;

import javax.microedition.lcdui.Image;

import sms.ExitHandler;

/**
 * Abstract panel that holds a set of labels and images.
 * <p>
 * Responsibilities:
 * <ul>
 *   <li>Stores the lists of labels and icons.</li>
 *   <li>Exposes {@link #getCount()} with the number of slots.</li>
 *   <li>Maps the currently selected visible index to an internal
 *       value through the {@code values} array.</li>
 * </ul>
 * Subclasses provide the index with the focused child.</p>
 */
public abstract class ChoiceBar extends Widget {
    protected String[] labels; // label text for each slot
    protected Image[] icons; // icon to draw in each slot
    private int[] values; // values that correspond to slots

    /**
     * Creates a panel with the supplied metadata.
     *
     * @param labels text to show
     * @param icons images to pair with labels
     * @param values numbers identifying selected items
     */
    public ChoiceBar(int x, int y, int width, int height, String[] labels, Image[] icons, int[] values) {
        setPosition(x, y);
        setSize(width, height);
        this.labels = labels;
        this.icons = icons;
        this.values = values;
    }

    /**
     * @return index of the child that currently has focus
     */
    public abstract int getIndex();

    /**
     * Returns the caller-defined value for the selected item.
     */
    public final int getValue() {
        return values[getIndex()];
    }

    /**
     * Tells the parent screen the number of slots and the 1-based selected index.
     */
    public final void notifyPager() {
        Widget parent = getParent();
        if (parent != null && parent instanceof ExitHandler) {
            AppScreen pager = (ExitHandler) parent;
            pager.setPageCount(labels.length);
            pager.setPageIndex(getIndex() + 1);
        }
    }

    public final int getCount() {
        return labels.length;
    }
}
