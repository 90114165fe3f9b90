package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

import sms.MainController;
import sms.Session;

/**
 * Football screen.
 *
 * <p>Loads match lists, offers "get tip" and refresh commands, and
 * alerts the user when incoming event entries match listed rows.
 */
public final class FootballTipScreen extends ContentScreen {

  /** Search mode sent with match list requests. */
  private int mode = 0;
  /** Match list screen opened from this screen. */
  private AppScreen popup = null;

  /** "Get tip" button for the selected row. */
  private SelectableList tipButton = new SelectableList("Lấy TIP trận này");
  /** "Refresh" button. */
  private SelectableList refreshButton = new SelectableList("Làm mới");
  /** "Refresh settings" button. */
  private SelectableList refreshSettingsButton = new SelectableList("Tùy chỉnh làm mới");
  /** "Get tip" button for the current item data. */
  private SelectableList tipListButton = new SelectableList("Lấy TIP trận này");

  /** Set while incoming event entries match listed rows. */
  private boolean hasMatch = false;

  /**
   * Creates the football tip screen.
   *
   * @param parent parent screen
   */
  public FootballTipScreen(AppScreen parent) {
    super(parent, "BÓNG ĐÁ", (byte) 0x03, "FBL", false);
  }

  /**
   * Sets the search page and mode and resets the page index.
   *
   * @param index search page
   * @param mode search mode
   */
  public final void setMode(int index, int mode) {
    // The page index is reset so the next search starts at offset 0.
    this.searchPage = index;
    this.pageIndex = 0;
    this.mode = mode;
  }

