/*
 * Acts as the static hub of a MIDP app. It keeps a stack of AppScreen objects with the active
 * screen at index 0, queues key and pointer events from the canvas and hands them to that screen,
 * and repaints dirty regions layer by layer. updateCurrent drives each tick: it delivers at most
 * one queued event, then lets the top screen lay out with the elapsed time. The lazily created
 * single instance owns the LCDUI text boxes and their commands, and commandAction sends messages
 * through MessageSender before returning to the canvas. Images and fonts are cached by path in
 * static tables, and getFont returns null until loadFont has cached the resolved path.
 */
package sms;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import unnamed.AppScreen;
import unnamed.BitmapFont;
import unnamed.ContentItem;
import unnamed.GlyphFont;
import unnamed.ItemBase;
import unnamed.PendingPaint;
import unnamed.ProgressDialog;
import unnamed.Rect;
import unnamed.Slot;
import unnamed.ValueItem;
import unnamed.Widget;

public final class MainController implements CommandListener {

    /**
     * Screens are ordered top first. Index 0 receives events and onLayout, and higher indexes lie
     * beneath it.
     */
    private static Vector screenStack;
    /**
     * Dirty-region records waiting for paintPending. Each element is cast to PendingPaint when
     * painted.
     */
    private static Vector pendingPaints = new Vector();
    /**
     * Filled by the queue methods and drained from the front by processQueue.
     */
    private static Vector eventQueue = new Vector();
    /**
     * Default directional and fire key codes. A key equal to keyEnter is replaced by keyRight when
     * it is queued.
     */
    public static int keyUp = -3;
    public static int keyDown = -4;
    public static int keyFire = -1;
    public static int keyLeft = -2;
    public static int keyRight = -5;
    public static short keyEnter = 10;
    /**
     * Soft-key and clear-key defaults, which setupKeyCodes overwrites depending on which device
     * classes are present.
     */
    public static short keySoftLeft = -6;
    public static short keySoftRight = -7;
    public static short keyClear = -8;
    public static boolean debugFlag = false;
    private static MIDlet midlet;
    private static Display display;
    private static Canvas canvas;
    private static MainController instance;
    private static Hashtable imageCache;
    private static Hashtable fontCache;
    /**
     * Created with each instance and exposed through getState.
     */
    private Listener state;

    static {
        screenStack = new Vector();
        instance = null;
        imageCache = new Hashtable();
        fontCache = new Hashtable();
    }
    /**
     * Both boxes are created by setupKeyCodes; confirmPhoneCommand is bound to phoneBox and
     * confirmAltCommand to altPhoneBox.
     */
    public static TextBox phoneBox = null;
    public static TextBox altPhoneBox = null;
    private TextBox contentBox;
    private TextBox inputBox;
    /**
     * Type 4 is Command.OK and type 2 is Command.BACK. commandAction tells commands apart by
     * identity, so each must stay a distinct object even where two labels match.
     */
    private static Command confirmAltCommand = new Command("Đồng ý", 4, 0);
    private static Command sendCommand = new Command("Gửi", 4, 0);
    private static Command confirmPhoneCommand = new Command("Đồng ý", 4, 0);
    private static Command confirmTextCommand = new Command("Đồng ý", 4, 1);
    private static Command backCommand = new Command("Trở lại", 2, 0);
    /**
     * Supplies the name and code that build outgoing messages in commandAction, so it must be set
     * before the send or alt-confirm commands fire.
     */
    public static ContentItem accountInfo;
    public static String signature = "";
    /**
     * Read through getFooter and set again whenever a valid phone number is confirmed.
     */
    private String footer = "Cung trai nghiem voi media365: ";

