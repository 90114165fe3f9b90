package unnamed;

import java.io.UnsupportedEncodingException;

import sms.Session;

/**
 * Image screen.
 *
 * <p>Lists images, opens them in a detail screen and lets the user
 * choose a save path.
 */
public final class ImageScreen extends ContentScreen {

  /** "Select save path" button. */
  private SelectableList pathButton = new SelectableList("Chọn đường dẫn lưu nhạc");

  /**
   * Creates the image screen.
   *
   * @param parent parent screen
   */
  public ImageScreen(AppScreen parent) {
    super(parent, "HÌNH ẢNH", (byte) 0x06, "IMG", false);
  }

  /**
   * Opens an image row in a detail screen or cache navigation.
   *
   * @param row the EventRow to open
   */
  protected final void openChild(EventRow row) {
    if (!row.isHighlighted2()) {
      row.highlight();
    }
    if (newsMode) {
      pushCache();
      openItem(row);
      return;
    }
    MatchDetailScreen detail = new MatchDetailScreen(this, cateSub);
    detail.setNote(categoryParam);
    detail.setItems(this.list.getItemsArray(), this.list.getSelectedIndex(), subParam);
    detail.goBack();
  }

  /**
   * Adds the "Select save path" button and sets the button labels.
   */
  protected final void onClose() {
    super.onClose();
    if (!newsMode) {
      this.addCommand(this.pathButton);
    }
    if (screenWidth >= 160) {
      this.pathButton.setText("Chọn đường dẫn lưu ảnh");
    } else {
      this.pathButton.setText("Chọn đường dẫn");
    }
    if (this.list.hasSelection() && this.list.getSelectedItem() instanceof EventRow) {
      EventRow row = (EventRow) this.list.getSelectedItem();
      if (row.getKind() == 2) {
        selectCommand.setText("Xem ảnh");
      }
    }
  }

  /**
   * Handles the file browser "Select save path" action.
   *
   * @param event the command event
   */
  public final void onResult(ItemHolder event) {
    if (event.getCommand() == this.pathButton) {
      new FileBrowser(this, (byte) 0x02).goBack();
    } else {
      super.onResult(event);
    }
  }

  /**
   * Sends a search request to the server based on current search parameters.
   *
   * @param page page index to request
   */
  protected final void search(int page) {
    if (this.isBusy()) {
      return;
    }
    String query = "" + serviceType + "|"
      + categoryParam + "|" + subParam + "|"
      + (Session.pageSize * this.pageIndex) + "|"
      + Session.pageSize + "|" + page + "|0";
    searchPage = page;
    new StringBuffer().append("search:").append(searchCode).append("|").append(query).toString();
    try {
      this.sendRaw(this, searchCode, (byte) 0x00, query.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    this.list.markItemsDirty(true);
  }

}
