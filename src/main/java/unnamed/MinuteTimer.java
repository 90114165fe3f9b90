package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class MinuteTimer {
	private static int hour;
	public static int ts = 0;

	public static boolean tickMinute (int dt) {
		ts += dt;
		if (ts >= 1000 * 60) {
			// Khoi tao bien thoi gian
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			hour = cal.get(Calendar.HOUR);
			// 12-hour clock: hour 0 is shown as 12
			if (hour == 0) hour = 12;
			cal.get(Calendar.MINUTE);
			cal.get(Calendar.AM_PM);
			ts = 0;
			return true;
		} else {
			return false;
		}

	}
}
