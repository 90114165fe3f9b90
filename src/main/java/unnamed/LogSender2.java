package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.UsageLog;

final class LogSender2 extends Thread {
	private final ConnectionListener listener;

	private final ContentScreen owner;

	LogSender2(ContentScreen owner, ConnectionListener l) {
		this.owner = owner;
		this.listener = l;
	}

	public final void run() {
		super.run();

		try {
			UsageLog.begin(this.owner.currentItem
					.getServiceInfo().getCode(), this.owner.currentItem.getServiceInfo()
					.getName());
			try {
				this.owner.sendRequest(
						this.listener,
						"LOG",
						(byte) 0,
						this.owner.currentItem
								.getServiceInfo().serialize()
								.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException encodingError) {
				this.owner.sendRequest(
						this.listener,
						"LOG",
						(byte) 0,
						this.owner.currentItem
								.getServiceInfo().serialize()
								.getBytes());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			this.owner.cacheStack
					.removeElementAt(this.owner.cacheStack
							.size() - 1);
			this.owner.onDismiss();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			this.owner.onDismiss();
			this.owner.cacheStack
					.removeElementAt(this.owner.cacheStack
							.size() - 1);
			return;
		} catch (Exception e) {
			this.owner.onDismiss();
			this.owner.cacheStack
					.removeElementAt(this.owner.cacheStack
							.size() - 1);
			return;
		} finally {
			UsageLog.end();
		}

		if (this.owner.currentItem.getType() == 2) {
			this.owner
					.requestDetail(this.owner.currentItem);
		}
	}
}
