package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.MessageSender;

class LogSender extends Thread {
	private final ConnectionListener listener;

	private final AppScreen owner;

	private final EventRow item;

	LogSender(ChannelMenuScreen owner, ConnectionListener l) {
		this(owner, ChannelMenuScreen.getSelectedItem(owner), l);
	}

	LogSender(AppScreen owner, EventRow item, ConnectionListener l) {
		this.owner = owner;
		this.item = item;
		this.listener = l;
	}

	public final void run() {
		super.run();
		ServiceInfo data = this.item.getData();
		send(this.owner, this.listener, data.getCode(), data.getName(), data.serialize());
	}

	static void send(AppScreen owner, ConnectionListener listener, String number, String text, String log) {
		try {
			MessageSender.sendText(number, text);
			try {
				owner.sendRaw(listener, "LOG", (byte) 0, log.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException encodingError) {
				owner.sendRaw(listener, "LOG", (byte) 0, log.getBytes());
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
