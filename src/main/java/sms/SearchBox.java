package sms;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * The keyword box over the top of a content list. UP at the top of the list opens it; FIRE asks the
 * phone's text box for the word while it is empty (the screen searches once it holds one, and the
 * box closes); clear deletes a character; DOWN closes it.
 */
public final class SearchBox extends Widget {
	private boolean active = false;
	private StringBuffer text = new StringBuffer();

	public SearchBox(int width) {
		setSize(width, mediumFont.getLineHeight() + 8);
		setVisible(false);
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
		setVisible(active);
	}

	public final void onKeyPressed(int key) {
		if (key == MainController.keyClear && text.length() > 0) {
			text.setLength(text.length() - 1);
		} else if (key == MainController.keyRight) {
			if (text.length() == 0) {
				MainController.getInstance().showTextInput("Tìm kiếm", 0);
			} else {
				setActive(false);
			}
		} else if (key >= '0' && key <= '9') {
			text.append((char) key);
		}
		relayout();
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
		relayout();
	}

	public final void refresh() {
		setActive(false);
	}

	protected final void paintContent(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0xAF4242);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(0x333333);
		mediumFont.drawString(g, "Tìm: " + text + "_", 4, 4);
	}
}
