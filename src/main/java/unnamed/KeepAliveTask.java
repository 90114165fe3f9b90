/*
 * Repeatedly sends a PNG packet through the owning connection until that connection is marked
 * closed.
 */
package unnamed;

final class KeepAliveTask implements Runnable {
	private final ConnectionThread owner;

	KeepAliveTask(ConnectionThread owner) {
		this.owner = owner;
	}

	public final void run() {
		while (!owner.closed) {
			owner.sendPacket(ConnectionThread.getListener(owner), "PNG", (byte) 0, "p".getBytes());
			try {
				// Interruptions are ignored, so only the owner's closed flag ends the loop.
				Thread.sleep(ConnectionThread.getTimeout(owner));
			} catch (Exception ex) {
			}
		}
	}
}