    /**
     * Exceptions from event handling are printed so that onLayout still runs. The dt value is
     * passed unchanged to the top screen.
     */
    public static void updateCurrent(int dt) {
        try {
            processQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (screenStack.size() > 0) {
            ((AppScreen) screenStack.elementAt(0)).onLayout(dt);
        }
    }

    private MainController() {
        contentBox = null;
        inputBox = null;
        state = new Listener();
    }

    /**
     * Lazy and unsynchronized, so the first call should come from a single thread.
     */
    public static MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    /**
     * Accepts up to 150 characters with constraint 0 (TextField.ANY). Its text is sent when
     * sendCommand fires.
     */
    public final void showContentInput() {
        contentBox = new TextBox("Nhập nội dung", "", 150, 0);
        contentBox.addCommand(sendCommand);
        contentBox.addCommand(backCommand);
        contentBox.setCommandListener(this);
        display.setCurrent(contentBox);
    }

    /**
     * The entered text reaches the top screen's onTextEntered through confirmTextCommand.
     */
    public final void showTextInput(String title, int constraints) {
        inputBox = new TextBox(title, "", 200, constraints);
        inputBox.addCommand(confirmTextCommand);
        inputBox.addCommand(backCommand);
        inputBox.setCommandListener(this);
        display.setCurrent(inputBox);
    }

    /**
     * First builds the two phone boxes (constraint 3 is TextField.PHONENUMBER, 100 characters). It
     * then probes device-specific classes with Class.forName in a fixed order and returns on the
     * first match, so an earlier probe wins over later ones.
     */
    public final void setupKeyCodes() {
        phoneBox = new TextBox("Nhập số điện thoại", "", 100, 3);
        phoneBox.addCommand(confirmPhoneCommand);
        phoneBox.addCommand(backCommand);
        phoneBox.setCommandListener(this);
        altPhoneBox = new TextBox("Nhập số điện thoại", "", 100, 3);
        altPhoneBox.addCommand(confirmAltCommand);
        altPhoneBox.addCommand(backCommand);
        altPhoneBox.setCommandListener(this);
        try {
            Class.forName("com.siemens.mp.game.Light");
            keySoftLeft = -1;
            keySoftRight = -4;
            keyClear = -12;
            return;
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.motorola.phonebook.PhoneBookRecord");
                keySoftLeft = -21;
                keySoftRight = -22;
                return;
            } catch (ClassNotFoundException e2) {
                try {
                    Class.forName("com.nokia.mid.ui.FullCanvas");
                    keySoftLeft = -6;
                    keySoftRight = -7;
                    return;
                } catch (ClassNotFoundException e3) {
                    try {
                        Class.forName("net.rim.device.api.system.Application");
                        keyClear = 8;
                        return;
                    } catch (ClassNotFoundException e4) {
                        try {
                            Class.forName("com.mot.iden.util.Base64");
                            keyClear = -5000;
                            keySoftLeft = -20;
                            keySoftRight = -21;
                            return;
                        } catch (Throwable e5) {
                            try {
                                // A match here only changes keyClear and continues to the key-name
                                // checks rather than returning.
                                Class.forName("mmpp.media.MediaPlayer");
                                keyClear = -204;
                            } catch (ClassNotFoundException e6) {
                            }
                            try {
                                // Asks the canvas for key names. If code -6 is named as a soft
                                // key, the -6/-7 pair is used; otherwise, if 21 is, the 21/22 pair
                                // is used. This needs setCanvas to have been called, and a null
                                // name or canvas throws and is swallowed, leaving the defaults.
                                if (canvas.getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) {
                                    keySoftLeft = -6;
                                    keySoftRight = -7;
                                } else if (canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
                                    keySoftLeft = 21;
                                    keySoftRight = 22;
                                }
                                return;
                            } catch (Exception et) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch that touches a screen uses index 0 of the stack, so the stack must be non-empty
     * when a command fires.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            display.setCurrent(SMS.getCanvas());
            AppScreen screen = (AppScreen) screenStack.elementAt(0);
            screen.goBack();
            return;
        }
        if (c == confirmTextCommand) {
            AppScreen screen = (AppScreen) screenStack.elementAt(0);
            // The text is read before the display switches back, and the screen receives it before
            // goBack.
            String result = inputBox.getString();
            display.setCurrent(SMS.getCanvas());
            screen.onTextEntered(result);
            screen.goBack();
            return;
        } else if (c == sendCommand) {
            AppScreen screen = (AppScreen) screenStack.elementAt(0);
            // The message prefix is the account name up to its first space. With no space, indexOf
            // gives -1, substring throws, and the whole name is kept; for example, "ABC news"
            // gives "ABC".
            String code = accountInfo.getName();
            boolean confirmed = false;
            try {
                code = code.substring(0, code.indexOf(" "));
            } catch (Exception e) {
            }
            try {
                // The body is prefix, typed text and signature, joined with spaces and sent to the
                // account's code. A SecurityException returns with no alert. An IOException or
                // other exception leaves confirmed false and falls through with nothing shown, and
                // the finally block closes the sender on every path.
                MessageSender.sendText(accountInfo.getCode(), code + " " + contentBox.getString() + " " + signature);
                confirmed = true;
            } catch (SecurityException e2) {
                e2.printStackTrace();
                return;
            } catch (IOException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
            } finally {
                MessageSender.close();
            }
            if (confirmed) {
                display.setCurrent(SMS.getCanvas());
                screen.goBack();
                Alert alert = new Alert("", "Đã gửi tin nhắn thành công", null, null);
                alert.setType(AlertType.INFO);
                alert.setTimeout(1500);
                display.setCurrent(alert); // after the canvas: MicroEmulator queues setCurrent(canvas) but not setCurrent(alert, next)
                return;
            }
        } else {
            if (c == confirmPhoneCommand) {
                display.setCurrent(SMS.getCanvas());
                AppScreen screen = (AppScreen) screenStack.elementAt(0);
                // Only the length is checked, and 10 or 11 characters pass. A valid number starts
                // a LoginThread with this controller and the top screen; anything else shows a
                // warning for 1.5 seconds.
                if (phoneBox.getString().length() >= 10 && phoneBox.getString().length() <= 11) {
                    footer = "Cung trai nghiem voi media365: ";
                    new LoginThread(this, screen).start();
                    return;
                }
                Alert alert = new Alert("", "Số điện thoại không hợp lệ", null, null);
                alert.setType(AlertType.WARNING);
                alert.setTimeout(1500);
                display.setCurrent(alert);
                return;
            } else if (c == confirmAltCommand) {
                display.setCurrent(SMS.getCanvas());
                AppScreen screen = (AppScreen) screenStack.elementAt(0);
                if (altPhoneBox.getString().length() >= 10 && altPhoneBox.getString().length() <= 11) {
                    boolean confirmed = false;
                    try {
                        // The alt message is the full account name, an underscore, then the
                        // entered number.
                        MessageSender.sendText(accountInfo.getCode(), accountInfo.getName() + "_" + altPhoneBox.getString());
                        confirmed = true;
                    } catch (SecurityException e5) {
                        e5.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                    } finally {
                        MessageSender.close();
                    }
                    if (confirmed) {
                        display.setCurrent(SMS.getCanvas());
                        screen.goBack();
                        Alert alert = new Alert("", "Đã gửi tin nhắn thành công", null, null);
                        alert.setType(AlertType.INFO);
                        alert.setTimeout(1500);
                        display.setCurrent(alert);
                        return;
                    }
                    return;
                }
                Alert alert = new Alert("", "Số điện thoại không hợp lệ", null, null);
                alert.setType(AlertType.WARNING);
                alert.setTimeout(1500);
                display.setCurrent(alert);
                return;
            }
            return;
        }
    }

    public static void setMidlet(MIDlet value) {
        midlet = value;
        display = Display.getDisplay(midlet);
    }

    public static MIDlet getMidlet() {
        return midlet;
    }

    public static void setCanvas(Canvas value) {
        canvas = value;
    }

    public static Canvas getCanvas() {
        return canvas;
    }

    public static Display getDisplay() {
        return display;
    }

    public static void removeScreen(AppScreen screen) {
        screenStack.removeElement(screen);
    }

    /**
     * Removing first keeps the screen in the stack once as it moves to the top. Every
     * ProgressDialog below the top is then dropped, so at most one progress dialog remains, and
     * only if it is the pushed screen.
     */
    public static void pushScreen(AppScreen screen, int y) {
        screenStack.removeElement(screen);
        screenStack.insertElementAt(screen, 0);
        for (int i = 0; i < screenStack.size(); i++) {
            AppScreen s = (AppScreen) screenStack.elementAt(i);
            if (i > 0 && (s instanceof ProgressDialog)) {
                screenStack.removeElement(s);
                i--; // the next screen has moved into this place
            }
        }
        screen.relayout();
    }

    public static Vector getScreens() {
        return screenStack;
    }

    /**
     * Replaces the vector rather than clearing it, so a reference obtained earlier still holds the
     * old records.
     */
    public static void clearPendingPaints() {
        pendingPaints = new Vector();
    }

    /**
     * Replaces the vector, so a vector returned earlier by getScreens keeps its old contents.
     */
    public static void resetScreens() {
        screenStack = new Vector();
    }

    /**
     * Requires a non-empty stack, because elementAt(0) throws on an empty Vector.
     */
    public static void keepOnlyTopScreen() {
        Vector saved = new Vector();
        saved.addElement(screenStack.elementAt(0));
        screenStack = saved;
    }

    public static synchronized void paintPending(Graphics g) {
        if (pendingPaints.size() > 0) {
            paintLayers(g);
        }
    }

    public static void addRootPaint() {
        // A null owner makes paintLayers start from the bottom screen, so the whole canvas is
        // repainted.
        PendingPaint rootHolder = new PendingPaint(null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
        pendingPaints.addElement(rootHolder);
    }

    /**
     * Elements are cast to PendingPaint when painted, so callers pass PendingPaint records here.
     */
    public static void addPendingPaint(ItemBase data) {
        pendingPaints.addElement(data);
    }

    /**
     * For each record, paints from the owner's stack position down to index 0, so the owner and
     * every screen above it are redrawn in back-to-front order. Each layer is clipped to its
     * bounds intersected with the dirty rectangle.
     */
    private static synchronized void paintLayers(Graphics g) {
        for (int i = 0; i < pendingPaints.size(); i++) {
            PendingPaint holder = (PendingPaint) pendingPaints.elementAt(i);
            Widget screen = (AppScreen) holder.getOwner();
            int idx = screenStack.indexOf(screen);
            if (idx == -1) {
                // An owner not in the stack, including the null owner of a root repaint, starts at
                // the bottom screen.
                idx = screenStack.size() - 1;
            }
            Rect dirty = holder.getRect();
            // The dirty rectangle is relative to its owner and is shifted into canvas coordinates
            // here. This changes the Rect held by the record.
            if (screen != null) {
                dirty.x += screen.getX();
                dirty.y += screen.getY();
            }
            while (idx >= 0) {
                Widget layer = (AppScreen) screenStack.elementAt(idx);
                Rect b = layer.getBounds();
                Rect clip = clipRect(b, dirty);
                if (clip.width > 0 && clip.height > 0) {
                    // setClip replaces the clip instead of narrowing it, so the caller's clip is
                    // saved and restored after each layer.
                    int cx = g.getClipX();
                    int cy = g.getClipY();
                    int cw = g.getClipWidth();
                    int ch = g.getClipHeight();
                    // The intersection is converted to layer-local coordinates to match the
                    // translate applied before paint.
                    clip.x -= layer.getX();
                    clip.y -= layer.getY();
                    g.translate(layer.getX(), layer.getY());
                    g.setClip(clip.x, clip.y, clip.width, clip.height);
                    layer.paint(g);
                    g.translate(-layer.getX(), -layer.getY());
                    g.setClip(cx, cy, cw, ch);
                }

                idx--;
            }
        }

        // Every record is consumed in one pass; both entry points are synchronized on the class.
        pendingPaints.removeAllElements();
    }

    // Intersection of two rectangles; the edges are summed as long to avoid overflow
    private static Rect clipRect(Rect a, Rect b) {
        int ax = a.x;
        int ay = a.y;
        long aw = (long) ax + a.width;
        long ah = (long) ay + a.height;
        int bx = b.x;
        int by = b.y;
        long bw = (long) b.x + b.width;
        long bh = (long) b.y + b.height;
        if (ax < bx) {
            ax = bx;
        }
        if (ay < by) {
            ay = by;
        }
        if (aw > bw) {
            aw = bw;
        }
        if (ah > bh) {
            ah = bh;
        }
        // Example: a=(0,0,100,50) and b=(80,40,50,50) give ax=80, ay=40, right edge 100 and bottom
        // 50, so w=20 and h=10. Rectangles that do not overlap yield a zero or negative size,
        // which paintLayers skips.
        long w = aw - ax;
        long h = ah - ay;
        // Only the negative side is clamped before the cast to int.
        if (w < Integer.MIN_VALUE) {
            w = Integer.MIN_VALUE;
        }
        if (h < Integer.MIN_VALUE) {
            h = Integer.MIN_VALUE;
        }
        return new Rect(ax, ay, (int) w, (int) h);
    }

    public static void queueKeyPressed(int key) {
        // Enter is delivered as keyRight. Type 401 marks a press in processQueue.
        if (key == keyEnter) {
            key = keyRight;
        }
        eventQueue.addElement(new ValueItem(null, 401, key));
    }

    public static void queueKeyReleased(int key) {
        if (key == keyEnter) {
            key = keyRight;
        }
        eventQueue.addElement(new ValueItem(null, 402, key));
    }

    public static void queueKeyRepeated(int key) {
        if (key == keyEnter) {
            key = keyRight;
        }
        eventQueue.addElement(new ValueItem(null, 403, key));
    }

    /**
     * Each handled case returns, so only one event is delivered per call, and that call skips the
     * drag report. Events of any other type are dropped and the loop goes on. While the stack is
     * empty, events stay queued.
     */
    private static synchronized void processQueue() {
        if (screenStack.size() > 0) {
            AppScreen screen = (AppScreen) screenStack.elementAt(0);
            while (eventQueue.size() > 0) {
                ItemBase event = (ItemBase) eventQueue.elementAt(0);
                eventQueue.removeElementAt(0);
                switch (event.getType()) {
                    case 401:
                        screen.onKeyPressed(((ValueItem) event).getValue());
                        return;
                    case 402:
                        screen.onTimer(((ValueItem) event).getValue());
                        return;
                    case 403:
                        screen.onKeyReleased(((ValueItem) event).getValue());
                        return;
                    case 501:
                        screen.onPointerPressed(((Slot) event).x, ((Slot) event).y);
                        return;
                    case 502:
                        screen.onPointerReleased(((Slot) event).x, ((Slot) event).y);
                        return;
                }
            }
            // Drags are kept as state rather than queued, so the latest position is re-sent on
            // each call that finds no deliverable event while the flag is set.
            if (Session.dragging) {
                screen.onPointerDragged(Session.dragX, Session.dragY);
            }
        }
    }

    public static void queuePointerPressed(int x, int y) {
        eventQueue.addElement(new Slot(null, 501, x, y));
    }

    /**
     * Stores only the latest drag position. The flag is set here, and nothing in this class clears
     * it.
     */
    public static void queuePointerDragged(int x, int y) {
        Session.dragging = true;
        Session.dragX = x;
        Session.dragY = y;
    }

    public static void queuePointerReleased(int x, int y) {
        eventQueue.addElement(new Slot(null, 502, x, y));
    }

    public final Listener getState() {
        return state;
    }

    /**
     * A path is cached only when loading succeeds. An IOException is printed, and on
     * OutOfMemoryError the collector is requested and the path stays absent, so a later call tries
     * again.
     */
    public static void loadImage(String path) {
        if (!imageCache.containsKey(path)) {
            try {
                imageCache.put(path, Image.createImage(Session.resourcePath + path));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            } catch (OutOfMemoryError e) {
                System.gc();
                System.gc();
            }
        }
    }

    /**
     * The name "font4TextArea" resolves to one of four files chosen by Session.fontVariant (1, 2,
     * 3, or anything else for the default). The cache key is the resolved path, and failures are
     * handled as in loadImage.
     */
    public static void loadFont(String path) throws IOException {
        if (path.equals("font4TextArea")) {
            switch (Session.fontVariant) {
                case 1:
                    path = "/no11.c";
                    break;
                case 2:
                    path = "/no12.c";
                    break;
                case 3:
                    path = "/no13.c";
                    break;
                default:
                    path = "/no.c";
                    break;
            }
        }

        if (!fontCache.containsKey(path)) {
            try {
                fontCache.put(path, new BitmapFont(Session.resourcePath + path));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            } catch (OutOfMemoryError e) {
                System.gc();
                System.gc();
            }
        }
    }

    public static GlyphFont getFont(String path) {
        if (path.equals("font4TextArea")) {
            switch (Session.fontVariant) {
                case 1:
                    path = "/no11.c";
                    break;
                case 2:
                    path = "/no12.c";
                    break;
                case 3:
                    path = "/no13.c";
                    break;
                default:
                    path = "/no.c";
                    break;
            }
        }
        // getFont also maps these two names, but loadFont does not, so these fonts must be loaded
        // under their resolved paths to be found here.
        if (path.equals("/Medium.fnt")) {
            path = "/no.c";
        }
        if (path.equals("/Large.fnt")) {
            path = "/bo.c";
        }
        return fontCache.containsKey(path) ? (GlyphFont) fontCache.get(path) : null;
    }

    /**
     * Falls back to loadImage and returns null if loading fails.
     */
    public static Image getImage(String path) {
        if (imageCache.contains(path)) {
            return (Image) imageCache.get(path);
        }
        loadImage(path);
        return (Image) imageCache.get(path);
    }

    /**
     * Returns null when no screen is on the stack.
     */
    public static AppScreen getTopScreen() {
        return screenStack.size() > 0 ? (AppScreen) screenStack.elementAt(0) : null;
    }

    public final void notifySuccess() {
        showAlert("Đã gửi tin nhắn thành công", AlertType.INFO);
    }

    public final void notifyFailure() {
        showAlert("Gửi tin nhắn không thành công", AlertType.WARNING);
    }

    /**
     * Shows a 1.5-second alert with no next displayable, so the display returns to whatever was
     * current before it.
     */
    private static void showAlert(String text, AlertType type) {
        Alert alert = new Alert("", text, null, null);
        alert.setType(type);
        alert.setTimeout(1500);
        display.setCurrent(alert);
    }

    /**
     * Package-level static accessor for the instance's footer field.
     */
    static String getFooter(MainController c) {
        return c.footer;
    }
}
