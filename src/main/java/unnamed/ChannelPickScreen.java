/*
 * Lets the user pick a date for a previous ContentScreen. The picker is centred under the title
 * bar. Right or the left soft key writes the picked date back and reloads that screen's category
 * "73" before returning. The right soft key returns without changes, and every other key goes to
 * the picker.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import sms.MainController;

public final class ChannelPickScreen
extends NavigableScreen {
    private DatePicker picker = null;

    public ChannelPickScreen(AppScreen parent, String title) {
        super(parent, title);
        this.picker = new DatePicker();
        // Centres the picker horizontally and places it 10 pixels below the title bar; with a
        // width of 240 and a picker 180 wide, x is 120 - 90 = 30.
        this.picker.setPosition(this.width / 2 - this.picker.getWidth() / 2, this.titleBar.getHeight() + 10);
        this.addChild(this.picker);
        this.showDialog(new SelectableList("Chọn"));
        this.getToolbar().setText("Chọn");
    }

    public final void onKeyPressed(int keyCode) {
        if (keyCode == MainController.keySoftRight) {
            this.returnToPrevious();
        } else if ((keyCode == MainController.keyRight) | (keyCode == MainController.keySoftLeft)) {
            if (this.previous instanceof ContentScreen) {
                ((ContentScreen)this.previous).dayLabel = this.picker.getDateString();
                ((ContentScreen)this.previous).isFirst = false;
                String t = ((ContentScreen)this.previous).title; // the title gets " NGÀY <day>" again
                ((ContentScreen)this.previous).title = t.indexOf(" NG\u00c0Y ") > 0 ? t.substring(0, t.indexOf(" NG\u00c0Y ")) : t;
                ((ContentScreen)this.previous).pushCache();
                ((ContentScreen)this.previous).loadCategory("73", 18);
            }
            this.returnToPrevious();
        } else {
            this.picker.onKeyPressed(keyCode);
        }
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0x333333);
        g.fillRect(0, 0, this.width, this.height);
        super.paintContent(g);
    }
}
