/*
 * Event row with white text, a red fill while focused and a grey separator line along its bottom
 * edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HighlightedRow
extends EventRow {
    public HighlightedRow(String text, ServiceInfo info) {
        super(text, info);
        this.setTextColor(0xFFFFFF);
    }

    public HighlightedRow(CatPacketInfo info) {
        super(info);
        this.setTextColor(0xFFFFFF);
    }

    public HighlightedRow(ProductItem info) {
        super(info);
        this.setTextColor(0xFFFFFF);
    }

    /**
     * Fills only when focused, stopping just above pixel row x - 1, which the separator uses.
     */
    public final void paintBackground(Graphics g) {
        if (this.isFocused()) {
            g.setColor(0xFF4B4B);
            g.fillRect(0, 0, this.width, this.x - 1);
        }
    }

    /**
     * The separator is drawn after the superclass content so it stays on top.
     */
    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(0x333333);
        g.drawLine(0, this.x - 1, this.width, this.x - 1);
    }
}
