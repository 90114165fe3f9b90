package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;

import sms.MessageSender;
import sms.SMS;

final class UrlOpenThread extends Thread {
    private final ConnectionListener listener;
    private final VideoClipScreen owner;

    UrlOpenThread(VideoClipScreen owner, ConnectionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            MessageSender.sendText(this.owner.contentItem.getCode(), this.owner.contentItem.getName());
            try {
                SMS.getInstance().platformRequest(this.owner.url);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            try {
                this.owner.sendRaw(this.listener, "LOG", (byte) 0, this.owner.contentItem.serialize().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException unused) {
                this.owner.sendRaw(this.listener, "LOG", (byte) 0, this.owner.contentItem.serialize().getBytes());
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
