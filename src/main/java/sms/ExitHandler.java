package sms;

import unnamed.AppScreen;
import unnamed.ChangePasswordScreen;
import unnamed.ChoiceBar;
import unnamed.ContentScreen;
import unnamed.FootballTipScreen;
import unnamed.ImageGrid;
import unnamed.ImageScreen;
import unnamed.ItemHolder;
import unnamed.MediaSettingsScreen;
import unnamed.MyZoneMenu;
import unnamed.NewsMenu;
import unnamed.ProgressDialog;
import unnamed.SelectableList;
import unnamed.SessionManager;
import unnamed.SexyGirlMenu;
import unnamed.VideoClipScreen;

public class ExitHandler extends AppScreen {
	private TiledImageItem titleBar;
	private ChoiceBar grid;
	private SelectableList changePasswordCommand = new SelectableList("Đổi mật khẩu");
	private SelectableList exitCommand = new SelectableList("Thoát");
	private SelectableList yesCommand = new SelectableList("Có");
	private SelectableList noCommand = new SelectableList("Không");

	public ExitHandler() {
		titleBar = new TiledImageItem(this, "MEDIA365", 0, screenWidth, 2, 0);
		titleBar.setFont(screenWidth >= 240 ? largeFont : mediumFont);
		addChild(titleBar);
		showDialog(changePasswordCommand);
		showDialog(exitCommand);
		getToolbar().setRightLabel("Thoát");
		int top = titleBar.getHeight();
		grid = MainMenu.getInstance().buildMenu(0, top, screenWidth, getToolbar().getPosY() - top);
		addChild(grid);
		grid.setFocused(true);
		showList();
		grid.notifyPager();
	}

	public void goBack() {
		if (SessionManager.session != null) {
			SessionManager.session.setListener(this);
		}
		super.goBack();
	}

	public void onKeyPressed(int key) {
		if (key == MainController.keySoftRight) {
			confirmExit();
		} else if (key == MainController.keyRight) {
			open(grid.getValue());
		} else if (key == MainController.keySoftLeft) {
			super.onKeyPressed(key);
		} else {
			grid.onKeyPressed(key);
		}
	}

	public void onKeyReleased(int key) {
		if (key == MainController.keyUp || key == MainController.keyDown || key == MainController.keyFire
				|| key == MainController.keyLeft) {
			grid.onKeyPressed(key);
		}
	}

	public void onPointerPressed(int x, int y) {
		grid.onPointerPressed(x - grid.getPosX(), y - grid.getPosY());
	}

	public void onPointerDragged(int x, int y) {
		grid.onPointerDragged(x - grid.getPosX(), y - grid.getPosY());
	}

	public void onPointerReleased(int x, int y) {
		grid.onPointerReleased(x - grid.getPosX(), y - grid.getPosY());
		if (((ImageGrid) grid).isTouchOnSelected(x - grid.getPosX(), y - grid.getPosY())) {
			grid.notifyPager();
			open(grid.getValue());
		}
	}

	public void onResult(ItemHolder holder) {
		SelectableList command = holder.getItem();
		if (command == yesCommand) {
			SMS.quit();
		} else if (command == noCommand) {
			goBack();
		} else if (command == exitCommand) {
			confirmExit();
		} else if (command == changePasswordCommand) {
			new ChangePasswordScreen(this).goBack();
		} else {
			super.onResult(holder);
		}
	}

	private void confirmExit() {
		long used = SessionManager.bytesReceived / 1024L;
		if (used < 1L) {
			used = 1L;
		}
		ProgressDialog.showConfirm(this, "Bạn đã sử dụng: " + used
				+ "KB, bạn có muốn thoát khỏi ứng dụng không? ", (byte) 103, yesCommand,
				noCommand);
	}

	private void open(int id) {
		AppScreen screen = null;
		switch (id) {
		case 1:
			screen = new FootballTipScreen(this);
			break;
		case 2:
			screen = new ContentScreen(this, "XỔ SỐ", (byte) 2, "XSO", false);
			break;
		case 3:
			screen = new ContentScreen(this, "TIN 24H", (byte) 7, "NWS", false);
			break;
		case 4:
			screen = new SexyGirlMenu(this);
			break;
		case 5:
			screen = new NewsMenu(this);
			break;
		case 6:
			screen = new ImageScreen(this);
			break;
		case 7:
			screen = new VideoClipScreen(this);
			break;
		case 8:
			screen = new MyZoneMenu(this);
			break;
		case 9:
			ProgressDialog.showSimple(this, Session.helpText.trim().length() > 0 ? Session.helpText
					: "Chưa có nội dung trợ giúp", (byte) 103, closeCommand);
			return;
		case 10:
			screen = new MediaSettingsScreen(this);
			break;
		case 11:
			screen = new IntroScreen(this);
			break;
		}
		if (screen != null) {
			screen.goBack();
		}
	}
}
