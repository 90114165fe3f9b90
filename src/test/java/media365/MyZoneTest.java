package media365;

import static media365.Phone.*;
import static org.junit.Assert.*;


import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.*;

/** My Zone (J20), feedback (J31), transfer (J30), renew/top-up (J29), invite (J21b) and server notices (J33), as demo. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyZoneTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        login("demo", "123456");
    }

    static void login(String user, String password) throws Exception {
        waitForScreen(LoginScreen.class);
        Phone.login(user, password);
        for (int i = 0; i < 7; i++) press(RIGHT);
        press(FIRE);
        waitFor("My Zone", MyZoneTest::root, 10000);
    }

    static ScrollingItemList list() throws Exception {
        return (ScrollingItemList) get(top(), "list");
    }

    /** True when the My Zone list is shown. */
    static boolean root() {
        try {
            UiComponent last = top() instanceof MyZoneMenu ? list().getItemAt(8) : null;
            return last instanceof EventRow && ((EventRow) last).getText().equals("Lịch sử giao dịch");
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens row i of the My Zone list. */
    static void open(int row) throws Exception {
        waitFor("the My Zone list", () -> root() && !AppScreen.loginPending, 10000);
        field(row, null);
        press(FIRE);
    }

    /** Back to the My Zone list. */
    static void back() throws Exception {
        for (int i = 0; i < 5 && !root(); i++) {
            if (top() instanceof MyZoneMenu && list().getSelectedItem() instanceof TitledList) menu("Back"); // soft-right deletes
            else press(SOFT_RIGHT);
            Thread.sleep(300);
        }
    }

    static void dialog(String text, String keys) throws Exception {
        waitFor("a dialog " + text, () -> top() instanceof ProgressDialog && shows(text), 10000);
        assertEquals(keys, keys());
    }

    static void alert(String text) throws Exception {
        waitFor("the alert " + text, () -> current() instanceof Alert && ((Alert) current()).getString().equals(text), 5000);
    }

    static void form() throws Exception {
        waitFor("the form", () -> shows("Số dư mcoin") && !AppScreen.loginPending, 10000);
    }

    static String sms() {
        try {
            return sentSms();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void a_accountFormIsSavedOnTheServer() throws Exception {
        open(0);
        form();
        assertEquals("Nguyễn Văn An", ((TitledList) list().getItemAt(0)).getText());
        assertEquals("1990-05-12", ((DatePickerField) list().getItemAt(3)).getDate());
        assertEquals("0", ((OptionPicker) list().getItemAt(4)).getSelectedValue());
        field(0, "Trần Văn Bình");
        field(4, null);
        press(RIGHT); // the sex option moves on: Nữ
        menu("Cập nhật");
        dialog("Đã cập nhật họ tên, giới tính của tài khoản demo", "|Đóng");
        assertTrue(server.received().contains("ACC 1 name¡Trần Văn Bình|email¡demo@media365.example|phone¡0912345678"
                + "|birthday¡1990-05-12|sex¡1|mcoin¡0"));
        assertEquals("Trần Văn Bình", server.account("demo").info.get("name"));
        press(SOFT_RIGHT);
        back();
        open(0);
        form();
        assertEquals("Trần Văn Bình", ((TitledList) list().getItemAt(0)).getText());
        back();
    }

    @Test
    public void b_packagesHistoryAndMailbox() throws Exception {
        open(2);
        waitFor("the packages", () -> top() instanceof ChannelMenuScreen && shows("CÁC GÓI CƯỚC") && shows("Gói Tổng hợp"), 10000);
        assertTrue(shows("Đang sử dụng") && shows("Soạn DK G2 gửi 8577"));
        back();
        open(8);
        waitForText("Cược Man City - Arsenal: Man City thắng");
        back();
        open(5);
        waitForText("Khuyến mãi nạp mcoin");
        field(0, null);
        press(FIRE);
        waitForText("Nạp 50 mcoin trong tuần này được tặng thêm 10 mcoin.");
        assertTrue(server.mailbox("demo").get(1).endsWith("|1"));
        back();
    }

    @Test
    public void c_feedbackLandsInTheMailbox() throws Exception {
        open(4);
        type("");
        alert("Mời bạn nhập góp ý");
        type("Xin them muc Formula 1");
        dialog("Cảm ơn bạn đã góp ý!", "|Đóng");
        assertEquals("[demo|Xin them muc Formula 1]", server.feedback().toString());
        press(SOFT_RIGHT);
        open(5);
        waitForText("Góp ý của bạn");
        field(0, null);
        press(FIRE);
        waitFor("the whole text, its one-letter last word too", () -> {
            StringBuilder lines = new StringBuilder();
            try {
                for (Object o : list().getItems()) if (o instanceof NewsLine) lines.append(((NewsLine) o).getText());
            } catch (Exception e) {
            }
            return lines.toString().endsWith("Formula 1");
        }, 5000);
        back();
    }

    @Test
    public void d_transferMovesMcoin() throws Exception {
        open(3);
        waitForScreen(TransferForm.class);
        field(0, "nobody");
        field(1, "5");
        press(SOFT_LEFT);
        dialog("Tài khoản nobody không tồn tại", "|Trở lại");
        press(SOFT_RIGHT);
        field(0, "lan");
        press(SOFT_LEFT);
        dialog("Tài khoản của bạn còn 0 mcoin, không đủ để chuyển 5 mcoin", "|Trở lại");
        press(SOFT_RIGHT);
        server.credit("demo", 20);
        press(SOFT_LEFT);
        dialog("Đã chuyển 5 mcoin cho lan. Số dư của bạn: 15 mcoin", "|Trở lại");
        assertEquals(5, server.account("lan").mcoin);
        press(SOFT_RIGHT);
        back();
    }

    @Test
    public void e_topUpSendsTheChannelsSms() throws Exception {
        open(1);
        waitFor("the channels", () -> top() instanceof ChannelMenuScreen && shows("Nạp 30 mcoin"), 10000);
        press(DOWN);
        press(SOFT_LEFT);
        dialog("Bạn có đồng ý gửi tin nhắn tới số 8677 không?", "Đồng ý|Đóng");
        press(SOFT_LEFT);
        waitFor("the SMS", () -> sms().contains("8677\tMC NAP30 demo\n"), 5000);
        waitFor("the LOG", () -> server.received().contains("LOG 0 8677¡MC NAP30 demo¡2¡0¡0¡-1¡0"), 5000);
        back();
    }

    @Test
    public void f_inviteChecksTheNumber() throws Exception {
        for (String n : new String[] {"098765432", "098765432101", "0987654321", "09876543210"}) {
            open(7);
            type(n);
            alert(n.length() == 10 || n.length() == 11 ? "Đã gửi tin nhắn thành công" : "Số điện thoại không hợp lệ");
        }
        assertFalse(sms().contains("098765432\t") || sms().contains("098765432101\t"));
        assertTrue(sms().contains("0987654321\tCung trai nghiem voi media365: soan M365 gui 8x65\n"));
        assertTrue(sms().contains("09876543210\tCung trai nghiem voi media365: "));
    }

    @Test
    public void g_serverNoticesAndTheirButtons() throws Exception {
        back();
        server.push("demo", "MSG", 0, "||http://m.service.example/km|Khuyến mãi tháng 12");
        dialog("Khuyến mãi tháng 12", "Xem|Đóng");
        press(SOFT_LEFT);
        waitFor("the browser", () -> messages.toString().contains("http://m.service.example/km"), 5000);
        server.push("demo", "MSG", 1, "8777|MC NAP50 demo||Nhắn tin để nạp 50 mcoin");
        dialog("Nhắn tin để nạp 50 mcoin", "Nhắn tín|Đóng");
        press(SOFT_LEFT);
        waitFor("the SMS", () -> sms().contains("8777\tMC NAP50 demo\n"), 5000);
        waitFor("the LOG", () -> server.received().contains("LOG 0 8777|MC NAP50 demo"), 5000);
        for (String k : new String[] {"113|Đóng", "115|Bỏ qua", "116|Đóng", "117Thử lại|Đóng", "118|Thử lại", "119Thử lại|Bỏ qua"}) {
            int code = Integer.parseInt(k.substring(0, 3)), before = server.received().size();
            server.push("demo", "XXX", code, "Thông báo " + code);
            dialog("Thông báo " + code, k.substring(3));
            press(k.startsWith("Thử lại", 3) ? SOFT_LEFT : SOFT_RIGHT);
            waitFor("the dialog to close", () -> !(top() instanceof ProgressDialog), 5000);
            if (k.contains("Thử lại")) waitFor("the retry", () -> server.received().size() > before, 5000);
        }
        for (String[] a : new String[][] {{"74", "Đăng nhập", "AccountScreen"}, {"77", "Gia hạn", "Gia hạn tài khoản"}, {"78", "Nạp tiền", "Nạp tiền tài khoản"}}) {
            back();
            server.push("demo", "XXX", Integer.parseInt(a[0]), "Thông báo " + a[0]);
            dialog("Thông báo " + a[0], a[1] + "|Bỏ qua");
            press(SOFT_LEFT);
            waitFor(a[2], () -> top().getClass().getSimpleName().equals(a[2]) || top() instanceof ChannelMenuScreen && shows(a[2]), 5000);
        }
        waitFor("the channels", () -> shows("Nạp 10 mcoin"), 5000);
        server.setConfig("latest", "2.0"); // UPD follows the login or trial reply
        restart();
        waitForScreen(AccountScreen.class); // the saved account
        menu("Đăng nhập");
        dialog("Đã có phiên bản 2.0", "Cập nhật|Bỏ qua");
        assertTrue(get(top(), "owner") instanceof sms.ExitHandler);
        press(SOFT_RIGHT);
        waitForScreen(sms.ExitHandler.class);
        server.push(null, "UPD", 1, "Đã có phiên bản 2.0|http://m.service.example/dl/media365.jad");
        dialog("Đã có phiên bản 2.0", "Cập nhật|Bỏ qua");
        press(SOFT_LEFT);
        waitFor("the download", () -> messages.toString().contains("http://m.service.example/dl/media365.jad"), 5000);
    }
}
