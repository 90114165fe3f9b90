package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import sms.SMS;

public final class VideoClipScreen
        extends ContentScreen {

    private Command2 flvCommand = new Command2("Tải file flv");
    private Command2 threeGpCommand = new Command2("Tải file 3gp");
    private Command2 mp4Command = new Command2("Tải file mp4");
    String url = "";

    public VideoClipScreen(AppScreen screen) {
        super(screen, "VIDEO CLIP", (byte) 16, "VDO", false);
    }

    @Override
    protected final void onClose() {
        super.onClose();
        if (!this.loaded) {
            this.addCommand(this.threeGpCommand);
            this.addCommand(this.flvCommand);
            this.addCommand(this.mp4Command);
        }
    }

    @Override
    public final void onResult(CommandEvent commandEvent) {
        if (commandEvent.getCommand() == this.threeGpCommand || commandEvent.getCommand() == this.flvCommand || commandEvent.getCommand() == this.mp4Command) {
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
            if (!this.contentItem.getPhone().equals("") && this.contentItem.getType() == 1) {
                new UrlOpenThread(this, this).start();
                return;
            }
            String payload = this.serviceType + "|" + this.contentItem.getName() + "|" + this.contentItem.getSignature();
            try {
                this.sendRequest(this, "BUY", (byte) 0, payload.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                this.sendRequest(this, "BUY", (byte) 0, payload.getBytes());
            }
            return;
        }
        super.onResult(commandEvent);
    }

    @Override
    public final void sendWithSecondary(String service, String tag, byte code) {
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
