package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import sms.MainController;
import sms.SMS;
import sms.Session;

public final class MatchListScreen extends BaseMenuScreen {
    private String category = null;
    private int pageIndex;
    private int pageNum = 0;
    private int previousPage = 0;
    private SelectableList allButton = new SelectableList("Xem tất cả");
    private SelectableList liveButton = new SelectableList("Xem các trận đang đá");
    private SelectableList finishedButton = new SelectableList("Xem các trận đã đá");
    private int maxPage = 0;

    public MatchListScreen(AppScreen appScreen, String str, int i, String str2) {
        super(appScreen, str2);
        getBackground().setBackground(new ColorBox(3355443));
        this.list = new ScrollingItemList(width, height - titleBar.getHeight() - TaskbarMenu.barHeight, font);
        this.list.setBackgroundColor(3355443);
        this.list.setPosition(0, titleBar.getHeight());
        this.list.setVisible(false);
        this.list.setSelectMode(ScrollingItemList.MODE_SELECT);
        addChild(this.list);
        loadMatches(str, i);
    }

    @Override
    public final void onKeyPressed(int i) {
        if (i == MainController.keySoftRight) {
            if (getFooterBar().isActive()) {
                getFooterBar().onKeyPressed(MainController.keyClear);
            } else if (AppScreen.loginPending) {
            } else {
                ((FootballTipScreen) previous).setMode(0, 0);
                previous.show();
                MainController.getScreens().removeElement(this);
            }
        } else if (i == MainController.keySoftLeft) {
            closeDialog();
            addCommand(this.liveButton);
            addCommand(this.finishedButton);
            addCommand(this.allButton);
            super.onKeyPressed(i);
        } else if (i == MainController.keyUp) {
            if (this.pageNum == 0) {
                return;
            }
            if (AppScreen.loginPending) {
                return;
            }
            updateFavorites(this.list.getItems());
            this.previousPage = this.pageNum;
            this.pageNum--;
            loadMatches(this.category, this.pageIndex);
        } else if (i == MainController.keyDown) {
            if (this.pageNum == this.maxPage) {
                return;
            }
            if (AppScreen.loginPending) {
                return;
            }
            updateFavorites(this.list.getItems());
            this.previousPage = this.pageNum;
            this.pageNum++;
            loadMatches(this.category, this.pageIndex);
        } else if (i == MainController.keyRight) {
            if (getFooterBar().isActive()) {
                if (getFooterBar().getPageNumber() - 1 == this.pageNum || getFooterBar().getPageNumber() < 1) {
                    return;
                }
                if (AppScreen.loginPending) {
                    return;
                }
                updateFavorites(this.list.getItems());
                this.previousPage = this.pageNum;
                this.pageNum = getFooterBar().getPageNumber() - 1;
                loadMatches(this.category, this.pageIndex);
                return;
            }
            this.list.handleKeyEvent(i);
        } else if (i == MainController.keyLeft && this.list != null && this.list.isActive()) {
            if (this.list.isAtBottom() && !getFooterBar().isFocused() && !AppScreen.loginPending) {
                this.list.setFocused(false);
                getFooterBar().setFocused(true);
                return;
            }
            this.list.handleKeyEvent(MainController.keyLeft);
        } else if (i == MainController.keyFire && getFooterBar().isActive()) {
            getFooterBar().setFocused(false);
            this.list.scrollTo(this.list.getItemCount() - 1, this.list.getMaxScroll());
        } else if (this.list != null && this.list.isActive()) {
            this.list.handleKeyEvent(i);
        } else if (getFooterBar() == null || !getFooterBar().isActive()) {
        } else {
            getFooterBar().onKeyPressed(i);
        }
    }

    @Override
    public final void onResult(ItemHolder itemHolder) {
        if (itemHolder.getItem() == this.allButton) {
            Vector items = this.list.getItems();
            if (hasFavorites(items)) {
                updateFavorites(items);
                requestList(0);
                previous.showLoading();
                if (previous instanceof FootballTipScreen) {
                    ((FootballTipScreen) previous).setMode(1006, 0);
                    return;
                }
                return;
            }
            ProgressDialog.showSimple(this, "Bạn chưa chọn giải đấu nào", (byte) 102, closeCommand);
        } else if (itemHolder.getItem() == this.liveButton) {
            Vector items = this.list.getItems();
            if (hasFavorites(items)) {
                updateFavorites(items);
                requestList(1);
                previous.showLoading();
                ((FootballTipScreen) previous).setMode(1006, 1);
                return;
            }
            ProgressDialog.showSimple(this, "Bạn chưa chọn giải đấu nào", (byte) 102, closeCommand);
        } else if (itemHolder.getItem() == this.finishedButton) {
            Vector items = this.list.getItems();
            if (hasFavorites(items)) {
                updateFavorites(items);
                requestList(2);
                previous.showLoading();
                ((FootballTipScreen) previous).setMode(1006, 2);
                return;
            }
            ProgressDialog.showSimple(this, "Bạn chưa chọn giải đấu nào", (byte) 102, closeCommand);
        } else {
            super.onResult(itemHolder);
        }
    }

