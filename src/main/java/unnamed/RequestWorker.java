/*
 * Runs the send loop of a ConnectionThread. While the connection is open, it writes the oldest
 * queued packet and removes it only after a successful write. Otherwise it waits on the queue's
 * monitor until notified.
 */
package unnamed;

import java.io.IOException;

final class RequestWorker implements Runnable {
	private final ConnectionThread owner;

	RequestWorker(ConnectionThread owner) {
		this.owner = owner;
	}

	public final void run() {
		while (!owner.closed) {
			if (!ConnectionThread.getSendQueue(owner).isEmpty()) {
				Packet packet = (Packet) ConnectionThread.getSendQueue(owner)
						.elementAt(0);
				try {
					// Any write failure closes the connection, and the packet stays at the head of
					// the queue.
					owner.writeMessage(packet);
					ConnectionThread.getSendQueue(owner).removeElement(
							packet);
				} catch (IOException ex) {
					owner.close();
					if (!owner.closed) {
						owner.reportFailure();
					}
				} catch (Exception ex) {
					owner.close();
					if (!owner.closed) {
						owner.reportFailure();
					}
				}
			}
			// The emptiness check is repeated under the queue lock before waiting.
			synchronized (ConnectionThread.getSendQueue(owner)) {
				if (ConnectionThread.getSendQueue(owner).size() == 0) {
					try {
						ConnectionThread.getSendQueue(owner).wait();
					} catch (InterruptedException ex) {
						owner.close();
						if (!owner.closed) {
							owner.reportFailure();
						}
					}
				}
			}
		}
	}
}
