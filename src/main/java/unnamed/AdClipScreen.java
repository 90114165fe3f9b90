/*
 * Shows one content item as a scrolling list of formatted text rows, with optional buttons that
 * pass the item's URL or token to platformRequest. loadContent stores the item, builds a tagged
 * markup string from its title, label and content, and splits it into list rows. sendData later
 * fills in row images by index. onClose offers each button only when the matching ItemInfo field
 * is non-blank, and onResult handles the chosen button, back or home.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sms.MainController;
import sms.SMS;

public final class AdClipScreen extends BaseMenuScreen {
	private SelectableList clipButton;
	private SelectableList webButton;

	public AdClipScreen(AppScreen previous, String caption, byte theme) {
		super(previous, caption);
		this.clipButton = new SelectableList("Xem Clip");
		this.webButton = new SelectableList("Xem th\u00eam");
		// The theme byte is kept in state, and loadContent compares it with 0x14 to choose the
		// text colour tag.
		this.state = theme;
		int w = this.screenWidth;
		int h = this.screenHeight - titleBar.getHeight() - TaskbarMenu.barHeight;
		list = new ScrollingItemList(w, h, this.mediumFont);
		list.setPosition(0, this.titleBar.getHeight());
		this.addChild(list);
		// The list stays hidden until loadContent has rows to show.
		this.list.setVisible(false);

	}

	public void onResult(ItemHolder holder) {

		if (holder.getItem() == backCommand) {
			this.returnToPrevious();
		}else
			if (holder.getItem() == homeCommand) {
				// Home from under a ContentScreen closes two levels: the ContentScreen returns to
				// its own previous screen, and this screen is removed from the screen stack.
				if (this.previous instanceof ContentScreen) {
					((ContentScreen) this.previous)
							.returnToPrevious();
					MainController.getScreens().removeElement(this);
				} else {
					this.returnToPrevious();
				}
		}		else if (holder.getItem() == this.clipButton) {
			if (this.contentItem instanceof ItemInfo) {
				try {
					((MIDlet) SMS.getInstance()).platformRequest(((ItemInfo) this.contentItem).getUrl());
				} catch (ConnectionNotFoundException ex) {
					ex.printStackTrace();
				}
			}
		}
		else if (holder.getItem() == this.webButton) {
			if (this.contentItem instanceof ItemInfo) {
				try {
					((MIDlet) SMS.getInstance()).platformRequest(((ItemInfo) this.contentItem).getToken());
				} catch (ConnectionNotFoundException ex) {
					ex.printStackTrace();
				}
			}
		} else {
			super.onResult(holder);
		}
	}

	protected void onCancelKey() {
		returnToPrevious();
	}

	public void sendData(String cat, byte param, byte[] data) {
		super.sendData(cat, param, data);
		Image img = null;
		try {
			// Each received buffer is decoded here, after the superclass handles it. On
			// OutOfMemoryError the method returns and the row image is not updated.
			img = Image.createImage(data, 0, data.length);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			return;
		}
		list.updateItemImage(param, img);
	}
	
	public void loadContent(final ContentItem item) {
		this.contentItem = item;
		Image imgReplaced = null;
		String s = item.getLabel();
		int length = s.length();
		// a font marker every 15 characters
		for (int pos = 0; pos < length; pos += 15) {
			s = s.substring(0, pos) + "\u00f6" + s.substring(pos, s.length());
		}
		String content = "\u00a7\u01091a4c8b" + item.getTitle()+"\u00bf\u00f6"+"\u0109666666"+s + ('\u00f6' + "\u00e7\u00a7\u00a7");
		String newStr = item.getContent();
		if (newStr.indexOf("\u00a1") == 0) {
			if (state == (byte) 0x14) {
				newStr = "\u00a1\u0109ffffff" + newStr.substring(1, newStr.length());
			} else {
				newStr = "\u00a1\u0109000000" + newStr.substring(1, newStr.length());
			}
		} else {
			if (state == (byte) 0x14) {
				newStr = "\u0109ffffff"+newStr;
			}else{
				newStr = "\u0109000000"+newStr;
			}
			newStr = "\u0109000000"+newStr;
		}
		content += newStr;
		Vector vec = null;
		try {
			// Malformed markup can make splitItems throw. The method then returns and the list
			// stays hidden.
			vec = MessageParser.splitItems(content);
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
			return;
		}
		String[] texts = new String[vec.size()];
		for (int i = 0; i < vec.size(); i++) {
			texts[i] = (String) vec.elementAt(i);
		}
		// Clears the flag that RequestSender.isBusy sets, so a new request can go out once content
		// has arrived.
		AppScreen.loginPending = false;
		list.setLabels(texts);
		list.setFocused(true);
		list.setVisible(true);
	}

	protected void onClose() {
		super.onClose();
		this.closeDialog();
		if (this.contentItem instanceof ItemInfo) {
			String s = "Clip:"+((ItemInfo) this.contentItem).getUrl().trim();
			if(!((ItemInfo) this.contentItem).getUrl().trim().equals("")){
				this.showDialog(this.clipButton);
			}
			String s2 = "Web:"+((ItemInfo) this.contentItem).getToken().trim();
			if(!((ItemInfo) this.contentItem).getToken().trim().equals("")){
				this.showDialog(this.webButton);
			}
		}
	}

}