  /**
   * Searches by page.
   *
   * <p>Page 1006 sends a multi-category request with the current mode.
   *
   * @param page search page
   */
  protected final void search(int page) {
    if (page == 1006) {
      // No new request is sent while one is already running.
      if (!this.isBusy()) {
        // Format "3||favorites|offset|pageSize|1006|mode", where offset = pageSize * pageIndex.
        // Example: page size 10 and page index 2 give offset 20.
        String query = "3||" + Session.favoriteIds
          + "|" + (Session.pageSize * this.pageIndex)
          + "|" + Session.pageSize + "|"
          + 1006 + "|" + mode;
        new StringBuffer().append("search multicate:FBL|").append(query).toString();
        try {
          // If UTF-8 is unsupported, the error is only logged and no request is sent, but the
          // items are still marked dirty.
          this.sendRaw(this, "FBL", (byte) 0x00, query.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        this.list.markItemsDirty(true);
      }
      return;
    }
    super.search(page);
  }

  /**
   * Pops the cache stack and restores the previous view state.
   *
   * <p>Also notifies the server of navigation via END packet.
   */
  protected final void popCache() {
    if (cacheStack != null && cacheStack.size() > 0) {
      // Page 1002, and page 1006 in mode 1, send END with an empty payload: flag 0 in list mode, 1
      // otherwise.
      if (searchPage == 1002 || (searchPage == 1006 && this.mode == 1)) {
        if (this.listMode) {
          this.sendRaw(this, "END",
            (byte) 0x00, "".getBytes());
        } else {
          this.sendRaw(this, "END",
            (byte) 0x01, "".getBytes());
        }
      }
      // Only page 1006 with an open popup in list mode restores its state here; every other case
      // uses the base behavior.
      if (searchPage != 1006 || this.popup == null || !this.listMode) {
        super.popCache();
        return;
      }
      this.popup.goBack();
      this.popup.showList();
      CacheEntry entry = (CacheEntry) cacheStack.elementAt(cacheStack.size() - 1);
      categoryParam = entry.getCategoryParam();
      subParam = entry.getSubParam();
      // prevIndex must capture the page being left before pageIndex is overwritten from the entry.
      prevIndex = this.pageIndex;
      pageIndex = entry.getPageIndex();
      pageCount = entry.getPageCount();
      title = entry.getTitle();
      this.titleBar.setText(title);
      lastCateId = entry.getLastCateId();
      lastType = entry.getLastType();
      AppScreen.loginPending = false;
      // The first cached item decides the layout, so the entry's items must be non-empty
      // EventRows.
      EventRow row = (EventRow) entry.getItems()[0];
      this.list.setItems(entry.getItems());
      this.list.setFocused(true);
      this.list.scrollTo(entry.getSelectedIndex(), entry.getScrollOffset());
      if (row.getKind() == 1) {
        if (pageCount == 0) {
          showDefaultScreen();
        } else {
          showList();
          // pageIndex counts from 0 (setMode resets it to 0), so the setters receive values one
          // higher.
          setPageIndex(this.pageIndex + 1);
          setPageCount(pageCount + 1);
        }
        refresh();
      } else if (row.getKind() == 2) {
        showList();
        setPageIndex(this.pageIndex + 1);
        setPageCount(pageCount + 1);
        refresh();
      }
    } else {
      super.popCache();
    }
  }

  /**
   * Updates the toolbar commands when the screen is closed/revealed.
   *
   * <p>Adds a "get tip" button if the selected row has tip data.
   */
  protected final void onClose() {
    super.onClose();
    if ((this.listMode && searchPage == 1002)
      || (searchPage == 1006 && this.mode == 1
      && ((EventRow) this.list.getSelectedItem()).getKind() == 2)) {
      this.addCommand(this.refreshButton);
      this.addCommand(this.refreshSettingsButton);
    }
    if (this.listMode) {
      if (this.list.getSelectedItem() instanceof EventRow) {
        EventRow row = (EventRow) this.list.getSelectedItem();
        // A tip is offered only for rows with a non-empty code, mode 1 and kind 2. The row is kept
        // in currentItem for the tipButton handler.
        if (!row.getData().getCode().equals("")
          && row.getData().getMode() == 1 && row.getKind() == 2) {
          this.addCommand(this.tipButton);
          this.currentItem = row;
        }
      }
    } else {
      if (!contentItem.getCode().equals("")
        && contentItem.getMode() == 1) {
        this.addCommand(this.tipListButton);
      }
      if (searchPage == 1002) {
        this.addCommand(this.refreshButton);
      }
    }
  }

  /**
   * Handles toolbar command actions: get tip, refresh, back, and close.
   *
   * @param event the command event
   */
  public final void onResult(ItemHolder event) {
    if (event.getCommand() == this.tipButton) {
      // With firstPage false, the next close skips popCacheTop; the close handler then sets it
      // back to true.
      firstPage = false;
      showSendConfirm(currentItem.getData().getCode());
    } else if (event.getCommand() == this.tipListButton) {
      showSendConfirm(contentItem.getCode());
    } else if (event.getCommand() == this.refreshButton) {
      // List mode repeats the search; otherwise the current item is reopened.
      if (this.listMode) {
        this.search(this.searchPage);
      } else {
        openItem(currentItem);
      }
    } else if (event.getCommand() == this.refreshSettingsButton) {
      ChoiceField dd = new ChoiceField("Thời gian tự làm mới", Session.refreshName);
      dd.setSelectedIndex((byte) Session.refreshTime);
      new OptionPickerScreen(this, dd, 6, Session.refreshTime).goBack();
    } else if (event.getCommand() == homeCommand || event.getCommand() == backCommand) {
      // Cached views are dropped before leaving.
      cacheStack = null;
      if (searchPage == 1002 || (searchPage == 1006 && this.mode == 1)) {
        this.sendRaw(this, "END", (byte) 0x01, "".getBytes());
      }
      returnToPrevious();
    } else if (event.getCommand() == closeCommand) {
      if (searchPage == 1002 || (searchPage == 1006 && this.mode == 1)) {
        this.sendRaw(this, "END", (byte) 0x01, "".getBytes());
      }
      // With a match popup open, closing returns to the popup's list and leaves firstPage and
      // loginPending untouched.
      if (searchPage == 1006 && this.popup != null) {
        this.popup.goBack();
        this.popup.showList();
        return;
      } else if (firstPage) {
        popCacheTop();
      }
      firstPage = true;
      AppScreen.loginPending = false; // "Đóng" on openItem's SMS question: the list is usable again
      goBack();
    } else {
      super.onResult(event);
    }
  }

  /**
   * Sends a packet; if this screen is not on top, first removes the popup and shows this screen.
   *
   * @param code packet type code
   * @param flags packet flags
   * @param data payload data
   */
  public final void sendPacket(String code, byte flags, ProductItem data) {
    // When this screen is not on top, the popup is removed from the screen stack before this
    // screen is shown.
    if (this != MainController.getTopScreen()) {
      if (this.popup != null) {
        MainController.getScreens().removeElement(this.popup);
      }
      goBack();
    }
    super.sendPacket(code, flags, data);
  }

  /**
   * Processes event notification packets, matches codes, and triggers vibration.
   *
   * @param text packet code
   * @param code packet flags
   * @param matchIndex pipe-separated event entries
   */
  public final void sendWithText(String text, byte code, String matchIndex) {
    super.sendWithText(text, code, matchIndex);
    if (this.listMode) {
      // Only lists whose first row is of kind 2 are checked, so the list must not be empty.
      EventRow[] rows = this.list.getItemsArray();
      if (rows[0].getKind() != 2) {
        return;
      }
      // Each event whose code equals a row label marks that row with its first parameter. When
      // several events match the same row, the last one wins.
      String[] entries = MessageParser.split(matchIndex, "|", false);
      CodeEntry[] events = new CodeEntry[entries.length];
      for (int i = 0; i < entries.length; i++) {
        events[i] = new CodeEntry(entries[i]);
      }
      for (int i = 0; i < events.length; i++) {
        for (int j = 0; j < rows.length; j++) {
          if (events[i].getCode().equals(rows[j].getLabel())) {
            this.hasMatch = true;
            rows[j].setSubstitution(true, events[i].getParams()[0]);
          }
        }
      }
      if (this.hasMatch) {
        MainController.getDisplay().vibrate(2000);
        try {
          // MMAPI tone: note 80, 200 ms, volume 100, played twice after a 2000 ms vibration.
          Manager.playTone(80, 200, 100);
          Manager.playTone(80, 200, 100);
        } catch (MediaException e) {
          e.printStackTrace();
        }
        this.list.requestRedraw();
        // Reset after alerting so the next packet starts without a match.
        this.hasMatch = false;
      }
    }
  }

  /**
   * Opens a match list screen for rows with code 1006.
   *
   * @param row the EventRow to open
   * @return true if handled
   */
  public final boolean canOpen(EventRow row) {
    // Only type 1006 opens a popup here. The popup is kept for popCache, close and sendPacket;
    // false leaves other rows to the caller.
    if (row.getData().getType() == 1006) {
      this.popup = new MatchListScreen(this, row.getLabel(), row.getData().getType(), title);
      this.list.markItemsDirty(true);
      this.popup.goBack();
      return true;
    }
    return false;
  }
}
