package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import sms.MainController;
import sms.SMS;

/**
 * Form with a date field plus back and select commands.
 */
public final class DateChooserForm extends Form implements CommandListener {
	private Command backCommand = new Command("Trở lại", Command.BACK, 1);
	private Command okCommand = new Command("Chọn", Command.OK, 0);
	private DateField dateField = new DateField("Chọn ngày", DateField.DATE,
			TimeZone.getDefault());

	public DateChooserForm(String title) {
		super(title);

		Calendar c = Calendar.getInstance();
		dateField.setDate(c.getTime());

		this.append(dateField);

		this.addCommand(okCommand);
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable disp) {
		if (command == backCommand) {
			MainController.getDisplay().setCurrent(SMS.getCanvas());
			AppScreen topScreen = MainController.getTopScreen();
			topScreen.goBack();
		} else if (command == okCommand) {
			// Set date request
			AppScreen topScreen = MainController.getTopScreen();

			if (topScreen instanceof ContentScreen) {
				ContentScreen contentScreen = (ContentScreen) topScreen;

				Calendar c = Calendar.getInstance();
				c.setTime(dateField.getDate());

				int year = c.get(Calendar.YEAR);
				String month = String.valueOf(c.get(Calendar.MONTH) + 1);
				String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

				if (day.length() == 1) {
					day = "0" + day;
				}

				if (month.length() == 1) {
					month = "0" + month;
				}

				contentScreen.dayLabel = day + "-" + month + "-" + year;
				contentScreen.loadCategory("73", 18);
			}

			// Switch back to the canvas
			MainController.getDisplay().setCurrent(SMS.getCanvas());
			topScreen.goBack();
		}
	}

}
