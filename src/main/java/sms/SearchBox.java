package sms;

public final class SearchBox {
	private boolean active = false;
	private StringBuffer text = new StringBuffer();

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void onKeyPressed(int key) {
		if (key == MainController.keyClear && text.length() > 0) {
			text.setLength(text.length() - 1);
		} else if (key >= 32 && key < 127) {
			text.append((char) key);
		}
	}

	public final void onTimer(int elapsed) {
	}

	public final String getText() {
		return text.toString();
	}

	public final void onInput(String input) {
		if (input.length() == 0) {
			text.setLength(0);
		} else {
			text.append(input);
		}
	}

	public final void refresh() {
		active = false;
	}
}
