package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import sms.MessageSender;
import sms.SMS;

final class UrlOpenThread extends Thread {
    private final ConnectionListener displayable;
    private final VideoClipScreen request;

    UrlOpenThread(VideoClipScreen confirmDialog, ConnectionListener connectionListener) {
        this.request = confirmDialog;
        this.displayable = connectionListener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            MessageSender.sendText(this.request.contentItem.getCode(), this.request.contentItem.getName());
            try {
                ((MIDlet) SMS.getInstance()).platformRequest(this.request.url);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            try {
                this.request.sendRaw(this.displayable, "LOG", (byte) 0, this.request.contentItem.serialize().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException unused) {
                this.request.sendRaw(this.displayable, "LOG", (byte) 0, this.request.contentItem.serialize().getBytes());
            }
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception unused2) {
        } finally {
            MessageSender.close();
        }
    }
}
