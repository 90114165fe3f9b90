package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sms.ExitHandler;
import sms.LoadingScreen;
import sms.MainController;
import sms.SMS;
import sms.Session;

/**
 * Base screen for the app. It lazily owns a popup menu and a bottom toolbar, and routes every
 * dialog answer through onResult. onResult matches answers by command object identity, not by
 * label.
 */
public class AppScreen extends Container implements ResultListener, ConnectionListener {
    public static int instanceCount = 0;
    /**
     * Copied once from Session.requestCount when the class loads. onLayout counts it down by
     * elapsed time while a login is pending. Being static, every screen shares one countdown.
     */
    public static int sentCount = Session.requestCount;
    public static boolean loginPending = false;
    public static boolean retryEnabled = false;
    public static boolean wifiEnabled = false;
    public static boolean autoLogin = false;
    public Widget menu = null;
    private byte actionType;
    private Widget commands = null;
    private TaskbarMenu popup = null;
    private NumberInputBar toolbar = null;
    private String phoneNumber = "";
    public byte state = -1;
    private SelectableList retryCommand;
    protected SelectableList closeCommand;
    protected SelectableList reconnectCommand;
    protected SelectableList cancelCommand;
    private SelectableList okCommand;
    private SelectableList skipCommand;
    private SelectableList updateCommand;
    private SelectableList timeoutRetryCommand;
    private SelectableList timeoutSkipCommand;
    private SelectableList renewCommand;
    private SelectableList topUpCommand;
    private SelectableList loginCommand;
    private SelectableList agreeCommand;
    private SelectableList sendAgreeCommand;
    private static boolean timerActive = false;
    public boolean timerEnabled = true;
    private static int elapsedTime = 0;
    private static int pendingTime = 0;
    private static boolean firstRun = true;
    private SelectableList viewCommand;
    private SelectableList receiveCommand;
    private String linkText;
    private String linkUrl;
    protected int screenWidth;
    protected int screenHeight;
    protected GlyphFont font = mediumFont;

    /**
     * All three getters return the same bar. It is null until a dialog or item has been shown.
     */
    public final NumberInputBar getToolbar() {
        return this.toolbar;
    }

    public final NumberInputBar getFocusedItem() {
        return this.toolbar;
    }

    public final NumberInputBar getFooterBar() {
        return this.toolbar;
    }

    public AppScreen() {
        // Several commands share a label (three say "Thử lại"), so each must stay a distinct
        // instance. onResult tells them apart only with ==.
        this.retryCommand = new SelectableList("Thử lại");
        this.closeCommand = new SelectableList("Đóng");
        this.reconnectCommand = new SelectableList("Thử lại");
        this.cancelCommand = new SelectableList("Thoát");
        this.okCommand = new SelectableList("Chọn lại");
        this.skipCommand = new SelectableList("Bỏ qua");
        this.updateCommand = new SelectableList("Cập nhật");
        this.timeoutRetryCommand = new SelectableList("Thử lại");
        this.timeoutSkipCommand = new SelectableList("Bỏ qua");
        this.renewCommand = new SelectableList("Gia hạn");
        this.topUpCommand = new SelectableList("Nạp tiền");
        this.loginCommand = new SelectableList("Đăng nhập");
        this.agreeCommand = new SelectableList("Đồng ý");
        this.sendAgreeCommand = new SelectableList("Đồng ý");
        this.receiveCommand = new SelectableList("Nhắn tín");
        this.viewCommand = new SelectableList("Xem");
        this.linkText = "";
        this.linkUrl = "";
        Session.platform.equals("2");
        this.setSize(((Displayable) MainController.getCanvas()).getWidth(),
                ((Displayable) MainController.getCanvas()).getHeight());
        this.screenWidth = this.width;
        this.screenHeight = this.height;
    }

    /**
     * The flag is static, so restarting it here affects every screen.
     */
    public final void restartTimer() {
        elapsedTime = 0;
        this.timerActive = true;
        this.relayout();
    }

    /**
     * Re-applies the current visibility through the superclass, then pushes the screen if visible
     * or removes it from the stack if not.
     */
    public void goBack() {
        super.setVisible(this.isVisible());
        if (this.isVisible()) {
            MainController.pushScreen(this, 0);
        } else {
            MainController.removeScreen(this);
        }
    }

