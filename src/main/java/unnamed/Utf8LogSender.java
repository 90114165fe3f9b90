package unnamed;

final class Utf8LogSender extends LogSender {
	Utf8LogSender(TipScreen owner, ConnectionListener l) {
		super(owner, TipScreen.getItem(owner), l);
	}
}
