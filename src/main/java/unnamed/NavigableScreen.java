package unnamed;

import sms.ExitHandler;
import sms.MainController;

public class NavigableScreen extends AppScreen {
	protected AppScreen previous;
	protected TitleBar menu2;

	public NavigableScreen(AppScreen previous, String title) {
		super();
		this.previous = previous;
		menu2 = new TiledFooterBar(this, title, screenWidth);
		if (MainController.getCanvas().getWidth() >= 240) {
			this.menu2.setFont(largeFont);
		} else {
			this.menu2.setFont(mediumFont);
		}
		this.addChild(menu2);
	}

	public final TitleBar getTitleBar() {
		return menu2;
	}

	protected void goBack2() {
		if (previous != null) {
			previous.goBack();
			MainController.getScreens().removeElement(this);
		} else {
			new ExitHandler().goBack();
		}
	}
}