    public void show() {
        this.goBack();
    }

    public void open() {
        this.goBack();
    }

    public final void refresh() {
        this.relayout();
    }

    public final void showDefaultScreen() {
        if (this.toolbar != null) {
            this.toolbar.setMode(1);
        }
    }

    public final void showList() {
        if (this.toolbar != null) {
            this.toolbar.setMode(3);
        }
    }

    public final void showLoading() {
        if (this.toolbar != null) {
            this.toolbar.setMode(2);
            this.toolbar.setPercent(0);
        }
    }

    /**
     * Needs the toolbar to exist, i.e. a prior showDialog or showItem. Unlike the show* mode
     * setters, there is no null guard here.
     */
    public final void setPageCount(final int n) {
        this.toolbar.setMaxValue(n);
    }

    public final void setPageIndex(final int n) {
        this.toolbar.setCurrent(n);
    }

    public final void setStatus(final int percent) {
        this.toolbar.setPercent(percent);
    }

    /**
     * The first dialog creates the popup. If no toolbar exists yet, it also creates one pinned to
     * the bottom edge (y = height - toolbar height). A null list is ignored.
     */
    public void showDialog(final SelectableList list) {
        if (list == null) {
            return;
        }
        if (this.popup == null) {
            this.popup = new TaskbarMenu(this, this.width);
            this.popup.setListener(this);
            if (this.toolbar == null) {
                this.toolbar = new NumberInputBar(this.width);
                this.toolbar.setPosition(0, this.getHeight() - this.toolbar.height);
                this.addChild(this.toolbar);
            }
        }
        this.popup.showDialog(list);
    }

    public final void addCommand(final SelectableList list) {
        this.showDialog(list);
    }

    public void showItem(final TextLabel textLabel, final byte b) {
        if (this.popup == null) {
            this.popup = new TaskbarMenu(this, this.width);
            this.popup.setListener(this);
            if (this.toolbar == null) {
                this.toolbar = new NumberInputBar(this.width);
                this.toolbar.setPosition(0, this.getHeight() - this.toolbar.height);
                this.addChild(this.toolbar);
            }
        }
        // Single-mode items also label the left soft key, multi-mode items the right one. Other
        // modes only reach the popup.
        if (b == SelectableList.MODE_SINGLE) {
            this.toolbar.setLeftLabel(textLabel.getText());
        }
        if (b == SelectableList.MODE_MULTI) {
            this.toolbar.setRightLabel(textLabel.getText());
        }
        this.popup.showItem(textLabel, b);
    }

    /**
     * Removing the last item drops the popup and the toolbar together. The next showDialog then
     * rebuilds both.
     */
    public void hideDialog(final SelectableList list) {
        if (this.popup != null) {
            this.popup.hideDialog(list);
            if (this.popup.getItemCount() == 0) {
                this.popup = null;
                this.removeChild(this.toolbar);
                this.toolbar = null;
            }
        }
    }

    /**
     * Keeps the toolbar, so a later showDialog makes a new popup and reuses the existing bar.
     */
    public void closeDialog() {
        if (this.popup != null) {
            this.popup.closeDialog();
            this.popup = null;
        }
    }

    public void onKeyPressed(final int n) {
        if (n == MainController.keySoftLeft) {
            if (this.popup != null) {
                // Pins the popup to the bottom edge before opening it.
                this.popup.setPosition(0, this.height - this.popup.height);
                this.popup.loadMediaSettings();
            }
            return;
        }
        if (n == MainController.keySoftRight) {
            return;
        }

    }

    public void onTimer(final int n) {
    }

    public void onKeyReleased(final int n) {

    }

    public void onPointerPressed(final int n, final int n2) {
        super.onPointerPressed(n, n2);
    }

    public void onPointerDragged(final int n, final int n2) {
        super.onPointerDragged(n, n2);
    }

    public void onPointerReleased(final int n, final int n2) {
        super.onPointerReleased(n, n2);
    }

