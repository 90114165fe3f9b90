package media365;

import static media365.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.ExitHandler;
import sms.IntroScreen;
import unnamed.*;

/** An SMS-charged news item (J35), then "Gửi tặng" (J21) and "Trả lời" (J22) in its detail; the rules under My Zone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaidSmsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void a0_trialCannotTopUpAndLogsIn() throws Exception {
        waitForScreen(LoginScreen.class);
        press(RIGHT);
        press(FIRE); // Dùng thử
        waitForScreen(ExitHandler.class);
        for (int i = 0; i < 7; i++) press(RIGHT);
        press(FIRE); // My Zone
        waitForText("Nạp tiền, gia hạn");
        press(DOWN);
        press(FIRE);
        waitFor("the trial notice", () -> top() instanceof ProgressDialog && shows("Bạn đang dùng thử phần mềm. Bạn vui lòng đăng nhập"), 5000);
        assertEquals("Đăng nhập|Bỏ qua", keys());
        assertEquals(0, server.count("LGH"));
        press(SOFT_LEFT);
        waitForScreen(AccountScreen.class);
        login("demo", "123456");
    }

    static void alert(String text) throws Exception {
        waitFor("the alert " + text, () -> current() instanceof Alert && ((Alert) current()).getString().equals(text), 5000);
        waitFor("the canvas", () -> !(current() instanceof Alert), 5000);
    }

    static boolean sms(String line) {
        try {
            return sentSms().contains(line + "\n");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void a_paidItemAsksSendsAndOpens() throws Exception {
        press(RIGHT);
        press(RIGHT);
        press(FIRE); // Tin 24h
        waitForText("Thể thao");
        press(DOWN);
        press(FIRE);
        waitForText("Hậu trường: bí mật phòng thay đồ");
        press(DOWN);
        press(FIRE);
        waitFor("the question", () -> top() instanceof ProgressDialog && shows("Bạn có đồng ý gửi tin nhắn tới số 8577 không?"), 5000);
        assertEquals("Đồng ý|Đóng", keys());
        press(SOFT_RIGHT); // Đóng: nothing sent, the list as it was
        HomeContentTest.step(SOFT_RIGHT, null);
        assertEquals("TIN 24H", HomeContentTest.title());
        HomeContentTest.step(FIRE, null);
        HomeContentTest.step(DOWN, null);
        press(FIRE);
        waitFor("the question", () -> top() instanceof ProgressDialog, 5000);
        assertFalse(sms("8577\tTIN N4"));
        server.paySms("demo", "n4"); // the carrier's word: a LOG pays nothing
        press(SOFT_LEFT);
        waitFor("the detail", () -> shows("Cả đội đã xem băng hình đối thủ 3 ngày liền."), 10000);
        assertTrue(sms("8577\tTIN N4"));
        assertTrue(server.received().contains("LOG 0 8577¡TIN N4¡1¡0¡n4¡-1¡0"));
        assertTrue(server.history("demo").toString().contains("|view|0|Xem Hậu trường: bí mật phòng thay đồ")); // for HSR
    }

    @Test
    public void b_giftChecksTheNumberAndSends() throws Exception {
        menu("Gửi tặng");
        type("0912345");
        alert("Số điện thoại không hợp lệ");
        menu("Gửi tặng");
        type("0912345678");
        alert("Đã gửi tin nhắn thành công");
        assertTrue(sms("8577\tTIN N4_0912345678"));
        assertFalse(sentSms().contains("_0912345\n"));
    }

    @Test
    public void c_replySendsKeywordTextAndSignature() throws Exception {
        menu("Trả lời");
        type("Bài viết hay");
        alert("Đã gửi tin nhắn thành công");
        assertTrue(sms("8577\tTIN Bài viết hay n4"));
    }

    @Test
    public void d_aboutInvitesAFriend() throws Exception {
        menu("Về menu chính");
        waitForScreen(ExitHandler.class);
        for (int i = 0; i < 10; i++) press(RIGHT);
        press(FIRE);
        waitForScreen(IntroScreen.class);
        press(SOFT_LEFT); // Gửi tặng
        type("0987654321");
        alert("Đã gửi tin nhắn thành công");
        assertTrue(sms("0987654321\tCung trai nghiem voi media365: soan M365 gui 8x65"));
    }

    @Test
    public void e_accountFormLinesAndChannelRows() throws Exception {
        String[][] lines = {{"name¡1¡20¡Họ tên¡An¡0", "name 1 20 Họ tên An"}, {"phone¡2¡0¡Số điện thoại¡0912¡0", "phone 2 0 Số điện thoại 0912"},
                {"dob¡6¡0¡Ngày sinh¡1990-05-12¡x", "dob 6 0 Ngày sinh 1990-05-12"}, {"note¡x¡y¡Ghi chú¡¡", "note 0 0 Ghi chú "}};
        for (String[] l : lines) {
            ListEntry e = MessageParser.parseLine(l[0]);
            assertEquals(l[1], e.getName() + " " + e.getKind() + " " + e.getRank() + " " + e.getTitle() + " " + e.getCurrentItem());
        }
        ListEntry sex = MessageParser.parseLine("sex¡8¡0¡Giới tính¡0çNam¿1çNữ¡1");
        OptionPicker p = new OptionPicker(sex.getTitle(), sex.getItems());
        p.selectValue("" + sex.getIndex());
        assertEquals("1", p.getSelectedValue());
        Vector<?> rows = MessageParser.parseDetails("Nạp 10¡Phí 5.000đ¡8577¡MC NAP10 demo¡1|Gia hạn¡Phí 15.000đ¡8677¡MC GH demo¡4");
        ServiceInfo r = (ServiceInfo) rows.elementAt(1);
        assertEquals("Gia hạn|Phí 15.000đ|8677|MC GH demo¡4", r.getTitle() + "|" + r.getInfo() + "|" + r.getCode() + "|" + r.getName() + "¡" + r.getMode());
        assertEquals("8677¡MC GH demo¡4¡0¡0¡-1¡0", r.serialize()); // the LOG after the SMS
        try {
            MessageParser.parseDetails("Nạp¡Phí¡8577¡MC¡một");
            fail("a rank that is no number drops the list");
        } catch (NumberFormatException expected) {
        }
    }
}