    private void loadMatches(String str, int i) {
        if (isLoading()) {
            return;
        }
        this.category = str;
        this.pageIndex = i;
        String request = new StringBuffer().append("3|").append(str).append("|").append(10 * this.pageNum).append("|")
                .append(10).append("|").append(Session.listType).append("|").append(i).toString();
        byte[] bytes = request.getBytes();
        new StringBuffer().append("getCategory:").append(request).toString();
        sendRaw(this, "CTG", (byte) 0, bytes);
        this.list.markItemsDirty(true);
    }

    private void requestList(int i) {
        if (isLoading()) {
            return;
        }
        String request = new StringBuffer().append("3||").append(Session.favoriteIds).append("|0|").append(Session.pageSize).append("|")
                .append(1006).append("|").append(i).toString();
        new StringBuffer().append("search:FBL|").append(request).toString();
        try {
            sendRaw(previous, "FBL", (byte) 0, request.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.list.markItemsDirty(true);
    }

    // the rows of this page saved; false when no league is ticked at all
    private static boolean hasFavorites(Vector items) {
        if (items == null || items.size() == 0) {
            return false;
        }
        updateFavorites(items);
        return Session.favoriteIds.trim().length() > 0;
    }

    private static void updateFavorites(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            UiComponent uiComponent = (MarqueeLabel) vector.elementAt(i);
            if (uiComponent.isHighlighted()) {
                if (("," + Session.favoriteIds).indexOf("," + uiComponent.getLabel() + ",") == -1) {
                    Session.favoriteIds = new StringBuffer().append(Session.favoriteIds).append(uiComponent.getLabel()).append(",").toString();
                }
            } else if (("," + Session.favoriteIds).indexOf("," + uiComponent.getLabel() + ",") != -1) {
                int indexOf = ("," + Session.favoriteIds).indexOf("," + uiComponent.getLabel() + ",");
                int indexOf2 = Session.favoriteIds.indexOf(",", indexOf);
                if (indexOf2 == -1) {
                    Session.favoriteIds = Session.favoriteIds.substring(0, indexOf);
                } else {
                    Session.favoriteIds = new StringBuffer().append(Session.favoriteIds.substring(0, indexOf)).append(Session.favoriteIds.substring(indexOf2 + 1)).toString();
                }
            }
        }
        SMS.writeRecord("media_setting", Session.favoritesKey, Session.favoriteIds);
    }

    @Override
    public final void onResponse(CatPacketInfo catPacketInfo) {
        super.onResponse(catPacketInfo);
        if (!this.list.isVisible()) {
            this.list.setVisible(true);
        }
        if (catPacketInfo.getServiceId() == 3) {
            MarqueeLabel categoryItem = new AutoLoginScreen(catPacketInfo.getCateId(), catPacketInfo.getTitle());
            UiComponent uiComponent = categoryItem;
            categoryItem.setWidth(((Displayable) MainController.getCanvas()).getWidth());
            categoryItem.maxX = categoryItem.getWidth() - UiComponent.defaultPadX;
            uiComponent.setTextColor(16777215);
            if (("," + Session.favoriteIds).indexOf("," + catPacketInfo.getCateId() + ",") != -1) {
                uiComponent.setHighlighted(true);
            }
            this.list.appendItem(uiComponent);
        }
        setStatus(catPacketInfo.getPercentComplete());
        this.maxPage = (catPacketInfo.getTotal() - 1) / 10;
        if (!this.list.isActive()) {
            this.list.setFocused(true);
        }
        if (getFooterBar() != null && getFooterBar().isEditing()) {
            getFooterBar().setFocused(false);
        }
    }

    @Override
    public final void onProgress(int i) {
        super.onProgress(i);
        setStatus(i);
    }

    @Override
    public final void onResult(String str, int i) {
        super.onResult(str, i);
        AppScreen.loginPending = false;
        showDefaultScreen();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.list.requestRedraw();
        if (getFooterBar() != null && getFooterBar().isEditing()) {
            getFooterBar().setFocused(false);
        }
        setPageIndex(this.pageNum + 1);
        setPageCount(this.maxPage + 1);
    }

    @Override
    public final void onStatus(String str, int i) {
        super.onStatus(str, i);
        showDefaultScreen();
        removeListener((ConnectionListener) this);
        AppScreen.loginPending = false;
        if (getFooterBar().isActive()) {
            this.pageNum = this.previousPage;
            refresh();
            return;
        }
        refresh();
    }

    private boolean isLoading() {
        if (AppScreen.loginPending) {
            return true;
        }
        AppScreen.loginPending = true;
        showLoading();
        return false;
    }
}
