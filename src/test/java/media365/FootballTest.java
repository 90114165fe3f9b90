package media365;

import static media365.Phone.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.Session;
import unnamed.*;

/** Football (J9, J10, J11, J17, live LNE, FBG bet log) as demo, through the screens and the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FootballTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        server.setConfig("liveSeconds", "100000"); // the live clock moves by advanceLive only
        login();
    }

    /** Logs demo in and opens home item 1 "Bóng đá". */
    static void login() throws Exception {
        Phone.login("demo", "123456");
        press(FIRE);
        waitForScreen(FootballTipScreen.class);
        idle();
        waitForText("Giải đấu yêu thích");
    }

    static void idle() throws Exception {
        Thread.sleep(300);
        waitFor("the reply", () -> !AppScreen.loginPending, 10000);
        Thread.sleep(200);
    }

    static ScrollingItemList list() throws Exception {
        return (ScrollingItemList) get(top(), "list");
    }

    /** The titles of the rows the top screen lists. */
    static List<String> rows() throws Exception {
        List<String> out = new ArrayList<>();
        for (Object o : list().getItems()) if (o instanceof MarqueeLabel) out.add(((MarqueeLabel) o).getText());
        return out;
    }

    /** FIRE on row i, then waits for the reply. */
    static void open(int row) throws Exception {
        field(row, null);
        press(FIRE);
        idle();
    }

    static void back(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(SOFT_RIGHT);
            idle();
        }
    }

    static String pager() throws Exception {
        return get(top().getToolbar(), "current") + "/" + get(top().getToolbar(), "maxValue");
    }

    @Test
    public void a_j9_categoriesMatchesDetailWithEventsPagingBack() throws Exception {
        assertTrue(server.received().contains("CTG 0 3|0|0|10|0|-1"));
        open(2);
        assertEquals("[Ngoại hạng Anh, La Liga, V-League]", rows().toString());
        open(0);
        assertEquals("3||31|0|10|5|0", server.waitFor("FBL", 1000));
        assertEquals(10, rows().size());
        assertTrue(rows().get(0).startsWith("Man Utd 1 - 1 Chelsea"));
        assertEquals("1/2", pager());
        press(RIGHT);
        idle();
        assertEquals("3||31|10|10|5|0", server.waitFor("FBL", 1000));
        assertEquals("[Fulham 0 - 1 Chelsea]", rows().toString());
        assertEquals("2/2", pager());
        press(LEFT);
        idle();
        assertEquals(10, rows().size());
        open(0);
        assertEquals("3|0||m1", server.waitFor("DTL", 1000));
        assertTrue(shows("Man Utd 1 - 1 Chelsea"));
        List<String> events = new ArrayList<>();
        for (Object o : list().getItems())
            if (o instanceof EventItem) events.add(get(o, "type") + ":" + get(o, "playerName") + (get(o, "icon") != null ? "+icon" : ""));
        assertEquals("[0:Rashford+icon, 1:James, 0:Palmer+icon]", events.toString());
        back(1);
        assertTrue(rows().get(0).startsWith("Man Utd"));
        back(2);
        assertTrue(rows().contains("Giải đấu yêu thích"));
    }

    @Test
    public void b_j17_tipScreenGetsTheTipOfItsMatch() throws Exception {
        open(3);
        assertEquals("[Man City - Tottenham, Atletico - Sevilla]", rows().toString());
        server.clearRecords();
        open(0);
        waitForScreen(TipScreen.class);
        assertTrue(shows("Man City - Tottenham, "));
        assertEquals("0 m5", server.received().get(0).substring(4));
        server.credit("demo", 20);
        press(SOFT_LEFT);
        idle();
        assertEquals("3|m5||0", server.waitFor("TIP", 1000));
        waitForText("Nhận định: Man City thắng cách biệt 2 bàn");
        assertEquals(15, server.account("demo").mcoin);
        press(SOFT_RIGHT);
        waitForText("Chọn Lấy TIP");
        press(SOFT_RIGHT);
        waitForScreen(FootballTipScreen.class);
        assertTrue(server.received().contains("IFC 1 m5"));
        back(1);
    }

    @Test
    public void bb_j17_matchTipBySmsFromTheList() throws Exception {
        open(2);
        open(2); // V-League: Viettel - SLNA has a tip sold by SMS
        field(1, null);
        for (int i = 0; i < 2; i++) { // FIRE asks too; "Đóng" leaves the list usable
            press(FIRE);
            waitFor("the question", () -> top() instanceof ProgressDialog && shows("tới số 8577"), 5000);
            press(SOFT_RIGHT);
            waitForScreen(FootballTipScreen.class);
        }
        menu("Lấy TIP trận này");
        waitFor("the question", () -> top() instanceof ProgressDialog && shows("Bạn có đồng ý gửi tin nhắn tới số 8577 không?"), 5000);
        press(SOFT_LEFT);
        waitForText("Soạn tin TIP M7 gửi 8577 để xem nhận định");
        assertTrue(sentSms().endsWith("8577\tTIP M7\n"));
        assertEquals("8577¡TIP M7¡1¡0¡m7¡-1¡0", server.waitFor("LOG", 1000));
        server.paySms("demo", "m7");
        menu("Lấy TIP trận này");
        waitFor("the question", () -> top() instanceof ProgressDialog, 5000);
        press(SOFT_LEFT);
        waitForText("Nhận định: Viettel thắng kèo chấp 1/2");
        for (int i = 0; i < 4 && !rows().contains("Giải đấu yêu thích"); i++) back(1);
    }

    @Test
    public void c_betLogListsTheAccountsBets() throws Exception {
        open(4);
        assertEquals("3||35|0|10|31|0", server.waitFor("FBL", 1000));
        assertEquals("[Cược Man City - Arsenal: Man City thắng]", rows().toString());
        back(1);
    }

    @Test
    public void d_j10_leaguePickerListsTheTickedLeaguesMatches() throws Exception {
        open(0);
        waitForScreen(MatchListScreen.class);
        assertEquals("[Ngoại hạng Anh, La Liga, V-League]", rows().toString());
        menu("Xem tất cả");
        waitFor("the warning", () -> top() instanceof ProgressDialog && shows("Bạn chưa chọn giải đấu nào"), 5000);
        press(SOFT_RIGHT);
        waitForScreen(MatchListScreen.class);
        open(0);
        open(1);
        server.clearRecords();
        menu("Xem các trận đã đá");
        waitForScreen(FootballTipScreen.class);
        idle();
        assertEquals("3||31,32,|0|10|1006|2", server.waitFor("FBL", 1000));
        assertEquals("31,32,", Session.favoriteIds);
        assertEquals(9, rows().size());
        assertTrue(rows().get(0).startsWith("Arsenal 1 - 1 Liverpool"));
        back(1);
        waitForScreen(MatchListScreen.class);
        menu("Xem tất cả");
        idle();
        assertEquals("3||31,32,|0|10|1006|0", server.waitFor("FBL", 1000));
        assertEquals("1/2", pager());
        back(1);
        waitForScreen(MatchListScreen.class);
    }

    @Test
    public void e_liveListMarksPushedEventsAndEndsOnLeaving() throws Exception {
        menu("Xem các trận đang đá");
        waitForScreen(FootballTipScreen.class);
        idle();
        assertEquals("3||31,32,|0|10|1006|1", server.waitFor("FBL", 1000));
        assertEquals(2, rows().size());
        press(DOWN);
        server.advanceLive(12);
        EventRow manUtd = (EventRow) list().getItemAt(0);
        waitFor("the yellow card mark", () -> {
            try {
                return (Boolean) get(manUtd, "substituted") && (Byte) get(manUtd, "eventType") == 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        assertTrue(server.sent().contains("LNE 1 m1¡0|m1¡1|m2¡0"));
        back(1);
        waitForScreen(MatchListScreen.class);
        assertTrue(server.received().contains("END 0 "));
        server.clearRecords();
        server.advanceLive(20);
        Thread.sleep(1500);
        assertFalse(server.sent().toString().contains("LNE"));
    }

    @Test
    public void f_j11_refreshIntervalIsSavedAndSentInPrm() throws Exception {
        menu("Xem các trận đang đá");
        waitForScreen(FootballTipScreen.class);
        idle();
        menu("Tùy chỉnh làm mới");
        waitForScreen(OptionPickerScreen.class);
        assertEquals("[Không, 30 giây, 1 phút, 5 phút]", rows().toString());
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForScreen(FootballTipScreen.class);
        assertEquals("1¡1¡0¡0¡60", server.waitFor("PRM", 2000).split("\\|")[0]);
        assertEquals(2, Session.refreshTime);
    }

    @Test
    public void g_ticksAndIntervalAreKeptAfterARestart() throws Exception {
        Session.favoriteIds = " ";
        Session.refreshTime = 0;
        restart();
        login();
        assertEquals("31,32,", Session.favoriteIds);
        assertEquals(2, Session.refreshTime);
        open(0);
        waitForScreen(MatchListScreen.class);
        idle();
        Vector<?> items = list().getItems();
        assertTrue(((UiComponent) items.get(0)).isHighlighted() && ((UiComponent) items.get(1)).isHighlighted());
        assertFalse(((UiComponent) items.get(2)).isHighlighted());
        open(1);
        open(2);
        server.clearRecords();
        menu("Xem tất cả");
        waitForScreen(FootballTipScreen.class);
        idle();
        assertEquals("3||31,33,|0|10|1006|0", server.waitFor("FBL", 1000));
        StringBuilder leagues = new StringBuilder();
        for (Object o : list().getItems()) leagues.append(((EventRow) o).getData().getExtra());
        assertEquals("31333131333131313131", leagues.toString()); // m1 m3 m4 m5 m7 m8..m12: no La Liga
        assertEquals("1/2", pager());
        back(1);
        waitForScreen(MatchListScreen.class);
        press(SOFT_RIGHT);
        waitForScreen(FootballTipScreen.class);
    }

    @Test
    public void gb_j10_aSavedLongerLeagueIdIsNotTakenForTheLeaguesInIt() throws Exception {
        Session.favoriteIds = "331,";
        open(0);
        waitForScreen(MatchListScreen.class);
        for (Object o : list().getItems()) assertFalse(((UiComponent) o).isHighlighted());
        open(0);
        server.clearRecords();
        menu("Xem tất cả");
        waitForScreen(FootballTipScreen.class);
        idle();
        assertEquals("3||331,31,|0|10|1006|0", server.waitFor("FBL", 1000));
        back(2);
        waitForScreen(FootballTipScreen.class);
    }

    @Test
    public void h_rules_lneEntriesAreMatchIdThenEventBytes() throws Exception {
        CodeEntry e = new CodeEntry("m1¡4");
        assertEquals("m1", e.getCode());
        assertArrayEquals(new byte[] {4}, e.getParams());
        assertArrayEquals(new byte[] {1, 2}, new CodeEntry("m2¡1¡2").getParams());
        e = new CodeEntry("m3¡x");
        assertEquals("m3", e.getCode());
        assertArrayEquals(new byte[] {0}, e.getParams());
        FootballTipScreen s = (FootballTipScreen) top();
        s.sendWithText("LNE", (byte) 1, "30¡2"); // a category list is never marked
        assertFalse((Boolean) get(list().getItemAt(2), "substituted"));
    }

    @Test
    public void i_rules_eventBlocksBecomeEventItemsWithIcons() throws Exception {
        TextLayouter t = new TextLayouter(list().getFont(), 156, 20);
        t.setContent(new String[] {"ĉffffffHiệp 2çµ0†Rashford†12†Man Utd¿2†Araujo†80†Barcelona¿4†Garnacho†75†Man Utdµ"}, null);
        t.layout();
        List<String> out = new ArrayList<>();
        for (Object o : t.takeLines())
            out.add(o instanceof EventItem ? get(o, "type") + "/" + get(o, "minute") + "/" + get(o, "playerName") + "/" + get(o, "detail")
                    + (get(o, "icon") != null ? "+icon" : "") : o.getClass().getSimpleName());
        assertEquals("[NewsLine, SeparatorLine, 0/12/Rashford/Man Utd+icon, 2/80/Araujo/Barcelona, 4/75/Garnacho/Man Utd+icon, SeparatorLine]",
                out.toString());
        EventItem card = new EventItem("1†James†30†Chelsea", 156, 20, 0);
        assertTrue(((String) get(card, "text")).contains("(30) "));
    }

    @Test
    public void j_j9_refreshWithNoLiveMatchShowsTheServersText() throws Exception {
        open(1); // Trận đang diễn ra
        for (int i = 0; i < 3; i++) press(DOWN); // past the last row: a single page has no pager to take the keys
        server.advanceLive(100);
        menu("Làm mới");
        waitFor("the notice", () -> top() instanceof ProgressDialog && shows("Hiện không có trận nào đang đá"), 5000);
        press(SOFT_RIGHT);
        idle();
        back(1); // soft-right works again
        assertNotEquals("Trận đang diễn ra", ((TitleBar) get(top(), "titleBar")).getTitle());
    }
}
