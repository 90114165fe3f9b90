package unnamed;

final class Utf8LogSender extends LogSender {
	Utf8LogSender(TipScreen owner, ConnectionListener l) {
		super(owner, TipScreen.getSession(owner), l);
	}
}
