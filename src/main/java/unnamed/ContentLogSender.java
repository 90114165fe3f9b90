package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.MessageSender;

final class ContentLogSender extends Thread {
	private final ConnectionListener listener;

	private final ContentScreen owner;

	ContentLogSender(ContentScreen owner, ConnectionListener l) {
		this.owner = owner;
		this.listener = l;
	}

	public final void run() {
		super.run();

		try {
			MessageSender.sendText(this.owner.currentItem
					.getData().getCode(), this.owner.currentItem.getData()
					.getName());
			try {
				this.owner.sendRaw(
						this.listener,
						"LOG",
						(byte) 0,
						this.owner.currentItem
								.getData().serialize()
								.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException encodingError) {
				this.owner.sendRaw(
						this.listener,
						"LOG",
						(byte) 0,
						this.owner.currentItem
								.getData().serialize()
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
			MessageSender.close();
		}

		if (this.owner.currentItem.getKind() == 2) {
			this.owner
					.requestDetail(this.owner.currentItem);
		}
	}
}
