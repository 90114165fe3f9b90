package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import sms.RequestLock;
import sms.SMS;

final class UrlOpenThread extends Thread {
    private final ConnectionListener displayable;
    private final ConfirmDialog request;

    UrlOpenThread(ConfirmDialog confirmDialog, ConnectionListener connectionListener) {
        this.request = confirmDialog;
        this.displayable = connectionListener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            RequestLock.lock(this.request.entry.getCode(), this.request.entry.getTarget());
            try {
                ((MIDlet) SMS.getInstance()).platformRequest(this.request.url);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            try {
                this.request.sendPacket(this.displayable, "LOG", (byte) 0, this.request.entry.getLogText().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException unused) {
                this.request.sendPacket(this.displayable, "LOG", (byte) 0, this.request.entry.getLogText().getBytes());
            }
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception unused2) {
        } finally {
            RequestLock.unlock();
        }
    }
}
