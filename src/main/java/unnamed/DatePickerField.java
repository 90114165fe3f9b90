package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.MainController;
import sms.Session;

public final class DatePickerField extends MarqueeLabel {
	private int boxWidth = 90;

	private String day = "01";
	private String month = "01";
	private String year = "2010";

	private int maxDay = 31;
	private int cursor = 0;

	private boolean editing = false;

	public DatePickerField(String text, String date) {
		setText(text);

		try {
			String[] date2 = MessageParser.split(date, "-", false);
			year = date2[0];
			month = date2[1];
			day = date2[2];
		} catch (Exception e) {
			year = "2010";
			month = "09";
			day = "01";
		}

		boxWidth = mediumFont.stringWidth(day + "/" + month + "/" + year) + 10;
		x = largeFont.getLineHeight() + mediumFont.getLineHeight() + 23;
		maxX = width - UiComponent.defaultPadX;

	}

	public String getDate() {
		return year + "-" + month + "-" + day;
	}

	public void onKey(int keyCode) {
		int keyNum = keyCode - 48;

		if (keyCode == MainController.keyUp) {
			if (editing) {
				normalize();
				editing = false;
			}
			normalize();

			cursor--;

			if (cursor < 0) {
				cursor = 98;
			}

			this.notifyListener();
		} else if (keyCode == MainController.keyDown) {
			if (editing) {
				normalize();
				editing = false;
			}
			cursor++;

			this.notifyListener();
		} else if (keyNum >= 0 & keyNum <= 9) {
			if (cursor % 3 == 0) {
				// Parse day
				if (editing) {
					day += String.valueOf(keyNum);
				} else {
					day = String.valueOf(keyNum);
				}

				if (day.length() == 1) {
					editing = true;
				} else {
					if (Integer.parseInt(day) > maxDay) {
						day = String.valueOf(maxDay);
					}

					if (Integer.parseInt(day) <= 0) {
						day = "01";
					}

					editing = false;
				}
			} else if (cursor % 3 == 1) {
				// Parse month
				if (editing) {
					month += String.valueOf(keyNum);
				} else {
					month = String.valueOf(keyNum);
				}

				if (month.length() == 1) {
					editing = true;
				} else {
					if (Integer.parseInt(month) > 12) {
						setMonth(12);
					}

					if (Integer.parseInt(month) <= 0) {
						setMonth(1);
					}
					editing = false;
				}
			} else {
				// Parse year
				if (editing) {
					year += String.valueOf(keyNum);
				} else {
					year = String.valueOf(keyNum);
				}

				if (year.length() < 4) {
					editing = true;
				} else {
					if (Integer.parseInt(year) > 2010 || Integer.parseInt(year) < 1930) {
						year = padLeft(2010, "0", 4);
					}

					editing = false;
				}
			}

			this.notifyListener();
		}

	}

	private void normalize() {
		if (Integer.parseInt(day) <= 0) {
			day = "01";
		}

		day = padLeft(Integer.parseInt(day), "0", 2);

		setMonth(Integer.parseInt(month));

		int y = Integer.parseInt(year);

		if (y > 2010 || y < 1930) {
			y = 2010;
		}

		year = padLeft(y, "0", 4);

		setMonth(Integer.parseInt(month));
	}

	public void setActive(boolean isActive) {
		super.setActive(isActive);
		editing = false;

		normalize();
	}

	private void setMonth(int mon) {

		if (mon <= 0) {
			mon = 1;
		}

		if (mon >= 12) {
			mon = 12;
		}

		month = padLeft(mon, "0", 2);

		switch (mon) {
			case 1:
				maxDay = 31;
				break;
			case 2:
				int y = Integer.parseInt(year);

				// Check leap year
				boolean leap = (y % 4 == 0 & y % 100 != 0)
						| (y % 100 == 0 & y % 400 == 0);

				if (leap) {
					maxDay = 29;
				} else {
					maxDay = 28;
				}
				break;
			case 3:
				maxDay = 31;
				break;
			case 4:
				maxDay = 30;
				break;
			case 5:
				maxDay = 31;
				break;
			case 6:
				maxDay = 30;
				break;
			case 7:
				maxDay = 31;
				break;
			case 8:
				maxDay = 31;
				break;
			case 9:
				maxDay = 30;
				break;
			case 10:
				maxDay = 31;
				break;
			case 11:
				maxDay = 30;
				break;
			case 12:
				maxDay = 31;
				break;
			default:
		}

		if (Integer.parseInt(day) > maxDay) {
			day = String.valueOf(maxDay);
		}
	}

	private static String padLeft(int num, String fill, int digits) {
		String s = Integer.toString(num);

		String pads = "";

		if (s.length() < digits) {
			for (int i = 0; i < digits - s.length(); i++) {
				pads = pads + fill;
			}
		}

		return pads + s;
	}

	protected void paintBackground(Graphics g) {
		super.paintBackground(g);

		g.setColor(0x181818);
		g.fillRect(0, 0, width, x - 1);
	}

	public void paint(Graphics g) {
		g.setColor(0xdfdfdf);
		g.drawLine(0, x - 1, width, x - 1);

		this.paintBackground(g);

		if (this.isFocused()) {
			g.setColor(0xffffff);
		} else {
			g.setColor(0xcccccc);
		}

		if (this.wrapped) {
			this.largeFont.drawString(g, this.getText(), this.textX,
					Session.marginTop);
			this.largeFont.drawString(g, this.getText(), this.textX2,
					Session.marginTop);
		} else {
			this.largeFont.drawString(g, this.getText(), defaultPadX,
					Session.marginTop);
		}

		int y2 = Session.marginTop + this.largeFont.getLineHeight()
				+ Session.padding;

		g.translate(0, y2);

		g.setColor(0x323232);
		g.fillRoundRect((width - Session.boxWidth) >> 1, 0, boxWidth,
				this.mediumFont.getLineHeight() + (Session.padding << 1), 4, 4);

		if (this.isFocused()) {
			g.setColor(0xff4b4b);
			g.drawRect(1 + ((width - Session.boxWidth) >> 1), 1, boxWidth - 2,
					this.mediumFont.getLineHeight() + (Session.padding << 1)
							- 2);

		} else {
			g.setColor(0x999999);
		}

		g.drawRoundRect((width - Session.boxWidth) >> 1, 0, boxWidth,
				this.mediumFont.getLineHeight() + (Session.padding << 1), 4, 4);

		if (this.isFocused()) {
			g.setColor(0x398cd2);
			if (!editing) {
				if (cursor % 3 == 0) {
					g
							.fillRect(3 + ((width - Session.boxWidth) >> 1), 4,
									this.mediumFont.stringWidth(day) + 1,
									this.mediumFont.getLineHeight());
				} else if (cursor % 3 == 1) {
					g
							.fillRect(3 + ((width - Session.boxWidth) >> 1)
									+ this.mediumFont.stringWidth(day + "/"),
									4, this.mediumFont.stringWidth(month) + 1,
									this.mediumFont.getLineHeight());
				} else {
					g.fillRect(3 + ((width - Session.boxWidth) >> 1)
							+ this.mediumFont.stringWidth(day + "/" + month
									+ "/"), 4, this.mediumFont
							.stringWidth(year) + 1,
							this.mediumFont.getLineHeight());
				}

			}

		}

		String date = day + "/" + month + "/" + year;

		g.setColor(0xffffff);

		this.mediumFont
				.drawString(g, date, ((width - Session.boxWidth) >> 1) + 4,
						Session.padding);

		g.translate(0, -y2);

	}

}
