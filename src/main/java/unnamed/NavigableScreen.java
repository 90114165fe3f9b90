/*
 * Base for screens that have a title bar and a link to the screen they were opened from. The bar
 * font is large on canvases at least 240 pixels wide, and medium otherwise.
 */
package unnamed;

import sms.ExitHandler;
import sms.MainController;

public class NavigableScreen extends AppScreen {
	protected AppScreen previous;
	protected TitleBar titleBar;

	public NavigableScreen(AppScreen previous, String title) {
		super();
		this.previous = previous;
		titleBar = new TiledFooterBar(this, title, screenWidth);
		if (MainController.getCanvas().getWidth() >= 240) {
			this.titleBar.setFont(largeFont);
		} else {
			this.titleBar.setFont(mediumFont);
		}
		this.addChild(titleBar);
	}

	public final TitleBar getTitleBar() {
		return titleBar;
	}

	protected void returnToPrevious() {
		// With no previous screen, going back is handed to a new ExitHandler.
		if (previous != null) {
			previous.goBack();
			MainController.getScreens().removeElement(this);
		} else {
			new ExitHandler().goBack();
		}
	}
}
