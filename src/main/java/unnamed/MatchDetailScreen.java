/*
 * Full-screen viewer that steps through an array of EventRow entries and asks the server for each
 * one's detail. setItems stores the rows and start index and calls showItem, which sends a "DTL"
 * request and shows the loading view; sendItem, called with the result, puts its icon in the
 * centre and restores the normal view. Up/down keys, or taps on the side arrow areas, move the
 * index within the rows and request again. The load button sends an "IMG" request for the current
 * row, and loading marks that request so the right soft key cancels it instead of leaving.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Listener;
import sms.MainController;
import sms.SMS;

public final class MatchDetailScreen extends AppScreen implements ResultListener, ConnectionListener
{
  /**
   * Image drawn centered; starts as a 1x1 blank and is replaced by each received item's icon.
   */
  private Image coverImage = null;
  private Image arrowImage = null;
  private AppScreen parentScreen = null;
  private EventRow[] items;
  private int index = 0;
  /**
   * Length of the row array; the forward arrow is drawn only while index is below rowCount − 1.
   */
  private int rowCount = 0;
  /**
   * Set when the IMG request is sent; cleared by sendWithSecondary and loadMediaSettings.
   */
  private boolean loading = false;
  private SelectableList retryButton = new SelectableList("Thử lại", null);
  private SelectableList backButton = new SelectableList("Thoát", null);
  private SelectableList reloadButton = new SelectableList("Thử lại", null);
  private SelectableList refreshButton = new SelectableList("Thử lại", null);
  private SelectableList loadButton;
  
  private boolean detailsShown = false;
  private String note = "";
  
  /**
   * Screen height minus the taskbar and two medium lines; the arrows and tap areas are placed
   * around half of it.
   */
  private int contentHeight;
  private String matchId = "";
  public String title;
  public String subtitle;
  private byte requestType;
  private Rect previousArea;
  private Rect nextArea;
  public MatchDetailScreen(AppScreen parentScreen, byte requestType)
  {
    new SelectableList("Chọn lại", null);
    this.loadButton = new SelectableList("Tải về", null);
    this.parentScreen = parentScreen;
    this.requestType = requestType;
    setBackground(new Listener());
    getBackground().setBackground(new ColorBox(1579032));
    this.contentHeight = (height - TaskbarMenu.barHeight - 2 * mediumFont.getLineHeight());
    try
    {
      this.coverImage = Image.createImage(1, 1);
      this.arrowImage = MainController.getImage("/icon/arrow.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    showDialog(this.loadButton);
    // 30x30 tap areas at the left and right edges, starting 10 pixels above the content middle;
    // onPointerReleased maps them to up and down.
    this.previousArea = new Rect(0, (this.contentHeight >> 1) - 10, 30, 30);
    this.nextArea = new Rect(width - 30, (this.contentHeight >> 1) - 10, 30, 30);
  }
  public final void setNote(String note)
  {
    this.note = note;
  }
  /**
   * startIndex must be a valid position in rows; its detail is requested straight away.
   */
  public final void setItems(EventRow[] rows, int startIndex, String matchId)
  {
    this.items = rows;
    this.index = startIndex;
    this.rowCount = rows.length;
    this.matchId = matchId;
    showItem(this.index);
  }
  private void showItem(int position)
  {
    showLoading();
    // Fields are joined with "|" in this fixed order: a leading 6, request type, serialized row
    // data, row label, note, row extra and match id. The request is sent as UTF-8 bytes.
    String str = 6+"|"+this.requestType+"|"+this.items[position].getData().serialize()+"|"+this.items[position].getLabel()+"|"+this.note+"|"+this.items[position].getData().getExtra()+"|"+this.matchId;
    new StringBuffer().append("get Detail: ").append(str).toString();
    try
    {
      sendRaw(this, "DTL", (byte) 1, str.getBytes("UTF-8"));
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Every send routed through this override also ends the loading state.
   */
  public final void sendWithSecondary(String first, String second, byte type)
  {
    super.sendWithSecondary(first, second, type);
    this.loading = false;
  }
  public final void onLayout(int value)
  {
    super.onLayout(value);
  }
  /**
   * The back arrow shows only when index > 0. It reuses the forward image drawn with transform 3
   * (Sprite TRANS_ROT180), left-aligned at x 10.
   */
  protected final void paintContent(Graphics graphics)
  {
    if (this.coverImage != null) {
      graphics.drawImage(this.coverImage, width >> 1,(height - TaskbarMenu.barHeight) >> 1, 3);
    }
    if ((this.index < this.rowCount - 1) && (this.arrowImage != null)) {
      graphics.drawImage(this.arrowImage, width - 10, this.contentHeight >> 1, 10);
    }
    if ((this.index > 0) && (this.arrowImage != null)) {
      graphics.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 3, 10, this.contentHeight >> 1, 6);
    }
    super.paintContent(graphics);
    graphics.setColor(1579032);
    graphics.fillRoundRect(0, 0, 1, 1, 0, 0);
  }
  /**
   * Right soft key: while an image load is pending it only cancels. Otherwise it also returns to
   * the parent screen and drops the cover, rows and note, so setItems must run again before the
   * screen is reused. Up and down move one row and request its detail, and do nothing at either
   * end.
   */
  public final void onKeyPressed(int key)
  {
    if (key == MainController.keySoftRight)
    {
      if (this.loading)
      {
        loadMediaSettings();
        return;
      }
      loadMediaSettings();
      if (this.parentScreen != null) {
        this.parentScreen.goBack();
      }
      this.coverImage = null;
      this.items = null;
      this.note = "";
      return;
    }
    if (key == MainController.keySoftLeft)
    {
      super.onKeyPressed(key);
      return;
    }
    if (key ==MainController.keyUp)
    {
      if (this.index > 0)
      {
        this.index -= 1;
        showItem(this.index);
      }
      return;
    }
    if (key == MainController.keyDown)
    {
      if (this.index < this.items.length - 1)
      {
        this.index += 1;
        showItem(this.index);
      }
      return;
    }
  }
  /**
   * Taps go to the inherited handler first; taps inside the side areas then act as up and down key
   * presses.
   */
  public final void onPointerReleased(int x, int y)
  {
    super.onPointerReleased(x, y);
    if (this.previousArea.contains(x, y))
    {
      onKeyPressed(MainController.keyUp);
      return;
    }
    if (this.nextArea.contains(x, y))
    {
      onKeyPressed(MainController.keyDown);
      return;
    }
  }
  /**
   * Cancels pending work: back to the default view, loading off, and the shared session's
   * receiving flag cleared.
   */
  public final void loadMediaSettings()
  {
    showDefaultScreen();
    this.loading = false;
    SessionManager.session.receiving = false;
  }
  /**
   * Load button: builds label|note|extra|matchId|data for the current row, a different field order
   * from showItem's request. It sends this as "IMG" with type 2, using the platform default
   * encoding if UTF-8 fails. Retry restarts the session with this screen as its listener, reload
   * and refresh are consumed without action, back quits the application, and any other choice goes
   * to the inherited handler.
   */
  public final void onResult(ItemHolder holder)
  {
    SelectableList item;
    if ((item = holder.getItem()) == this.loadButton)
    {
      String label = this.items[this.index].getLabel();
      String currentNote = this.note;
      String extra = this.items[this.index].getData().getExtra();
      String data = this.items[this.index].getData().serialize();
      String request = label+"|"+currentNote+"|"+extra+"|"+this.matchId+"|"+data;
      
      byte[] bytes;
      try
      {
        bytes = request.getBytes("UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
        bytes = request.getBytes();
      }
      sendRaw(this, "IMG", (byte) 2, bytes);
      this.loading = true;
      showLoading();
      return;
    }
    if (item == this.retryButton)
    {
      SessionManager.start(this);
      SessionManager.session.setListener(this);
      return;
    }
    if (item == this.reloadButton) {
      return;
    }
    if (item == this.refreshButton) {
      return;
    }
    if (item == this.backButton)
    {
      SMS.quit();
      return;
    }
    super.onResult(holder);
  }
  /**
   * serviceRepaints makes the new status appear before this call returns.
   */
  public final void onProgress(int value)
  {
    super.onProgress(value);
    setStatus(value);
    MainController.getCanvas().serviceRepaints();
  }
  /**
   * The received item's icon becomes the cover image; the normal view is then restored and laid
   * out again before a forced repaint.
   */
  public final void sendItem(String name, byte type, ContentItem item)
  {
    super.sendItem(name, type, item);
    this.coverImage = item.getIcon();
    showDefaultScreen();
    relayout();
    MainController.getCanvas().serviceRepaints();
  }
  /**
   * Cancels pending loading before the inherited error display.
   */
  public final void showSecurityError()
  {
    loadMediaSettings();
    super.showSecurityError();
  }
  /**
   * Clears the shared loginPending flag before returning to the default view.
   */
  public final void onDismiss()
  {
    AppScreen.loginPending = false;
    showDefaultScreen();
  }
  public final void onAgree()
  {
    new SendTask(this).start();
  }
  public final void onClosed()
  {
    showDefaultScreen();
  }
  public final void onSendFailed()
  {
    loadMediaSettings();
  }
}
