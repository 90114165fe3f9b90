package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.MessageSender;

final class CommandThread extends Thread {
	private final AppScreen owner;

	CommandThread(AppScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		super.run();
		String linkText = AppScreen.getLinkText(this.owner);
		String[] parts = MessageParser.split(linkText, "|", false);
		try {
			MessageSender.sendText(parts[0], parts[1]);
			try {
				this.owner.sendRaw(this.owner, "LOG", (byte) 0, linkText.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException encodingError) {
				this.owner.sendRaw(this.owner, "LOG", (byte) 0, linkText.getBytes());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			MessageSender.close();
		}
	}
}
