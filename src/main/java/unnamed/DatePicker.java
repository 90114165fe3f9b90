package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

import sms.MainController;

public final class DatePicker extends Widget {
	private int[] fields = new int[3];
	private int cursor = 0;
	private boolean editing = false;
	private int typed = 0;

	public DatePicker() {
		Calendar c = Calendar.getInstance();
		fields[0] = c.get(Calendar.DAY_OF_MONTH);
		fields[1] = c.get(Calendar.MONTH) + 1;
		fields[2] = c.get(Calendar.YEAR);
		setSize(mediumFont.stringWidth("00-00-0000") + 16, mediumFont.getLineHeight() + 10);
	}

	public String getDateString() {
		if (editing) {
			editing = false;
			normalize(false);
		}
		return format();
	}

	private String format() {
		return pad(fields[0], 2) + "-" + pad(fields[1], 2) + "-" + pad(fields[2], 4);
	}

	private static String pad(int num, int digits) {
		String s = String.valueOf(num);
		while (s.length() < digits) {
			s = "0" + s;
		}
		return s;
	}

	private int maxDay() {
		int m = fields[1];
		if (m == 2) {
			int y = fields[2];
			return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0 ? 29 : 28;
		}
		return (m == 4 || m == 6 || m == 9 || m == 11) ? 30 : 31;
	}

	private void normalize(boolean wrap) {
		if (fields[1] < 1) {
			fields[1] = wrap ? 12 : 1;
		} else if (fields[1] > 12) {
			fields[1] = wrap ? 1 : 12;
		}
		if (fields[2] < 1930) {
			fields[2] = 1930;
		}
		if (fields[0] < 1) {
			fields[0] = wrap ? maxDay() : 1;
		} else if (fields[0] > maxDay()) {
			fields[0] = wrap && cursor == 0 ? 1 : maxDay();
		}
	}

	public void onKeyPressed(int keyCode) {
		int digit = keyCode - 48;
		if (keyCode == MainController.keyUp) {
			editing = false;
			normalize(false);
			cursor = (cursor + 2) % 3;
		} else if (keyCode == MainController.keyDown) {
			editing = false;
			normalize(false);
			cursor = (cursor + 1) % 3;
		} else if (keyCode == MainController.keyFire) {
			editing = false;
			fields[cursor]++;
			normalize(true);
		} else if (keyCode == MainController.keyLeft) {
			editing = false;
			fields[cursor]--;
			normalize(true);
		} else if (digit >= 0 && digit <= 9) {
			if (!editing) {
				fields[cursor] = 0;
				typed = 0;
			}
			fields[cursor] = fields[cursor] * 10 + digit;
			typed++;
			editing = typed < (cursor == 2 ? 4 : 2);
			if (!editing) {
				normalize(false);
			}
		} else {
			return;
		}
		relayout();
	}

	protected void paintContent(Graphics g) {
		g.setColor(0x323232);
		g.fillRoundRect(0, 0, width - 1, height - 1, 4, 4);
		g.setColor(0xff4b4b);
		g.drawRoundRect(0, 0, width - 1, height - 1, 4, 4);
		String date = format();
		int x = (width - mediumFont.stringWidth(date)) >> 1;
		int start = cursor * 3;
		String before = date.substring(0, start);
		String part = date.substring(start, cursor == 2 ? 10 : start + 2);
		g.setColor(0x398cd2);
		g.fillRect(x + mediumFont.stringWidth(before) - 1, 4, mediumFont.stringWidth(part) + 2, mediumFont.getLineHeight() + 2);
		g.setColor(0xffffff);
		mediumFont.drawString(g, date, x, 5);
	}
}
