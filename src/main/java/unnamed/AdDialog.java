/*
 * Shows a full-screen ad whose layout depends on the ad item's type code, runs a countdown that
 * closes it automatically, and handles the keys that close it, request its detail or send the
 * user's answer. create picks one of the private constructors, and each of them first runs the
 * two-argument constructor to build the header bar and toolbar labels, then places one body
 * widget. Key handling reads the current ad from Session.currentInfo and clears it once a "LAV"
 * report or a "DTL" request has been sent. The detail reply arrives through sendItem, which
 * rebuilds the screen from the returned ItemInfo; onResult then opens that item's clip or further
 * URL. The static ddd and lastReply hold the live dialog and the typed reply between calls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import sms.Listener;
import sms.MainController;
import sms.SMS;
import sms.Session;

/**
 * Hiển thị QC.
 */
public final class AdDialog extends AppScreen {
    /** Screen shown again when the ad is closed. */
    private AppScreen previousScreen;
    /**
     * Countdown length in seconds.
     */
    private static int displaySeconds = 5;
    /**
     * Seconds left before the ad closes by itself.
     */
    private int secondsLeft;
    /**
     * Replaced by a TiledHeaderBar in sendItem; every layout uses its height to position the body.
     */
    private TitleBar headerBar;
    /**
     * Labelled "Xem" and shown by the base constructor; closeDialog in onKeyPressed removes it
     * before viewCmd and moreCmd are offered.
     */
    private SelectableList closeCommand;
    /**
     * <b>Xem clip</b>
     * <p/>
     * Open clip url in browser
     */
    private SelectableList viewCmd;
    /**
     * <b>Xem Thêm</b>
     * <p/>
     * Open url in browser
     */
    private SelectableList moreCmd;

    /**
     * Stays true until the first left-soft press requests the detail, or until the reply input
     * opens for type 8; after that the left key takes the detail/menu path.
     */
    private boolean awaitingDetail = true;

    /**
     * The single content widget below the header; its class depends on the constructor.
     * onKeyPressed checks instanceof before forwarding keys, while sendData and onTextEntered cast
     * it directly.
     */
    private Widget body;

    /**
     * Countdown runs while this is set.
     */
    private boolean vBusy = true;
    /**
     * Answer row type: 0 for radio items,
     * {@link ScrollingItemList#MODE_SELECT} for link rows.
     */
    private byte bodyType = 0;

    /**
     * Null until sendItem receives an ItemInfo; onKeyPressed uses it to tell whether the detail
     * has arrived, and onResult reads its URL and token.
     */
    private ItemInfo ad = null;

    /**
     * The dialog built by the latest create call; every close path sets it back to null.
     */
    private static AdDialog ddd;

    /**
     * Milliseconds left in the current countdown second; onLayout subtracts each frame delta and
     * resets it to 1000 once it drops below zero.
     */
    private int tickMillis = 1000;

    /**
     * Static text from the last onTextEntered, sent as the final field of the LAV report; cleared
     * when the input opens and after a report is sent.
     */
    private static String lastReply = "";

