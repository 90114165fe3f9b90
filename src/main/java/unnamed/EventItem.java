package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainController;

public final class EventItem extends UiComponent {

	private Image icon = null;
	private byte type = 0;
	private String text = "";
	private String playerName = "";
	private String minute = "";
	private String detail = "";
	private byte layout = 1;
	private int margin = 20;
	private Size markerSize = new Size(8, 15);
	private int baseHeight;

	public EventItem(String message, int w, int x, int y) {
		try {
			String[] info = MessageParser.split(message, "†", false);

			playerName = info[1];
			type = Byte.parseByte(info[0]);
			minute = info[2];
			detail = info[3];
		} catch (Exception e) {
		}

		this.x = x;
		baseHeight = x;
		width = w;
		this.y = y;
		text = "\u0109cccccc(" + minute + ") " + '\u0109' + "FFFFFF"
				+ playerName + " " + detail;

		// Set to multi-layer
		if (font.stringWidthTagged("(" + minute + ") " + playerName + " "
				+ detail, '\u0109', (byte) 7) > width
				- margin) {
			text = "\u0109cccccc(" + minute + ") " + '\u0109' + "FFFFFF"
					+ playerName;
			this.layout = 2;
			this.x <<= 1;
		}

		if (type == 0) {
			icon = MainController.getImage("/icon/ball.png");
		}

		if (type == 4) {
			icon = MainController.getImage("/icon/substitution.png");
		}
	}

	public void paint(Graphics g) {

		if (type == 0) { // Goal
			g.drawImage(icon, margin >> 1, baseHeight >> 1, Graphics.HCENTER
					| Graphics.VCENTER);
		} else if (type == 4) {
			g.drawImage(icon, margin >> 1, baseHeight >> 1, Graphics.HCENTER
					| Graphics.VCENTER);
		} else if (type == 1) {
			g.setColor(0xFFF000);

			if (layout == 1) {
				g.fillRect((margin - markerSize.getWidth()) >> 1, (x - markerSize
						.getHeight()) >> 1, markerSize.getWidth(), markerSize.getHeight());
			} else {
				g.fillRect((margin - markerSize.getWidth()) >> 1,
						((x >> 1) - markerSize.getHeight()) >> 1, markerSize.getWidth(),
						markerSize.getHeight());
			}
		} else if (type == 2) {
			g.setColor(0xFF0000);

			if (layout == 1) {
				g.fillRect((margin - markerSize.getWidth()) >> 1, (x - markerSize
						.getHeight()) >> 1, markerSize.getWidth(), markerSize.getHeight());
			} else {
				g.fillRect((margin - markerSize.getWidth()) >> 1,
						((x >> 1) - markerSize.getHeight()) >> 1, markerSize.getWidth(),
						markerSize.getHeight());
			}
		}

		if (layout == 1) {
			font.drawString(g, text, margin, (x - font.getLineHeight()) >> 1);
		} else {
			font.drawString(g, text, margin, ((x >> 1) - font.getLineHeight())
					>> 1);
			font.drawString(g, detail, margin, (((x >> 1) - font
					.getLineHeight())
					>> 1) + (x >> 1));
		}
	}
}