    public void onResult(final ItemHolder itemHolder) {
        final SelectableList selectableList;
        if ((selectableList = itemHolder.getItem()) == this.cancelCommand) {
            SMS.quit();
        } else if (selectableList == this.closeCommand) {
            this.goBack();
            this.onClosed();
        } else if (selectableList == this.skipCommand) {
            this.goBack();
        } else if (selectableList == this.timeoutSkipCommand) {
            SessionManager.start(this);
            this.goBack();
        } else if (selectableList == this.okCommand) {
            final FileBrowser fileBrowser;
            (fileBrowser = new FileBrowser(this, this.actionType)).goBack();
        } else if (selectableList == this.retryCommand) {
            SessionManager.session.resendLast();
            this.goBack();
        } else if (selectableList == this.timeoutRetryCommand) {
            // Restarts the session and resends, but stays on this screen. timeoutSkipCommand
            // leaves with goBack instead.
            SessionManager.start(this);
            SessionManager.session.resendLast();
        } else if (selectableList != this.reconnectCommand && selectableList != this.agreeCommand) {
            if (selectableList == this.updateCommand) {
                SMS.openUrl(this.phoneNumber);
            } else if (selectableList == this.renewCommand) {
                new ChannelMenuScreen(this, null, "Gia hạn tài khoản", (byte) 1).goBack();
            } else if (selectableList == this.topUpCommand) {
                new ChannelMenuScreen(this, null, "Nạp tiền tài khoản", (byte) 1).goBack();
            } else if (selectableList == this.sendAgreeCommand) {
                this.onAgree();
            } else if (selectableList == this.loginCommand) {
                try {
                    new AccountScreen(null, 0).goBack();
                } catch (OutOfMemoryError outOfMemoryError) {
                    // free screens and retry once
                    MainController.resetScreens();
                    System.gc();
                    new AccountScreen(null, 0).goBack();
                }
            } else if (selectableList == this.viewCommand) {
                try {
                    ((MIDlet) SMS.getInstance()).platformRequest(this.linkUrl);
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();

                } catch (Exception ex2) {
                }
            } else if (selectableList == this.receiveCommand && !this.linkText.equals("")) {
                final CommandThread commandThread;
                (commandThread = new CommandThread(this)).start();
            }
        } else {
            SessionManager.start(this);
            this.goBack();
        }
    }

    public void onClosed() {

    }

    public void onShown(final Widget widget) {
    }

    public void onHidden(final Widget widget) {
    }

    public void onTextEntered(final String s) {
    }

    protected void paintContent(final Graphics graphics) {
        super.paintContent(graphics);
    }

    public final void showSendConfirm(final String s) {
        // sendAgreeCommand leads to onAgree. closeCommand leaves the screen and calls onClosed.
        ProgressDialog.showConfirm(this, "Bạn có đồng ý gửi tin nhắn tới số " + s + " không?", (byte) 103,
                this.sendAgreeCommand, this.closeCommand);
    }

    public void onAgree() {

    }

    public void onResponse(final CatPacketInfo catPacketInfo) {
    }

    public void onProgress(final int n) {
    }

    public void sendItem(final String s, final byte b, final ContentItem contentItem) {
    }