    /**
     * Creates the dialog for the given ad.
     *
     * @return the dialog, or null if the answer list is malformed
     */
    public static AdDialog create(ItemInfo item, AppScreen previous) {
        // Static, so loadMediaSettings uses the duration of the most recently created ad.
        displaySeconds = item.getDisplaySeconds();
        (new StringBuffer()).append("AD time:").append(displaySeconds).append(":").append(item.getType()).toString();
        // Type 5 pairs the icon with the content as a menu label, 4 shows scrolling text, 3 an
        // image banner, 6 and 7 a question with answers split on "|", and 8 a reply prompt; any
        // other code leaves ddd unchanged and returns the dialog it already held.
        if (item.getType() == 5) {
            ddd = new AdDialog(item.getTitle(), previous, item.getIcon(), item.getContent());
        } else if (item.getType() == 4) {
            ddd = new AdDialog(item.getTitle(), previous, item.getContent(), (byte) 0);
        } else if (item.getType() == 3) {
            ddd = new AdDialog(item.getTitle(), previous, item.getIcon(), (byte) 0);
        } else if (item.getType() == 6) {
            try {
                // Type 6 builds link rows (MODE_SELECT). An IndexOutOfBoundsException, including
                // one from an answer with no "¡" part in the constructor, makes create return
                // null.
                ddd = new AdDialog(item.getTitle(), previous, item.getIcon(), item.getQuestion(), MessageParser.split(item.getAnswers(), "|", false), ScrollingItemList.MODE_SELECT);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        } else if (item.getType() == 7) {

            try {
                // Same data as type 6, but byte 0 builds radio items instead.
                ddd = new AdDialog(item.getTitle(), previous, item.getIcon(), item.getQuestion(), MessageParser.split(item.getAnswers(), "|", false), (byte) 0);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }else if(item.getType() == 8) {
            // Type 8 passes only the content, which becomes the prompt label.
            ddd = new AdDialog(item.getTitle(), previous, item.getContent());
        }
        return ddd;
    }

    /**
     * Creates the dialog with its title bar.
     *
     * @param title     tiêu đề
     * @param oldScreen màn hình trước
     */
    private AdDialog(String title, AppScreen oldScreen) {
        // All three commands exist before showDialog runs; only closeCommand is shown here, while
        // viewCmd and moreCmd wait for the detail.
        closeCommand = new SelectableList("Xem");
        viewCmd = new SelectableList("Xem Clip");
        moreCmd = new SelectableList("Xem thêm");
        this.previousScreen = oldScreen;
        setBackground((Listener) null);

        // The header spans the full width. Screens at least 240 pixels wide get the medium font
        // and narrower ones the large font.
        headerBar = new TitleBar(title, width);
        headerBar.setBackgroundColor(0xFF9900);
        headerBar.setTextColor(0xFFFFFF);
        addChild(headerBar);
        if (MainController.getCanvas().getWidth() >= 240) {
            headerBar.setFont(mediumFont);
        } else {
            headerBar.setFont(largeFont);
        }
        // Starts at the top; the text, image and menu constructors may later move it to the bottom
        // or the middle.
        headerBar.setPosition(0, 0);

        showDialog(closeCommand);

        // Shown without the countdown; loadMediaSettings adds the seconds while the countdown
        // runs.
        getToolbar().setRightLabel("Đóng");
        getToolbar().setLeftLabel("Xem");
    }

    /**
     * create dialog
     *
     * @param title     tiêu đề
     * @param oldScreen màn hình trước
     * @param text
     * @param type
     */
    private AdDialog(String title, AppScreen oldScreen, String text, byte type) {
        this(title, oldScreen);

        body = new ScrollingText(text, width, 40);
        addChild(body);

        // Position 3 pins the header at the top with the body under it, 1 stacks both so the body
        // ends on the taskbar, and any other value centres them. Example: height 320, bar 20,
        // header 20, body 100 gives header y 180 and body y 200 for position 1; centred gives
        // (320-20-10-100)/2 = 95 and body 115, because only half the header height is counted.
        if (Session.currentInfo.getPosition() == 3) {
            body.setPosition(0, headerBar.getHeight());
        } else if (Session.currentInfo.getPosition() == 1) {
            headerBar.setPosition(0, height - TaskbarMenu.barHeight - body.getHeight() - headerBar.getHeight());
            body.setPosition(0, headerBar.getPosY() + headerBar.getHeight());
        } else {
            int headerY = (height - TaskbarMenu.barHeight - headerBar.getHeight() / 2 - body.getHeight()) / 2;
            headerBar.setPosition(0, headerY);
            body.setPosition(0, headerBar.getPosY() + headerBar.getHeight());
        }
    }

    /**
     * create dialog
     * <p/>
     * Th/báo banner ko có content
     *
     * @param title
     * @param oldScreen
     * @param image
     * @param type
     */
    private AdDialog(String title, AppScreen oldScreen, Image image, byte type) {
        this(title, oldScreen);

        // Body height is the image's own height; the placement rules below match the text
        // constructor.
        body = new HighlightedImageTile(this, image, width, image.getHeight());
        addChild(body);

        if (Session.currentInfo.getPosition() == 3) {
            body.setPosition(0, headerBar.getHeight());
        } else if (Session.currentInfo.getPosition() == 1) {
            headerBar.setPosition(0, height - TaskbarMenu.barHeight - body.getHeight() - headerBar.getHeight());
            body.setPosition(0, headerBar.getPosY() + headerBar.getHeight());
        } else {
            int headerY = (height - TaskbarMenu.barHeight - headerBar.getHeight() / 2 - body.getHeight()) / 2;
            headerBar.setPosition(0, headerY);
            body.setPosition(0, headerBar.getPosY() + headerBar.getHeight());
        }
    }

    /**
     * Xuất hiện dialog
     *
     * @param image image to show
     */
    private AdDialog(String adTitle, AppScreen oldScreen, Image img, String menuTitle) {
        this(adTitle, oldScreen);

        // Image height plus three medium-font lines with 3 pixels padding each plus 17 pixels;
        // e.g. image 60 and line height 15 give 60+54+17 = 131.
        int dialogHeight = img.getHeight() + (mediumFont.getLineHeight() + 3) * 3 + 7 + 10;
        // If the body, taskbar and header together exceed the screen, the body shrinks to the
        // space left, so the header ends at y 0.
        boolean isTooHigh = dialogHeight + TaskbarMenu.barHeight + headerBar.getHeight() > height;
        if (isTooHigh) {
            dialogHeight = height - headerBar.getHeight() - TaskbarMenu.barHeight;
        }

        body = new HighlightedBox(this, width, dialogHeight, mediumFont);
        addChild(body);
        body.setFocused(true);

        ((ScrollingItemList) body).setBackgroundColor(0xFFFFCC);
        ((ScrollingItemList) body).setLabels(new String[]{"¡", menuTitle});
        ((ScrollingItemList) body).setItemImage(0, img);

        // Anchors the header and body to the bottom, just above the taskbar.
        headerBar.setPosition(0, height - TaskbarMenu.barHeight - body.getHeight() - headerBar.getHeight());
        body.setPosition(0, headerBar.getPosY() + headerBar.getHeight());
    }

    /**
     * Dialog with a question and selectable answers.
     *
     * @param adTitle
     * @param oldScreen
     * @param img
     * @param question
     * @param options
     * @param type
     */
    private AdDialog(String adTitle, AppScreen oldScreen, Image img, String question, String[] options, byte type) {
        this(adTitle, oldScreen);

        bodyType = type;
        // Question dialogs get no countdown, so loadMediaSettings shows no seconds and onLayout
        // never closes them.
        vBusy = false;
        Image QCImg = img;
        String QCTitle = question;
        String[] answers = options;
        int i;

        // The body fills the whole space between the header and the taskbar.
        int dialogHeight = height - headerBar.getHeight() - TaskbarMenu.barHeight;
        body = new ScrollingItemList(width, dialogHeight, mediumFont);
        addChild(body);
        body.setFocused(true);
        body.setPosition(0, headerBar.getHeight());

        ((ScrollingItemList) body).setLabels(new String[]{"", QCTitle});
        ((ScrollingItemList) body).updateItemImage(0, QCImg);
        ((ScrollingItemList) body).setSelectMode(bodyType);

        int w = 0;

        // Row width is the widest answer in the large font plus 40, capped at width minus 20;
        // answers of 80 and 150 pixels on a 240-wide screen give 190. The whole answer string,
        // including its "¡" part, is measured.
        for (i = 0; i < answers.length; i++) {
            if (w < largeFont.stringWidth(answers[i]) + 40) {
                w = largeFont.stringWidth(answers[i]) + 40;
            }
        }
        if (w > width - 20) {
            w = width - 20;
        }

        for (i = 0; i < answers.length; i++) {
            // Each answer must split on "¡" into two parts for the row constructor; without a
            // second part this throws and create returns null.
            String[] option = MessageParser.split(answers[i], "¡", false);
            if (bodyType == 0) {

                RadioItem v = new RadioItem(option[0], option[1]);
                v.setItemWidth(w);
                // The first row starts active, so a selection exists before any key is pressed.
                if (i == 0) {
                    v.setActive(true);
                }
                ((ScrollingItemList) body).appendItem(v);
            } else if (bodyType == ScrollingItemList.MODE_SELECT) {
                LinkRow v = new LinkRow(option[0], option[1]);
                v.setItemWidth(w);
                if (i == 0) {
                    v.setActive(true);
                }
                ((ScrollingItemList) body).appendItem(v);
            }
        }

        // Replaces the "Xem" label, since left-soft sends the answer here.
        getToolbar().setLeftLabel("Gửi");
    }

    /**
     * User input dialog
     *
     * @param title
     * @param oldScreen
     * @param msg
     */
    private AdDialog(String title, AppScreen oldScreen, String msg) {
        this(title, oldScreen);

        // The reply prompt shows only the message; onTextEntered later replaces this label with
        // the prompt plus the typed text.
        int dialogHeight = height - headerBar.getHeight() - TaskbarMenu.barHeight;
        body = new ScrollingItemList(width, dialogHeight, mediumFont);
        addChild(body);
        body.setFocused(true);
        body.setPosition(0, headerBar.getHeight());

        ((ScrollingItemList) body).setLabels(new String[]{msg});

        getToolbar().setLeftLabel("Trả lời");
    }

    public final void onKeyPressed(int key) {

        // Any key stops the countdown and drops the seconds from the right label before the key
        // itself is handled.
        if (vBusy) {
            /**
             * <p/>
             * Click any key
             */
            vBusy = false;
            getToolbar().setRightLabel("Đóng");
        }

        // Right-soft closes: the previous screen goes back, ddd is cleared and this screen leaves
        // the screen list.
        if (key == MainController.keySoftRight) {
            previousScreen.goBack();
            ddd = null;
            MainController.getScreens().removeElement(this);//xóa QC khi goBack
            return;
        } else if (key == MainController.keySoftLeft) {
            // For type 8 the first left press opens text input instead of sending; the text
            // returns through onTextEntered.
            if (awaitingDetail && Session.currentInfo != null  && Session.currentInfo.getType() == 8) {MainController.getInstance().showTextInput("Trả lời", 0);
                    lastReply = "";
                awaitingDetail = false;
                return;
            }
            // Types 6, 7 and 8 send one LAV report, joining service code, type, campaign, banner,
            // zone, the selected values and lastReply with "|", encoded as UTF-8, then close as
            // the right key does.
            if (Session.currentInfo != null  && (Session.currentInfo.getType() == 6 || Session.currentInfo.getType() == 7 || Session.currentInfo.getType() == 8)) {
                String selected = ((ScrollingItemList)body).getSelectedValues();
                String LAVstr = Session.currentInfo.getServiceCode() + "|" + Session.currentInfo.getType() + "|" +
                        Session.currentInfo.getCampaignId() + "|" + Session.currentInfo.getBannerId() + "|" +
                        Session.currentInfo.getZoneId() + "|" + selected + "|" + lastReply;
                (new StringBuffer()).append("ADV: ").append(LAVstr).toString();
                try {
                    sendRaw(this, "LAV", (byte) 0, LAVstr.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Session.currentInfo = null;
                lastReply = "";
                previousScreen.goBack();
                ddd = null;
                MainController.getScreens().removeElement(this);
                return;
            }
            // Blocks repeated presses while the detail request is pending; sendItem clears it.
            if (loginPending) {//chặn khi đã nhấn nút rồi thì nhấn nữa sẽ ko tiếp
                return;
            }
            // For the other types, the first left press requests the detail with a fixed prefix,
            // ad id, service code, client id and detail key, and sends a LAV with empty selection
            // and reply fields to record the view.
            if (awaitingDetail && ad == null) {
                loginPending = true;
                showLoading();

                String QCId = Session.currentInfo.getAdId();
                String imgCode = null;
                String DTLstr = "19|0|" + QCId + "|" + Session.currentInfo.getServiceCode() + "|" + String.valueOf(Session.clientId) + "|" + Session.currentInfo.getDetailKey();
                (new StringBuffer()).append("get ADV Detail: ").append(DTLstr).toString();
                try {
                    sendRaw(this, "DTL", (byte) 1, DTLstr.getBytes("UTF-8"));
                    String LAVstr = Session.currentInfo.getServiceCode() + "|" + Session.currentInfo.getType() + "|" +
                            Session.currentInfo.getCampaignId() + "|" + Session.currentInfo.getBannerId() + "|" +
                            Session.currentInfo.getZoneId() + "|" + "" + "|" + "";//được nhấn nút tức là có view
                    sendRaw(this, "LAV", (byte) 0, LAVstr.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Clearing the session item here means later presses reach the else branch once
                // the detail has set ad.
                awaitingDetail = false;
                Session.currentInfo = null;
            } else {
                // Removes the "Xem" command, then offers the clip and further links only when the
                // URL or token is non-blank.
                closeDialog();
                if (!ad.getUrl().trim().equals("")) {
                    showDialog(viewCmd);
                }
                if (!ad.getToken().trim().equals("")) {
                    showDialog(moreCmd);
                }
                super.onKeyPressed(key);
            }
        }

        // On a type 8 ad, the navigation right key also opens the reply input while no reply has
        // been started.
        if(key == MainController.keyRight && awaitingDetail && Session.currentInfo.getType() == 8){
            MainController.getInstance().showTextInput("Trả lời", 0);
                lastReply = "";
            awaitingDetail = false;
            return;
        }

        // Keys not consumed above move the list selection.
        if (body instanceof ScrollingItemList) {
            ((ScrollingItemList) body).handleKeyEvent(key);
        }
    }

    /**
     * Decodes the received bytes and puts the image at the given index of the visible list body;
     * on OutOfMemoryError the image is dropped.
     */
    public final void sendData(String id, byte index, byte[] data) {
        super.sendData(id, index, data);
        Image img;
        try {
            img = Image.createImage(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return;
        }
        if (body != null) {
            if (body.isVisible()) {
                ((ScrollingItemList) body).updateItemImage(index, img);
            }
        }
    }

    public final void sendItem(String itemType, byte index, ContentItem item) {
        super.sendItem(itemType, index, item);
        String header = "";
        String markup = "";
        int dialogHeight;
        int i;

        // The old header and body are removed first, so each appears only once among the children.
        removeChild(headerBar);
        removeChild(body);

        headerBar = new TiledHeaderBar(this, "Chi tiết", width);
        headerBar.setPosition(0, 0);
        addChild(headerBar);
        headerBar.setVisible(true);

        dialogHeight = height - headerBar.getHeight() - TaskbarMenu.barHeight;
        body = new ScrollingItemList(width, dialogHeight, mediumFont);
        addChild(body);
        body.setFocused(true);
        body.setPosition(0, headerBar.getHeight());
        if (item instanceof ItemInfo) {
            ad = (ItemInfo) item;
        }

        // Inserts '\366' every 15 characters, with k fixed to the original length. For length 30
        // the loop runs for i = 0 and 15; after the first insertion, index 15 falls after original
        // character 14.
        String title = ad.getContent();
        int k;
        k = title.length();
        for (i = 0; i < k; i += 15) {
            title = title.substring(0, i) + '\366' + title.substring(i);
        }
        // The header wraps the title and the chunked content in fixed markup codes.
        header = "§\u01091a4c8b" + ad.getTitle() + '\277' + '\366' + '\u0109' + "666666" + title + '\366' + '\347' + '§' + '§';
        title = ad.getDetailText();
        // A colour code is inserted after a leading "¡", or prepended otherwise.
        if (title.indexOf("¡") == 0) {
            title = "¡\u0109000000" + title.substring(1);
        } else {
            title = "\u0109000000" + title;
        }

        markup = header + title;
        Vector vtmp = new Vector();
        vtmp = null;
        try {
            // On IndexOutOfBoundsException the method returns with the new empty body and
            // loginPending still set.
            vtmp = MessageParser.splitItems(markup);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        // Copies the items into an array for setLabels.
        String aTmp[] = new String[vtmp.size()];
        for (int j = 0; j < vtmp.size(); j++) {
            aTmp[j] = (String) vtmp.elementAt(j);
        }
        ((ScrollingItemList) body).setLabels(aTmp);
        getToolbar().setLeftLabel("Menu");

        // Clearing this lets the next left press reach the menu branch.
        loginPending = false;
        showDefaultScreen();
    }

    public final void onTimer(int delta) {
        super.onTimer(delta);
        // The body receives timer ticks too.
        body.onTimer(delta);
    }

    public final void loadMediaSettings() {
        // Restarts the countdown from the static duration; zero or less means no countdown and a
        // plain close label.
        secondsLeft = displaySeconds;

        if (secondsLeft <= 0) {
            getToolbar().setRightLabel("Đóng");
            vBusy = false;
        } else if (vBusy) {
            getToolbar().setRightLabel("Đóng" + " (" + secondsLeft + "s)");
        }
        goBack();
    }

    public final void onLayout(int delta) {
        super.onLayout(delta);

        /** chưa nhấn phím nào thì còn tgian mới đếm lùi*/
        if (vBusy) {
            // With 50 ms frames, tickMillis hits 0 after 20 frames and goes below zero on the
            // 21st, so each counted second lasts slightly over 1000 ms.
            tickMillis -= delta;
            if (tickMillis < 0) {
                tickMillis = (1000);
                secondsLeft = secondsLeft - 1;
                // When the count reaches zero the dialog closes the same way as the right key.
                if (secondsLeft == 0) {
                    previousScreen.goBack();
                    ddd = null;
                    MainController.getScreens().removeElement(this);//xóa QC khi hết giờ
                    return;
                }
                getToolbar().setRightLabel("Đóng" + " (" + secondsLeft + "s)");
            }
        }
    }

    /**
     * viewCmd opens the ad URL and moreCmd its token through platformRequest; a
     * ConnectionNotFoundException is printed and the dialog stays open.
     */
    public final void onResult(ItemHolder event) {
        super.onResult(event);
        SelectableList cmd = event.getCommand();
        if (cmd == viewCmd) {
            try {
                SMS.getInstance().platformRequest(ad.getUrl());
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        if (cmd == moreCmd) {
            try {
                SMS.getInstance().platformRequest(ad.getToken());
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    public void onTextEntered(String data) {
        super.onTextEntered(data);

        // Kept for the LAV report sent on the next left-soft press.
        lastReply = data;

        if(Session.currentInfo != null && Session.currentInfo.getType() == 8){
            // For type 8 the body shows the prompt content in one colour code, followed by the
            // typed text in another.
            String temp = "\u0109666666"+Session.currentInfo.getContent()+'\347'+'\u0109'+"000000";
             temp = temp + data;
            ((ScrollingItemList)body).setLabels(new String[]{temp});
            return;
        }
    }
}
