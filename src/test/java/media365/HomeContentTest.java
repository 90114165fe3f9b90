package media365;

import static media365.Phone.*;
import static org.junit.Assert.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.ExitHandler;
import sms.IntroScreen;
import sms.SearchBox;
import unnamed.*;

/** Home grid, lottery, news, sexy girl, relax, help, about and the list features, driven as a user does. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeContentTest {
    @BeforeClass
    public static void logIn() throws Exception {
        start();
        waitForScreen(LoginScreen.class);
        login("demo", "123456");
    }

    /** Highlights grid item id (1..11) and opens it. */
    static void open(int id) throws Exception {
        waitForScreen(ExitHandler.class);
        ChoiceBar grid = (ChoiceBar) get(top(), "grid");
        for (int n = 0; n < 12 && grid.getValue() != id; n++) press(grid.getValue() < id ? RIGHT : LEFT);
        assertEquals(id, grid.getValue());
        server.clearRecords();
        press(FIRE);
    }

    /** Presses key once the last request is answered; waits for a received packet starting with sent (if given). */
    static void step(int key, String sent) throws Exception {
        waitFor("the list", () -> !AppScreen.loginPending, 8000);
        Thread.sleep(150);
        press(key);
        if (sent != null) waitFor(sent, () -> server.received().stream().anyMatch(r -> r.startsWith(sent)), 8000);
        waitFor("the reply", () -> !AppScreen.loginPending, 8000);
        Thread.sleep(300);
    }

    static void backHome(int n) throws Exception {
        for (int i = 0; i < n && !(top() instanceof ExitHandler); i++) step(SOFT_RIGHT, null);
        waitForScreen(ExitHandler.class);
    }

    static String title() throws Exception {
        return ((TitleBar) get(top(), "titleBar")).getTitle();
    }

    static String day(int d) {
        return LocalDate.now().plusDays(d).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    static boolean picture() {
        return server.sent().stream().anyMatch(s -> s.startsWith("IFN 0"));
    }

    /** DOWN onto the empty cell after the last item, or a tap on it, keeps the selection (was 11 of 11 icons). */
    @Test
    public void j06_tapOrDownOnTheEmptyCellKeepsTheSelection() throws Exception {
        waitForScreen(ExitHandler.class);
        ImageGrid grid = (ImageGrid) get(top(), "grid");
        int cols = (Byte) get(grid, "vertical_count"), i = 11 - cols;
        while (grid.getIndex() != i) press(grid.getIndex() < i ? RIGHT : LEFT);
        press(DOWN);
        assertEquals(i, grid.getIndex());
        int x = (Integer) get(grid, "horizontal_t") + (Integer) get(grid, "horizontal") * (cols - 1) + 5;
        int y = grid.getPosY() + (Integer) get(grid, "vertical_t") + (Integer) get(grid, "vertical") * (10 / cols) + 5
                - (Integer) get(grid, "list_y");
        sms.MainController.queuePointerPressed(x, y);
        sms.MainController.queuePointerReleased(x, y);
        Thread.sleep(300);
        assertEquals(i, grid.getIndex());
    }

    @Test
    public void j06_gridOpensEachItemAndBackReturns() throws Exception {
        assertArrayEquals(new String[] {"Bóng đá", "Xổ số", "Tin 24h", "Sexy girl", "Thư giãn", "Hình ảnh",
                "Video clip", "My Zone", "Trợ giúp", "Cấu hình", "About"}, (String[]) get(get(top(), "grid"), "labels"));
        assertEquals("1/11", get(top().getToolbar(), "current") + "/" + top().getToolbar().getMaxValue());
        Class<?>[] screens = {FootballTipScreen.class, ContentScreen.class, ContentScreen.class, SexyGirlMenu.class,
                NewsMenu.class, ImageScreen.class, VideoClipScreen.class, MyZoneMenu.class, ProgressDialog.class,
                MediaSettingsScreen.class, IntroScreen.class};
        for (int id = 1; id <= 11; id++) {
            open(id);
            waitForScreen(screens[id - 1]);
            step(SOFT_RIGHT, null);
            waitForScreen(ExitHandler.class);
        }
    }

    @Test
    public void j12_lotteryResultsOfTheChosenDate() throws Exception {
        open(2);
        waitForText("Kết quả xổ số");
        String[] expect = {"52814", "07652"};
        for (int d = 1; d <= 2; d++) {
            menu("Chọn ngày");
            waitForScreen(ChannelPickScreen.class);
            for (int i = 0; i < d; i++) press(DOWN);
            step(FIRE, "CTG 0 2|73|0|10|0|18");
            waitForText("Miền Bắc");
            assertEquals("XỔ SỐ NGÀY " + day(-d), title());
            step(FIRE, "XSO 0 2||74|");
            waitForText("Xổ số Hà Nội");
            step(FIRE, "DTL 1 2|0||l1|" + day(-d));
            waitForText("Đặc biệt: " + expect[d - 1]);
            step(SOFT_RIGHT, null);
            step(SOFT_RIGHT, null);
        }
        backHome(4);
    }

    @Test
    public void j13_newsArticleWithLabelAndInlinePicture() throws Exception {
        open(3);
        waitForText("Thể thao");
        step(DOWN, null);
        step(FIRE, "NWS 0 7||52|0|10|2");
        waitForText("Tuyển Việt Nam tập trung");
        step(FIRE, "DTL 1 7|2||n3|");
        waitFor("the picture", HomeContentTest::picture, 5000);
        waitForText("Đội tuyển quốc gia tập trung 28 cầu thủ");
        ContentItem article = (ContentItem) get(top(), "contentItem");
        assertEquals("Tuyển Việt Nam tập trung chuẩn bị vòng loại", article.getTitle());
        assertEquals(day(0) + " 09:05", article.getLabel());
        assertEquals("CHI TIẾT", title());
        Vector<?> rows = (Vector<?>) get(get(top(), "list"), "items");
        waitFor("the slot filled", () -> rows.stream().anyMatch(o -> o instanceof ImageLine && ((ImageLine) o).imageData != null), 5000);
        backHome(3);
    }

    @Test
    public void j14_sexyGirlCategoriesItemsDetail() throws Exception {
        open(4);
        waitForText("Người mẫu");
        assertTrue(server.received().contains("SXG 0 1||0|0|10|0|0"));
        step(FIRE, "SXG 0 1||71|0|10|5|0");
        waitForText("Người mẫu Thu Trang");
        EventRow row = (EventRow) ((ScrollingItemList) get(top(), "list")).getSelectedItem();
        assertNotNull("thumbnail", get(row, "tickIcon"));
        step(FIRE, "DTL 1 1|0||x1|");
        waitForText("Bộ ảnh mùa hè chụp tại Đà Lạt.");
        waitFor("the picture", HomeContentTest::picture, 5000);
        backHome(3);
    }

    @Test
    public void j15_relaxCategoriesItemsDetail() throws Exception {
        open(5);
        waitForText("Truyện cười");
        assertTrue(server.received().contains("RLX 0 1|0|0|10|0|-1"));
        step(FIRE, "NWS 0 1||61|0|10|2|0");
        waitForText("Chuyện ở lớp học");
        step(FIRE, "DTL 1 1|0||r1|");
        waitForText("người đàn ông hói đầu mua lược");
        backHome(3);
        assertTrue(server.received().contains("LUS 1 1|"));
    }

    @Test
    public void j24_helpShowsTheConfigText() throws Exception {
        open(9);
        waitForScreen(ProgressDialog.class);
        assertTrue(shows("Phím giữa: mở mục đã chọn."));
        step(SOFT_RIGHT, null);
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void j25_aboutShowsVersionAndGoesBack() throws Exception {
        open(11);
        waitForScreen(IntroScreen.class);
        assertEquals("skyline", get(top(), "brandName"));
        assertEquals("Phiên bản 1.0.0", get(top(), "version"));
        assertEquals("Phát hành: 04-11-2010", get(top(), "releaseDate"));
        assertEquals("'M365' gửi 8x65", get(top(), "senderInfo"));
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void j35_pagingSearchBackAndReadRows() throws Exception {
        open(3);
        waitForText("Thời sự");
        assertTrue(server.received().contains("LUS 0 7|"));
        step(FIRE, "NWS 0 7||51|0|10|2");
        NumberInputBar bar = top().getToolbar();
        assertEquals(2, bar.getMaxValue());
        step(RIGHT, "NWS 0 7||51|10|10|2");
        waitForText("Giá vàng đi ngang");
        assertEquals(2, get(bar, "current"));
        server.clearRecords();
        step(LEFT, "NWS 0 7||51|0|10|2");
        // a page number typed into the pager
        for (int i = 0; i < 12; i++) press(DOWN);
        assertTrue(bar.isFocused());
        press('2');
        step(FIRE, "NWS 0 7||51|10|10|2");
        // the keyword search
        press(UP);
        press(UP);
        SearchBox box = (SearchBox) get(top(), "searchBox");
        assertTrue(box.isActive());
        press(FIRE);
        type("vàng");
        step(FIRE, "NWS 0 7|vàng|-1|0|10|0|0");
        waitForText("Giá vàng đi ngang");
        assertEquals("KẾT QUẢ CHO: vàng", title());
        assertFalse(box.isActive());
        // back a level: the list before the search
        step(SOFT_RIGHT, null);
        assertEquals("Thời sự", title());
        assertEquals("", box.getText());
        // an opened row is grey when it is listed again
        server.clearRecords();
        step(LEFT, "NWS 0 7||51|0|10|2");
        step(DOWN, null);
        step(FIRE, "DTL 1 7|2||n2|");
        step(SOFT_RIGHT, null);
        step(RIGHT, "NWS 0 7||51|10|10|2");
        server.clearRecords();
        step(LEFT, "NWS 0 7||51|0|10|2");
        EventRow n2 = (EventRow) ((Vector<?>) get(get(top(), "list"), "items")).elementAt(1);
        assertEquals("n2", n2.getLabel());
        assertTrue(n2.isHighlighted2());
        press(UP);
        assertTrue(box.isActive());
        step(SOFT_RIGHT, null); // the empty box closes as its list goes
        assertFalse(box.isActive());
        assertEquals("TIN 24H", title());
        backHome(1);
        assertTrue(server.received().contains("LUS 1 7|"));
    }

    static boolean asked(String cmd) {
        return server.received().stream().anyMatch(r -> r.startsWith(cmd));
    }

    @Test
    public void r1_backCacheRestoresEachLevelWithoutAsking() throws Exception {
        open(3);
        waitForText("Thời sự");
        step(FIRE, "NWS 0 7||51|0|10|2");
        step(DOWN, null);
        step(FIRE, "DTL 1 7|2||n2|");
        server.clearRecords();
        step(SOFT_RIGHT, null);
        ScrollingItemList list = (ScrollingItemList) get(top(), "list");
        assertEquals(1, list.getSelectedIndex());
        assertEquals("Thời sự", title());
        assertEquals("1/2", get(top().getToolbar(), "current") + "/" + top().getToolbar().getMaxValue());
        step(SOFT_RIGHT, null);
        assertEquals("TIN 24H", title());
        assertEquals("Thời sự", ((EventRow) list.getSelectedItem()).getText());
        assertFalse(asked("NWS") || asked("CTG") || asked("DTL"));
        backHome(1);
        assertTrue(server.received().contains("LUS 1 7|"));
    }

    @Test
    public void r2_pagingArithmetic() throws Exception {
        open(3);
        waitForText("Thời sự");
        NumberInputBar bar = top().getToolbar();
        assertTrue(bar.isIdle()); // 3 categories: one page
        step(FIRE, "NWS 0 7||51|0|10|2"); // 11 rows: (11-1)/10 + 1 = 2 pages
        assertEquals(2, bar.getMaxValue());
        server.clearRecords();
        step(LEFT, null); // no page before the first
        step(RIGHT, "NWS 0 7||51|10|10|2");
        step(RIGHT, null); // none after the last
        assertEquals(1, server.received().stream().filter(r -> r.startsWith("NWS")).count());
        for (int i = 0; i < 3; i++) press(DOWN);
        press('9'); // clamped to the last page
        assertEquals(2, bar.getInputValue());
        step(LEFT, "NWS 0 7||51|0|10|2"); // a page turn hands the keys back to the list
        assertFalse(bar.isFocused());
        backHome(3);
    }

    @Test
    public void r3_searchPayloadIsTheTrimmedWordInUtf8() throws Exception {
        open(2);
        waitForText("Kết quả xổ số");
        press(UP);
        press(FIRE);
        type(" hải phòng ");
        step(FIRE, "XSO 0 2|hải phòng|-1|0|10|0|0");
        waitForText("Xổ số Hải Phòng");
        assertEquals("KẾT QUẢ CHO: hải phòng", title());
        assertEquals(1, ((ScrollingItemList) get(top(), "list")).getItemCount());
        backHome(2);
    }
}
