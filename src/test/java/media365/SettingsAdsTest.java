package media365;

import static media365.Phone.*;
import static org.junit.Assert.*;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.ExitHandler;
import sms.MainController;
import sms.Session;
import unnamed.*;

/** J23 the settings screen "Cấu hình", J32 the ads; then the config string, ADV parsing and the ad interval. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsAdsTest {

    @BeforeClass
    public static void logIn() throws Exception {
        start();
        login();
    }

    static void login() throws Exception {
        waitFor("the login", () -> top() instanceof LoginScreen || top() instanceof AccountScreen || top() instanceof ExitHandler, 15000);
        if (top() instanceof LoginScreen) press(FIRE);
        if (!(top() instanceof ExitHandler)) {
            Phone.login("demo", "123456");
        }
        waitForScreen(ExitHandler.class);
        idle();
    }

    static void idle() throws Exception {
        waitFor("the reply", () -> !AppScreen.loginPending, 8000);
        Thread.sleep(300);
    }

    /** Highlights home grid item id (1..11) and opens it. */
    static void open(int id) throws Exception {
        waitForScreen(ExitHandler.class);
        ChoiceBar grid = (ChoiceBar) get(top(), "grid");
        for (int n = 0, d; n < 12 && (d = id - grid.getValue()) != 0; n++) press(d >= 3 ? DOWN : d <= -3 ? UP : d > 0 ? RIGHT : LEFT);
        assertEquals(id, grid.getValue());
        press(FIRE);
    }

    /** The 7 values the settings screen shows, "|"-joined. */
    static String values() throws Exception {
        ScrollingItemList list = ((MediaSettingsScreen) top()).getList();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 7; i++) b.append(i > 0 ? "|" : "").append(((ChoiceField) list.getItemAt(i)).getSelectedText());
        return b.toString();
    }

    /** Picks option index of settings row through its OptionPickerScreen. */
    static void pick(int row, int index) throws Exception {
        field(row, null);
        press(FIRE);
        waitForScreen(OptionPickerScreen.class);
        for (int i = 0; i < index; i++) press(DOWN);
        press(FIRE);
        waitForScreen(MediaSettingsScreen.class);
    }

    static int cpm(String id) {
        Integer n = server.impressions().get(id);
        return n == null ? 0 : n;
    }

    /** Pushes ad id and waits for its popup and its CPM. */
    static void push(String id) throws Exception {
        int n = cpm(id);
        idle();
        server.pushAd(id);
        waitForScreen(AdDialog.class);
        waitFor("CPM " + id, () -> cpm(id) == n + 1, 5000);
    }

    static void lav(String body) throws Exception {
        waitFor("LAV " + body, () -> server.lav().contains(body), 5000);
    }

    @Test
    public void a_settingsAreSavedSentAndReadBackAfterARestart() throws Exception {
        open(10);
        waitForScreen(MediaSettingsScreen.class);
        assertEquals("10|Tiêu đề|E:/|Có|Tiết kiệm|Hiển thị|Không", values());
        field(0, null);
        press(FIRE); // inline digits, capped to 20
        press('2');
        press('5');
        assertEquals(20, Session.resultCount);
        press('1');
        press('5');
        press(FIRE);
        field(2, null);
        press(FIRE);
        waitForScreen(FileBrowser.class);
        String root = ((EventRow) ((ScrollingItemList) get(top(), "list")).getSelectedItem()).getText();
        press(SOFT_LEFT);
        waitForScreen(MediaSettingsScreen.class);
        pick(1, 1);
        pick(3, 1);
        pick(4, 1);
        pick(5, 1);
        pick(6, 2);
        String shown = "15|Tiêu đề và tóm tắt|" + root + "|Không|Đầy đủ|Ẩn|1 phút";
        assertEquals(shown, values());
        server.clearRecords();
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
        String prm = server.waitFor("PRM", 5000);
        assertEquals("1¡1¡0¡0¡60|" + Session.platform + "¡" + Session.devicePlatform + "¡" + Session.screenWidth + "¡"
                + Session.screenHeight, prm);

        // the next start reads them from the record store
        Session.resultCount = 10;
        Session.pageSize = 10;
        Session.newsMode = Session.transferMode = Session.readMode = Session.refreshTime = 0;
        Session.imageFolder = "file:///E:/";
        Session.autoUpdate = true;
        restart();
        login();
        open(10);
        waitForScreen(MediaSettingsScreen.class);
        assertEquals(shown, values());
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
        idle();
        open(3);
        waitForText("Thời sự");
        idle();
        server.clearRecords();
        press(FIRE);
        waitFor("NWS", () -> server.received().stream().anyMatch(r -> r.startsWith("NWS 0 7||51|0|15|")), 8000);
        idle();
        for (int i = 0; i < 2; i++) {
            press(SOFT_RIGHT);
            idle();
        }
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void b_pushedAdCountsDownAndClosesItself() throws Exception {
        push("4"); // banner, 6 s
        AdDialog ad = (AdDialog) top();
        assertTrue(keys(), keys().matches("Xem\\|Đóng \\([56]s\\)"));
        waitFor("Đóng (3s)", () -> keysNow().equals("Xem|Đóng (3s)"), 5000);
        waitFor("the ad closed", () -> !(top() instanceof AdDialog), 5000);
        assertTrue(top() instanceof ExitHandler);
        assertFalse(MainController.getScreens().contains(ad));
    }

    static String keysNow() {
        try {
            return keys();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void c_xemOpensTheDetailAndItsLinks() throws Exception {
        push("1"); // picture and text
        server.clearRecords();
        press(SOFT_LEFT);
        waitFor("DTL 19", () -> server.received().stream().anyMatch(r -> r.startsWith("DTL 1 19|0|1|1|")), 5000);
        lav("1|5|1|1|1||");
        waitForText("Chi tiết");
        waitFor("the detail", () -> shows("Nạp 50 mcoin tặng 10 mcoin"), 5000);
        assertEquals("Menu|Đóng", keys());
        menu("Xem Clip");
        waitFor("the clip url", () -> messages.stream().anyMatch(u -> u.endsWith("http://m.service.example/clip/ad1.3gp")), 5000);
        waitForScreen(AdDialog.class);
        menu("Xem thêm");
        waitFor("the more url", () -> messages.stream().anyMatch(u -> u.endsWith("http://m.service.example/km")), 5000);
        waitForScreen(AdDialog.class);
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void cb_adListCategoryListsTheAdsAndARowOpensItsDetail() throws Exception {
        open(1);
        waitForScreen(FootballTipScreen.class);
        waitForText("Khuyến mãi");
        idle();
        field(5, null);
        press(FIRE);
        idle();
        assertEquals("19||45|0|" + Session.pageSize, server.waitFor("ADV", 2000));
        ScrollingItemList list = (ScrollingItemList) get(top(), "list");
        assertEquals(6, list.getItemCount());
        field(1, null);
        server.clearRecords();
        press(FIRE);
        waitFor("the ad's detail", () -> top() instanceof AdClipScreen && shows("Hãy chọn cầu thủ xuất sắc nhất vòng đấu"), 5000);
        assertEquals("19|0||2|" + Session.sortOrder + "|", server.waitFor("DTL", 1000));
        press(SOFT_RIGHT);
        idle();
        field(0, null);
        press(FIRE);
        waitFor("the ad's detail", () -> top() instanceof AdClipScreen && shows("Nạp 50 mcoin tặng 10 mcoin"), 5000);
        assertTrue(server.lav().contains("2|2|1|2|300||"));
        menu("Xem Clip");
        waitFor("the clip url", () -> messages.stream().anyMatch(u -> u.endsWith("http://m.service.example/clip/ad1.3gp")), 5000);
        for (int i = 0; i < 3; i++) { // the detail, the ad list, BÓNG ĐÁ
            press(SOFT_RIGHT);
            idle();
        }
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void d_pollAnswersAreSent() throws Exception {
        push("2"); // one answer (radio)
        assertTrue(shows("Cầu thủ nào hay nhất?") && shows("Palmer"));
        assertEquals("Gửi|Đóng", keys());
        press(DOWN);
        press(FIRE);
        press(SOFT_LEFT);
        lav("2|7|2|1|1|2|");
        waitForScreen(ExitHandler.class);
        push("5"); // several answers
        press(FIRE);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        press(SOFT_LEFT);
        lav("5|6|5|1|1|1,3|");
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void e_replyAdSendsTheTypedText() throws Exception {
        push("6");
        assertEquals("Trả lời|Đóng", keys().replaceAll(" \\(\\d+s\\)", ""));
        press(SOFT_LEFT);
        type("Thêm mục phim");
        waitForText("Thêm mục phim");
        press(SOFT_LEFT);
        lav("6|8|6|1|1||Thêm mục phim");
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void f_timedAdComesBackAfterItsIntervalButNotOverADialog() throws Exception {
        // the timed-ad clock has run since the start: set it back, or it fires with the push that shortens the interval
        java.lang.reflect.Field clock = AppScreen.class.getDeclaredField("pendingTime");
        clock.setAccessible(true);
        clock.setInt(null, 0);
        server.setConfig("adInterval", "2");
        push("4");
        assertEquals(2000, Session.adIntervalMillis);
        int n = cpm("4");
        press(SOFT_RIGHT);
        long closed = System.currentTimeMillis();
        waitFor("the timed ad", () -> top() instanceof AdDialog && cpm("4") == n + 1, 6000);
        long after = System.currentTimeMillis() - closed;
        assertTrue("came after " + after + " ms", after > 1500);
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
        press(SOFT_RIGHT); // the exit question
        waitForScreen(ProgressDialog.class);
        Thread.sleep(3500);
        assertTrue(top() instanceof ProgressDialog);
        assertEquals(n + 1, cpm("4"));
        press(SOFT_RIGHT);
        waitFor("the timed ad again", () -> top() instanceof AdDialog && cpm("4") == n + 2, 6000);
        Session.adIntervalMillis = Long.MAX_VALUE / 2; // no more timed ads in this class
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void g_rules() throws Exception {
        // an interval of 0 (or none) means 5 minutes
        server.setConfig("adInterval", "0");
        push("3");
        assertEquals(300000, Session.adIntervalMillis);
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);

        // ADV as the server pushed it
        String adv = server.sent().stream().filter(s -> s.startsWith("ADV 1 0&&2&&")).reduce((x, y) -> y).get();
        ItemInfo poll = MessageParser.parseMatch(adv.substring(6));
        assertEquals(0, poll.getKind());
        assertEquals(7, poll.getType());
        assertEquals("2|2|2|2|1|1", poll.getServiceCode() + "|" + poll.getAdId() + "|" + poll.getDetailKey() + "|"
                + poll.getCampaignId() + "|" + poll.getBannerId() + "|" + poll.getZoneId());
        assertEquals(15, poll.getDisplaySeconds());
        assertEquals(0, poll.getPosition());
        assertEquals("Bình chọn cầu thủ hay nhất", poll.getTitle());
        assertEquals("Cầu thủ nào hay nhất?", poll.getQuestion());
        assertEquals("1¡Rashford|2¡Palmer|3¡Saka", poll.getAnswers());
        assertEquals(0, poll.getCount());
        ItemInfo row = MessageParser.parseMatch("1&&9&&9&&9&&5&&30&&9&&1&&T&&I&&C&&&&u&&m&&0¡8¡1&&QC&&&&0&&");
        assertEquals(1, row.getKind());
        assertEquals(30, row.getConnectTimeout());
        assertEquals("u|m|8", row.getUrl() + "|" + row.getToken() + "|" + row.getDisplaySeconds());

        // the config string: notification settings ¡-joined, the refresh time in seconds, then the device
        int[] seconds = {0, 30, 60, 300};
        for (int r = 0; r < 4; r++) {
            Session.refreshTime = (byte) r;
            Session.vibrateEnabled = r % 2 == 0;
            server.clearRecords();
            top().sendConfig("CNF");
            assertEquals((r % 2 == 0 ? 1 : 0) + "¡1¡0¡0¡" + seconds[r] + "|" + Session.platform + "¡" + Session.devicePlatform + "¡"
                    + Session.screenWidth + "¡" + Session.screenHeight, server.waitFor("CNF", 5000));
        }
    }
}
