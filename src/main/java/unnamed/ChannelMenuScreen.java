/*
 * Lists channel rows. In stage 1 it also fetches a replacement list from the server and lets the
 * user send a request for the highlighted row. Stage 1 sends an LGH request at construction, and
 * onPacket turns the reply into white HighlightedRows. The left soft key, also reached through
 * onClose, stores the highlighted row and asks for confirmation with its code. onAgree then starts
 * a LogSender, or goes back when nothing was chosen.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sms.MainController;

public final class ChannelMenuScreen extends BaseMenuScreen {
	private EventRow[] items;

	private SelectableList backLabel;

	private byte stage;
	
	private EventRow selectedItem = null;

	public ChannelMenuScreen(AppScreen screen, EventRow[] cat, String caption, byte stage) {
		super(screen, caption);
		this.backLabel = new SelectableList("Ch\u1ecdn");
		this.stage = stage;
		int w = this.screenWidth;
		int h = this.screenHeight - titleBar.getHeight() - TaskbarMenu.barHeight;
		list = new ScrollingItemList(w, h, this.mediumFont);
		list.setPosition(0, this.titleBar.getHeight());
		list.setBackgroundColor(0x181818);
		addChild(list);
		this.list.setVisible(false);
		items = cat;
		// A null array leaves the list hidden until an LGH reply fills it.
		if (items != null) {
			list.setItems(items);
			list.setVisible(true);
			list.scrollTo(0, 0);
		}
		this.showDialog(backLabel);
		getToolbar().setLeftLabel("");
		if (this.stage == 1) {
			sendRaw(this, "LGH", (byte) 0, new byte[0]);
			getToolbar().setLeftLabel("G\u1eedi tin");
		}
	}

	public void onPacket(String command, int status, byte[] data) {
		super.onPacket(command, status, data);
		String str = "";
		try {
			// If UTF-8 is unavailable, str stays empty and the parse runs on an empty string.
			str = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		try {
			if (command.equals("LGH")) {
				Vector parsed = MessageParser.parseDetails(str);
				HighlightedRow[] items = new HighlightedRow[parsed.size()];
				for (int i = 0; i < items.length; i++) {
					// Each row is named by its index, so rows are labelled 0, 1, 2 and so on in
					// reply order.
					String name = "" + i;
					ServiceInfo det = (ServiceInfo) parsed.elementAt(i);
					items[i] = new HighlightedRow(name, det);
					items[i].setTextColor(0xffffff);
				}
				list.setVisible(true);
				list.setItems(items);
				list.scrollTo(0, 0);
			}
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void onClose() {
		this.onKeyPressed(MainController.keySoftLeft);
	}

	public void onKeyPressed(int keyCode) {
		if (keyCode == MainController.keySoftLeft) {
			if (stage == 1) {
				selectedItem = (EventRow) list.getSelectedItem();
				showSendConfirm(selectedItem.getData().getCode());
			} 
		} else if (keyCode == MainController.keySoftRight) {
			if (previous != null) {
				previous.goBack();
			}
			MainController.removeScreen(this);
		} else {
			list.handleKeyEvent(keyCode);
		}
	}

	public void onAgree() {
		super.onAgree();
		if(selectedItem==null){
			this.goBack();
		} else{
			LogSender ps = new LogSender(this, this);
			ps.start();
		}
	}

	static EventRow getSelectedItem(ChannelMenuScreen screen) {
		return screen.selectedItem;
	}
}
