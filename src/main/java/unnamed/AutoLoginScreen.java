package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AutoLoginScreen extends MarqueeLabel {

    public AutoLoginScreen(String id, String text) {
        super(id, text);
        this.setSelectable(true);
    }

    public final boolean isChecked() {
        return this.isHighlighted();
    }

    public final void setChecked(boolean checked) {
        this.setHighlighted(checked);
    }

    public final void paint(Graphics g) {
        g.setColor(this.isFocused() ? 0xFF9900 : this.getTextColor());
        super.paint(g);
    }
}
