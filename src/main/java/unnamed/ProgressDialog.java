/*
 * Shows a message over a captured image of the screen that opened it, with up to three labelled
 * actions mapped to keys. The static show methods store the actions, style colour and a new
 * instance in static fields, call keepOnlyTopScreen, and push the dialog. onLayout animates
 * trailing dots and, after showNotify, sends one account request. A key that matches an action
 * returns to the owner and passes it that action through onResult.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainController;
import sms.Session;

public final class ProgressDialog extends AppScreen {
	/**
	 * These static fields hold the state of the dialog shown most recently, so a new dialog
	 * replaces the actions of any earlier one.
	 */
	private static int color;
	private static SelectableList leftAction;
	private static SelectableList middleAction;
	private static SelectableList rightAction;
	private static ProgressDialog instance;
	private static byte style;
	static boolean notifyOnClose;
	private static String dots = " ";
	private boolean animated;
	private int dotIndex;
	private int dotTimer;
	private AppScreen owner;
	private String baseText;
	private ScrollingItemList textArea;
	private Image icon;
	private int notifyTimer;

	public static void loadMediaSettings() {
		instance = null;
	}

	private ProgressDialog(AppScreen domainRelated, String text,
			boolean animated) {
		super();
		// Both timers count down 500 units of the dt passed to onLayout.
		this.notifyTimer = 500;
		this.icon = null;
		this.textArea = null;
		this.owner = null;
		this.dotIndex = 0;
		this.dotTimer = 500;
		this.baseText = "";
		this.animated = false;
		this.setBackground((sms.Listener) null);
		this.owner = domainRelated;
		this.animated = animated;
		this.setBackground((sms.Listener) null);
		this.timerEnabled = false;
		this.baseText = text;
		this.textArea = new ScrollingItemList(
				MainController.getCanvas().getWidth() - 10,
				"\u0109ffffff" + text, largeFont);
		// The text area sits 5 pixels above the taskbar, with 5-pixel side margins taken from the
		// width minus 10.
		textArea.setPosition(5, screenHeight
				- TaskbarMenu.barHeight	- textArea.getHeight() - 5);
		textArea.setBackgroundColor(color);
		this.addChild(textArea);
		textArea.setFocused(true);
		this.icon = ScreenshotUtil.capture(owner, (byte) -106);
	}

	private static void showDialog(AppScreen domainRelated, String text,
			byte level, SelectableList popupLeft, SelectableList popupMid,
			SelectableList popupRight, boolean animated) {
		if (animated) {
			text = text +dots;
		}
		leftAction = popupLeft;
		middleAction = popupMid;
		rightAction = popupRight;
		style = level;
		// Levels other than 101, 102 and 103 leave color as the previous dialog set it.
		switch (style) {
		case 101:
			color = 0xff0000;
			break;
		case 102:
			color = 0xff9900;
			break;
		case 103:
			color = 0x067fc8;
			break;
		}
		instance = new ProgressDialog(domainRelated, text, animated);
		if (leftAction != null) {
			instance.showItem(new TextLabel(leftAction.getText()),
					SelectableList.MODE_SINGLE);
		} else {
			instance.showItem(new TextLabel(""), SelectableList.MODE_SINGLE);
		}
		if (rightAction != null) {
			instance.showItem(new TextLabel(rightAction.getText()),
					SelectableList.MODE_MULTI);
		} else {
			instance.showItem(new TextLabel(""), SelectableList.MODE_MULTI);
		}
		if (middleAction != null) {
			instance.getToolbar().setText(middleAction.getText());
		}
		MainController.keepOnlyTopScreen();
		MainController.pushScreen(instance, 0);
	}

	public static void showSimple(AppScreen domainRelated, String text,
			byte level, SelectableList action) {
		showDialog(domainRelated, text, level, null, null, action, false);
	}

	public static void showConfirm(AppScreen domainRelated, String text,
			byte level, SelectableList left, SelectableList right) {
		showDialog(domainRelated, text, level, left, null, right, false);
	}

	public static void showInfo(AppScreen domainRelated, String text,
			byte level, SelectableList left, SelectableList mid, boolean animated) {
		showDialog(domainRelated, text, (byte) 101, null, null, null,
				true);
	}

	public static void showNotify(AppScreen domainRelated, String text,
			byte level, SelectableList left, SelectableList right,
			boolean animated) {

		showDialog(domainRelated, text, (byte) 103, null, null, right,
				false);
		notifyOnClose = true;
	}

	public void onLayout(int dt) {
		super.onLayout(dt);
		if (this.animated) {
			this.dotTimer -= dt;
			if (this.dotTimer < 0) {
				this.dotTimer = 500;
				// dotIndex cycles from 0 to 3 once every 500 units, giving one to four dots. For
				// baseText "Wait" at index 2, the text becomes "Wait...".
				this.dotIndex = (this.dotIndex + 1) % 4;
				if (dotIndex == 0) {
					dots = ".";
				}
				if (dotIndex == 1) {
					dots = "..";
				}
				if (dotIndex == 2) {
					dots = "...";
				}
				if (dotIndex == 3) {
					dots = "....";
				}
				String s = baseText +dots;
				ProgressDialog instance2 = this;
				if (instance != null) {
					instance2.textArea
							.loadTexts(new String[] { "\u0109ffffff" + s });
					instance2.relayout();
				}
			}
		}
		// Only the first expiry sends anything: it clears notifyOnClose, so a showNotify dialog
		// sends a single LIN account request with the stored session credentials. After that the
		// timer keeps rearming without sending.
		if (this.notifyTimer > 0) {
			this.notifyTimer -= dt;
			if (this.notifyTimer <= 0) {
				this.notifyTimer = 500;
				if (notifyOnClose) {
					notifyOnClose = false;
					new RequestSender().sendAccountRequest(this, Session.userName,
							Session.password, false);
				}
			}
		}
	}

	public void onFailure(String name, int id) {
		owner.onFailure(name, id);
	}

	public void onKeyPressed(int key) {
		// Each handled action first returns to the owner, then reports the action, then drops the
		// owner, text area and image references.
		if (key == MainController.keySoftLeft) {
			if (leftAction != null) {
				owner.goBack();
				owner.onResult(new ItemHolder(null, leftAction));
				owner = null;
				textArea = null;
				icon = null;
				return;
			}
		} else if (key == MainController.keyRight) {
			if (middleAction != null) {
				owner.goBack();
				owner.onResult(new ItemHolder(null, middleAction));
				owner = null;
				textArea = null;
				icon = null;
				return;
			} else if (leftAction != null) {
				owner.goBack();
				owner.onResult(new ItemHolder(null, leftAction));
				owner = null;
				textArea = null;
				icon = null;
				return;
			}
		} else if (key == MainController.keySoftRight) {
			if (rightAction != null) {
				owner.goBack();
				owner.onResult(new ItemHolder(null, rightAction));
				owner = null;
				textArea = null;
				icon = null;
				return;
			}
		}
		// The fire key and the left direction key are passed to the text area.
		if (key == MainController.keyFire
				|| key == MainController.keyLeft) {
			textArea.onKeyPressed(key);
			return;
		}
	}

	protected final void paintContent(Graphics g) {
		if (icon != null) {
			g.setColor(0);
			// The graphics context is translated by -getPosY, so the captured image is drawn at
			// the top of the canvas. It uses anchor 20, which is TOP|LEFT, on a black band of the
			// same height.
			g.translate(0, -this.getPosY());
			g.fillRect(0, 0, this.screenWidth, this.icon.getHeight());
			g.drawImage(icon, 0, 0, 20);
			g.translate(0, this.getPosY());
		}
		super.paintContent(g);
	}
	
	public void onTimer(int dt) {
		textArea.onTimer(dt);
	}
}
