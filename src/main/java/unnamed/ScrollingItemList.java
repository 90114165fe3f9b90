/*
 * Displays a vertical list of UiComponents through an off-screen buffer image. Each item's y is
 * the previous item's y plus its x, so the code treats x as an item's height. Content arrives
 * through appendItem or setItems, or as strings that a TextLayouter wraps into lines; relayoutFrom
 * then restacks the items and sets maxScroll and the scroll-bar size. handleKeyEvent moves
 * selectedIndex and scrollOffset and arms repeat scrolling, onLayout carries it on each tick, and
 * onTimer stops it. paintContent either renders the whole viewport or shifts the buffer by
 * scrollOffset minus previousOffset and renders only the uncovered strip.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sms.MainController;
import sms.Session;

public class ScrollingItemList extends Widget {

	/**
	 * Selection modes for keyRight: MODE_SELECT toggles items independently, MODE_NONE keeps at
	 * most one selected, and MODE_FORM gives keyRight no effect. They are mutable statics.
	 */
	public static byte MODE_NONE = 0;
	public static byte MODE_SELECT = 1;
	public static byte MODE_FORM = -1;
	
	
	/**
	 * Item chosen last in MODE_NONE, kept so it can be deselected when another item is chosen.
	 */
	private UiComponent lastSelected = null;
	
	/**
	 * Starts at -1, the value of MODE_FORM.
	 */
	private byte selectMode = -1;
	public final void setSelectMode(byte aSelectMode) { selectMode = aSelectMode; }
	
	
	/**
	 * How many items renderBuffer steps back from firstVisibleIndex when it searches for the first
	 * visible item: the rows that fit in the height, plus five.
	 */
	private int visibleCount = 0;

	/**
	 * Vertical pixel offset of the viewport into the content. previousOffset is the offset the
	 * buffer content currently shows, and paintContent shifts the buffer by their difference
	 * before making them equal.
	 */
	private int scrollOffset = 0;
	private int previousOffset = scrollOffset;
	/**
	 * Pixels moved per pixel-scroll tick. onLayout adds 3 on every tick and onTimer resets it to
	 * 2, so held pixel scrolling speeds up.
	 */
	private int scrollStep = 3;

	private TextLayouter layout = null;

	// the items to be hosted
	private Vector items = null;
	/**
	 * The ImageLine that renderBuffer last drew as active.
	 */
	public UiComponent highlightedItem = null;

	// The maximum scroll offset in px
	private int maxScroll = 0;

	/**
	 * Holds the rendered viewport. It may differ in size from the widget, and paintContent then
	 * centres it.
	 */
	private Image buffer = null;
	/**
	 * needsRedraw forces a full render on the next paint. scrollPending makes onLayout scroll
	 * pixel by pixel in scrollDirection once the selection has reached the first or last item.
	 */
	private boolean needsRedraw = false, scrollPending = false;

	/**
	 * 1 scrolls up and 2 scrolls down in the scrollPending branch of onLayout.
	 */
	private byte scrollDirection = 1; // up
	private int scrollBarWidth, scrollBarHeight;
	private boolean scrollBarVisible = false;

	/**
	 * Milliseconds until the next repeat step while a scrolling key is held. Keys arm it with 300,
	 * and row steps rearm it with 100.
	 */
	private int scrollTimer = 40;
	private boolean scrollingUp = false;
	private boolean scrollingDown = false;

	/**
	 * With both values at 1, resetting pauseCounter to 0 makes onLayout return early for two
	 * ticks. On the first of them it reactivates the selected item.
	 */
	private int pauseFrames = 1, pauseCounter = pauseFrames;

	/**
	 * Every constructor overwrites this with the font it is given.
	 */
	private GlyphFont font = MainController.getFont("font4TextArea");
	/**
	 * Static, so each constructor call resets it for all instances, to the font height plus 2.
	 */
	private static int rowHeight;
	private Image[] icons;
	private int firstVisibleIndex = 0;
	
	private boolean isScrolling = false; // TRUE while we are shifting the content vertially
	/**
	 * Milliseconds left before isScrolling is cleared and the bar hidden. onTimer arms it with
	 * 200; key and pixel scrolls set it to 0, which stops the countdown while they move.
	 */
	private int scrollDelay = -1;

	private int backgroundColor = 0xFFFFFF;
	
	// when set, the next appended item replaces the current content
	private boolean itemsDirty = false;
	
	/**
	 * Index among the counted items; getSelectedItem maps it into the vector.
	 */
	private int selectedIndex = 0;
	public final int getSelectedIndex() {  return selectedIndex; }

	/**
	 * The counted items are the last itemCount elements of the vector, and index-based access only
	 * reaches these.
	 */
	private int itemCount = 0;
	public final int getItemCount() { return itemCount; }

	private int scrollSpeed = 0;
	
	// drawing color kept between two renderBuffer calls
	private int savedColor;
	
	// TRUE until the first fitting image line of a renderBuffer pass has been highlighted
	private boolean notPartial = false;
	
	/**
	 * For a font height of 12 and a height of 100, rowHeight is 14 and visibleCount is 100 / 14 +
	 * 5 = 12. The buffer matches the widget size.
	 */
	public ScrollingItemList(int aWidth, int aHeight, GlyphFont aFont) {
		setSize(aWidth, aHeight);
		font = aFont;
		rowHeight = font.getHeight() + 2;
		visibleCount = height / rowHeight + 5;
		// On canvases at most 176 px wide the wrap width is the list width minus the margin; wider
		// canvases wrap 10 pixels narrower.
		if (((Displayable) MainController.getCanvas()).getWidth() <= 176) {
			layout = new TextLayouter(aFont, aWidth - UiComponent.marginWidth, rowHeight);
		}
		else {
			layout = new TextLayouter(aFont, aWidth - UiComponent.marginWidth - 10, rowHeight);
		}
		createBuffer(aWidth, aHeight);
	}
	
	/**
	 * Creates a list showing the given text, sized to the height of its lines.
	 *
	 */
	public ScrollingItemList(int aWidth, String text, GlyphFont aFont) {
		// Takes its height from the laid-out text: lines are stacked from y 5, and the height ends
		// at the bottom of the last line.
		setWidth(aWidth);
		font = aFont;
		rowHeight = font.getHeight() + 2;
		if (((Displayable) MainController.getCanvas()).getWidth() <= 176) {
			layout = new TextLayouter(aFont, aWidth - UiComponent.marginWidth, rowHeight);
		}
		else {
			layout = new TextLayouter(aFont, aWidth - UiComponent.marginWidth - 10, rowHeight);
		}
		// The layouter takes one image per text, so a single 1x1 image is passed with the text.
		icons = new Image[1];
		Image spriteImg = Image.createRGBImage(new int[] {0}, 1, 1, true);
		icons[0] = spriteImg;
		layout.setContent(new String[] {text}, icons);
		layout.layout();
		items = layout.takeLines();
		highlightedItem = null;
		previousOffset = scrollOffset = 0;
		maxScroll = 0;
		scrollBarVisible = false;
		scrollBarWidth = 0;
		
		int prevHeight;
		// Needs at least one laid-out line, because elementAt(0) throws on an empty vector.
		UiComponent item = (UiComponent) items.elementAt(0);
		prevHeight = item.x;
		
		item.y = 5;
		int itemY = 5;
		// Lines with heights 14, 28 and 14 get y values 5, 19 and 47.
		for (int i = 1; i < items.size(); i++) {
			item = (UiComponent) items.elementAt(i);
			item.y = itemY += prevHeight;
			prevHeight = item.x;
			
			items.setElementAt(item, i);
		}
		
		// With the example above, the height becomes 47 + 14 = 61.
		height = item.y + item.x;
		if (item.y + item.x > height) {
			maxScroll = item.y + item.x - height; 
			scrollBarVisible = true;
			scrollBarWidth = 4;
			scrollBarHeight = (height - 2) * height / (maxScroll + height);
		}
		// visibleCount and the buffer can only be derived once the height is known.
		visibleCount = height / rowHeight + 5;
		createBuffer(width, height);
		needsRedraw = true;
		firstVisibleIndex = 0;
	}
	
	/**
	 * Works like the first constructor, but the buffer has its own size; paintContent centres it
	 * by half the size difference.
	 */
	public ScrollingItemList(int aWidth, int aHeight, GlyphFont aFont, int bufferWidth, int bufferHeight) {
		setSize(aWidth, aHeight);
		font = aFont;
		rowHeight = font.getHeight() + 2;
		visibleCount = height / rowHeight + 5;
		if (((Displayable) MainController.getCanvas()).getWidth() <= 176) {
			layout = new TextLayouter(aFont, aWidth - UiComponent.marginWidth, rowHeight);
		}
		else {
			layout = new TextLayouter(aFont, aWidth - UiComponent.marginWidth - 10, rowHeight);
		}
		createBuffer(bufferWidth, bufferHeight);
	}
	
	/**
	 * Exceptions from image creation, such as a zero size, are printed and leave the previous
	 * buffer in place (null at first).
	 */
	private void createBuffer(int aWidth, int aHeight) {
		try {
			buffer = Image.createImage(aWidth, aHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves the active state from the old item to the new one. The list must not be empty:
	 * getSelectedItem then returns null and this call throws.
	 */
	public final void setSelectedIndex(int i) {  
		getSelectedItem().setActive(false);	
		selectedIndex = i; 
		getSelectedItem().setActive(true);
	}	
	
	
	
	
	/**
	 * Clamps the offset to the range 0 to maxScroll, so 120 with a maxScroll of 80 gives 80. Both
	 * offsets are set equal, so the following requestRedraw renders fresh instead of shifting the
	 * buffer.
	 */
	public final void scrollTo(int index, int offset) {
		int clampedOffset;
		if ((clampedOffset = offset) > maxScroll)
			clampedOffset = maxScroll;
		else if (offset < 0)
			clampedOffset = 0;
		this.setFocused(false);
		setSelectedIndex(index);
		previousOffset = scrollOffset = clampedOffset;
		// The parent must be an AppScreen. Whatever held its menu slot loses focus, and this list
		// takes the slot.
		if (((AppScreen) this.getParent()).menu != null) {
			((AppScreen) this.getParent()).menu.setFocused(false);
		}
		focused = true;
		((AppScreen) this.getParent()).menu = this;
		this.requestRedraw();
	}

	/**
	 * Focusing the list also activates its selected item. On an empty list the
	 * NullPointerException from the null item is ignored.
	 */
	public final void setFocused(boolean b) {
		super.setFocused(b); // EXTENDS WIDGET
		try {
			if (b)
				getSelectedItem().setActive(b);
		} catch (NullPointerException ne) {
		}
	}
	
	/**
	 * True only on the first item of a non-empty list.
	 */
	public final boolean isAtTop(){
		
		if(selectedIndex == 0 && itemCount != 0){
			return true;
		}
		else {
			return false;
		}
		
	}
	
	/**
	 * Compares with itemCount - 1, so an empty list with selectedIndex 0 does not count as at the
	 * bottom.
	 */
	public final boolean isAtBottom(){
		
		if(this.selectedIndex == (this.itemCount - 1)){
			return true;
		}
		else {
			return false;
		}
		
	}

	/**
	 * Drops the vector and resets scrolling and selection. The buffer, the layouter and itemsDirty
	 * keep their state.
	 */
	public final void clear() {
		this.items = null;
		firstVisibleIndex = 0;
		previousOffset = scrollOffset = 0;
		highlightedItem = null;
		maxScroll = 0;
		scrollBarVisible = false;
		scrollBarWidth = 0;
		selectedIndex = 0;
		itemCount = 0;
		scrollSpeed = 0;
	}
	
	public final int getScrollPosition() {
		return scrollOffset;
	}	

	/**
	 * Places the new item below the last one. When the vector is missing or markItemsDirty(true)
	 * is pending, the list is cleared first, so the item starts new content.
	 */
	public final void appendItem(UiComponent aItem) {
		if (items == null || itemsDirty) {
			clear();
			items = new Vector();
			itemsDirty = false;
		}

		// The first item sits at y 0 and becomes active, which matches selectedIndex 0.
		if (items.size() == 0) {
			aItem.y = 0;
			aItem.setActive(true);
		}
		else {
			UiComponent last = (UiComponent) items.elementAt(items.size() - 1);
			aItem.y = last.y + last.x;
		}
		aItem.parent = this;
		items.addElement(aItem);
		aItem.setParent(this);
		
		/* Relayout the items following the added item (if > 1) */
		if (items.size() >= 2) {
			// Relayout from the second-to-last item sets the new item's y again and raises
			// maxScroll once the bottom passes the list height.
			relayoutFrom(items.size() - 2);
		}
		itemCount++;
		// Only an item that starts above the viewport's bottom edge triggers a redraw.
		if (aItem.y < scrollOffset + height) {
			requestRedraw();
		}
	}
	
	
	/**
	 * Adds aItem at the end of the vector. aIndex only becomes the y of an item added to an empty
	 * list. itemCount stays the same, and no redraw is requested.
	 */
	public final void addItemAt(UiComponent aItem, int aIndex) {
		if (items == null) {
			items = new Vector();
		}
		if (items.size() == 0) {
			aItem.y = aIndex;
		}
		else {
			UiComponent last = (UiComponent) items.elementAt(items.size() - 1);
			aItem.y = last.y + last.x;
		}
		aItem.parent = this;
		items.addElement(aItem);
		
		if (items.size() >= 2) {
			relayoutFrom(items.size() - 2);
		}								
	}
	
	
	
	/**
	 * Sets the content of the list by a given array of UIComponents.
	 *
	 */
	public final void setItems(UiComponent[] aItems) {
		// Null or empty input leaves the current content as it is.
		if (aItems == null || aItems.length == 0) {
			return;
		} 
		clear();		
		items = new Vector();
		for (int i = 0; i < aItems.length; i++) {
			aItems[i].parent = this;					
			items.addElement(aItems[i]);
			aItems[i].setParent(this);
			itemCount++;
		}
		// The first item keeps the y it arrived with, and the rest are stacked below it.
		relayoutFrom(0);
		requestRedraw();
	}

	/**
	 * Sets the list items by a given String array.
	 *
	 */
	public final void setLabels(String[] labels) {
		
		// Every label gets an entry in the image array, and all entries share one 1x1 image.
		icons = new Image[labels.length];
		Image spriteImg = Image.createRGBImage(new int[] {0}, 1, 1, true);
		for (int i = 0; i < labels.length; i++) {
			icons[i] = spriteImg;
		}	
		layout.setContent(labels, icons);
				
		layout.layout();
		// The layouter's lines replace the items. itemCount and selectedIndex are left unchanged.
		items = layout.takeLines();
		
		previousOffset = scrollOffset = 0;
		highlightedItem = null;
		maxScroll = 0;
		scrollBarVisible = false;
		scrollBarWidth = 0;
		
		relayoutFrom(0);
		
		firstVisibleIndex = 0;
		requestRedraw();
	}

	/**
	 * Loads texts into the layouter and updates the list accordingly.
	 *
	 */	
	public void loadTexts(String[] text) {
		// Lays out like the text constructor, but the widget keeps its height: lines start at y 5,
		// and maxScroll covers whatever extends past the height.
		icons = new Image[1];
		Image spriteImg = Image.createRGBImage(new int[] {0}, 1, 1, true);
		icons[0] = spriteImg;
		layout.setContent(text, icons);
		layout.layout();
		items = layout.takeLines();
		previousOffset = scrollOffset = 0;
		highlightedItem = null;
		maxScroll = 0;
		scrollBarVisible = false;
		scrollBarWidth = 0;
		
		int prevHeight;
		UiComponent item = (UiComponent) items.elementAt(0);
		prevHeight = item.x;
		
		item.y = 5;
		int itemY = 5;
		for (int i = 1; i < items.size(); i++) {
			item = (UiComponent) items.elementAt(i);
			item.y = itemY += prevHeight;
			prevHeight = item.x;
			
			items.setElementAt(item, i);
		}
		

		// Example: last line at y 180 with height 30 and a list height of 150 gives maxScroll 60
		// and a thumb height of 148 * 150 / 210 = 105.
		if (item.y + item.x > height) {
			maxScroll = item.y + item.x - height; 
			scrollBarVisible = true;
			scrollBarWidth = 4;
			scrollBarHeight = (height - 2) * height / (maxScroll + height);

		}
		visibleCount = height / rowHeight + 5;
		// Recreates the buffer at the widget size and sets needsRedraw, so the next paint renders
		// everything; requestRedraw is not called.
		createBuffer(width, height);
		needsRedraw = true;
		firstVisibleIndex = 0;
	}
	
	/**
	 * Internal flag to reprint the content of the list into a back buffer.
	 *
	 */
	public final void requestRedraw() {
		// Making previousOffset equal stops paintContent from shifting stale buffer content before
		// the full render.
		needsRedraw = true;
		previousOffset = scrollOffset;
		this.relayout();
	}
	
	/**
	 * Updates the y coordinates of all consecutive list items after the given index.
	 *
	 */
	private void relayoutFrom(int aFirstItemIndex) {
		// Keeps the y of the item at aFirstItemIndex and gives each following item the bottom of
		// its predecessor. Heights 20, 30 and 25 from y 0 give y values 0, 20 and 50 and a bottom
		// of 75; with a height of 60, maxScroll is 15 and the thumb is 58 * 60 / 75 = 46. Content
		// that fits leaves maxScroll and the bar unchanged, so callers reset them beforehand.
		int prevHeight;
			
		UiComponent item;
		// The index must be valid; on an empty vector elementAt throws
		// ArrayIndexOutOfBoundsException.
		prevHeight = (item = (UiComponent) items.elementAt(aFirstItemIndex)).x;
		int itemY = item.y;	
		
		for (int i = aFirstItemIndex+1; i < items.size(); i++) {
			item = (UiComponent) items.elementAt(i);
			item.y = itemY += prevHeight;
			prevHeight = item.x;	
			
			items.setElementAt(item, i);
		}
		if (item.y + item.x > height) {
			maxScroll = item.y + item.x - height;
			scrollBarVisible = true;
			scrollBarWidth = 4;
			scrollBarHeight = (height - 2) * height / (maxScroll + height);
		}
	}
	
	/**
	 * Returns a String containing the labels of all selected elements. These elements are
	 * separated by commas.
	 */
	public final String getSelectedValues() {
		// Joins the labels of the highlighted counted items, each followed by a comma, then
		// removes the last comma. Highlighted labels a and b give "a,b"; none gives an empty
		// string.
		String selectedValue = "";
		boolean firstSelected = false;
		for(int i1 = 0; i1 < itemCount; i1++) {
				UiComponent ak1;
			if ((ak1=(UiComponent) items.elementAt(items.size() - itemCount + i1)).isHighlighted()){
				firstSelected = true;
				selectedValue = selectedValue + ak1.getLabel() + ",";
			}
		}
		if (firstSelected)
			selectedValue = selectedValue.substring(0, selectedValue.length() - 1);
		return selectedValue;
	}

	public final Vector getItems() {
		return items;
	}

	public final int getMaxScroll() {
		return maxScroll;
	}

	/**
	 * Sets the image of the first image line.
	 *
	 */
	public final void setItemImage(int index, Image icon) { 
		// Works on position 0 of the layouter's image-line table. The line grows by the icon's
		// height and moves up 8 pixels before the items below it are restacked.
		try {
			
		int itemIndex = layout.getImageLineIndex()[0];
			
			UiComponent item;
			if ((item = (UiComponent) items.elementAt(itemIndex)) instanceof ImageLine) {
				((ImageLine)item).setImage(icon);
				item.x += icon.getHeight();
				item.y -= 8;
				items.setElementAt(item, itemIndex);
			}
			
			relayoutFrom(itemIndex);
		} catch (NullPointerException e) {
			// A NullPointerException, for example from a null icon, returns without redrawing. An
			// ArrayIndexOutOfBoundsException falls through to requestRedraw.
			return;
		} catch (ArrayIndexOutOfBoundsException aioe) {
			//
		}
		requestRedraw();
	}
	
	
	/**
	 * Sets the image of the image line with the given index from encoded image data.
	 *
	 */
	public final void setItemImageData(int index, byte[] imageData) {
		try {
		// The layouter's table maps the image-line number to that line's position in the items.
		int itemIndex = layout.getImageLineIndex()[index];
			
			UiComponent item;
			if ((item = (UiComponent) items.elementAt(itemIndex)) instanceof ImageLine) {
				ImageLine bk1 = ((ImageLine)item);
				byte[] bs1 = imageData;
				ImageLine bk2 = bk1;				
				// The raw bytes are stored on the line as well as decoded.
				bk1.imageData = bs1;
				Image temp2;
				try {
					// Running out of memory while decoding gives no image, and the line keeps its
					// current one.
					temp2 = Image.createImage(bs1, 0, bs1.length);
				} catch (OutOfMemoryError e) {
					temp2 = null;
				}		
				// the image is left unchanged when it could not be decoded
				if (temp2 != null) {
					bk2.setImage(temp2);
				}
				
				item.parent = this;		
				
				// The line grows by its imageHeight field before relayoutFrom pushes the following
				// items down.
				item.x += ((ImageLine)item).imageHeight;
				items.setElementAt(item, itemIndex);
			}
			relayoutFrom(itemIndex);
		} catch (NullPointerException e) {
			// A null value or an index outside the table ends the call without a redraw and
			// without releasing images.
			return;
		} catch (ArrayIndexOutOfBoundsException aioe) {
			return;
		}
		requestRedraw();
		// After the layout change, images lying far from the viewport are cleared.
		releaseOffscreenImages();
	}	
	
	
	/**
	 * Sets the image of the image line with the given index.
	 *
	 */
	public final void updateItemImage(int index, Image icon) {
		try {
			// Unlike setItemImage, the index chooses the image line, and the line keeps its y.
			int itemIndex = layout.getImageLineIndex()[index];
			UiComponent item;
			if ((item = (UiComponent) items.elementAt(itemIndex)) instanceof ImageLine) {
				((ImageLine)item).setImage(icon);
				item.x += icon.getHeight();
				items.setElementAt(item, itemIndex);
			}
			relayoutFrom(itemIndex);
		} catch (NullPointerException e) {
			return;
		} catch (ArrayIndexOutOfBoundsException aioe) {
			//
		}
		requestRedraw();
	}	
	
	
	
	/**
	 * Runs per frame, but only while the list is visible and focused. It counts down the
	 * scroll-bar delay and honours the pause after a step. Then it ticks the selected item and
	 * does at most one of these: a held-down step, a held-up step or a pixel scroll.
	 */
	public final void onLayout(int deltaMillis) {
		if (!isVisible() || !isFocused()) 
			return;

		// The delay counts only while positive; for example, 200 ms at 50 ms per tick hides the
		// bar on the fourth tick.
		if (scrollBarVisible && isScrolling && scrollDelay > 0) {
			scrollDelay -= deltaMillis;
			
			if (scrollDelay <= 0) {
				isScrolling = false;
				this.relayout();
			}
		}			
		if (pauseCounter <= pauseFrames) {
			
			pauseCounter++;
			if (pauseCounter == pauseFrames) { 
				UiComponent currentItem;
				if ((currentItem = this.getSelectedItem()) != null) {
					currentItem.setActive(true);	
				}
				this.relayout();
			}
			return;
		}
		
			// FIRE ON TICK EVENT OF CURRENT ITEM		
			UiComponent currentItem;
			if ((currentItem = this.getSelectedItem()) != null)
				currentItem.tick(deltaMillis);	

			// Repeats a held-down step once scrollTimer, armed with 300 by the key, falls below
			// zero.
			if (scrollingDown) {
				
				scrollTimer -= deltaMillis;

				if (scrollTimer < 0) {

					/* If we reached the end of the item list, scroll down pixelwise */
					if (selectedIndex >= itemCount - 1) {
						scrollDirection = 2; // 2 = down						
						scrollPending = true;
						scrollingDown = false;
						
						return;
					}
					
					// Deactive current item
					UiComponent currentComponent;
					(currentComponent = this.getSelectedItem()).setActive(false);
					
					// If the current item is not visible
					if (currentComponent.y + currentComponent.x < this.scrollOffset) {
						// scroll to next visible list item
						while (currentComponent.y + currentComponent.x < this.scrollOffset && selectedIndex < itemCount) {
							// Walks forward until an item reaches into the viewport.
							selectedIndex++;
							currentComponent = this.getSelectedItem();
						}
						
						// Moves that change only the selection pause here instead of scrolling.
						// These paths leave scrollTimer below zero, so the next step follows right
						// after the pause.
						pauseCounter = 0;
					}
					
					// If item is PARTIALLY visible...
					else if (currentComponent.y + currentComponent.x < this.scrollOffset + this.height) {
						
						// scroll a single list item pixel
						selectedIndex++;
						
						currentComponent = this.getSelectedItem();
						
						// Don't scroll the next item is currently not visible
						if (currentComponent.y + currentComponent.x < this.scrollOffset + this.height) {
							pauseCounter = 0;
						}
						
						else {	// If item is not visible -> scroll a list item pixel					
							currentComponent.setActive(true);
												
							this.previousOffset = this.scrollOffset;
							// Puts the item's bottom at the viewport bottom: y 90, height 20 and a
							// list height of 100 give an offset of 10. Results at or below 0
							// become 0.
							this.scrollOffset = currentComponent.y + currentComponent.x - this.height;
							
							if (this.scrollOffset <= 0) {
								this.scrollOffset = 0;
							}						
							
							this.relayout();						
						}
					}
					else { // if the current item is already completely visible, scroll 1 row
						selectedIndex++;

						UiComponent nextComponent;
						// ACTIVATE SCROLLED ITEM
						(nextComponent = this.getSelectedItem()).setActive(true);									
						this.previousOffset = this.scrollOffset;
						this.scrollOffset = nextComponent.y + nextComponent.x - this.height;

						if (this.scrollOffset <= 0) {
							this.scrollOffset = 0;					
						}	
						this.relayout();
						// After the first repeat, row steps follow every 100 ms.
						scrollTimer = 100;
					}
				}			
			} 
			
			
			else if (scrollingUp) {
				// Mirror of the held-down case: items are lined up by their top, with scrollOffset
				// set to their y.
				scrollTimer -= deltaMillis;

				if (scrollTimer < 0) {
					
					/* If we reached the beginning of the item list, scroll up pixelwise */
					if (selectedIndex == 0) {
						scrollDirection = 1; // 1 = up
						scrollPending = true;
						scrollingUp = false;
						return;
					}
					
					// Deactivate current item
					UiComponent currentComponent;
					(currentComponent = this.getSelectedItem()).setActive(false);

					// if the current item is not visible...
					if (currentComponent.y + currentComponent.x > this.scrollOffset + this.height) {
						// ...scroll to next visible list item
						while (currentComponent.y + currentComponent.x > this.scrollOffset + this.height
								&& selectedIndex > 0) {
							selectedIndex--;
							currentComponent = this.getSelectedItem();
						}
						
						// Only the selection moved, so onLayout pauses instead of scrolling.
						pauseCounter = 0;
					}
					else { // if the current item is visible but not completely
						if (currentComponent.y > this.scrollOffset) {
							selectedIndex--;							
							currentComponent = this.getSelectedItem();
							
							if (currentComponent.y > this.scrollOffset) {
								pauseCounter = 0;
							}
							else { // if the selected item is NOT visible --> scroll deeper
							
								// ACTIVATE NEW LIST ITEMS
								currentComponent.setActive(true);
								this.previousOffset = this.scrollOffset;
								this.scrollOffset = currentComponent.y;
								this.relayout();	
								scrollTimer = 100;
							}
						}
						else { // the current item is completely invisible --> scroll 1 row up
							selectedIndex--;
							
							// ACTIVATE NEW LIST ITEM
							currentComponent = this.getSelectedItem();
							currentComponent.setActive(true);
							this.previousOffset = this.scrollOffset;
							this.scrollOffset = currentComponent.y;
							this.relayout();	
							scrollTimer = 100;
						}

					}
				}

			}
			
			else if (scrollPending) {
					// Each tick moves further than the last: after onTimer's reset to 2 the steps
					// are 5, 8, 11 pixels, clamped to the range 0 to maxScroll. Setting
					// scrollDelay to 0 keeps the bar shown.
					scrollStep += 3;
					if (scrollDirection == 1 /* up */) {
						if (this.scrollOffset > 0) {			
							isScrolling = true;
							scrollDelay = 0;
							
							previousOffset = this.scrollOffset;						
							this.scrollOffset -= scrollStep;
							
							if (this.scrollOffset < 0) {
								this.scrollOffset = 0;
							}
							
							relayout();
						}	
					}
					else if (scrollDirection == 2 /* down */) {
						if (this.scrollOffset < maxScroll) {
							isScrolling = true;
							scrollDelay = 0;
							
							previousOffset = this.scrollOffset;
							this.scrollOffset += scrollStep;
							if (this.scrollOffset > maxScroll) {
								this.scrollOffset = maxScroll;
							}
							
							relayout();
						}
					}				
			}
		}	
	
	
	
	
	
	
	
	/**
	 * With 10 elements, an itemCount of 4 and selectedIndex 1, element 10 - 4 + 1 = 7 is returned.
	 * Returns null when itemCount is 0 or the index is negative.
	 */
	public final UiComponent getSelectedItem() {
		
		if(itemCount != 0 && selectedIndex >= 0) {
			UiComponent ak1;
			ak1 = (UiComponent) items.elementAt(items.size() - itemCount + selectedIndex);						
			return ak1;
		}
		return null;
	}	
	
	/**
	 * Return the item at the given index.
	 *
	 */
	public final UiComponent getItemAt(int aIndex) {
		
		// Uses the same mapping for any index; an index at or past itemCount can reach past the
		// vector and throw.
		if(itemCount != 0 && aIndex >= 0) {		
			UiComponent ak1;
			ak1 = (UiComponent) items.elementAt(items.size() - itemCount + aIndex);						
			return ak1;
		}
		return null;
	}	
	
	/**
	 * Returns the current item list as EventRow[].
	 *
	 */
	public final EventRow[] getItemsArray() {
		// Each counted item must be an EventRow, or the cast throws ClassCastException.
		EventRow[] eventRows = new EventRow[itemCount];
		for (int i = 0; i < itemCount; i++) {
			eventRows[i] = (EventRow) getItemAt(i);
		}
		return eventRows;
	}
	

	
	public final boolean hasItems() { 
		
		// Checks the vector rather than itemCount, so lines from setLabels or loadTexts count too.
		if (items != null && items.size() > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * keyLeft moves the selection toward the end and keyFire toward the start; both scroll as
	 * needed and arm repeat scrolling. keyRight applies selectMode, and every other key goes to
	 * the selected item.
	 */
	public final void handleKeyEvent(int aCode) {
		
		   if (aCode == MainController.keyLeft) {
				// On the last item, or on an empty list, keyLeft starts pixel scrolling down
				// instead.
				if (selectedIndex != itemCount - 1 && itemCount != 0) {
					
					isScrolling = true;
					scrollDelay = 0;
					
					UiComponent currentItem;
					currentItem = this.getSelectedItem();
					// Repaints the outgoing item into the back buffer before it is deactivated.
					this.paintSelected(currentItem);
					currentItem.setActive(false);

					// Pixel scrolling can leave the selection above the viewport; the selection
					// then jumps to the first item that reaches into view.
					if (currentItem.y + currentItem.x < this.scrollOffset) {
						// scroll to next visible list item
						while (currentItem.y + currentItem.x < this.scrollOffset && selectedIndex < itemCount) {
							selectedIndex++;
							currentItem = this.getSelectedItem();
						}
						currentItem.setActive(true);
						relayout();
					}
					else if (currentItem.y + currentItem.x < this.scrollOffset + height) {
						// scroll a pixel
						selectedIndex++;
						currentItem = this.getSelectedItem();
						
						// Don't scroll if only the current list item is visible, not the next one
						if (currentItem.y + currentItem.x < this.scrollOffset + this.height) {
							// The next item fits completely, so only the selection moves and
							// onLayout pauses.
							pauseCounter = 0;
						}
						
						else {		
							currentItem.setActive(true);
							
							this.previousOffset = this.scrollOffset;
							this.scrollOffset = currentItem.y + currentItem.x - height;
							if (this.scrollOffset <= 0) {
								this.scrollOffset = 0;
							}
							relayout();
						}					
					}
					else {
						// move to the next whole items 
						selectedIndex++;
						currentItem = this.getSelectedItem();
						currentItem.setActive(true);
						this.previousOffset = this.scrollOffset;
						this.scrollOffset = currentItem.y + currentItem.x - height;
						if (this.scrollOffset <= 0) {
							this.scrollOffset = 0;
						}
						relayout();
					}					
					// onLayout repeats the step once 300 ms have passed, until onTimer clears
					// scrollingDown.
					scrollingDown = true; 
					scrollTimer = 300;
				} 
				
				
				else {
					scrollDirection = 2; // 2 = down
					scrollPending = true;
					relayout();
				}
			} else if (aCode == MainController.keyFire) {
				// On the first item, keyFire starts pixel scrolling up instead.
				if (selectedIndex == 0) {
					scrollDirection = 1; // 1 = up
					scrollPending = true;				
					relayout();
				}
				else {
					UiComponent currentComponent;
					currentComponent = this.getSelectedItem();
					this.paintSelected(currentComponent);
					currentComponent.setActive(false);

					// An item below the view makes the selection walk back to the last item whose
					// bottom lies inside it.
					if (currentComponent.y + currentComponent.x > this.scrollOffset + height) {
						// scroll to next visible list item
						while (currentComponent.y + currentComponent.x > this.scrollOffset + height && selectedIndex > 0) {
							selectedIndex--;
							currentComponent = this.getSelectedItem();
						}
						currentComponent.setActive(true);
						relayout();
					}
					else if (currentComponent.y > this.scrollOffset) {
						// scroll a pixel
						selectedIndex--;
						currentComponent = this.getSelectedItem();
						
						// Don't scroll if only the current list item is visible, not the next one
						if (currentComponent.y > this.scrollOffset) {
							pauseCounter = 0;
						}
						else {
							currentComponent.setActive(true);
							this.previousOffset = this.scrollOffset;
							// Puts the item's top at the viewport top.
							this.scrollOffset = currentComponent.y;
							this.relayout();
						}
					}
					else {
						// move to the next whole items
						selectedIndex--;						
						currentComponent = this.getSelectedItem();
						currentComponent.setActive(true);
						this.previousOffset = this.scrollOffset;
						this.scrollOffset = currentComponent.y;
						this.relayout();
					}
					
					isScrolling = true;
					scrollDelay = 0;
					
					scrollingUp = true; 
					scrollTimer = 300;
				}
			} else if (aCode == MainController.keyRight) {	
				UiComponent currentComponent = this.getSelectedItem();
				
				// MODE_SELECT switches the selected state of a selectable item on and off.
				if (this.selectMode == ScrollingItemList.MODE_SELECT) {
					if (currentComponent != null && currentComponent.isSelectable()) {
						if (currentComponent.isHighlighted()) {
							currentComponent.setSelected(false);
						} 					
						else {
							currentComponent.setSelected(true);
						}
						requestRedraw();
					}
				}
				else if (this.selectMode == 0){
					if (currentComponent != null && currentComponent.isSelectable()) {
						if (lastSelected != null && lastSelected != currentComponent) {
							lastSelected.setSelected(false);
						}
						if (!currentComponent.isHighlighted()) {
							currentComponent.setSelected(true);
							lastSelected = currentComponent;
						}
						this.requestRedraw();
					}
				}
			}
			else {
				UiComponent currentComponent = this.getSelectedItem();
				if (currentComponent != null) {
					currentComponent.onKey(aCode);
				}
			}
	}
	
				
	/**
	 * Update the list.
	 *
	 */
	public final void onTimer(int elapsedTime) {	
			
		// FIRE ONTIMER EVENT TO HIGHLIGHTED LIST ITEM
		UiComponent currentComponent;
		// After forwarding the timer, ends all key and pixel scrolling, starts the 200 ms
		// countdown to hide the bar, resets scrollStep to 2 and clears images far from the
		// viewport.
		if ((currentComponent = getSelectedItem()) != null) {
			currentComponent.onTimer(elapsedTime);
		}
		
		scrollingUp = false;
		scrollingDown = false;
		scrollPending = false;
		scrollDelay = 200;
		scrollStep = 2;
		
		relayout();
		releaseOffscreenImages();
	}
	
	
	
	
	/**
	 * Marks the list so that the next appended item replaces the current content.
	 *
	 */
	public final void markItemsDirty(boolean dirty) {
		itemsDirty = dirty;
	}

	/**
	 * Sets the backgroud color of the list.
	 *
	 */
	public final void setBackgroundColor(int backgroundColor) {
		
		this.backgroundColor = backgroundColor;
	}

	
	/**
	 * Paints one item directly into the back buffer at its scrolled position, over a background
	 * fill clipped to the item's visible part. Nothing is drawn when Session.skipFocusPainting is
	 * set.
	 */
	public final void paintSelected(UiComponent item) {			
	
		if (Session.skipFocusPainting)
			return;			
		
		Graphics graphics = buffer.getGraphics();
		// The do-while(false) forms a block that runs once and that break can leave.
		do
			if (item != null) {
				// The item's top relative to the buffer: with the buffer as tall as the list, y 40
				// and scrollOffset 50 give -10.
				int offset = item.y - this.scrollOffset + ((this.height - this.buffer.getHeight()) >> 1);
				
				
				this.saveTranslation(graphics);
				graphics.translate((this.width - this.buffer.getWidth()) >> 1, offset);
				
				
				this.saveClip(graphics);
				paintItem: {
					int j;
					// The visible height is the rows from the item's top to the viewport bottom,
					// capped at the item's height.
					if ((j = this.scrollOffset + this.height - item.y) > item.x)
						j = item.x;
					if (offset > 0)
						offset = 0;
					
					// A negative offset starts the clip inside the item, so at -10 only its rows
					// from 10 down are painted.
					graphics.setClip(0, -offset, this.width, j);		
					graphics.setColor(this.backgroundColor);
					
					graphics.fillRect(0, 0, this.width, j);
					
					
					// A focused item is painted with setActive(false) and reactivated afterwards,
					// so the buffer copy shows the inactive state.
					if (item.isFocused()) {							

						item.setActive(false);
						item.paint(graphics);
						item.setActive(true);
						break paintItem;
					}
					item.paint(graphics);
					
				}
				
				this.restoreClip(graphics);
				this.restoreTranslation(graphics);
				break;
			}
		while (false);	
		
	}
	
	/**
	 * Paint the focused item.
	 *
	 */
	public final void paintSelected() {
		paintSelected(getSelectedItem());
	}

	public final void commitInput() {
		paintSelected(getSelectedItem());
	}

	public final void setActive(boolean b) {
		setFocused(b);
	}

	public final boolean isActive() {
		return isFocused();
	}

	public final boolean isVisibleItem() {
		return isFocused();
	}

	public final boolean isShown() {
		return isVisible();
	}

	public final void setShown(boolean b) {
		setVisible(b);
	}

	public final void setBounds(int x, int y) {
		setPosition(x, y);
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	public final EventRow[] getAllItems() {
		return getItemsArray();
	}

	public final void invalidate() {
		requestRedraw();
	}

	public final void refresh() {
		requestRedraw();
	}

	/**
	 * Waiting maps to markItemsDirty, so the next appended item replaces the content.
	 */
	public final void setWaiting(boolean b) {
		markItemsDirty(b);
	}

	public final void addRow(UiComponent aItem) {
		appendItem(aItem);
	}

	public final boolean hasSelection() {
		return hasItems();
	}

	public final UiComponent getField(int aIndex) {
		return getItemAt(aIndex);
	}

	public final GlyphFont getFont() {
		return font;
	}

	/**
	 * Paints the list.
	 *
	 */
	protected void paintContent(Graphics graphics) {
		try {
			
			// A pending requestRedraw renders the whole viewport; otherwise only the strip
			// uncovered by the offset change is drawn.
			if (this.needsRedraw) {							
				
				this.renderBuffer(this.scrollOffset, this.height);
				this.needsRedraw = false;

			} else {
				// shift the buffer content and render only the uncovered part
				Graphics gr = this.buffer.getGraphics();
				// Scrolling down by d moves the buffer rows from d onward up to row 0 and renders
				// d rows at the bottom. Going from 20 to 30 copies from row 10 and renders content
				// y height + 20 for 10 rows.
				if (this.scrollOffset > this.previousOffset) {
					try {
						gr.copyArea(0, this.scrollOffset - this.previousOffset, this.buffer.getWidth(),
								this.buffer.getHeight() - (this.scrollOffset - this.previousOffset), 0, 0, 20);
					} catch (IllegalArgumentException e) {
						// When the copy region is invalid, for example a shift beyond the buffer
						// height, the copy is skipped and scrollStep drops to 2. The render below
						// still repaints up to one list height.
						this.scrollStep = 2;
					}

					this.renderBuffer(this.height + this.previousOffset, this.scrollOffset - this.previousOffset);
				} else if (this.scrollOffset < this.previousOffset) {
					try {
						// Scrolling up by d moves the top rows down by d and renders d rows at the
						// top, starting at content y scrollOffset.
						gr.copyArea(0, 0, this.buffer.getWidth(),
								this.buffer.getHeight() - Math.abs(this.scrollOffset - this.previousOffset),
								0, this.previousOffset - this.scrollOffset, 20);
					}
					catch (IllegalArgumentException e) {
						this.scrollStep = 2;
					}
					this.renderBuffer(this.scrollOffset, this.previousOffset - this.scrollOffset);
				}
				// Both offsets now match what the buffer shows.
				this.previousOffset = this.scrollOffset;
			}
			// Anchor 20 is TOP|LEFT, and a buffer smaller than the widget is centred.
			graphics.drawImage(this.buffer, 0 + ((this.width - this.buffer.getWidth()) >> 1), 0 + ((this.height - this.buffer
					.getHeight()) >> 1), 20);

			// The selected item is drawn live over the buffer with the same clip rules as
			// paintSelected, so its focused look needs no re-render.
			if (this.isFocused()) {					
				UiComponent ak1;
				if (!Session.skipFocusPainting && (ak1 = this.getSelectedItem()) != null) {
					int i2 = ak1.y - this.scrollOffset + ((this.height - this.buffer.getHeight()) >> 1);
					this.saveTranslation(graphics);
					graphics.translate((this.width - this.buffer.getWidth()) >> 1, i2);
					
					this.saveClip(graphics);
					int i3 = this.scrollOffset + this.height - ak1.y;
					if (i3 > ak1.x)
						i3 = ak1.x;
					if (i2 > 0)
						i2 = 0;
					
					graphics.setClip(0, -i2, this.width, i3);
					ak1.paint(graphics);
					
					this.restoreClip(graphics);
					this.restoreTranslation(graphics);
				}
			}
			//paint scroll bar when list overflows
			paintScrollBar(graphics);
		} catch (Exception aEx) {
			// An exception while painting is printed, and the frame is left partly drawn.
			aEx.printStackTrace();
		}
	}	
	
	
	/* Paints the scroll bar while the list is scrolling.
	 * 
	 */
	public void paintScrollBar(Graphics graphics) {
		// scrollBarVisible is only ever set together with a positive maxScroll, so the division
		// below has a non-zero divisor.
		if(scrollBarVisible && isScrolling) {
			// The bar's left edge leaves Session.scrollBarMargin plus 2 pixels to the right edge.
			int temp1 = (width - Session.scrollBarMargin) - 2;
			// The thumb top runs from 1 to height - thumb - 1 in step with scrollOffset: height
			// 60, thumb 46 and scrollOffset 15 of 15 give 1 + 12 = 13.
			int temp2 = (1) + (((height - scrollBarHeight) - 2) * scrollOffset / maxScroll);

			graphics.setColor(0x999999);
			graphics.drawLine(temp1 + 1, temp2, temp1 + 2, temp2);
			graphics.drawLine(temp1 + 1, temp2 + scrollBarHeight - 1, temp1 + 2, temp2 + scrollBarHeight - 1);
			graphics.fillRect(temp1, temp2 + 1, scrollBarWidth, scrollBarHeight - 2);
		}
	}
	
	
	/**
	 * Release images that are not within a 1.5 screen radius around the current height.
	 *
	 */
	private void releaseOffscreenImages() {
		// Clears the images of image lines lying completely more than half a list height above or
		// below the viewport. With scrollOffset 200 and height 100, lines overlapping content y
		// 150 to 350 keep their images.
		if (layout == null) return;
		if (layout.getImageLineIndex() == null) return;
		for (int i = 0; i < layout.getImageLineIndex().length; i++) {			
			int ialInd = layout.getImageLineIndex()[i];
			// Every table entry must point at an ImageLine in the items, or the cast fails.
			ImageLine ial = (ImageLine)items.elementAt(ialInd);
			if (ial.y + ial.imageHeight < scrollOffset - height / 2 || scrollOffset + 3*height / 2 < ial.y) {
				ial.clearImage();
			}
		}
	}
	
	/**
	 * Method(s) to renderBuffer an items part into the back buffer.
	 * <p/>
	 * Logic applies, that as soon as the first of a partially visible image is 
	 * <br/>drawn, all consecutive items
	 * will not be drawn as partial. This allows to render the first 2/3 of an
	 * <br/>image from a scrolling list in case the image is higher than the 
	 * <br/>list itself.
	 *
	 */	
	private void renderBuffer(int startY, int amountVisible) {

		Graphics g = this.buffer.getGraphics();
		
		// Never renders more than one viewport height.
		if (amountVisible > this.height) {
			amountVisible = this.height;
		}
		int offsetY = startY;
		
		int cx = g.getClipX();
		int cw = g.getClipWidth();
		// Clip and fill cover buffer rows from startY - scrollOffset on, so the band is cleared
		// before items are drawn over it.
		g.setClip(cx, startY - scrollOffset, cw, amountVisible);
		
		g.setColor(backgroundColor);
		int visHeight = amountVisible;
		g.fillRect(0, startY - scrollOffset, this.buffer.getWidth(), visHeight);
		// Restores the drawing color the previous pass ended with.
		g.setColor(savedColor);
		
		int i = startY;
		
		int startIndex = 0, endIndex;
		
		// do the math and find the first visible item
		// and the last visible item
		// be aware of the firstIndex not going less 0

		int fi = firstVisibleIndex - visibleCount;		
		// The search starts visibleCount items before the last pass's first visible item (not
		// below 0) instead of at the start of a long list.
		int searchStart = fi < 0 ? 0 : fi;
		
		// Used as a fallback when no item ends below startY.
		startIndex = items.size() - visibleCount - 1;
		if (startIndex < 0) startIndex = 0;
		for (int j = searchStart; j < this.items.size(); j++) {
			UiComponent ak1 = (UiComponent) this.items.elementAt(j); 
			// The first item whose bottom lies below startY is the first one that touches the
			// band.
			if (ak1.y + ak1.x > i) {
				startIndex = j;
				break;
			}
		}
		
		firstVisibleIndex = startIndex;
		
		endIndex = items.size() - 1;
		for (int l = startIndex; l < this.items.size(); l++) {
			UiComponent ak1 = (UiComponent) this.items.elementAt(l);
			// Painting stops at the item before the first one that starts at or past the band's
			// end; by default it runs to the last item.
			if (ak1.y >= offsetY + amountVisible) {			
				endIndex = l - 1;
				break;
			}
		}
		
		UiComponent ak1 = (UiComponent) items.elementAt(startIndex);
		
		
		// go to the offset for the current startIndex row
		// take the top Y value for the corresponding item
		// set the y delta as initial offset
		
		
		saveTranslation(g);
		// Moves the origin to the start item's top in viewport terms. Each item is then painted at
		// 0, and the origin advances by its height.
		int p = ak1.y - scrollOffset;
		g.translate(0, p);
		
		// Reset on every pass, so at most one image line per pass becomes highlighted.
		notPartial = true;
		for (int l = startIndex; l <= endIndex; l++) {

			UiComponent currentItem;
			currentItem = (UiComponent) items.elementAt(l);
			
			// An ImageLine with an image qualifies only while no line has yet this pass. One
			// shorter than the list must lie fully inside the viewport. A taller one qualifies if
			// its top is in the upper half, its bottom in the lower half, or it spans the whole
			// viewport.
			boolean paintPartialImage = (currentItem instanceof ImageLine && ((ImageLine)currentItem).hasImage()) && notPartial ?
			(((ImageLine)currentItem).getImage().getHeight() < height ?

			currentItem.y > scrollOffset
			&& currentItem.y + ((ImageLine)currentItem).getImage().getHeight() < scrollOffset + height
			
			: 
			((currentItem.y - scrollOffset) < (height / 2) && currentItem.y >= scrollOffset)
			|| (currentItem.y + ((ImageLine)currentItem).getImage().getHeight() - scrollOffset > (height / 2) && currentItem.y + ((ImageLine)currentItem).getImage().getHeight() - scrollOffset <= height)
			|| currentItem.y < scrollOffset && currentItem.y + ((ImageLine)currentItem).getImage().getHeight() > scrollOffset + height)
			
			
			: false;
				
			if (paintPartialImage && notPartial) {
				// SET THE CURRENT HIGHLIGHTED	ITEM ACTIVE
				if (this.highlightedItem != null && currentItem != this.highlightedItem) {
												
					this.highlightedItem.setActive(false);
					
					
					Graphics g2 = g;
					saveTranslation(g2);
					// Sets the total translation to highlightedItem.y - scrollOffset, so the
					// previous highlight is repainted inactive in its own place.
					int p2 = -g2.getTranslateY() + highlightedItem.y - scrollOffset;
					g2.translate(0, p2);
					
					this.highlightedItem.setActive(false);
					this.highlightedItem.paint(g2);
					restoreTranslation(g2);						
				}
				this.highlightedItem = currentItem;					
				this.highlightedItem.setActive(true);
				
				notPartial = false;
				currentItem.paint(g);
			}
			// otherwise paint the item regularily	
			else {	
				// A focused item is painted unfocused into the buffer and then refocused.
				if (currentItem.isFocused()) {
					currentItem.setFocused(false);
					currentItem.paint(g);
					currentItem.setFocused(true);
				}
				else {
					currentItem.paint(g);					
				}
			}					
			g.translate(0, currentItem.x);
		}
		// Kept so the next pass can restore it after its background fill.
		savedColor = g.getColor();

		restoreTranslation(g);
	}	
}
