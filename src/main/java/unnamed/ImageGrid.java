/*
 * Lays out a set of icons with labels as a scrollable grid of equal cells, sized from the first
 * icon and from the canvas width and height. The constructor works out cell size, margins, column
 * count, row count and the largest scroll offset. The key and pointer handlers move the selected
 * index id and shift list_y so the selected row stays in view. Dragging is applied frame by frame
 * in onLayout, which compares the latest drag y (pY) with the previous one (pressedY).
 * paintContent draws a frame around the selected cell and then every icon with its centred label.
 * isTouchOnSelected combines the press time with findId to detect a quick tap on the icon that is
 * already selected.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainController;
import sms.Session;

public final class ImageGrid extends ChoiceBar {
	private int icon_width;
	private int icon_height;
	private int horizontal;
	private int vertical;
	/**
	 * Column count of the grid, used as the divisor that turns id into a row (id / vertical_count)
	 * and a column (id % vertical_count); the constructor must leave room for at least one column.
	 */
	private byte vertical_count;
	/**
	 * Selected index into icons and labels; held as a byte, so indexes above 127 cannot be stored.
	 */
	private byte id = 0;
	private byte cx = 0;
	private byte cy = 0;
	/**
	 * Kept between 0 and list_maxY by the key and drag handlers; paintContent shifts the drawing
	 * up by this amount.
	 */
	private int list_y = 0;// scroll
	private int list_maxY = 0;
	private int rows = 5;
	private int vpadding = 15;
	private int hpadding = 10;
	private int lpadding = 15;
	private int rpadding = 15;
	private int horizontal_t;
	private int vertical_t;
	private GlyphFont labelFont = mediumFont;
	private int labely = 5;
	/**
	 * Graphics.setColor ignores the top byte, so -1 draws the selection frame in white until
	 * setHighlightColor is called.
	 */
	private int color = -1;
	private int arc = 5;

	private int speed = 2;
	private int pY;
	private int pressedY;

	private long prev = 0;

	public ImageGrid(int x, int y, int width, int height, String[] label, Image[] icons, int[] c) {
		super(x, y, width, height, label, icons, c);
		
		if(((Displayable) MainController.getCanvas()).getWidth() < 177){
			labelFont = largeFont;
	    }
	    else
	    	labelFont = mediumFont;
		
		getBackground().setBackground(new ColorBox(0x333333));
		icon_width = icons[0].getWidth();
		icon_height = icons[0].getHeight();
		// Default cell is 5/3 of the icon size; e.g. a 30 px icon gives 50 px cells and 9 px
		// paddings (15 * 30 / 50).
		horizontal = 5 * icon_width / 3;
		vertical = 5 * icon_height / 3;
		lpadding = 15 * icon_width / 50;
		rpadding = 15 * icon_width / 50;
		vpadding = 15 * icon_height / 50;
		hpadding = 15 * icon_height / 50;
		
		// Only these exact canvas widths override the cell width and side margins; e.g. at 240 px
		// with a 30 px icon, horizontal = 30 + 13 = 43 and each side margin is 13.
		int sw = ((Displayable) MainController.getCanvas()).getWidth();
		if(sw == 320){
			horizontal = icon_width + 22 * icon_width / 50;
			lpadding = 27 * icon_width / 50;
			rpadding = 27 * icon_width / 50;
			
		}

		if(sw == 240){
			horizontal = icon_width + 22 * icon_width / 50;
			lpadding = 23 * icon_width / 50;
			rpadding = 23 * icon_width / 50;
			
		}

		if(sw == 176){
			horizontal = icon_width + 27 * icon_width / 30;
			lpadding = 16 * icon_width / 30;
			rpadding = 16 * icon_width / 30;
		}

		if(sw == 128){
			horizontal = icon_width + 30 * icon_width / 30;
			lpadding = 19 * icon_width / 30;
			rpadding = 19 * icon_width / 30;
		}

		// Height bands pick the cell height and the top offset; in the bands that subtract two or
		// three rows, hpadding centres that many rows in the component height, and heights above
		// 320 keep the defaults.
		int sh = ((Displayable) MainController.getCanvas()).getHeight();
		if((sh<=160)){
			vertical = icon_height + 27 * icon_height / 30;
			vpadding = 7 * icon_height / 30;
			hpadding  = (this.height - 2 * vertical) / 2;
			labely = 2;
		}
		else if(sh<=208){
			vertical = icon_height + 25 * icon_height / 30;
			vpadding = 6 * icon_height / 30;
			hpadding  = 6 * icon_height / 30;
			labely = 3;
		}
		else if(sh<=220){
			vertical = icon_height + 27 * icon_height / 30;
			vpadding = 8 * icon_height / 30;
			hpadding = (this.height - 3 * vertical) / 2;
			labely = 3;
		}
		else if(sh<=240){
			vertical = icon_height + 40 * icon_height / 50;
			vpadding = 20 * icon_height / 50;
			hpadding = (this.height - 2 * vertical) / 2;
			labely = 4;
		}
		else if(sh<=320){
			vertical = icon_height + 41 * icon_height / 50;
			vpadding = 14 * icon_height / 50;
			hpadding = (this.height - 3 * vertical) / 2;
			labely = 4;
		}
		// A negative result means fewer rows fit than the band assumes, so a fixed 5 px top offset
		// is used instead.
		if(hpadding <0 )hpadding = 5;
		// number of icons per row
		this.vertical_count = (byte) ((width - lpadding - rpadding + horizontal
			- icon_width) / horizontal);
		// Ceiling division, e.g. 10 icons in 4 columns give 9 / 4 + 1 = 3 rows; with the 240 px
		// example the column count is (240 - 26 + 43 - 30) / 43 = 5; icons must not be empty,
		// since icons[0] is read above.
		this.rows = (icons.length - 1) / vertical_count + 1;

		// left offset that centres the grid horizontally
		this.horizontal_t = (width - horizontal * this.vertical_count) / 2;
		// vertical_t is the top of the first row; setting vpadding to the same value leaves equal
		// space below the last row.
		this.vertical_t = hpadding;
		vpadding = vertical_t;
		// Content height minus visible height, e.g. 10 + 3 * 55 + 10 - 150 = 35.
		list_maxY = vertical_t + rows * vertical + vpadding - height;

	}

	public final int getIndex() {
		return id;
	}

	/**
	 * keyUp and keyDown move id by one in reading order, while keyFire and keyLeft move it a whole
	 * row up or down; any move that leaves the range is undone. A backward move stopped at 0
	 * returns before notifyPager, but a stopped forward move still relayouts and notifies.
	 */
	public final void onKeyPressed(int keyCode) {
		if (keyCode == MainController.keyUp) {
			id--;
			if (id < 0) {
				id++;
				return;
			}
			
			viewSelection();
			this.relayout();
			
			
		}

		if (keyCode == MainController.keyDown) {
			id++;
				    
					
			if (id >= icons.length) {
				id--;
			}
			viewSelection2();
			this.relayout();
			
			
			
		}

		if (keyCode == MainController.keyFire) {
			// E.g. with 4 columns, id 6 goes to 2; from id 2 it would reach -2 and is reverted.
			id -= vertical_count;
			if (id < 0) {
				id += vertical_count;
				return;
			}
			viewSelection();
			this.relayout();
			
		}

		if (keyCode == MainController.keyLeft) {
			// E.g. with 4 columns and 10 icons, id 6 would reach 10, so it stays at 6.
			id += vertical_count;
			new StringBuffer().append("id: ").append(id).toString();
			if(id >= icons.length) id -= vertical_count;
			viewSelection2();
			
			this.relayout();
		}
		
		super.notifyPager();
	}

	// scroll down when the selected row's bottom goes below the visible area
	private void viewSelection2(){
		// top is the row after the selected one, so top * vertical is the selected row's bottom
		// edge; e.g. hpadding 10, vertical 55, row 2: 10 + 165 = 175 > 150 with list_y 0, so
		// list_y becomes 55 and is then clamped to a list_maxY of 35.
		int top = (id / vertical_count + 1);
		
		if (hpadding + top * vertical - list_y > this.getHeight()) {
			list_y += vertical;
			if (list_y > list_maxY) {
				list_y = list_maxY;
			}
		}
		
	}
	
	// scroll up when the selected row's top goes above the visible area
	private void viewSelection(){
		// Scrolls back by at most one cell height, clamped at 0, when the top edge of the selected
		// row is above the view.
		int top = (id / vertical_count);
		if (hpadding + top * vertical - list_y < 0) {
			list_y -= vertical;
			if (list_y < 0) {
				list_y = 0;
			}
		}
		
	}
	
	public final void onKeyReleased(int keyCode) {
		onKeyPressed(keyCode);
	}

	/**
	 * While Session.dragging is set and the grid is highlighted, each frame moves list_y by the
	 * finger travel since the last frame plus speed. speed resets to 2 for moves under 10 px and
	 * otherwise grows by 3 each frame. E.g. pressedY 100, pY 80, speed 2: speed becomes 5 and
	 * list_y grows by 25. Moving the finger up scrolls toward list_maxY.
	 */
	public final void onLayout(int dt) {
		super.onLayout(dt);
		
		if(Session.dragging)
		if (isHighlighted()) {
			if(pY < pressedY){
				if(Math.abs(pY-pressedY)<10){
					speed = 2;
				}else 
					speed+= 3;
				if (list_y < list_maxY) {
					list_y += Math.abs(pY-pressedY) + speed;
					if (list_y > list_maxY) list_y = list_maxY;
					relayout();
				}
				// Moving the baseline to pY makes the next frame measure only new travel.
				pressedY = pY;
				return;
			}
			else if(pY > pressedY){
				if(Math.abs(pY-pressedY)<10) speed = 2;
				else speed += 3;
				if (list_y > 0) {
					list_y -= Math.abs(pY-pressedY) + speed;
					if (list_y < 0) list_y = 0;
					relayout();
				}
				pressedY = pY;
				return;
			}
		}
	}

	/**
	 * Maps a point to an icon index, or -1 when the point is left or right of the grid, above the
	 * first row or below the last. A cell past the end of a partly filled last row yields an index
	 * of icons.length or more, which callers check. E.g. horizontal_t 12, horizontal 43,
	 * vertical_t 10, vertical 55, list_y 0, 5 columns, point (100, 70): column 2, row 1, index 7.
	 */
	private byte findId(int px, int py) {
		if (px < horizontal_t || px > width - horizontal_t) return -1;
		int gridY = py + list_y - hpadding;
		if (gridY < 0 ) return -1;
		if(py > rows * vertical + hpadding - list_y) return -1;
		int column = (px - horizontal_t) / horizontal;
		int row = (py + list_y - vertical_t) / vertical;
		return (byte) (column + row * vertical_count);
	}

	public final void onPointerPressed(int x, int y) {
		super.onPointerPressed(x, y);
		// The press point becomes the drag baseline that onLayout measures from.
		pressedY = y;
		
		if(findId(x, y) != -1 && findId(x, y) < icons.length)
			id = findId(x, y);
		if(id > icons.length - 1) return;
		relayout();
		
		

		// The press time lets isTouchOnSelected recognise a quick tap.
		prev = System.currentTimeMillis();
	}

	public final void onPointerDragged(int x, int y) {
		super.onPointerDragged(x, y);
		pY = y;
	}

	public final void onPointerReleased(int x, int y) {
		super.onPointerReleased(x, y);
		// Each new drag starts again at the slow step.
		speed = 2;
	}

	/**
	 * The press has already selected the icon under it, so this is true only for a point within
	 * 200 ms of the last press that maps to that same icon.
	 */
	public final boolean isTouchOnSelected(int px, int py) {
		if (System.currentTimeMillis() - prev > 200) return false;
		if (findId(px, py) == id) return true;
		else return false;
	}

	protected final void paintContent(Graphics g) {
		// Draws in content coordinates; the matching translate at the end puts the caller's origin
		// back.
		g.translate(0, -list_y);
		if (id > icons.length - 1) id = (byte) (icons.length - 1);
		// cx and cy are the column and row of the selection, used to place the frame.
		cx = (byte) (id % vertical_count);
		cy = (byte) (id / vertical_count);

		g.setColor(color);
		int itemX = horizontal_t + horizontal * cx;
		int itemY = vertical_t + vertical * cy;

		

		// A square-cornered inner frame and a rounded outer frame with corner size arc outline the
		// selected cell.
		g.drawRoundRect(itemX + 1, itemY + 1, horizontal - 2, vertical - 2 - 2, 0, 0);
		g.drawRoundRect(itemX  , itemY  , horizontal,
				   vertical - 2, arc, arc);

		// y_cal centres the icon, the labely gap and one label line in the cell height, e.g. (55 -
		// 30 - 4 - 11) / 2 = 5; ix_cal centres the icon in the cell width, and both use icons[0],
		// so every icon is placed as if it had that size.
		int y_cal = (vertical - icons[0].getHeight() - labely - labelFont.getLineHeight()) / 2;
		int ix_cal = (horizontal - icons[0].getWidth()) / 2;
		for (int i = 0; i < rows; i ++){
			for (int u = 0; u < vertical_count; u++) {
				int item_id = i * vertical_count + u;
				if (item_id < icons.length) {
					Image image = icons[item_id];
					g.drawImage(image, horizontal_t + horizontal * u + ix_cal, vertical_t + vertical * i +
						y_cal, 
						Graphics.LEFT | Graphics.TOP);
					String label = labels[item_id];
					// The label is centred on the icon, so a label wider than the icon spreads
					// past both sides of it.
					int testX = horizontal_t + horizontal * u + ix_cal + (image.getWidth() - labelFont.stringWidth(label)) / 2;
					// The selected label is white and the rest are light grey.
					if (i * vertical_count + u == id) g.setColor(0xFFFFFF);
					else g.setColor(0xCCCCCC);
					labelFont.drawString(g, label, 
						testX, vertical_t + vertical * i +
						image.getHeight() + y_cal + labely);
				}
			}
		}
		g.translate(0, +list_y);
	}

	public final void setHighlightColor(int color) {
		this.color = color;
	}

	public final void resetBorderRadius(int radius) {
		this.arc = 5;
	}
}
