/*
 * Shows one tip item and fetches its tip from a service. Construction shows the item's extra text
 * and sends an "IFC" request with code 0 and the item's label; leaving sends "IFC" with code 1.
 * The left soft key either asks to confirm a message (handled by onAgree) or sends a "TIP" request
 * while the shared AppScreen.loginPending flag is clear. The reply arrives in sendItem, which
 * formats the tip into list labels and clears ready. The right soft key then restores the first
 * view instead of leaving, and sendData places images into list rows.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sms.MainController;

public final class TipScreen
        extends BaseMenuScreen {

    /**
     * The row shown here; its data supplies the name, extra text, code, mode and signature, and
     * its label identifies the item in every request.
     */
    private EventRow item;
    private SelectableList yesCommand;
    /**
     * True while the first view (extra text) is shown, false once tip content has arrived; it
     * decides what both soft keys do.
     */
    private boolean ready;
    private byte tipType = 0;

    public TipScreen(AppScreen screen, byte type, EventRow item) {
        super(screen, item.getData().getName());
        // The same command object is the screen's soft command and the confirm dialog's positive
        // choice; onResult tells them apart by identity.
        this.yesCommand = new SelectableList("Có");
        this.ready = true;
        String extraLine = "Extra: " + item.getData().getExtra();
        this.item = item;
        this.tipType = type;
        this.getBackground().setBackground(new ColorBox(3355443));
        // The list fills the area between the title bar and the taskbar.
        this.list = new ScrollingItemList(this.width, this.height - this.titleBar.getHeight() - TaskbarMenu.barHeight, this.largeFont);
        this.list.setPosition(0, this.titleBar.getHeight());
        this.list.setBackgroundColor(3355443);
        this.addChild(this.list);
        this.list.setFocused(true);
        this.list.setLabels(new String[]{"\u0109ffffff" + item.getData().getExtra()});
        this.addCommand(this.yesCommand);
        this.getTitleBar().setText("Lấy TIP");
        // Code 0 here is paired with code 1 sent from returnToPrevious.
        this.sendRaw(this, "IFC", (byte) 0, item.getLabel().getBytes());
    }

    public TipScreen(AppScreen screen, byte type, EventRow item, String title) {
        // The delegated constructor sets the default title first; this call then replaces it.
        this(screen, type, item);
        getTitleBar().setText(title);
    }

    protected final void returnToPrevious() {
        super.returnToPrevious();
        this.sendRaw(this, "IFC", (byte) 1, this.item.getLabel().getBytes());
    }

    @Override
    public final void sendData(String service, byte code, byte[] data) {
        super.sendData(service, code, data);
        Image itemImage;
        try {
            // Image.createImage throws IllegalArgumentException for undecodable bytes; only
            // OutOfMemoryError is caught, which ends the call without changing the list.
            itemImage = Image.createImage(data, 0, data.length);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return;
        }
        if (this.list != null && this.list.isVisible()) {
            String typeLine = "type:" + code;
            // The byte code doubles as the index of the list item whose image is replaced.
            this.list.updateItemImage(code, itemImage);
        }
    }

    @Override
    public final void sendWithSecondary(String service, String tag, byte event) {
        super.sendWithSecondary(service, tag, event);
        // A secondary reply ends the waiting state, like a tip reply does.
        this.finishRequest();
    }

    @Override
    public final void onResult(ItemHolder result) {
        if (result.getCommand() == this.yesCommand) {
            this.onAgree();
            return;
        }
        if (result.getCommand() == this.closeCommand) {
            this.finishRequest();
            return;
        }
        super.onResult(result);
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        // Left soft key: acts only in the first view.
        if (keyCode == MainController.keySoftLeft) {
            block2:
            {
                if (!this.ready) {
                    return;
                }
                // A non-blank code with mode 1 needs confirmation first; the dialog's yes choice
                // returns through onResult to onAgree.
                if (!this.item.getData().getCode().trim().equals("") && this.item.getData().getMode() == 1) {
                    ProgressDialog.showConfirm(this, "Bạn có muốn gửi tin nhắn đến số " + this.item.getData().getCode() + " không?", (byte) 103, this.yesCommand, new SelectableList("Không"));
                    return;
                }
                // loginPending is static, so one request at a time across all screens;
                // finishRequest clears it.
                if (AppScreen.loginPending) {
                    return;
                }
                AppScreen.loginPending = true;
                this.showLoading();
                // For tipType 2, label "A1", name "Foo" and signature "s" the payload is
                // "2|A1|Foo|s".
                String payload = this.tipType + "|" + this.item.getLabel() + "|" + this.item.getData().getName() + "|" + this.item.getData().getSignature();
                String logLine = "TIP: " + payload;
                try {
                    this.sendRaw(this, "TIP", (byte) 0, payload.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    this.sendRaw(this, "TIP", (byte) 0, payload.getBytes());
                }
            }
            return;
        }
        if (keyCode == MainController.keySoftRight) {
            // Right soft key: leaves from the first view, otherwise rebuilds the first view and
            // title.
            if (this.ready) {
                this.returnToPrevious();
                return;
            }
            this.getTitleBar().setText("Lấy TIP");
            this.ready = true;
            this.list.setLabels(new String[]{"\u0109ffffff" + this.item.getData().getExtra()});
            return;
        }
        // Any other key scrolls or selects in the list.
        this.list.onKeyPressed(keyCode);
    }

    @Override
    public final void onAgree() {
        super.onAgree();
        new Utf8LogSender(this, this).start();
    }

    @Override
    public final void sendItem(String service, byte code, ContentItem data) {
        super.sendItem(service, code, data);
        this.contentItem = data;
        this.list.clear();
        this.ready = false;
        String text = data.getLabel();
        int bodyLength = text.length();
        // break the body into lines of 15 characters
        for (int pos = 0; pos < bodyLength; pos += 15) {
            text = text.substring(0, pos) + 'ö' + text.substring(pos);
        }
        text = '§' + data.getName() + '¿' + 'ö' + '\u0109' + "cccccc" + text + 'ö' + 'ç' + '§' + '§';
        String content = data.getContent();
        // A leading "¡" is moved in front of the prefix and removed from the content.
        if (content.indexOf("¡") == 0) {
            text = text + "¡\u0109ffffff\ufefc" + content.substring(1);
        } else {
            text = text + "\u0109ffffff\ufefc" + content;
        }
        Vector items = null;
        try {
            // Malformed markup makes splitItems throw; the method then returns with the list
            // already cleared and ready false.
            items = MessageParser.splitItems(text);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return;
        }
        String[] labels = new String[items.size()];
        for (int index = 0; index < items.size(); ++index) {
            labels[index] = (String) items.elementAt(index);
        }
        this.list.setLabels(labels);
        // The title text is emptied before finishRequest, and the title is set to "TIP" afterwards
        // through setTitle.
        this.getTitleBar().setText("");
        this.list.setFocused(true);
        this.finishRequest();
        this.titleBar.setTitle("TIP");
    }

    /**
     * Clears the shared request flag and leaves the loading state.
     */
    private void finishRequest() {
        AppScreen.loginPending = false;
        this.showDefaultScreen();
    }

    static EventRow getItem(TipScreen tipScreen) {
        return tipScreen.item;
    }

}
