/*
 * Runs a server-backed browsing screen for one service type: category lists, paged search, news,
 * ad and bet-log listings, and detail views. Requests go out through sendRaw as pipe-delimited
 * strings, and rows come back through the callbacks sendPacket, onResponse and sendItem. The
 * shared flag AppScreen.loginPending acts as a one-request-at-a-time lock: isBusy sets it, and
 * onClosePlaceholder, onStatus, popCache and loadRoot clear it. Before each drill-down the current
 * list is pushed onto cacheStack as a CacheEntry, and back navigation pops it to restore items,
 * selection, scroll, title and paging. Detail views can also hand off to other screens, open a URL
 * through the platform, or save an image to the file system.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;

import sms.ExitHandler;
import sms.Session;
import sms.MainController;
import sms.SMS;
import sms.SearchBox;

// is used in display several categorys
public class ContentScreen extends BaseMenuScreen {
    /**
     * Search input shown over the top of the list. While it is active it gets key, timer and text
     * input before the list or pager does, and the code null-checks it everywhere.
     */
    private SearchBox searchBox = null;
    /**
     * Commands that onClose adds to suit the current mode; onResult tells them apart by identity,
     * so each must remain a single instance.
     */
    private SelectableList downloadCommand = new SelectableList("T\u1ea3i v\u1ec1");
    protected SelectableList selectCommand = new SelectableList("T\u00ecm ki\u1ebfm");
    private SelectableList sendCommand = new SelectableList("G\u1eedi t\u1eb7ng");
    private SelectableList replyCommand = new SelectableList("Tr\u1ea3 l\u1eddi");
    /**
     * Request layout selector. It is -1 until the constructor sets it, then picks the detail
     * parameter layout in requestDetail and the news route when paging.
     */
    private byte type = (byte) -1;
    private SelectableList adClipCommand = new SelectableList("Xem Clip");
    private SelectableList webClipCommand = new SelectableList("Xem th\u00eam");
    private SelectableList dateCommand = new SelectableList("Ch\u1ecdn ng\u00e0y");
    /**
     * First field of most request strings; a packet's service id is compared to it to decide
     * whether a row belongs on this screen.
     */
    protected byte serviceType;
    protected String searchCode;
    protected String title = "";
    /**
     * Stack of CacheEntry snapshots, pushed by pushCache before drilling down and popped by
     * popCache or popCacheTop. An empty stack means back leaves the screen.
     */
    protected Vector cacheStack = new Vector();
    /**
     * When true, the cancel command also pops the top cache entry. handleCategory sets it false
     * when it shows a send confirmation without having pushed a new list.
     */
    protected boolean firstPage = true;
    protected EventRow currentItem = null;
    protected String categoryParam = "";
    protected String subParam = "";
    /**
     * Page to return to: onStatus copies it back into pageIndex when a page move fails while the
     * pager has focus.
     */
    protected int prevIndex = 0;
    /**
     * Zero-based current page; requests use pageIndex times the page size as the row offset.
     */
    protected int pageIndex = 0;
    /**
     * Index of the last page, (total - 1) / page size, so pageIndex == pageCount means the last
     * page. For example, 25 rows at 10 per page give 2, which is pages 0 to 2.
     */
    protected int pageCount;
    public String dayLabel = "";
    /**
     * True while the last packet came from an "NWS" request; paging and requestDetail then use the
     * news layout.
     */
    protected boolean newsMode = false;
    /**
     * While true, requestDetail takes dayLabel from Session.defaultSearch, and the date suffix
     * stays off the title.
     */
    protected boolean isFirst = true;
    /**
     * Category id and type of the last listing request. Paging reloads with them, and type 27 or
     * 31 selects the ad list or the bet log.
     */
    protected String lastCateId = null;
    protected int lastType;
    /**
     * Last value passed to search or requestNews; it is sent again when paging that listing.
     */
    protected int searchPage;
    /**
     * Second field of detail requests. handleCategory sets it to 2 for news, and sendPacket resets
     * it to 0 for any other command.
     */
    protected byte cateSub = (byte) 0;
    /**
     * True while rows are listed, false while a detail body is shown; onClose picks commands by
     * it.
     */
    protected boolean listMode = true;
    /**
     * Ad screen opened by sendItem. While it is set, sendData forwards image bytes to it instead
     * of the list; goBack clears it.
     */
    private AdClipScreen pendingRequest;
    /**
     * Static so saved image names keep counting up across screens during one run.
     */
    private static int imageCounter = 0;
    /**
     * Held in fields so that closeStreams can close them in saveImage's finally block.
     */
    private FileConnection fileConn = null;
    private DataOutputStream fileOut = null;

    /**
     * Builds the list below the title bar, sized to leave room for the taskbar, and places the
     * search box at the same spot. It then announces the service with "LUS" and loads the root
     * category. The list must exist before loadRoot, because loadCategory marks its items dirty.
     */
    public ContentScreen(AppScreen previous, String label, byte type, String searchCode, boolean showUnread) {
        super(previous, label);
        getBackground().setBackground(new ColorBox(3355443));
        this.type = type;
        serviceType = type;
        title = label;
        this.searchCode = searchCode;
        this.list = new ScrollingItemList(width, height - titleBar.getHeight() - TaskbarMenu.barHeight, font);
        this.list.setBounds(0, titleBar.getHeight());
        this.list.setBackgroundColor(3355443);
        addChild(this.list);
        // The list stays inactive until the first response arrives; sendPacket and onResponse
        // activate and show it.
        this.list.setActive(false);
        this.searchBox = new SearchBox(width);
        this.searchBox.setPosition(0, titleBar.getHeight());
        addChild(this.searchBox);
        // Flag 0 here pairs with the "LUS" flag 1 that returnToPrevious sends when leaving.
        sendRaw(this, "LUS", (byte) 0, new StringBuffer().append(serviceType).append("|").toString().getBytes());
        loadRoot();
    }

    /**
     * Clears the request lock first so that isBusy in loadCategory does not refuse the root
     * request. Category "0" with type -1 is the top level.
     */
    protected void loadRoot() {
        AppScreen.loginPending = false;
        loadCategory("0", -1);
    }

    /**
     * Clears the ad screen so that image data goes to the list again, resets media settings,
     * pending paints and screens, and registers this screen as the session listener before the
     * base goBack.
     */
    public final void goBack() {
        pendingRequest = null;
        ProgressDialog.loadMediaSettings();
        MainController.clearPendingPaints();
        MainController.resetScreens();
        if (SessionManager.session != null) {
            SessionManager.session.setListener(this);
        }
        super.goBack();
    }

    public final void onAgree() {
        // Only runs when openItem has recorded an item, since ContentLogSender works from this
        // screen's current state.
        if (currentItem != null) {
            new ContentLogSender(this, this).start();
        }
    }

    /**
     * Requests a bet-log page with a fixed size of 10; for example, pageIndex 2 sends "20|10" with
     * flag 1. It takes the request lock through isBusy and returns quietly if a request is already
     * running.
     */
    private void requestBetLog() {
        if (isBusy()) {
            return;
        }
        String params = new StringBuffer().append((10 * this.pageIndex)).append("|").append(10).toString();
        new StringBuffer().append("getBetLog: ").append(params).toString();
        sendRaw(this, "FBG", (byte) 1, params.getBytes());
        this.list.markItemsDirty(true);
    }

    /**
     * Requests an ad listing under service "19"; fields are category, sub, offset and
     * Session.pageSize. It is encoded as UTF-8 because categoryParam can hold typed search text.
     */
    private void requestAdvList() {
        if (isBusy()) {
            return;
        }
        String params = new StringBuffer().append("19|").append(this.categoryParam).append("|").append(this.subParam).append("|").append((Session.pageSize * this.pageIndex)).append("|").append(Session.pageSize).toString();
        new StringBuffer().append("Listing ADV:").append(params).toString();
        try {
            sendRaw(this, "ADV", (byte) 0, params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.list.markItemsDirty(true);
    }

    /**
     * Records the category and type so that the paging keys can repeat the same request, then asks
     * for page pageIndex with a fixed page size of 10. For example, pageIndex 1 gives
     * "svc|cat|10|10|listType|type". onResponse computes pageCount with the same 10.
     */
    protected void loadCategory(String categoryParam, int type) {
        if (isBusy()) {
            return;
        }
        this.lastCateId = categoryParam;
        lastType = type;
        String params = new StringBuffer().append(serviceType).append("|").append(categoryParam).append("|").append((10 * this.pageIndex)).append("|").append(10).append("|").append(Session.listType).append("|").append(type).toString();
        byte[] bytes = params.getBytes();
        new StringBuffer().append("getCategory:").append(params).toString();
        sendRaw(this, "CTG", (byte) 0, bytes);
        this.list.markItemsDirty(true);
    }

    /**
     * Sends the search under the command in searchCode, with fields service, category text, sub,
     * offset, Session.pageSize, searchPage and a trailing "0". It stores searchPage so that later
     * page moves repeat it.
     */
    protected void search(int searchPage) {
        if (isBusy()) {
            return;
        }
        String params = new StringBuffer().append(serviceType).append("|").append(this.categoryParam).append("|").append(this.subParam).append("|").append((Session.pageSize * this.pageIndex)).append("|").append(Session.pageSize).append("|").append(searchPage).append("|0").toString();
        this.searchPage = searchPage;
        new StringBuffer().append("search:").append(this.searchCode).append("|").append(params).toString();
        try {
            sendRaw(this, this.searchCode, (byte) 0, params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.list.markItemsDirty(true);
    }

    /**
     * Same layout as search without the trailing field, always under "NWS"; sendPacket switches
     * newsMode on when these results arrive.
     */
    private void requestNews(int searchPage) {
        if (isBusy()) {
            return;
        }
        String params = new StringBuffer().append(serviceType).append("|").append(this.categoryParam).append("|").append(this.subParam).append("|").append((Session.pageSize * this.pageIndex)).append("|").append(Session.pageSize).append("|").append(searchPage).toString();
        this.searchPage = searchPage;
        new StringBuffer().append("getNews: ").append(params).toString();
        sendRaw(this, "NWS", (byte) 0, params.getBytes());
        this.list.markItemsDirty(true);
    }

    /**
     * Takes the request lock and remembers the row. A row with non-empty content and mode 1 shows
     * the send confirmation for that content at once, and any other row asks the server for
     * details.
     */
    protected final void openItem(EventRow item) {
        if (isBusy()) {
            return;
        }
        this.currentItem = item;
        if (item.getData().getContent().equals("") || item.getData().getMode() != 1) {
            requestDetail(item);
        } else {
            showSendConfirm(item.getData().getContent());
        }
    }

    /**
     * Builds the "DTL" detail request from the row code and label. The field layout depends on
     * type, newsMode overrides it, and lastType 27 overrides it again.
     */
    protected void requestDetail(EventRow item) {
        String params;
        String code = item.getData().getCode();
        // The row label becomes the global signature and is sent as the account field.
        MainController.signature = item.getLabel();
        String account = MainController.signature;
        switch (this.type) {
        case (byte) 2:
            if (this.isFirst) {
                this.dayLabel = Session.defaultSearch;
            }
            // Type 2 adds the date, so detail results depend on the day picked through the date
            // command.
            params = new StringBuffer().append(serviceType).append("|").append(this.cateSub).append("|").append(code).append("|").append(account).append("|").append(this.dayLabel).toString();
            break;
        case (byte) 3:
            params = new StringBuffer().append(serviceType).append("|").append(this.cateSub).append("|").append(code).append("|").append(account).toString();
            break;
        case (byte) 4:
        case (byte) 8:
        case (byte) 13:
        case (byte) 14:
        case (byte) 15:
        case (byte) 16:
            params = new StringBuffer().append(serviceType).append("|").append(this.cateSub).append("|").append(code).append("|").append(account).append("|").append(String.valueOf(Session.sortOrder)).toString();
            break;
        case (byte) 9:
            params = new StringBuffer().append(serviceType).append("|").append(this.cateSub).append("|").append(code).append("|").append(account).append("|").append(item.getData().getExtra()).toString();
            break;
        default:
            params = new StringBuffer().append(serviceType).append("|").append(this.cateSub).append("|").append(code).append("|").append(account).append("|").append(String.valueOf(Session.sortOrder)).append("|").append(item.getData().getExtra()).toString();
            break;
        }
        // In news mode the full default layout is used whatever the type is.
        if (this.newsMode) {
            params = new StringBuffer().append(serviceType).append("|").append(this.cateSub).append("|").append(code).append("|").append(account).append("|").append(String.valueOf(Session.sortOrder)).append("|").append(item.getData().getExtra()).toString();
        }
        // For ad listings an "LAV" request built from the current ItemInfo goes out first, then
        // the detail request is rebuilt under service "19".
        if (lastType == 27) {
            if (this.contentItem instanceof ItemInfo) {
                ItemInfo adv = (ItemInfo) this.contentItem;
                params = new StringBuffer().append(adv.getServiceCode()).append("|").append(adv.getReadTimeout()).append("|").append(adv.getQuantity()).append("|").append(adv.getValue()).append("|").append(adv.getConnectTimeout()).append("|").append("").append("|").append("").toString();
                try {
                    sendRaw(this, "LAV", (byte) 0, params.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            params = new StringBuffer().append("19|").append(this.cateSub).append("|").append(code).append("|").append(account).append("|").append(String.valueOf(Session.sortOrder)).append("|").append(item.getData().getExtra()).toString();
        }
        new StringBuffer().append("get Detail: ").append(params).toString();
        // If UTF-8 is unavailable, the same text is sent in the platform default charset so the
        // request still goes out.
        try {
            sendRaw(this, "DTL", (byte) 1, params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sendRaw(this, "DTL", (byte) 1, params.getBytes());
        }
    }

    /**
     * Once the base handling is done, keys go to the active search box; otherwise they go to the
     * pager, but only while it has focus.
     */
    public void onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);
        if (this.searchBox == null || !this.searchBox.isActive()) {
            if (getFocusedItem() == null || !getFocusedItem().isFocused()) {
                return;
            }
            getFocusedItem().onKeyPressed(keyCode);
            return;
        }
        this.searchBox.onKeyPressed(keyCode);
    }

    /**
     * Forwards ticks to the active search box. Any exception it throws is swallowed so that the
     * screen's timer keeps running.
     */
    public final void onTimer(int elapsed) {
        super.onTimer(elapsed);
        try {
            if (this.searchBox == null || !this.searchBox.isActive()) {
                return;
            }
            this.searchBox.onTimer(elapsed);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the command set after a dialog closes. In list mode it adds select, relabelled for
     * search while the search box is active; service 2 adds the date command.
     */
    protected void onClose() {
        closeDialog();
        if (this.listMode) {
            this.selectCommand.setLabel("Ch\u1ecdn");
            addCommand(this.selectCommand);
        }
        if (this.searchBox != null && this.searchBox.isActive()) {
            this.selectCommand.setLabel("T\u00ecm ki\u1ebfm");
        }
        if (serviceType == 2) {
            addCommand(this.dateCommand);
        }
        if (!this.listMode) {
            try {
                String[] params = MessageParser.split(this.contentItem.getInfo(), "\u00a1", false);
                if (params[1].equals("1")) {
                    addCommand(this.sendCommand);
                }
                if (params[2].equals("1")) {
                    addCommand(this.replyCommand);
                }
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e2) {
            }
            // Ad details get the clip command when the URL is non-blank and the web command when
            // the token is non-blank.
            if (this.contentItem instanceof ItemInfo) {
                if (!((ItemInfo) this.contentItem).getUrl().trim().equals("")) {
                    addCommand(this.adClipCommand);
                }
                if (!((ItemInfo) this.contentItem).getToken().trim().equals("")) {
                    addCommand(this.webClipCommand);
                }
            }
            if (this.list.highlightedItem != null && serviceType != 16) {
                addCommand(this.downloadCommand);
            }
        }
        // A selected content row (kind 2) gets the details label instead of the plain select
        // label.
        if (this.list.isShown() && (this.list.getSelectedItem() instanceof EventRow)) {
            EventRow row = (EventRow) this.list.getSelectedItem();
            if (row.getKind() == 2) {
                this.selectCommand.setLabel("Xem chi ti\u1ebft");
            }
        }
    }

    // BaseMenuScreen's key hooks: FIRE opens, RIGHT pages on, soft-right walks back
    protected void loadMediaSettings() {
        // onPrevPageKey is what opens the selected row, runs the typed search or jumps to the page
        // chosen in the pager.
        onPrevPageKey();
    }

    protected void onBackKey() {
        // onNextPageKey moves to the next page, or drills into an arrowed category when the list
        // has a single page.
        onNextPageKey();
    }

    /**
     * Clear goes to the first match in this order: a form field with text (unless the focused item
     * is labelled Back), the focused pager, the search box while it has text, and finally the
     * search box is emptied, closed, and the previous list popped.
     */
    protected void onCancelKey() {
        UiComponent currentKeyItem = this.list.getSelectedItem();
        if ((currentKeyItem instanceof TitledList) && ((TitledList) currentKeyItem).getText().length() > 0 && !getFocusedItem().getLabel().equals("Back")) {
            this.list.onKeyPressed(MainController.keyClear);
        } else if (getFocusedItem().isFocused()) {
            getFocusedItem().onKeyPressed(MainController.keyClear);
        } else if (this.searchBox != null) {
            new StringBuffer().append("text length: ").append(this.searchBox.getText()).toString();
            if (this.searchBox.isActive() && this.searchBox.getText().length() > 0) {
                this.searchBox.onKeyPressed(MainController.keyClear);
            } else {
                this.searchBox.onInput("");
                this.searchBox.refresh(); // the empty box closes with its list
                popCache();
            }
        } else {
            popCache();
        }
    }

    /**
     * Restores the previous list from the stack, or leaves the screen when the stack is empty. The
     * current pageIndex goes into prevIndex. The first cached item decides the pager: a category
     * list with pageCount 0 has none, otherwise the pager gets one-based values, so pageIndex 0
     * and pageCount 2 show 1 of 3.
     */
    protected void popCache() {
        if (this.cacheStack == null || this.cacheStack.size() <= 0) {
            returnToPrevious();
            return;
        }
        this.listMode = true;
        CacheEntry entry = (CacheEntry) this.cacheStack.elementAt(this.cacheStack.size() - 1);
        this.cacheStack.removeElementAt(this.cacheStack.size() - 1);
        this.categoryParam = entry.getCategoryParam();
        this.subParam = entry.getSubParam();
        this.prevIndex = this.pageIndex;
        this.pageIndex = entry.getPageIndex();
        this.pageCount = entry.getPageCount();
        this.title = entry.getTitle();
        this.titleBar.setTitle(entry.getTitle());
        this.lastCateId = entry.getLastCateId();
        this.lastType = entry.getLastType();
        // The list comes from the cache without a request, so the lock is released and the next
        // key is not refused.
        AppScreen.loginPending = false;
        if (entry.getItems()[0] instanceof EventRow) {
            EventRow item = (EventRow) entry.getItems()[0];
            this.list.setItems(entry.getItems());
            this.list.setActive(true);
            // Selection and scroll offset are put back so that the user returns to the row they
            // opened.
            this.list.scrollTo(entry.getSelectedIndex(), entry.getScrollOffset());
            if (item.getKind() == 1) {
                if (this.pageCount == 0) {
                    showDefaultScreen();
                } else {
                    showList();
                    setPageIndex(this.pageIndex + 1);
                    setPageCount(this.pageCount + 1);
                }
                refresh();
            } else if (item.getKind() == 2) {
                showList();
                setPageIndex(this.pageIndex + 1);
                setPageCount(this.pageCount + 1);
                refresh();
            }
        }
    }

    /**
     * While the pager has focus and the list is hidden, jumps the list to its last row and reports
     * the key consumed. With the list shown and at the top, activates the search box unless a
     * request is running. In every other case it returns false.
     */
    protected final boolean onRightKeyConsumed() {
        if (this.list == null || !this.list.isShown()) {
            if (!getFocusedItem().isFocused()) {
                return false;
            }
            this.list.scrollTo(this.list.getItemCount() - 1, this.list.getMaxScroll());
            return true;
        } else if (!this.list.isAtTop()) {
            return false;
        } else {
            if (!(this.searchBox == null || AppScreen.loginPending)) {
                this.searchBox.setActive(true);
            }
            return false;
        }
    }

    /**
     * An active search box is refreshed and the list shown, which consumes the key. Otherwise, at
     * the bottom of the list, focus moves to the pager when it is neither highlighted nor idle and
     * no request is running; the key is still reported unconsumed.
     */
    protected final boolean onLeftKeyConsumed() {
        if (this.searchBox == null || !this.searchBox.isActive()) {
            if (this.list == null || !this.list.isShown()) {
                return false;
            }
            if (!this.list.isAtBottom() || getFocusedItem().isHighlighted() || getFocusedItem().isIdle()) { // idle: one page, no pager to type in
                return false;
            }
            if (AppScreen.loginPending) {
                return false;
            }
            getFocusedItem().setFocused(true);
            return false;
        }
        this.searchBox.refresh();
        this.list.setShown(true);
        return true;
    }

    /**
     * Goes back one page: it stops on page 0 or while a request runs, otherwise saves prevIndex,
     * decrements pageIndex and reissues the listing request that produced the current rows.
     */
    protected final void onSelectKey() {
        if (this.searchBox != null && this.searchBox.isActive()) {
            this.searchBox.onKeyPressed(MainController.keyEnter);
        } else if ((this.list != null && this.list.isShown()) || getFocusedItem().isFocused()) {
            UiComponent uiComponent = this.list.getSelectedItem();
            if (uiComponent instanceof EventRow) {
                if (((EventRow) uiComponent).getKind() == 1) {
                    //  for category row
                    if (this.pageIndex == 0) {
                        return;
                    }
                    if (AppScreen.loginPending) {
                        return;
                    }
                    this.prevIndex = this.pageIndex;
                    this.pageIndex--;
                    loadCategory(this.lastCateId, this.lastType);
                } else if (((EventRow) uiComponent).getKind() == 2) {
                    //  for content row
                    if (this.pageIndex == 0) {
                        return;
                    }
                    if (AppScreen.loginPending) {
                        return;
                    }
                    this.prevIndex = this.pageIndex;
                    this.pageIndex--;
                    if (this.newsMode) {
                        // In news mode lastType is passed as the searchPage argument, matching
                        // onNextPageKey.
                        requestNews(this.lastType);
                    } else if (this.lastType == 27) {
                        requestAdvList();
                    } else if (this.lastType == 31) {
                        requestBetLog();
                    } else if ((this.type == (byte) 5 && this.newsMode) || this.type == (byte) 7) {
                        requestNews(this.searchPage);
                    } else {
                        search(this.searchPage);
                    }
                }
            }
        }
    }

    /**
     * Goes forward one page, or on a single-page category list drills into the selected row when
     * it has an arrow. Page moves stop at pageIndex == pageCount and while a request runs.
     */
    protected final void onNextPageKey() {
        if (this.searchBox != null && this.searchBox.isActive()) {
            this.searchBox.onKeyPressed(MainController.keyDown);
        } else if ((this.list != null && this.list.isShown()) || getFocusedItem().isFocused()) {
            UiComponent comp = this.list.getSelectedItem();
            if (comp instanceof EventRow) {
                if (((EventRow) comp).getKind() == 1) {
                    if (this.pageCount == 0) {
                        if (((EventRow) comp).hasArrow()) {
                            // The list is cached before the request so that back can restore it;
                            // canOpen lets a subclass take over after the push.
                            pushCache();
                            if (canOpen((EventRow) comp)) {
                                return;
                            }
                            // A category row's label is its category id, and its data type is
                            // passed along as the listing type.
                            loadCategory(comp.getLabel(), ((EventRow) comp).getData().getType());
                            this.title = Codec.decode(((EventRow) comp).getText());
                            return;
                        }
                        return;
                    } else if (this.pageIndex != this.pageCount) {
                        if (AppScreen.loginPending) {
                            return;
                        }
                        this.prevIndex = this.pageIndex;
                        this.pageIndex++;
                        loadCategory(this.lastCateId, this.lastType);
                        return;
                    } else {
                        return;
                    }
                } else if (((EventRow) comp).getKind() == 2) {
                    //  for media
                    if (this.pageIndex == this.pageCount) {
                        return;
                    }
                    if (AppScreen.loginPending) {
                        return;
                    }
                    this.prevIndex = this.pageIndex;
                    this.pageIndex++;
                    if (this.newsMode) {
                        requestNews(this.lastType);
                    } else if (this.lastType == 27) {
                        requestAdvList();
                    } else if (this.lastType == 31) {
                        requestBetLog();
                    } else if ((this.type == (byte) 5 && this.newsMode) || this.type == (byte) 7) {
                        requestNews(this.searchPage);
                    } else {
                        search(this.searchPage);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while a request runs. With text in the active search box it starts a new search
     * from page 0: the text goes into categoryParam and subParam is set to "-1".
     */
    protected final void onPrevPageKey() {
        if (AppScreen.loginPending) {
            return;
        }
        if (this.searchBox != null && this.searchBox.isActive()) {
            if (!this.searchBox.getText().trim().equals("")) {
                pushCache();
                this.prevIndex = this.pageIndex;
                this.pageIndex = 0;
                this.categoryParam = this.searchBox.getText().trim();
                this.subParam = "-1";
                search(0);
            }
        } else if (getFocusedItem().isFocused()) {
            // The cast relies on the pager only being focusable over a list of EventRow rows.
            EventRow currentItem = (EventRow) this.list.getSelectedItem();
            if (currentItem.getKind() == 1) {
                if (this.pageIndex == getFocusedItem().getChildCount() - 1) {
                    this.list.scrollTo(this.list.getItemCount() - 1, this.list.getMaxScroll());
                    getFocusedItem().setFocused(false); // the page shown: hand the keys back to the list
                    return;
                }
                this.prevIndex = this.pageIndex;
                this.pageIndex = getFocusedItem().getChildCount() - 1;
                loadCategory(this.lastCateId, this.lastType);
            } else if (currentItem.getKind() == 2) {
                if (this.pageIndex == getFocusedItem().getChildCount() - 1) {
                    this.list.scrollTo(this.list.getItemCount() - 1, this.list.getMaxScroll());
                    getFocusedItem().setFocused(false); // the page shown: hand the keys back to the list
                    return;
                }
                this.prevIndex = this.pageIndex;
                this.pageIndex = getFocusedItem().getChildCount() - 1;
                if (this.newsMode) {
                    requestNews(this.searchPage);
                } else {
                    search(this.searchPage);
                }
            }
        } else if (this.list != null && this.list.isShown()) {
            UiComponent object = this.list.getSelectedItem();
            if (object instanceof EventRow) {
                if (((EventRow) object).getKind() == 1) {
                    //  for category row
                    this.lastType = ((EventRow) object).getData().getType();
                    pushCache();
                    this.prevIndex = this.pageIndex;
                    this.pageIndex = 0;
                    // categoryParam is cleared and the row label becomes subParam, which search
                    // and requestNews send.
                    this.categoryParam = "";
                    this.subParam = object.getLabel();
                    this.title = Codec.decode(((EventRow) object).getText());
                    if (canOpen((EventRow) object)) {
                        return;
                    }
                    //  Load next sublevel for category
                    if (((EventRow) object).hasArrow()) {
                        // Type 1 screens search directly when the category's data type is 0,
                        // instead of listing subcategories.
                        if (this.type == (byte) 1 && ((EventRow) object).getData().getType() == 0) {
                            search(((EventRow) object).getData().getType());
                            return;
                        }
                        loadCategory(object.getLabel(), ((EventRow) object).getData().getType());
                        return;
                    }
                    handleCategory((EventRow) object);
                }
                if (((EventRow) object).getKind() == 2) {
                    openChild((EventRow) object);
                }
                if (((EventRow) object).getKind() == 3) {
                    // The row label must parse as a byte; the setting is stored, then mediaValue
                    // is stored under a second key.
                    Session.mediaSetting = Byte.parseByte(object.getLabel());
                    SMS.writeRecord("media_setting", Session.mediaSettingRecord, String.valueOf(Session.mediaSetting));
                    // Appending a null String gives the text "null", so the stored value is the
                    // sort order followed by "|null|null".
                    Session.mediaValue = new StringBuffer().append(((EventRow) object).getData().getSortOrder()).append("|").append(new StringBuffer().append((String) null).append("|").append((String) null).toString()).toString();
                    SMS.writeRecordWithCharset("media_setting", Session.mediaKeyAlt, Session.mediaValue, "UTF-8");
                    // After the setting changes the root category reloads under the fixed title.
                    loadCategory("0", -1);
                    this.title = "NH\u1ea0C CH\u1edc";
                }
            }
        }
    }

    /**
     * Handles a leaf category that has no arrow, by its data type. Types 1 and the unlisted path
     * of 35 send nothing. Types 23 and 35 show a send confirmation or a tip screen and pop the
     * entry just pushed, since the list is not replaced. Most others run a search with the type as
     * searchPage.
     */
    protected void handleCategory(EventRow item) {
        new StringBuffer().append("Cate ID: ").append(item.getData().getType()).toString();
        switch (item.getData().getType()) {
        case 1:
            return;
        case 2:
            // cateSub 2 is sent as the second field of detail requests for these news rows.
            this.cateSub = (byte) 2;
            requestNews(item.getData().getType());
            return;
        case 4:
            loadCategory(item.getLabel(), item.getData().getType());
            return;
        case 5:
        case 6:
        case 7:
        case 14:
        case 15:
        case 16:
        case 19:
        case 20:
        case 21:
        case 22:
        case 25:
            search(item.getData().getType());
            return;
        case 23:
            if (!item.getData().getContent().equals("") && item.getData().getMode() == 1) {
                if (item.getData().getExtra().equals("")) {
                    // Pops the entry onPrevPageKey pushed, because the confirmation dialog leaves
                    // the current list on screen.
                    popCacheTop();
                    this.firstPage = false;
                    showSendConfirm(item.getData().getContent());
                    this.currentItem = item;
                    return;
                }
                popCacheTop();
                new TipScreen(this, serviceType, item).goBack();
                return;
            }
            popCacheTop();
            new TipScreen(this, serviceType, item).goBack();
            return;
        case 27:
            // Ad rows switch paging and detail requests to the ad form.
            lastType = 27;
            requestAdvList();
            return;
        case 35:
            popCacheTop();
            if (!item.getData().getContent().equals("") && item.getData().getMode() == 1) {
                this.firstPage = false;
                showSendConfirm(item.getData().getContent());
                this.currentItem = item;
                return;
            }
            break;
        default:
            search(item.getData().getType());
            break;
        }
    }

    /**
     * Highlights the row once if it is not already highlighted, caches the list and opens the row;
     * both branches do the same thing.
     */
    protected void openChild(EventRow item) {
        if (!item.isHighlighted2()) {
            item.highlight();
        }
        if (this.newsMode) {
            pushCache();
            openItem(item);
            return;
        }
        pushCache();
        openItem(item);
    }

    public void onResult(ItemHolder result) {
        if (result.getItem() == this.selectCommand) {
            // Select acts as a right-key press, so the command and the key share one path.
            onKeyPressed(MainController.keyRight);
        } else if (result.getItem() == this.sendCommand) {
            // Send and reply hand the shown item to the controller as accountInfo, clear the phone
            // box and open the phone box or the content input.
            MainController.accountInfo = this.contentItem;
            MainController.altPhoneBox.setString("");
            MainController.getDisplay().setCurrent(MainController.altPhoneBox);
        } else if (result.getItem() == this.replyCommand) {
            MainController.accountInfo = this.contentItem;
            MainController.altPhoneBox.setString("");
            MainController.getInstance().showContentInput();
        } else if (result.getItem() == this.cancelCommand) {
            // The confirmation came from a list that was pushed for it, so that entry is popped
            // before closing.
            if (this.firstPage) {
                popCacheTop();
            }
            this.firstPage = true;
            onClosePlaceholder();
            goBack();
        } else if (result.getItem() == this.downloadCommand) {
            // Saves the highlighted image as the current item's label plus a counter plus ".jpg";
            // for example, label "abc" on the third save gives "abc3.jpg".
            if (this.list.highlightedItem instanceof ImageLine) {
                ImageLine image = (ImageLine) this.list.highlightedItem;
                imageCounter++;
                saveImage(new StringBuffer().append(this.currentItem.getLabel()).append(imageCounter).append(".jpg").toString(), image.imageData);
            }
        } else if (result.getItem() == this.adClipCommand) {
            if (this.contentItem instanceof ItemInfo) {
                try {
                    new StringBuffer().append("ADV clip: ").append(((ItemInfo) this.contentItem).getUrl()).toString();
                    ((MIDlet) SMS.getInstance()).platformRequest(((ItemInfo) this.contentItem).getUrl());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (result.getItem() == this.webClipCommand) {
            if (this.contentItem instanceof ItemInfo) {
                try {
                    new StringBuffer().append("WEB clip: ").append(((ItemInfo) this.contentItem).getToken()).toString();
                    ((MIDlet) SMS.getInstance()).platformRequest(((ItemInfo) this.contentItem).getToken());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (result.getItem() == this.dateCommand) {
            new ChannelPickScreen(this, "CH\u1eccN NG\u00c0Y").goBack();
        } else if (result.getItem() == this.backCommand) {
            // Back restores the cached list, or leaves the screen when nothing is cached.
            popCache();
        } else {
            super.onResult(result);
        }
    }

    /**
     * Adds one row for each listing packet. Packets from another service are dropped unless their
     * service id is 19. Ids 17 and 20 get HighlightedRow. pageCount is recomputed from each
     * packet's total.
     */
    public void sendPacket(String command, byte type, ProductItem response) {
        super.sendPacket(command, type, response);
        if (command.equals("NWS")) {
            this.newsMode = true;
        } else {
            this.newsMode = false;
            this.cateSub = (byte) 0;
        }
        if (!isNotReadyPlaceholder()) {
            if (this.list != null && !this.list.isVisibleItem()) {
                this.list.setActive(true);
            }
            EventRow row;
            // A non-empty categoryParam means search results, so the title shows the searched
            // text.
            if (!this.categoryParam.equals("")) {
                this.title = new StringBuffer().append("K\u1ebeT QU\u1ea2 CHO: ").append(this.categoryParam).toString();
            }
            this.titleBar.setTitle(this.title);
            if (response.getServiceId() == serviceType || response.getServiceId() == 19) {
                if (response.getServiceId() == 17 || response.getServiceId() == 20) {
                    row = new HighlightedRow(response);
                } else {
                    row = new EventRow(response);
                }
                // For example, a total of 21 at a page size of 10 gives (20 / 10) = 2; a total of
                // 0 gives -1 / 10, which is 0 in Java integer division.
                this.pageCount = (response.getTotal() - 1) / Session.pageSize;
                // Service 6 pages by Session.altPageSize, so its count is recomputed with that
                // size.
                if (serviceType == 6) {
                    this.pageCount = (response.getTotal() - 1) / Session.altPageSize;
                } else if (serviceType == 2 && !this.newsMode && !this.isFirst && this.cacheStack.size() >= 1) {
                    this.titleBar.setTitle(new StringBuffer().append(this.title).append(" NG\u00c0Y ").append(this.dayLabel).toString());
                }
                this.list.addRow(row);
            }
            setStatus(response.getPercent());
            if (this.list != null && this.list.isVisibleItem()) {
                this.list.setShown(true);
            }
        }
    }

    /**
     * Same row handling for category packets, but only id 17 gets HighlightedRow. pageCount uses
     * 10, matching loadCategory's page size.
     */
    public final void onResponse(CatPacketInfo m) {
        super.onResponse(m);
        if (!isNotReadyPlaceholder()) {
            if (!this.list.isVisibleItem()) {
                this.list.setActive(true);
            }
            if (m.getServiceId() == serviceType || m.getServiceId() == 19) {
                EventRow row;
                if (m.getServiceId() == 17) {
                    row = new HighlightedRow(m);
                } else {
                    row = new EventRow(m);
                }
                this.list.addRow(row);
            }
            // Type 2 adds the date to the title only after the first view and when something is
            // cached.
            if (this.type != (byte) 2 || this.isFirst || this.cacheStack.size() < 1) {
                this.titleBar.setTitle(this.title);
            } else {
                this.titleBar.setTitle(new StringBuffer().append(this.title).append(" NG\u00c0Y ").append(this.dayLabel).toString());
            }
            setStatus(m.getPercentComplete());
            this.pageCount = (m.getTotal() - 1) / 10;
            if (!this.list.isShown()) {
                this.list.setShown(true);
            }
        }
    }

    /**
     * Shows one item's details. Service 2 outside news mode shows a single label of the content.
     * An ItemInfo goes to a new AdClipScreen and pops the entry pushed for it. Anything else is
     * turned into detail markup and split into labels.
     */
    public void sendItem(String command, byte type, ContentItem item) {
        super.sendItem(command, type, item);
        if (!isNotReadyPlaceholder()) {
            this.contentItem = item;
            String body;
            if (serviceType == 2 && !this.newsMode) {
                this.listMode = false;
                this.list.clear();
                this.list.setLabels(new String[]{new StringBuffer().append("\u0109ffffff").append(item.getContent()).toString()});
                refresh();
            } else if (item instanceof ItemInfo) {
                popCacheTop();
                this.pendingRequest = new AdClipScreen(this, this.title, this.type);
                this.pendingRequest.loadContent(item);
                this.pendingRequest.goBack();
                return;
            } else {
                this.list.clear();
                this.listMode = false;
                this.title = "CHI TI\u1ebeT";
                body = item.getLabel();
                int length = body.length();
                for (int i = 0; i < length; i += 15) {
                    body = new StringBuffer().append(body.substring(0, i)).append('\u00f6').append(body.substring(i)).toString();
                }
                String header = new StringBuffer().append('\u00a7').append(item.getTitle()).append('\u00bf').append('\u00f6').append('\u0109').append("cccccc").append(body).append('\u00f6').append('\u00e7').append('\u00a7').append('\u00a7').toString();
                String content = item.getContent();
                if (content.indexOf("\u00a1") == 0) {
                    content = new StringBuffer().append("\u00a1\u0109ffffff\ufefc").append(content.substring(1)).toString();
                } else {
                    content = new StringBuffer().append("\u0109ffffff\ufefc").append(content).toString();
                }
                Vector stringItems;
                // If the markup fails to parse, the list stays cleared and the method returns
                // before the list is shown.
                try {
                    stringItems = MessageParser.splitItems(new StringBuffer().append(header).append(content).toString());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
                String[] labels = new String[stringItems.size()];
                for (int i = 0; i < stringItems.size(); i++) {
                    labels[i] = (String) stringItems.elementAt(i);
                }
                this.list.setLabels(labels);
            }
            this.list.setActive(true);
            this.list.setShown(true);
            onClosePlaceholder();
            this.titleBar.setTitle(this.title);
        }
    }

    /**
     * Releases the request lock before handling the message. If the pager had focus, pageIndex
     * goes back to prevIndex so the failed page move is undone, and the message is not passed to
     * the base class.
     */
    public final void onStatus(String message, int duration) {
        showDefaultScreen();
        removeListener((ConnectionListener) this);
        AppScreen.loginPending = false;
        if (getFocusedItem().isFocused()) {
            this.pageIndex = this.prevIndex;
            onDismiss();
            return;
        }
        onDismiss();
        super.onStatus(message, duration);
        refresh();
    }

    /**
     * After a command finishes, closes the placeholder and waits 100 ms on the calling thread. It
     * then redraws the list, unfocuses the pager and gives it one-based page values.
     */
    public final void onResult(String command, int result) {
        super.onResult(command, result);
        if (!isNotReadyPlaceholder()) {
            onClosePlaceholder();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.list.markItemsDirty(true);
            this.list.requestRedraw();
            if (getFocusedItem() != null && getFocusedItem().isEnabled()) {
                getFocusedItem().setFocused(false);
            }
            setPageIndex(this.pageIndex + 1);
            setPageCount(this.pageCount + 1);
        }
    }

    /**
     * Image bytes for row index sortOrder go to the open ad screen if there is one, otherwise to
     * the list row.
     */
    public final void sendData(String category, byte sortOrder, byte[] data) {
        super.sendData(category, sortOrder, data);
        new StringBuffer().append("type:").append(sortOrder).toString();
        if (this.pendingRequest != null) {
            this.pendingRequest.sendData(category, sortOrder, data);
        } else {
            this.list.setItemImageData(sortOrder, data);
        }
    }

    public final void onProgress(int param) {
        setStatus(param);
    }

    public void sendWithSecondary(String item, String url, byte flag) {
        super.sendWithSecondary(item, url, flag);
        // Except on service 16, the entry pushed for the opened item is popped, because the list
        // was not replaced.
        if (this.serviceType != (byte) 16) {
            popCacheTop();
        }
    }

    public final void addListener(ConnectionListener listener) {
        super.addListener(listener);
        // A newly added listener triggers onDismiss, which releases the lock and refreshes the
        // pager.
        onDismiss();
    }

    /**
     * Releases the lock and sets up paging controls from the selected row. Category lists show the
     * pager only when it has more than one page; content lists get one-based page values.
     */
    public final void onDismiss() {
        onClosePlaceholder();
        if (this.list.hasItems() && (this.list.getSelectedItem() instanceof EventRow)) {
            EventRow row = (EventRow) this.list.getSelectedItem();
            if (row.getKind() == 1) {
                if (getFocusedItem().getMaximum() <= 1) {
                    showDefaultScreen();
                } else {
                    showList();
                }
            } else if (row.getKind() == 2) {
                showLoading();
                setPageIndex(this.pageIndex + 1);
                setPageCount(this.pageCount + 1);
            }
        }
    }

    public void onClosed() { // "Đóng" on openItem's SMS question: nothing sent, the list as it was before FIRE
        if (AppScreen.loginPending) popCacheTop();
        AppScreen.loginPending = false;
    }

    /**
     * Releases the request lock and returns to the default screen state; most success paths end
     * here.
     */
    public final void onClosePlaceholder() {
        AppScreen.loginPending = false;
        showDefaultScreen();
    }

    public final void removeListener(ConnectionListener listener) {
        super.removeListener(listener);
    }

    /**
     * Caches the list only while no request is running and the list is visible, so loading screens
     * and detail views are never cached.
     */
    protected final void pushCache() {
        if ((AppScreen.loginPending ? false : this.list != null && this.list.isVisibleItem())) {
            new StringBuffer().append("CacheList LastCateId:").append(this.lastCateId).toString();
            CacheEntry newEntry = new CacheEntry(this.list.getItemsArray(), this.list.getSelectedIndex(), this.list.getScrollOffset(), this.titleBar.getTitle(), this.subParam, this.categoryParam, this.pageIndex, this.pageCount, this.lastCateId, this.lastType);
            this.cacheStack.addElement(newEntry);
        }
    }

    /**
     * Undoes the last push by restoring request parameters and paging only; the list items stay as
     * they are. Callers use it when the drill-down did not replace the list. With the list
     * visible, pageCount 0 or less hides the pager.
     */
    public final void popCacheTop() {
        if (this.cacheStack.size() != 0) {
            CacheEntry entry = (CacheEntry) this.cacheStack.elementAt(this.cacheStack.size() - 1);
            this.lastCateId = entry.getLastCateId();
            this.lastType = entry.getLastType();
            this.categoryParam = entry.getCategoryParam();
            this.subParam = entry.getSubParam();
            this.pageIndex = entry.getPageIndex();
            this.pageCount = entry.getPageCount();
            if (this.list != null && this.list.isVisibleItem()) {
                if (this.pageCount <= 0) {
                    showDefaultScreen();
                } else {
                    setPageIndex(this.pageIndex + 1);
                    setPageCount(this.pageCount + 1);
                    showList();
                }
            }
            this.cacheStack.removeElementAt(this.cacheStack.size() - 1);
        }
    }

    // returns true while a request is running, otherwise marks one as started
    protected final boolean isBusy() {
        if (AppScreen.loginPending) {
            return true;
        }
        // The caller now owns the lock, and callbacks such as onClosePlaceholder or onStatus must
        // clear it.
        AppScreen.loginPending = true;
        showLoading();
        return false;
    }

    /**
     * True only before the title bar exists; the callbacks ignore data until then.
     */
    private boolean isNotReadyPlaceholder() {
        return this.titleBar == null;
    }

    public final void onTextEntered(String number) {
        super.onTextEntered(number);
        // Entered text goes into the selected form row instead of the pager or the search box.
        if (this.list.getSelectedItem() instanceof TitledList) { // a form field (My Zone account info)
            ((TitledList) this.list.getSelectedItem()).setText(number);
            return;
        }
        if (this.searchBox == null || !this.searchBox.isActive()) {
            if (getFocusedItem() != null) {
                // Numbers above the pager maximum are clamped to it, and text that is not a number
                // also selects the maximum. For example, with a maximum of 5, "9" selects 5. The
                // pager then takes focus and onPrevPageKey jumps to the page.
                int count = getFocusedItem().getMaximum();
                try {
                    if (Integer.parseInt(number) > count) {
                        getFocusedItem().setSelectedIndex(count);
                    } else {
                        getFocusedItem().setSelectedIndex(Integer.parseInt(number));
                    }
                } catch (NumberFormatException e) {
                    getFocusedItem().setSelectedIndex(count);
                }
                getFocusedItem().setFocused(true);
                onPrevPageKey();
                return;
            }
            return;
        }
        this.searchBox.onInput(number);
    }

    public final void onShown(Widget subview) {
        if (subview == getFocusedItem()) {
            // While the pager is shown the right soft key is relabelled, and onHidden sets it back
            // to "Back".
            getFocusedItem().setRightLabel("X\u00f3a");
        }
    }

    public final void onHidden(Widget subview) {
        if (subview == getFocusedItem()) {
            getFocusedItem().setRightLabel("Back");
        }
    }

    /**
     * Leaves the screen: it sends "LUS" flag 1 to end the service, shows the previous screen and
     * removes this one from the controller's list. With no previous screen an ExitHandler is
     * shown.
     */
    protected final void returnToPrevious() {
        if (this.previous != null) {
            sendRaw(this, "LUS", (byte) 1, new StringBuffer().append(serviceType).append("|").toString().getBytes());
            this.previous.goBack();
            MainController.getScreens().removeElement(this);
            return;
        }
        new ExitHandler().goBack();
    }

    /**
     * Hook run after pushCache when a category row is opened. Returning true stops the built-in
     * request, so an override must issue its own request or restore the cache.
     */
    public boolean canOpen(EventRow item) {
        return false;
    }

    /**
     * Writes the image under Session.imageFolder after replacing path characters in the name. Mode
     * 3 is Connector.READ_WRITE, and an existing file is deleted and created again. On success a
     * dialog names the folder without the first eight characters of its URL.
     */
    private void saveImage(String fileName, byte[] data) {
        try {
            this.fileConn = (FileConnection) Connector.open(new StringBuffer().append(Session.imageFolder).append(toFileName(fileName)).toString(), 3);
            if (this.fileConn.exists()) {
                this.fileConn.delete();
                this.fileConn.create();
            } else {
                this.fileConn.create();
            }
            try {
                this.fileOut = this.fileConn.openDataOutputStream();
                this.fileOut.write(data, 0, data.length);
                ProgressDialog.showSimple(this, new StringBuffer().append("\u1ea2nh \u0111\u00e3 \u0111\u01b0\u1ee3c l\u01b0u v\u00e0o th\u01b0 m\u1ee5c ").append(Session.imageFolder.substring(8)).toString(), (byte) 103, new SelectableList("\u0110\u00f3ng"));
            } catch (IOException e) {
                // I/O and other failures call setState(2, (byte) 2); only SecurityException shows
                // the security error.
                setState(2, (byte) 2);
            } catch (SecurityException e2) {
                showSecurityError();
            } catch (Exception e3) {
                setState(2, (byte) 2);
            }
        } catch (IOException e4) {
            setState(2, (byte) 2);
        } catch (SecurityException e5) {
            showSecurityError();
        } catch (Exception e6) {
            setState(2, (byte) 2);
        } finally {
            closeStreams();
        }
    }

    /**
     * Replaces '/', '\\' and '%' with '_' so the name cannot add path levels or escapes to the
     * file URL; for example, "a/b%c1.jpg" becomes "a_b_c1.jpg".
     */
    private static String toFileName(String name) {
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(c == '/' || c == '\\' || c == '%' ? '_' : c);
        }
        return sb.toString();
    }

    /**
     * Closes the stream before the connection. Each failure is printed and swallowed so that
     * saveImage's finally block never throws.
     */
    private void closeStreams() {
        try {
            if (this.fileOut != null) {
                try {
                    this.fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this.fileConn != null) {
                this.fileConn.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
