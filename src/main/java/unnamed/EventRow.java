/*
 * Draws one list row with a title, optional subtitle lines, a left icon column, an optional right
 * arrow and an optional match-event marker, on top of MarqueeLabel's scrolling text. Each
 * constructor ends in layout, which picks how many text lines the row holds and grows the row
 * height kept in x. paint then places everything against x and iconWidth. setFocused,
 * setSubstitution and highlight change the colour state and the icon column width, then call reset
 * after the change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainController;
import sms.Session;

public class EventRow extends MarqueeLabel
{
  /**
   * Which constructor built the row: 1 for a category, 2 for a product, 3 for a plain label and
   * text; the ServiceInfo constructor used alone leaves it 0.
   */
  private byte kind = 0;
  private ServiceInfo data = new ServiceInfo();
  /**
   * Despite its name, paint uses this as the y coordinate of the title line; layout kinds 1 and 2
   * set it.
   */
  private int leftColumnX = 3;
  /**
   * y of the first subtitle line; only layout kind 2 recomputes it.
   */
  private int infoTextY = 3;
  /**
   * 1 = title only, 2 = title plus the data's info line, 3 = title plus two lines split from a
   * product's info.
   */
  private byte layoutKind = (byte) 1;
  /**
   * Child count of a category row; above zero it narrows the text clip and draws the arrow at the
   * right edge.
   */
  private int arrowCount;
  private Image arrowImage = null;
  /**
   * Width of the left column: text starts at this x, and the icon or event marker is centered
   * inside it.
   */
  private int iconWidth = UiComponent.defaultPadX;
  private boolean highlighted = false;
  private String firstText = "";
  private String secondText = "";
  /**
   * Narrow column width used while a substitution marker is shown.
   */
  private int iconAreaWidth = 20;
  private boolean substituted = false;
  private byte eventType = (byte) 0;
  /**
   * Size of the filled block drawn for event types 1 and 2.
   */
  private Size eventIcon = new Size(8, 15);
  private Image ballImage = null;
  private Image substitutionImage = null;
  public final byte getKind()
  {
    return this.kind;
  }
  public final ServiceInfo getData()
  {
    return this.data;
  }
  public final boolean hasArrow()
  {
    if (this.arrowCount > 0) {
      return true;
    }
    return false;
  }
  public final boolean isHighlighted2()
  {
    return this.highlighted;
  }
  /**
   * Delegates to the ServiceInfo constructor with the category id as label. With children, maxX
   * shrinks by 10 pixels to leave room for the arrow image.
   */
  public EventRow(CatPacketInfo category)
  {
    this(category.getCateId(), category);
    this.kind = 1;
    this.arrowCount =category.getChildNum();
    if (this.arrowCount > 0)
    {
      this.maxX -= 10;
      this.arrowImage = MainController.getImage("/icon/arrow.png");
    }
    reset();
  }
  /**
   * A read flag of "1" starts the row highlighted. Info containing "¡" is split at its first
   * occurrence into two subtitle lines and switches to layout 3. The delegated constructor has
   * already run layout 2 for such non-blank info, so layout 3 only enlarges the height and keeps
   * the title and subtitle offsets computed there. Any exception while splitting leaves the row as
   * the delegated constructor set it up.
   */
  public EventRow(ProductItem product)
  {
    this(product.getItemId(), product);
    this.kind = 2;
    String flag = product.getReadFlag();
    if (flag.equals("1")) {
      this.highlighted = true;
    }
    try
    {
      int i;
      if ((i = product.getInfo().indexOf("¡")) != -1)
      {
        layout((byte) 3);
        this.firstText = product.getInfo().substring(0, i);
        this.secondText = product.getInfo().substring(i + 1);
      }
    }
    catch (Exception e) {}
    reset();
  }
  /**
   * maxX is first set from the default icon width. When the data has an icon, the column widens to
   * 60 pixels on canvases at least 240 wide, else 50, and maxX shrinks by that width plus
   * defaultPadY. Row height starts at icon height + 4, which layout can only raise: a 40-pixel
   * icon gives x = 44, kept over a computed 25. A blank info line picks layout 1, otherwise 2.
   */
  public EventRow(String label, ServiceInfo info)
  {
    setLabel(label);
    this.data = info;
    setText(info.getTitle());
    this.maxX =(this.width - 5 - this.iconWidth);
    this.textWidth = this.largeFont.stringWidth(this.visibleText);
    if (info.getIcon() != null)
    {
      this.tickIcon = info.getIcon();
      if (MainController.getCanvas().getWidth() >= 240) {
        this.iconWidth = 60;
      } else {
        this.iconWidth = 50;
      }
      this.x =(this.tickIcon.getHeight() + 4);	
      this.maxX -= this.iconWidth + UiComponent.defaultPadY;
    }
    else
    {
      this.tickIcon = null;
    }
    if (info.getInfo().trim().equals("")) {
      layout((byte) 1);
    } else {
      layout((byte) 2);
    }
    
  }
  /**
   * Plain row with no icon: kind 3, layout 1, and the default empty ServiceInfo as data.
   */
  public EventRow(String label, String text)
  {
 
    setLabel(label);
    setText(text);
    this.tickIcon = null;
    this.kind = 3;
    this.maxX =(this.width - 5 - this.iconWidth);
    layout((byte) 1);
  }
  /**
   * Computes the height each layout needs from font line heights and a gap j (3, or 7 on canvases
   * wider than 320). Kind 1 needs large + 3j, kind 2 needs large + medium + 4j, and kind 3 needs
   * large + 2·medium + 5j. x is only ever raised, so a larger icon height set earlier wins.
   */
  private void layout(byte layoutKind)
  {
    this.layoutKind = layoutKind;
    int i = 0;
    int j = 3;
    if (MainController.getCanvas().getWidth() > 320) {
      j = 7;
    }
    if (this.layoutKind == 1) {
      i = this.largeFont.getLineHeight() + j * 3;
    } else if (this.layoutKind == 2) {
      i = this.largeFont.getLineHeight() + this.mediumFont.getLineHeight() + (j << 2);
    } else if (this.layoutKind == 3) {
      i = this.largeFont.getLineHeight() + 2 * this.mediumFont.getLineHeight() + j * 5;
    }
    if (i > this.x) {
      this.x = i;
    }
    // Kind 2 centers the title in the top half and the info line in the bottom half. With large
    // 16, medium 12 and j 3, x = 40, title y = ((20 − 16) >> 1) + 1 = 3 and info y = 20 + ((20 −
    // 12) >> 1) = 24.
    if (layoutKind == (byte) 2)
    {
      this.leftColumnX = (((this.x >> 1) - this.largeFont.getLineHeight() >> 1) + 1);
      this.infoTextY =((this.x >> 1) + ((this.x >> 1) - this.mediumFont.getLineHeight() >> 1));
      
    }
    else if (layoutKind == (byte) 1)
    {
      // Kind 1 centers the title vertically: (x − line height) >> 1, e.g. (25 − 16) >> 1 = 4. Kind
      // 3 changes neither offset.
      this.leftColumnX = (this.x - this.largeFont.getLineHeight() >> 1);
     
    }
    
  }
  /**
   * Fills the row, minus its bottom separator pixel, only while focused.
   */
  public void paintBackground(Graphics graphics)
  {
    if (isFocused())
    {
    	graphics.setColor(16730955);
      graphics.fillRect(0, 0, this.width, this.x - 1);
    }
  }
  public void paint(Graphics graphics)
  {
    beginPaint(graphics);
    int j;
    // Clips to the row, with the top clamped at 0 and the height at most the row height x, so
    // drawing stays inside this row.
    int i = graphics.getClipY() > 0 ? graphics.getClipY() : 0;
    if (graphics.getClipHeight() >= this.x) {
      j = this.x;
    } else {
      j = graphics.getClipHeight();
    }
    graphics.setClip(0, i, this.width, j);
    paintBackground(graphics);
    // Markers go in the narrow icon column: type 0 draws the ball image and type 4 the
    // substitution image. Types 1 and 2 draw a filled block of eventIcon size in two different
    // colours. All are centered; anchor 3 is HCENTER | VCENTER.
    if (this.substituted)
    {
      if (this.eventType == 0) {
        graphics.drawImage(this.ballImage, this.iconAreaWidth / 2, this.x / 2, 3);
      }
      if (this.eventType == 4) {
        graphics.drawImage(this.substitutionImage, this.iconAreaWidth / 2, this.x / 2, 3);
      } else if (this.eventType == 1)
      {
        graphics.setColor(16773120);
        graphics.fillRect((this.iconAreaWidth - this.eventIcon.getWidth()) / 2, (this.x - this.eventIcon.getHeight()) / 2, this.eventIcon.getWidth(), this.eventIcon.getHeight());
      }
      else if (this.eventType == 2)
      {
        graphics.setColor(16711680);
        graphics.fillRect((this.iconAreaWidth - this.eventIcon.getWidth()) / 2, (this.x - this.eventIcon.getHeight()) / 2, this.eventIcon.getWidth(), this.eventIcon.getHeight());
      }
    }
    // The text clip starts after the icon column and ends before the scroll bar margin, 6 pixels
    // earlier still when an arrow is drawn.
    if (this.arrowCount > 0) {
      graphics.setClip(this.iconWidth, i, this.width - this.iconWidth - Session.scrollBarMargin - 6, j);
    } else {
      graphics.setClip(this.iconWidth, i, this.width - this.iconWidth - Session.scrollBarMargin, j);
    }
    // Focused wins over highlighted, which wins over the default text colour.
    if (isFocused()) {
      graphics.setColor(16777215);
    } else if (this.highlighted) {
      graphics.setColor(10066329);
    } else {
      graphics.setColor(getTextColor());
    }
    // Wrapped marquee text is drawn at both textX and textX2. Unfocused rows draw the whole text
    // unscrolled at the column edge, and focused ones draw only the visible part.
    if (this.wrapped)
    {
      this.largeFont.drawString(graphics, getVisibleText(), this.textX, this.leftColumnX);
      this.largeFont.drawString(graphics, getVisibleText(), this.textX2, this.leftColumnX);
    }
    else if (!isFocused())
    {
      if (this.highlighted) {
        graphics.setColor(10066329);
      } else {
        graphics.setColor(getTextColor());
      }
      this.largeFont.drawString(graphics, getText(), this.iconWidth, this.leftColumnX);
    }
    else
    {
      this.largeFont.drawString(graphics, getVisibleText(), this.iconWidth, this.leftColumnX);
    }
    // Subtitle lines use the medium font; in layout 3 the second line sits one medium line height
    // plus 3 pixels below the first.
    if (this.layoutKind == (byte) 3)
    {
      if (isFocused()) {
        graphics.setColor(16777215);
      } else {
        graphics.setColor(10066329);
      }
      this.mediumFont.drawString(graphics, this.firstText, this.iconWidth, this.infoTextY);
      this.mediumFont.drawString(graphics, this.secondText, this.iconWidth, this.infoTextY + this.mediumFont.getLineHeight() + 3);
    }
    else if (this.layoutKind == (byte) 2)
    {
      if (isFocused()) {
        graphics.setColor(16777215);
      } else {
        graphics.setColor(10066329);
      }
      this.mediumFont.drawString(graphics, this.data.getInfo(), this.iconWidth, this.infoTextY);
    }
    // The clip is widened to the full row so the arrow can sit right-aligned 6 pixels from the
    // edge (anchor 10 = VCENTER | RIGHT).
    graphics.setClip(0, i, this.width, j);
    if ((this.arrowCount > 0) && (this.arrowImage != null)) {
      graphics.drawImage(this.arrowImage, this.width - 6, this.x >> 1, 10);
    }
    // The icon is clipped to the left column and centered in it.
    graphics.setClip(0, i, this.iconWidth, j);
    if (this.tickIcon != null) {
      graphics.drawImage(this.tickIcon, this.iconWidth >> 1, this.x >> 1, 3);
    }
    endPaint(graphics);
    // The separator is drawn after endPaint, on the row's last pixel line, which paintBackground
    // leaves unfilled.
    graphics.setColor(4210752);
    graphics.drawLine(0, this.x - 1, this.width, this.x - 1);
  }
  /**
   * Any focus change drops the substitution marker. For product rows, gaining focus clears the
   * highlight. The icon column also goes back to 60/50 pixels with an icon, or defaultPadX
   * without, undoing the narrower width from setSubstitution.
   */
  public final void setFocused(boolean focused)
  {
    super.setFocused(focused);
    this.substituted = false;
    if (this.kind == 2)
    {
      if (focused) {
        this.highlighted = false;
      }
      if (this.tickIcon != null)
      {
        if (MainController.getCanvas().getWidth() >= 240) {
          this.iconWidth = 60;
        } else {
          this.iconWidth = 50;
        }
      }
      else {
        this.iconWidth =UiComponent.defaultPadX;
      }
      reset();
    }
  }
  public final void setActive(boolean active)
  {
    super.setActive(active);
    reset();
  }
  /**
   * The highlight is set before unfocusing; setFocused clears it only when focus is gained, so it
   * survives.
   */
  public final void highlight()
  {
    this.highlighted = true;
    setFocused(false);
  }
  /**
   * Enabling clears the highlight, narrows the icon column to iconAreaWidth and loads both marker
   * images; disabling restores defaultPadX. reset runs after either width change.
   */
  public final void setSubstitution(boolean enabled, byte type)
  {
    this.substituted = enabled;
    this.eventType = type;
    if (this.substituted)
    {
      this.highlighted = false;
      this.iconWidth = this.iconAreaWidth;
      this.ballImage = MainController.getImage("/icon/ball.png");
      this.substitutionImage = MainController.getImage("/icon/substitution.png");
    }
    else
    {
      this.iconWidth = UiComponent.defaultPadX;
    }
    reset();
  }
  public final void tick(int step)
  {
    super.tick(step);
  }
}
