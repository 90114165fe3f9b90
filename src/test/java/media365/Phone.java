package media365;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import media365.stub.ContentServer;
import sms.ExitHandler;
import sms.MainController;
import sms.SMS;
import unnamed.AccountScreen;
import unnamed.AppScreen;
import unnamed.LoginScreen;

/** Test helper: media365 on MicroEmulator's headless device, fed by the replacement server on loopback. */
public class Phone {
    public static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static ContentServer server;
    public static File smsLog;
    public static File home;
    /** What MicroEmulator reported, e.g. the URLs the app opened through platformRequest. */
    public static final List<String> messages = new Vector<>();

    /** Starts the server and the MIDlet (with MicroEmulator's options args, if any), and waits for the first screen after the splash. */
    public static void start(String... args) throws Exception {
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> messages.add(text));
        server = ContentServer.start(0, 0);
        smsLog = File.createTempFile("sms", ".log");
        home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath()); // MicroEmulator's files: record stores, file system roots
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
        System.setProperty("media365.smsLog", smsLog.getPath());
        List<String> options = new ArrayList<>(Arrays.asList(args));
        options.addAll(Arrays.asList("--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "sms.SMS"));
        org.microemu.app.Headless.main(options.toArray(new String[0]));
        waitFor("the app's first screen", () -> SMS.getCanvas() != null && top() != null
                && !(top() instanceof sms.SplashScreen), 15000);
    }

    /** Logs in with this account from the welcome screen or the login form, and waits for the home screen. */
    public static void login(String user, String password) throws Exception {
        waitFor("the login", () -> top() instanceof LoginScreen || top() instanceof AccountScreen, 15000);
        if (top() instanceof LoginScreen) press(FIRE);
        waitForScreen(AccountScreen.class);
        field(0, user);
        field(1, password);
        menu("Đăng nhập");
        waitForScreen(ExitHandler.class);
    }

    public static AppScreen top() {
        return MainController.getTopScreen();
    }

    public static void waitFor(String what, BooleanSupplier c, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what
                    + "; top screen " + top() + " shows " + texts());
            Thread.sleep(50);
        }
    }

    public static void waitForScreen(Class<?> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> type.isInstance(top()), 10000);
    }

    public static void waitForText(String text) throws InterruptedException {
        waitFor("\"" + text + "\"", () -> shows(text), 10000);
    }

    /** Presses and releases a key (raw key code, as the phone sends it). */
    public static void press(int key) throws InterruptedException {
        MainController.queueKeyPressed(key);
        Thread.sleep(120);
        MainController.queueKeyReleased(key);
        Thread.sleep(120);
    }

    /** Types text into the phone's text box that is shown now and confirms it. */
    public static void type(String text) throws Exception {
        waitFor("a text box", () -> current() instanceof TextBox, 5000);
        TextBox box = (TextBox) current();
        box.setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(box)) {
            if (((Command) c).getCommandType() != Command.BACK) {
                ((CommandListener) listener.invoke(box)).commandAction((Command) c, box);
                return;
            }
        }
    }

    public static Displayable current() {
        return Display.getDisplay(SMS.getInstance()).getCurrent();
    }

    /** True when a text that contains s is held by the top screen or its widgets. */
    public static boolean shows(String s) {
        for (String t : texts()) if (t.contains(s)) return true;
        return false;
    }

    /** Every text held by the top screen and the widgets it reaches. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top(), out, new IdentityHashMap<>(), 0);
        return out;
    }

    private static void collect(Object o, List<String> out, Map<Object, Object> seen, int depth) {
        if (o == null || depth > 8 || seen.put(o, o) != null) return;
        if (o instanceof String) { out.add((String) o); return; }
        Class<?> c = o.getClass();
        if (c.isArray()) {
            if (c.getComponentType().isPrimitive()) return;
            for (int i = 0; i < Array.getLength(o); i++) collect(Array.get(o, i), out, seen, depth + 1);
            return;
        }
        if (o instanceof Vector) {
            for (Object e : ((Vector<?>) o).toArray()) collect(e, out, seen, depth + 1);
            return;
        }
        String n = c.getName();
        if (!n.startsWith("unnamed.") || n.endsWith("Font")) return;
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                try {
                    f.setAccessible(true);
                    collect(f.get(o), out, seen, depth + 1);
                } catch (Exception e) {
                }
            }
        }
    }

    /** The messages the SMS stand-in recorded. */
    public static String sentSms() throws Exception {
        return new String(Files.readAllBytes(smsLog.toPath()), "UTF-8");
    }

    /** A field of o (or of its superclasses). */
    public static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The soft-key labels of the top screen, "left|right". */
    public static String keys() throws Exception {
        AppScreen s = top();
        return s.getToolbar() == null ? "" : get(s.getToolbar(), "leftLabel") + "|" + s.getToolbar().getRightLabel();
    }

    /** Opens the top screen's soft-left menu and picks the entry with that label. */
    public static void menu(String label) throws Exception {
        press(SOFT_LEFT);
        waitForScreen(unnamed.TaskbarMenu.class);
        Vector<?> items = (Vector<?>) get(top(), "items");
        for (int i = 0; i <= items.size(); i++) {
            int at = (Integer) get(top(), "selectedRow");
            if (((unnamed.SelectableList) items.elementAt(at)).getText().equals(label)) {
                press(FIRE);
                return;
            }
            press(DOWN);
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** Moves to row index of the top screen's form list, then (text not null) opens its text box and types text. */
    public static void field(int index, String text) throws Exception {
        unnamed.ScrollingItemList list = (unnamed.ScrollingItemList) get(top(), "list");
        for (int n = 0; n < 10 && list.getSelectedIndex() != index; n++) press(list.getSelectedIndex() < index ? DOWN : UP);
        if (text == null) return;
        press(FIRE);
        type(text);
        waitFor("the form again", () -> !(current() instanceof TextBox), 5000);
    }

    /** Switches the phone off and on: the MIDlet quits if it runs, its connection dies with it, and it starts again. */
    public static void restart() throws Exception {
        if (SMS.getInstance() != null) SMS.quit();
        if (unnamed.SessionManager.session != null) unnamed.SessionManager.session.close();
        unnamed.SessionManager.session = null;
        AppScreen before = top();
        ((org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("the app again", () -> SMS.getInstance() != null && top() != before
                && !(top() instanceof sms.SplashScreen), 15000);
    }
}