    /**
     * The message must be non-null, because trim() is called on it. A blank message returns early,
     * so the toolbar is not reset and loginPending stays set.
     */
    public void onStatus(String welcomeMessage, final int n) {
        new StringBuffer().append("code:").append(n).append(":").append(welcomeMessage).append("XXXXXXXX")
                .toString();
        if (welcomeMessage.trim().equals("")) {
            return;
        }
        // Only codes 113 to 119 show a dialog. Any other code still resets the toolbar and clears
        // loginPending below.
        switch (n) {
            case 113:
                ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, null, this.closeCommand);
                break;
            case 114:
                ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, null, null);
                break;
            case 115:
                ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, null, this.skipCommand);
                break;
            case 116:
                ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, null, this.closeCommand);
                break;
            case 117:
                ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, this.retryCommand,
                        this.closeCommand);
                break;
            case 118:
                ProgressDialog.showSimple(this, welcomeMessage, (byte) 103, this.retryCommand);
                break;
            case 119:
                ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, this.retryCommand,
                        this.skipCommand);
                break;
        }
        // ExitHandler screens switch the toolbar to mode 3 (list). All others go back to mode 1.
        if (this instanceof ExitHandler) {
            this.showList();
        } else {
            this.showDefaultScreen();
        }
        this.removeListener(this);
        this.loginPending = false;
    }

    public void sendPacket(final String s, final byte b, final ProductItem productItem) {
    }

    /**
     * Below 5 sessions it shows a notice, blocks the calling thread for 1.5 s, then reconnects. At
     * 5 it zeroes the counter and leaves the choice to the user via reconnectCommand or
     * cancelCommand.
     */
    public void addListener(final ConnectionListener connectionListener) {
        try {
            if (SessionManager.sessionCount < 5) {
                ProgressDialog.showInfo(this, "Kết nối hoặc sóng gián đoạn, đang thử kết nối lại ", (byte) 101,
                        null, null, true);
                try {
                    Thread.sleep(1500L);
                } catch (Exception ex) {
                }
                SessionManager.start(connectionListener);
            } else {
                SessionManager.sessionCount = 0;
                ProgressDialog.showConfirm(this, "Kết nối bị lỗi hoặc máy chủ đang nâng cấp",
                        (byte) 101, this.reconnectCommand, this.cancelCommand);
            }
        } catch (NullPointerException ex2) {
            SessionManager.start(connectionListener);
        }
    }

    /**
     * Type 1 expects "text|link". The link is kept in phoneNumber and opened by updateCommand.
     * Fewer fields throw and are silently ignored.
     */
    public final void sendTextMessage(final byte b, final String s) {
        try {
            if (b == 1) {
                try {
                    final String[] split2 = MessageParser.split(s, "|", false);
                    final String s2 = split2[0];
                    this.phoneNumber = split2[1];
                    ProgressDialog.showConfirm(this, s2, (byte) 103, this.updateCommand, this.skipCommand);
                } catch (NullPointerException ex) {
                }
            } else if (b == 0 && SessionManager.resetPending) {
                SessionManager.resetPending = false;
                ProgressDialog.showConfirm(this, s, (byte) 103, null, this.closeCommand);
            }
        } catch (Exception ex2) {
        }
    }

    public void onPacket(final String s, final int n, final byte[] array) {
    }

    /**
     * The argument n is added to timers measured against 2000 and Session.adIntervalMillis, so it
     * is time elapsed since the previous call. The timer fields are static, so every live screen
     * advances the same counters.
     */
    public void onLayout(final int n) {
        // The refresh flag set by restartTimer lasts until more than 2000 has accumulated. It then
        // clears and triggers one more relayout.
        if (timerActive && this.timerEnabled && (elapsedTime += n) > 2000) {
            elapsedTime = 0;
            timerActive = false;
            this.relayout();
        }
        if (MinuteTimer.tickMinute(n)) {
            restartTimer();
        }
        // pending request timed out
        if (loginPending && retryEnabled && (sentCount -= n) < 0) {
            ProgressDialog.showConfirm(this, "Không thực hiện được yêu cầu", (byte) 101, this.timeoutRetryCommand, this.timeoutSkipCommand);
            this.showDefaultScreen();
            this.relayout();
            loginPending = false;
        }
        // periodically show an ad, except on dialogs and loading screens
        if (!(this instanceof AdDialog) && !(this instanceof ProgressDialog) && !(this instanceof TaskbarMenu) && !(this instanceof LoadingScreen)
                && (pendingTime += n) > Session.adIntervalMillis) {
            // Zeroed before the attempt, so a failure below still waits a full interval before the
            // next try.
            pendingTime = 0;
            try {
                AdDialog.create(Session.currentInfo, this).loadMediaSettings();
                this.sendRaw(this, "CPM", (byte) 0, Session.currentInfo.getServiceCode().getBytes());
            } catch (NullPointerException ex) {
            }
        } else {
            super.onLayout(n);
        }
    }

    /**
     * Creates the connection thread on first use. All later sends share it.
     */
    public final void sendRaw(final ConnectionListener connectionListener, final String s, final byte b, final byte[] array) {
        if (SessionManager.session == null) {
            SessionManager.session = new ConnectionThread(Session.serverUrl, this);
        }
        SessionManager.session.sendPacket(connectionListener, s, b, array);
    }

    public void onResult(final String s, final int n) {
    }

    public void sendData(final String s, final byte b, final byte[] array) {
    }

    /**
     * Builds "vibrate¡sound¡led¡notify¡interval|platform¡devicePlatform¡width¡height". refreshTime
     * 1, 2 and 3 map to 30, 60 and 300; any other value sends 0.
     */
    public final void sendConfig(final String s) {
        String s2 = "";
        String s3 = "";
        int refreshInterval = 0;
        if (Session.refreshTime == 1) {
            refreshInterval = 30;
        } else if (Session.refreshTime == 2) {
            refreshInterval = 60;
        } else if (Session.refreshTime == 3) {
            refreshInterval = 300;
        }
        // notification settings, then device settings, joined by "|"
        String s4 = new StringBuffer().append(s2).append(Session.vibrateEnabled ? 1 : 0).append("¡").toString();
        s4 = new StringBuffer().append(s4).append(Session.soundMode).append("¡").toString();
        s4 = new StringBuffer().append(s4).append(Session.ledMode).append("¡").toString();
        s4 = new StringBuffer().append(s4).append(Session.notifyMode).append("¡").toString();
        s4 = new StringBuffer().append(s4).append(refreshInterval).toString();
        String s5 = new StringBuffer().append(s3).append(Session.platform).append("¡").toString();
        s5 = new StringBuffer().append(s5).append(Session.devicePlatform).append("¡").toString();
        s5 = new StringBuffer().append(s5).append(Session.screenWidth).append("¡").toString();
        final String string = new StringBuffer().append(s5).append(Session.screenHeight).toString();
        final String str = new StringBuffer().append(s4).append("|").append(string).toString();
        new StringBuffer().append("Config: ").append(str).toString();
        try {
            // "¡" is outside ASCII, so UTF-8 is requested explicitly. The fallback uses the
            // platform default encoding instead.
            this.sendRaw(this, s, (byte) 0, str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            this.sendRaw(this, s, (byte) 0, str.getBytes());
            ex.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread for 1 s before sending the "CNF" config. The retry counter is
     * zeroed only after a send was attempted.
     */
    public final void onDisconnect() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();

        }
        if (SessionManager.session == null || SessionManager.session.closed) return; // cancelled while connecting
        this.sendConfig("CNF");
        SessionManager.sessionCount = 0;
    }

    public void showSecurityError() {
        ProgressDialog.showConfirm(this, "Đã cài không cho phép hoặc bạn chưa cho phép đọc ghi dữ liệu, bạn phải thiết lập lại quyền đọc ghi dữ liệu cho phần mềm",
                (byte) 101, new SelectableList("Bỏ qua", null), null);
        this.showDefaultScreen();
    }

    public final void setState(final int n, final byte actionType) {
        // Kept so okCommand can reopen the FileBrowser with the same action.
        this.actionType = actionType;
        this.showDefaultScreen();
        ProgressDialog.showConfirm(this, "Lỗi mở thư mục, bạn chưa cho phép ứng dụng đọc, ghi dữ liệu hoặc thư mục không được phép ghi, bạn vui lòng thử lại",
                (byte) 101, this.okCommand, new SelectableList("Bỏ qua", null));
    }

    public final void reset() {
        ProgressDialog.showSimple(this, "Bạn chưa cho phép kết nối", (byte) 101, this.cancelCommand);
    }

    public void sendCommand(final String s, final byte b) {
        new StringBuffer().append("DO LOGIN ").append(loginPending).toString();
        new RequestSender().sendAccountRequest(this, Session.userName, Session.password, autoLogin);
    }

    /**
     * Mode 3 flips connectionMode between 0 and 1 (abs(1-0)=1, abs(1-1)=0) before the user
     * answers. The question then offers the mode just switched to. Values other than 1 and 3 do
     * nothing.
     */
    public final void setState(final int n) {
        if (n == 3) {
            Session.connectionMode = (byte) Math.abs(1 - Session.connectionMode);
            if (Session.connectionMode == 0) {
                ProgressDialog.showConfirm(this, "Bạn có muốn chuyển sang chế độ kết nối dùng GPRS không?", (byte) 102, this.agreeCommand, this.cancelCommand);
            } else {
                ProgressDialog.showConfirm(this, "Bạn có muốn chuyển sang chế độ kết nối dùng Wifi không?", (byte) 102, this.agreeCommand, this.cancelCommand);
            }
        } else if (n == 1) {
            // Allows fewer retries (2) than addListener's limit of 5 before asking the user.
            if (SessionManager.sessionCount < 2) {
                ProgressDialog.showInfo(this, "Kết nối bị lỗi hoặc máy chủ đang nâng cấp, đang kết nối lại ", (byte) 101, null, null, true);
                try {
                    Thread.sleep(1500L);
                } catch (Exception ex) {
                }
                if (firstRun && !this.loadMediaSettings()) {
                    return; // a failed fetch has reconnected already (HttpFetcher -> addListener)
                }
                SessionManager.start(this);
            } else {
                SessionManager.sessionCount = 0;
                ProgressDialog.showConfirm(this, "Kết nối bị lỗi hoặc máy chủ đang nâng cấp", (byte) 101, this.reconnectCommand, this.cancelCommand);
            }
        }
    }

    /**
     * Returns true only when the fetched list has at least one host. The hosts are saved joined
     * with a trailing "|", e.g. {"a","b"} becomes "a|b|". firstRun stays set after any failure, so
     * the next attempt refetches.
     */
    private boolean loadMediaSettings() {
        try {
            final String fetchText = HttpFetcher.fetchText(Session.ipListUrl, this);
            final String[] hosts = MessageParser.split(fetchText, "|", true);
            if (hosts.length > 0) { // a failed fetch keeps the hosts already known
                Session.serverUrl = hosts;
                firstRun = false;
                String str = "";
                for (int i = 0; i < Session.serverUrl.length; ++i) {
                    str = new StringBuffer().append(str).append(Session.serverUrl[i]).append("|").toString();
                }
                SMS.writeRecord("media_setting", Session.mediaSettingKey, str);
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public void removeListener(final ConnectionListener connectionListener) {
    }

    public void onDismiss() {
    }

    /**
     * 77 offers renewal, 78 top-up and 74 login. Any other type offers only "Bỏ qua". A blank
     * message returns before loginPending is cleared.
     */
    public void sendWithSecondary(final String key, String welcomeMessage, final byte b) {
        if (welcomeMessage.trim().equals("")) {
            return;
        }
        if (b == 77) {
            ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, this.renewCommand, this.skipCommand);
        } else if (b == 78) {
            ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, this.topUpCommand, this.skipCommand);
        } else if (b == 74) {
            ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, this.loginCommand, this.skipCommand);
        } else {
            ProgressDialog.showConfirm(this, welcomeMessage, (byte) 103, null, this.skipCommand);
        }
        loginPending = false;
        this.onDismiss();
    }

    /**
     * Code 70 just leaves the screen. Every other failure reopens the account screen.
     */
    public void onFailure(final String s, final int n) {
        loginPending = false;
        new StringBuffer().append(n).append(":").append(s).toString();
        if (n == 70) {
            this.goBack();
        } else {
            new AccountScreen(null, 0).goBack();
        }
    }

    public void sendWithText(final String s, final byte b, final String s2) {
    }

    /**
     * A positive count shows "Xóa" (delete) on the right key, otherwise "Back".
     */
    public void onScroll(final int n) {
        if (this.toolbar != null) {
            if (n > 0) {
                this.toolbar.setRightLabel("Xóa");
            } else {
                this.toolbar.setRightLabel("Back");
            }
        }
    }

    /**
     * Expects at least four "|"-separated fields. The first two are rejoined as linkText, the
     * third is the URL for viewCommand, and the fourth is the message. Fewer fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void sendRawText(final byte b, final String s) {
        final String[] split2;
        final String[] split = split2 = MessageParser.split(s, "|", false);
        this.linkText = new StringBuffer().append(split[0]).append("|").append(split[1]).toString();
        this.linkUrl = split2[2];
        // Types other than 0 and 1 store the link but show nothing.
        if (b == 0) {
            ProgressDialog.showConfirm(this, split2[3], (byte) 103, this.viewCommand,
                    new SelectableList("Đóng"));
        } else if (b == 1) {
            ProgressDialog.showConfirm(this, split2[3], (byte) 103, this.receiveCommand,
                    new SelectableList("Đóng"));
        }
    }

    static String getLinkText(final AppScreen appScreen) {
        return appScreen.linkText;
    }
}
