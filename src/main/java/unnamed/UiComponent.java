/*
 * Base type for drawable widgets. It holds position, a width that defaults to the canvas width,
 * two glyph fonts, a text colour, a label and the focus, highlight and selectable flags, and it
 * leaves paint to subclasses. Protected helpers save a Graphics clip and translation into fields
 * and put them back, and beginPaint and endPaint pair these around a paint. The layout, timer, key
 * and scroll hooks are empty so that subclasses can override only what they need.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.MainController;

public abstract class UiComponent {

  public int x = 0;
  /**
   * Set from the canvas width read when the component is created.
   */
  public int width = ((Displayable) MainController.getCanvas()).getWidth();
  public int y = 0;
  protected GlyphFont largeFont = MainController.getFont("/Large.fnt");
  protected GlyphFont mediumFont = MainController.getFont("/Medium.fnt");
  protected GlyphFont font = largeFont;
  private int textColor = 0xFFFFFF;
  private String label;
  private int translateX;
  private int translateY;
  private int clipX;
  private int clipY;
  private int clipWidth;
  private int clipHeight;
  private boolean focused = false;
  private boolean highlighted = false;
  private boolean selectable = false;
  protected ScrollingItemList parent;

  public static byte defaultPadX = 10;
  public static byte defaultPadY = 10;
  /**
   * Computed once from defaultPadX when the class loads, so later changes to defaultPadX do not
   * update it.
   */
  public static int marginWidth = 2 * defaultPadX;

  public final String getLabel() {
	    return label;
	  }
  
  public final void setLabel(String label) {
	    this.label = label;
	  }
  
  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public final boolean isSelectable() {
    return selectable;
  }

  public final void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  
  public GlyphFont getFont(){
	  return font;
  }

  public void setFont(GlyphFont font) {
    this.font = font;
  }

  public void setBackgroundColor(int color) {
  }
  
  public final int getWidth() {
    return width;
  }

  public final void setWidth(int width) {
    this.width = width;
  }

  public final void setY(int y) {
    this.y = y;
  }

  public final boolean isFocused() {
    return focused;
  }

  public void setFocused(boolean focused) {
    this.focused = focused;
  }

  /**
   * Sets the same flag as setFocused.
   */
  public void setActive(boolean focused) {
    this.focused = focused;
  }

  public final boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  /**
   * Goes through setHighlighted, so a subclass that overrides that method covers both calls.
   */
  public void setSelected(boolean selected) {
    setHighlighted(selected);
  }

  protected void paintBackground(Graphics g) {

  }

  public abstract void paint(Graphics g);

  public String toString() {
    return "";
  }

  /**
   * The saved values live in one set of fields, so a second save before the restore overwrites the
   * first.
   */
  protected final void saveClip(Graphics g) {
    clipX = g.getClipX();
    clipY = g.getClipY();
    clipWidth = g.getClipWidth();
    clipHeight = g.getClipHeight();
  }

  protected final void restoreClip(Graphics g) {
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  protected final void saveTranslation(Graphics g) {
    translateX = g.getTranslateX();
    translateY = g.getTranslateY();
  }

  protected final void restoreTranslation(Graphics g) {
    // Translates by the difference back to the saved origin, e.g. saved (0, 10) and current (5,
    // 30) give translate(-5, -20).
    g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
  }

  protected final void beginPaint(Graphics g) {
    saveTranslation(g);
    saveClip(g);
  }

  protected final void endPaint(Graphics g) {
    restoreTranslation(g); // the clip was saved in the frame of beginPaint
    restoreClip(g);
  }

  public void onLayout(int dt) {
  }

  public void onTimer(int dt) {
  }

  public void tick(int dt) {
  }

  public void onKey(int keyCode) {
  }

  public void onScroll(int dt) {
  }

  public void setParent(ScrollingItemList parent) {
    this.parent = parent;
  }

}
