/*
 * Video clip screen that, outside list mode, offers 3gp, flv and mp4 download commands. Choosing
 * one stores a URL taken from the item's pipe-separated extra field in url. Then it either starts
 * a UrlOpenThread for coded type-1 items or sends a BUY request. A later sendWithSecondary call
 * with code 80 opens the stored url through the platform, so onResult must run first.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import sms.SMS;

public final class VideoClipScreen
        extends ContentScreen {

    private SelectableList flvCommand = new SelectableList("Tải file flv");
    private SelectableList threeGpCommand = new SelectableList("Tải file 3gp");
    private SelectableList mp4Command = new SelectableList("Tải file mp4");
    String url = "";

    public VideoClipScreen(AppScreen screen) {
        super(screen, "VIDEO CLIP", (byte) 16, "VDO", false);
    }

    @Override
    protected final void onClose() {
        super.onClose();
        // Download commands are added only when the screen is not in list mode.
        if (!this.listMode) {
            this.addCommand(this.threeGpCommand);
            this.addCommand(this.flvCommand);
            this.addCommand(this.mp4Command);
        }
    }

    @Override
    public final void onResult(ItemHolder commandEvent) {
        if (commandEvent.getCommand() == this.threeGpCommand || commandEvent.getCommand() == this.flvCommand || commandEvent.getCommand() == this.mp4Command) {
            // Fields are ordered 3gp, flv, mp4; for "a|b|c" the flv command picks "b".
            String[] urls = MessageParser.split(this.contentItem.getExtra(), "|", false);
            try {
                if (commandEvent.getCommand() == this.threeGpCommand) {
                    this.url = urls[0];
                } else if (commandEvent.getCommand() == this.flvCommand) {
                    this.url = urls[1];
                } else {
                    this.url = urls[2];
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
            }
            // Items with a non-empty code and type 1 skip the BUY request.
            if (!this.contentItem.getCode().equals("") && this.contentItem.getType() == 1) {
                new UrlOpenThread(this, this).start();
                return;
            }
            // Payload has the form serviceType|name|signature.
            String payload = this.serviceType + "|" + this.contentItem.getName() + "|" + this.contentItem.getSignature();
            try {
                this.sendRaw(this, "BUY", (byte) 0, payload.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Falls back to the platform default encoding.
                this.sendRaw(this, "BUY", (byte) 0, payload.getBytes());
            }
            return;
        }
        super.onResult(commandEvent);
    }

    @Override
    public final void sendWithSecondary(String service, String tag, byte code) {
        // Codes other than 80 are handled by the parent class.
        if (code != 80) {
            super.sendWithSecondary(service, tag, code);
            return;
        }
        try {
            ((MIDlet) (SMS.getInstance())).platformRequest(this.url);
            return;
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
            return;
        }
    }

}
