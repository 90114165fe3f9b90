package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ExitHandler;
import sms.MainController;
import sms.SMS;
import sms.Session;

public final class LoginScreen extends AppScreen {

	private TextButton loginButton = new TextButton("Đăng nhập");
	private TextButton trialButton = new TextButton("Dùng thử");

	private Image logo = null;

	private Rect loginArea;
	private Rect trialArea;

	private int selectedIndex = 0;
	private int gap = 10;

	private boolean loginPressed = false;
	private boolean trialPressed = false;
	private boolean exitPressed = false;

	public LoginScreen() {
		getBackground().setBackground(new ColorBox(1579032));

		try {
			logo = Image.createImage(Session.resourcePath + "/logo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		loginButton.setSize(80, 25);
		trialButton.setSize(80, 25);

		loginButton.selected = true;
		this.timerEnabled = false;

		if (sms.Session.screenWidth >= 360) {
			loginButton.setFont(font);
			trialButton.setFont(font);

			int w = font.stringWidth("Đăng nhập") + 20;
			loginButton.setSize(w, font.getLineHeight() + 6);
			trialButton.setSize(w, font.getLineHeight() + 6);

		}

		// Initialize button bounds
		loginArea = new Rect((getWidth() - (loginButton.width << 1) - gap) >> 1, getHeight() - TaskbarMenu.barHeight - loginButton.height - 10, loginButton.width, loginButton.height);
		trialArea = new Rect(((getWidth() - (loginButton.width << 1) - gap) >> 1) + loginButton.width + gap, getHeight() - TaskbarMenu.barHeight - loginButton.height - 10, loginButton.width, loginButton.height);
	}

	public void onKeyPressed(int keyCode) {
		if (keyCode == MainController.keySoftRight) {
			SMS.quit();
		} else if (keyCode == MainController.keySoftLeft) {
			super.onKeyPressed(keyCode);
		} else if (keyCode == MainController.keyUp || keyCode == MainController.keyDown) {
			selectedIndex = Math.abs(1 - selectedIndex);

			if (selectedIndex == 0) {
				loginButton.selected = true;
				trialButton.selected = false;
			} else {
				loginButton.selected = false;
				trialButton.selected = true;
			}

			refresh();
		} else if (keyCode == MainController.keyRight) {
			if (selectedIndex == 0) {
				MainController.resetScreens();
				(new AccountScreen(null, 0)).goBack();
			} else {
				autoLogin = true;
				(new RequestSender()).sendAccountRequest(this,
						Session.phoneNumber, Session.password, true);
			}
		}
	}

	public void sendCommand(String service, byte command) {
		super.sendCommand(service, command);
	}

	public void onFailure(String reason, int responseId) {
		loginPending = false;
		String s = responseId + ":" + reason;

		if (responseId == 70) {
			MainController.resetScreens();
			(new ExitHandler()).show();
		} else {
			goBack();
			ProgressDialog.showSimple(this, reason, (byte) 103, new SelectableList("Trở lại"));			
		}

	}

	public void onPointerPressed(int x, int y) {
		// Check which button area the pointer is in
		if (hitLoginArea(x, y)) {
			loginPressed = true;
			trialPressed = false;
			exitPressed = false;

			loginButton.selected = true;
			trialButton.selected = false;
			selectedIndex = 0;

			refresh();
		} else if (hitTrialArea(x, y)) {
			loginPressed = false;
			trialPressed = true;
			exitPressed = false;

			loginButton.selected = false;
			trialButton.selected = true;
			selectedIndex = 1;

			refresh();
		} else if (y > screenHeight - TaskbarMenu.barHeight - 5 && x > screenWidth - font.stringWidth("Thoát") - 15) {
			loginPressed = false;
			trialPressed = false;
			exitPressed = true;
		} else {
			loginPressed = false;
			trialPressed = false;
			exitPressed = false;

			refresh();
		}
	}

	public void onPointerReleased(int x, int y) {
		// Trigger the button that was pressed and is still under the pointer
		if (hitLoginArea(x, y) && loginPressed) {
			onKeyPressed(MainController.keyRight);
		} else if (hitTrialArea(x, y) && trialPressed) {
			onKeyPressed(MainController.keyRight);
		} else if (y > screenHeight - TaskbarMenu.barHeight - 5
				&& x > screenWidth - font.stringWidth("Thoát") - 15
				&& exitPressed) {
			onKeyPressed(MainController.keySoftRight);
		}
	}

	public void onPointerDragged(int x, int y) {
	}

	private boolean hitLoginArea(int x, int y) {
		return loginArea.contains(x, y);
	}

	private boolean hitTrialArea(int x, int y) {
		return trialArea.contains(x, y);
	}

	protected void paintContent(Graphics g) {
		int y = (getHeight() / 3) - (logo != null ? logo.getHeight() / 2 : 0);

		if (MainController.getCanvas().getHeight() <= 160) {
			y = 5;
		}

		if (logo != null) {
			g.drawImage(logo, (getWidth() / 2) - (logo.getWidth() / 2),
					y + 5, Graphics.TOP | Graphics.LEFT);
		}

		saveTranslation(g);

		g.translate(loginArea.x, loginArea.y);
		loginButton.paint(g);

		g.translate(loginButton.width + gap, 0);
		trialButton.paint(g);
		
		restoreTranslation(g);
		
		g.translate(0, this.screenHeight - TaskbarMenu.barHeight);
		g.setColor(0xCCCCCC);
		g.drawLine(0, 0, this.screenWidth, 0);
		
		String exitLabel = "Thoát";
		g.setColor(0xFFFFFF);
		this.font.drawString(g, exitLabel, this.screenWidth
				- this.font.stringWidth(exitLabel) - 7, (TaskbarMenu.barHeight - this.font
				.getLineHeight()) >> 1);
		
		super.paintContent(g);
	}

}
