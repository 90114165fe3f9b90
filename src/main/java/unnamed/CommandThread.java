package unnamed;

final class CommandThread extends Thread {
	private final AppScreen owner;

	CommandThread(AppScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		super.run();
		String linkText = AppScreen.getLinkText(this.owner);
		String[] parts = MessageParser.split(linkText, "|", false);
		LogSender.send(this.owner, this.owner, parts[0], parts[1], linkText);
	}
}
