/*
 * Shows a bottom soft-key bar with an ok label and a back label, and grows it upward into a panel
 * of SelectableList rows. showDialog and hideDialog add and remove rows, changing the screen
 * height by rowHeight and keeping menuWidth at the widest label plus 30. Keys move the highlighted
 * row, change the value of the selected row, confirm by closing the parent and passing the row to
 * the listener, or cancel by restoring each list's saved index. onLayout drives two animations: a
 * highlight slide counted by animStep and a slide-in of the panel counted by animCounter, which
 * loadMediaSettings starts. Keys are ignored until the slide-in ends.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Listener;
import sms.MainController;

public final class TaskbarMenu extends AppScreen implements ResultListener {

  /**
   * Replaced by the bar image height in the constructor; since it is static, every instance and
   * any reader of TaskbarMenu.barHeight sees the latest value.
   */
  public static int barHeight = 20;

  private Vector items = null;
  private TextLabel okLabel = new TextLabel("Chọn");
  private TextLabel backLabel = new TextLabel("Back");
  private int rowHeight = 24;
  private SelectableList currentItem = null;
  private int selectedRow = 0;
  /**
   * Offset of the highlight bar from the panel top; a multiple of rowHeight except during a slide.
   */
  private int scrollOffset = 0;
  private int visibleRows = 3;
  /**
   * The highlight slide runs while animStep is at most visibleRows; starting at visibleRows means
   * the first onLayout only puts the bar at its end position.
   */
  private int animStep = visibleRows;
  private boolean scrollUp = true;
  private AppScreen parentDisplay = null;
  private ResultListener listener;
  private int animSteps = 5;
  /**
   * Starting at animSteps keeps the slide-in idle until loadMediaSettings resets the counter to 0.
   */
  private int animCounter = animSteps;
  private boolean animating = false;
  /**
   * Offset of the panel during the slide-in, falling from height to 0.
   */
  private int scrollY = height;
  private GlyphFont font;
  private int menuWidth;
  private static Image barImage = null;

  public TaskbarMenu (AppScreen parent, int width) {
    if(((Displayable) MainController.getCanvas()).getWidth() < 177){
    	font = largeFont;
    }
    else
    	font = mediumFont;
    // Row height is 20 on screens up to 160 px tall, 30 on screens taller than 320 and 24
    // otherwise.
    if(((Displayable) MainController.getCanvas()).getHeight() <= 160) rowHeight = 20;
    if(((Displayable) MainController.getCanvas()).getHeight() > 320) rowHeight = 30;
    this.width = width;
    menuWidth = 0;
    barImage = MainController.getImage("/taskbar/bg.png");
    barHeight = barImage.getHeight();
    parentDisplay = parent;
    items = new Vector();
    this.setBackground(new Listener());
    this.getBackground().setBackground(null);
    // The screen starts as the bar alone; showDialog adds rowHeight for each row.
    this.height = barHeight;
    timerEnabled = false;
  }

  /**
   * Starts the panel slide-in and, through goBack, stores each list's current index in its anchor
   * so a later cancel can restore it.
   */
  public final void loadMediaSettings () {
    animCounter = 0;
    animating = true;
    this.goBack();
  }

  public final void onLayout (int frame) {
    if (animStep <= visibleRows) {
      if (!scrollUp) {
        // E.g. with rowHeight 24 and visibleRows 3, moving down to row 2 gives 24, 32, 40, 48 over
        // animStep 0 to 3, and moving up to row 1 gives 48, 40, 32, 24.
        scrollOffset = (selectedRow - 1) * rowHeight + animStep * rowHeight / visibleRows;
      } else {
        scrollOffset = (selectedRow + 1) * rowHeight - animStep * rowHeight / visibleRows;
      }
      animStep++;
      relayout();
    }
    if (animating) {
      // E.g. height 92 and animSteps 5 give 92, 74, 56, 37, 19 and then 0 at the last step, which
      // also ends the slide-in.
      scrollY = height - ((animCounter * height) / animSteps);
      if (animCounter == animSteps) {
        animating = false;
        scrollY = 0;
      }
      animCounter++;
      relayout();
    }
  }


  public final void goBack () {
    SelectableList value = null;
    // Lists without items are skipped, as they have no index to save.
    for (int i = 0; i < items.size(); i++) {
      value = (SelectableList) items.elementAt(i);
      if (value.hasItems()) {
        value.anchor = value.getIndex();
      }
    }
    super.goBack();
  }

  public final void onKeyPressed (int keyCode) {
    // items must hold at least one row, because the selected row is read before any key is
    // checked.
    if(animating) return;
    SelectableList currentItem = (SelectableList) items.elementAt(selectedRow);

    // Cancel: each list goes back to the index saved in its anchor, and then the parent closes the
    // menu.
    if (keyCode == MainController.keySoftRight) {
      SelectableList value = null;
      for (int i = 0; i < items.size(); i++) {
        value = (SelectableList) items.elementAt(i);
        if (value.hasItems()) {
          value.setIndex(value.anchor);
        }
      }
      parentDisplay.goBack();
    } else if (keyCode == MainController.keySoftLeft) {
      parentDisplay.goBack();
      this.onResult(new ItemHolder(null, (SelectableList) items.elementAt(selectedRow)));
    } else if (keyCode == MainController.keyUp) {
      if (currentItem.hasItems()) {
        int currentValue = currentItem.getIndex();
        // Wraps from the first value to the last; keyDown wraps the other way.
        if (--currentValue < 0) {
          currentValue = currentItem.getItemCount() - 1;
        }
        currentItem.setIndex(currentValue);
        this.repaintArea(0, selectedRow * rowHeight, width, rowHeight);
      }
    } else if (keyCode == MainController.keyDown) {
      if (currentItem.hasItems()) {
        int number = currentItem.getIndex();
        number++;
        if (number == currentItem.getItemCount()) number = 0;
        currentItem.setIndex(number);
        this.repaintArea(0, selectedRow * rowHeight, width, rowHeight);
      }
    } else if (keyCode == MainController.keyFire) {
      // keyFire moves the highlight up one row with a slide; from the top row it jumps straight to
      // the last row by setting scrollOffset directly.
      if (selectedRow > 0) {
        selectedRow--;
        animStep = 0;
        scrollUp = true;
      } else {
        selectedRow = items.size() - 1;
        scrollOffset = selectedRow * rowHeight;
        this.relayout();
      }
    } else if (keyCode == MainController.keyLeft) {
      // keyLeft moves the highlight down one row with a slide, and from the last row it jumps to
      // the first without one.
      if (selectedRow < items.size() - 1) {
        selectedRow++;
        animStep = 0;
        scrollUp = false;
      } else {
        selectedRow = 0;
        scrollOffset = selectedRow * rowHeight;
        this.relayout();
      }
    } else if (keyCode == MainController.keyRight) {
      parentDisplay.goBack();
      this.onResult(new ItemHolder(null, (SelectableList) items.elementAt(selectedRow)));
    }
  }

  /**
   * Set on press and cleared on release, so a release acts only on the target that the press
   * landed on.
   */
  private boolean pressedBackButton = false;
  private boolean pressedItem =false;

  public final void onPointerPressed (int x, int y) {
    // Canvas y is compared with the canvas height: the bar fills the bottom barHeight pixels and
    // the panel rows sit just above it.
    if (y > ((Displayable) MainController.getCanvas()).getHeight() - barHeight) {
      if(x > width - 7 - font.stringWidth(
    		  backLabel.getText())){
    	  pressedBackButton = true;
    	  relayout();
      }
    } else if (y > ((Displayable) MainController.getCanvas()).getHeight() - height && x < menuWidth) {
      // Row from the distance below the panel top, e.g. canvas 320, height 92, y 260: (260 - 228)
      // / 24 = 1. Setting animStep to visibleRows ends any slide, so the highlight jumps to that
      // row.
      selectedRow = (y - (((Displayable) MainController.getCanvas()).getHeight() - height)) / rowHeight;
      pressedItem = true;
      animStep = visibleRows;
      relayout();
    }
  }
  public final void onPointerReleased (int x, int y) {
	// A release at or right of menuWidth, or above the panel, takes the last branch and cancels
	// the menu.
	if(y > ((Displayable) MainController.getCanvas()).getHeight() - barHeight && x < menuWidth){
		if (x > width - 7 - font.stringWidth(
	        		  backLabel.getText())
	        		  && pressedBackButton)
	        onKeyPressed(MainController.keySoftRight);
	}else if (y > ((Displayable) MainController.getCanvas()).getHeight() - height && x < menuWidth){
	  if (pressedItem){
		  int selected = y-(((Displayable) MainController.getCanvas()).getHeight() - height);
		  // Confirms only when the release falls in the same row as the press.
		  if(selectedRow == selected/rowHeight){
			  onKeyPressed(MainController.keyRight);
			  pressedItem = false;
			  pressedBackButton = false;
			  return;
		  }
	  }
	}else {
		// released outside the menu: close it
		onKeyPressed(MainController.keySoftRight);
		pressedItem = false;
		pressedBackButton = false;
		return;
	}
	
	pressedItem = false;
	pressedBackButton = false;
	relayout();
  }


  public final void onResult (ItemHolder holder) {
    this.listener.onResult(holder);
  }

  public final void setListener (ResultListener listener) {
    this.listener = listener;
  }

  public final void showDialog (SelectableList dialog) {
    // A list already shown is ignored; menuWidth grows to the widest label plus 30, e.g. a 70 px
    // label gives 100.
    if (items.contains(dialog)) return;
    items.addElement(dialog);
    if(menuWidth < font.stringWidth(dialog.getText())+ 30)
    	menuWidth = font.stringWidth(dialog.getText())+ 30;
    this.setHeight(height + rowHeight);
  }

  public final void showItem (TextLabel label, byte type) {
    // MODE_SINGLE replaces the left label and MODE_MULTI the right one; other types change
    // nothing.
    if (type == SelectableList.MODE_SINGLE) this.okLabel = label;
    if (type == SelectableList.MODE_MULTI) this.backLabel = label;
  }

  public final void hideDialog (SelectableList dialog) {
    items.removeElement(dialog);
    this.setHeight(height - rowHeight);
    // menuWidth is rebuilt from the remaining rows, because the removed row may have been the
    // widest.
    menuWidth = 0;
    for (int i = 0; i < items.size(); i++)
      menuWidth = Math.max(menuWidth, font.stringWidth(((SelectableList) items.elementAt(i)).getText()) + 30);
  }

  public final void closeDialog () {
    items.removeAllElements();
  }

  public final int getItemCount () {
    return items.size();
  }


  protected final void paintContent (Graphics g) {
        int c = 0;
	    // Tiles the bar image one pixel apart across the width along the bottom; anchor 20 is TOP
	    // | LEFT.
	    for(int p = 0; p < width + 1; p++){
	    	g.drawImage(barImage, p,super.height-barHeight, 20);
	    }

	    g.setColor(0xffffff);
	    // Centres the label line vertically in the bar.
	    int fontY = super.height-barHeight+((barHeight-font.getLineHeight())>>1);
	    if (okLabel != null) {
	      font.drawString(g, okLabel.getText(), 5, fontY);
	    }
	    g.setColor(0xffffff);
	    // While the back label is pressed, it is drawn black on a white block.
	    if (pressedBackButton){
	    	g.fillRect(width-7 - font.stringWidth(
	    			backLabel.getText()), super.height-barHeight+2,
	    			7 + font.stringWidth(
	        	        		backLabel.getText()), barHeight-1);
	    	g.setColor(0x000000);
	    }
	    if (backLabel != null) {
	      font.drawString(g, backLabel.getText(),
	        width - 5 - font.stringWidth(backLabel.getText()), fontY);
	    }
	    
	    // The panel is shifted 3 px right and 1 px up, and clipped to the area above the bar.
	    g.translate(3, -1);
	    g.setClip(0, 0, menuWidth+1, height-barHeight + 1);
	    if (items.size() > 0) {
	      g.setColor(0x4D4D4D);
	      g.fillRect(0, scrollY, menuWidth, height);
	      g.setColor(0xCCCCCC);
	      g.drawRect(0, scrollY, menuWidth, height);
	      g.drawRect(1, scrollY+1, menuWidth - 2, height - 2);
	      // The highlight is filled after the frame and the frame is drawn again, so the
	      // full-width bar does not hide the border.
	      g.setColor(0xFF4B4B);
	      g.fillRect(0, scrollY + scrollOffset, width, rowHeight);
	      g.setColor(0xCCCCCC);
	      g.drawRect(0, scrollY, menuWidth, height);
	      g.drawRect(1, scrollY+1, menuWidth - 2, height - 2);
	      // Rows are clipped to the inside of the double border.
	      g.setClip(2, 2, menuWidth-3, height - barHeight - 1);
	      for (int i = 0; i < items.size(); i++) {
	        int itemY = scrollY + i * rowHeight;
	        currentItem = (SelectableList) items.elementAt(i);
	        g.setColor(0xcccccc);
	        if (animStep < visibleRows) {
	          g.setColor(0xcccccc);
	        }
	        // The selected row turns white only after its slide ends; during a slide every label
	        // stays grey.
	        if (animStep > visibleRows) {
	          if (i == selectedRow) {
	        	  g.setColor(0xffffff);
	          }
	        }
	        font.drawString(g, currentItem.getText(), 10, itemY + (rowHeight- font.getLineHeight()) / 2);
	        g.setColor(0x7A7A7A);
	        // With no slide running, the top separator is left out for the selected row and for
	        // the row below it, so no line crosses the highlight; during a slide, which rows are
	        // left out follows the slide direction.
	        if (i == selectedRow + 1 ? (animStep <= visibleRows ? !scrollUp : false) : (i != selectedRow || (animStep <= visibleRows ? scrollUp : false)))
	          g.drawLine(0, itemY, width, itemY);
	        // Draw current lựa chọn;
	        g.setColor(0xffffff);
	        // Rows with values show the current value between two arrows: on components up to 176
	        // px wide the value sits right after the label, and otherwise at fixed spots from half
	        // the width to width - 14.
	        if (currentItem.hasItems()) {
	          if(getWidth()<=176){
	        	  int padding = 0;
		          int labelWidth = font.stringWidth(currentItem.getText()) + padding + 1;
		          int trian = 4;
		          g.fillTriangle(trian + labelWidth + trian, itemY + 7, trian + labelWidth + trian, itemY + 16, trian + labelWidth, itemY + 12);
		          font.drawString(g,
		            currentItem.getCurrentItem(),
		            trian + padding + labelWidth + 6, scrollY + i * rowHeight +4);
		          g.fillTriangle(trian + padding + labelWidth + 6 + font.stringWidth(currentItem.getCurrentItem()) + 1, itemY + 7,
		        		  trian + padding + labelWidth + 6 + font.stringWidth(currentItem.getCurrentItem()) + 1, itemY + 16,
		        		  trian + padding + labelWidth + 6 + font.stringWidth(currentItem.getCurrentItem()) + 1 + trian, itemY + 12);
	          }
	          else{
		          g.fillTriangle(width / 2, itemY + 7, width / 2, itemY + 16, width / 2 - 6, itemY + 12);
		          font.drawString(g,
		            currentItem.getCurrentItem(),
		            width / 2 + 10, scrollY + i * rowHeight + 4);
		          g.fillTriangle(width - 20, itemY + 7, width - 20, itemY + 16, width - 14, itemY + 12);
	          }
	        }
	      }
	    }

	    super.paintContent(g);
  }



  public final void relayout () {
    // During a slide only the two rows the highlight crosses are repainted: the selected row and
    // the one above it when moving down, and the selected row and the one below it when moving up.
    if (animStep <= visibleRows) {
      if (!scrollUp) {
        super.repaintArea(0, (selectedRow - 1) * rowHeight, width, 2 * rowHeight);
        return;
      } else if (scrollUp) {
        super.repaintArea(0, (selectedRow) * rowHeight, width, 2 * rowHeight);
        return;
      }
    }
    super.relayout();
  }
}
