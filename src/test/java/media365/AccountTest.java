package media365;

import static media365.Phone.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import media365.stub.ContentServer;
import sms.ExitHandler;
import sms.Session;
import unnamed.AccountScreen;
import unnamed.AppScreen;
import unnamed.ChangePasswordScreen;
import unnamed.ContentScreen;
import unnamed.LoginScreen;
import unnamed.ProgressDialog;

/** The account jobs, in the order a user meets them: one app, one server, steps kept in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        waitForScreen(LoginScreen.class);
        press(FIRE);
        waitForScreen(AccountScreen.class);
    }

    static void dialog(String text, String keys) throws Exception {
        waitFor("a dialog " + text + " " + keys, () -> top() instanceof ProgressDialog && shows(text) && keys.equals(keysNow()), 10000);
    }

    static String keysNow() {
        try {
            return keys();
        } catch (Exception e) {
            return "";
        }
    }

    static void waitLast(String packet) throws InterruptedException {
        waitFor(packet, () -> { List<String> r = server.received(); int n = r.size();
                return n > 0 && r.get(n - 1).equals(packet) || n > 1 && r.get(n - 2).equals(packet); }, 10000);
    }

    @Test
    public void a_loginFormChecksItsFieldsAndCallsTheHotline() throws Exception {
        menu("Đăng nhập");
        dialog("Tên tài khoản không được để rỗng!", "|Trở lại");
        press(SOFT_RIGHT);
        waitForScreen(AccountScreen.class);
        field(0, "demo");
        menu("Đăng nhập");
        dialog("Mật khẩu không được để rỗng!", "|Trở lại");
        assertEquals(0, server.count("LIN"));
        press(SOFT_RIGHT);
        menu("Gọi hỗ trợ");
        waitFor("the call", () -> messages.toString().contains("tel:" + Session.hotline), 5000);
    }

    @Test
    public void b_recoverPasswordAsksTheServer() throws Exception {
        field(0, "nobody");
        menu("Lấy lại mật khẩu");
        dialog("Tài khoản nobody không tồn tại", "|Đóng");
        press(SOFT_RIGHT);
        field(0, "demo");
        menu("Lấy lại mật khẩu");
        dialog("được gửi qua SMS tới số 0912***678", "|Đóng");
        assertTrue(server.smsSent().get(0).startsWith("0912345678|"));
        assertEquals(1, server.count("CNF"));
        press(SOFT_RIGHT);
        waitForScreen(AccountScreen.class);
    }

    @Test
    public void c_wrongPasswordShowsTheServersTextAfterATimeOut() throws Exception {
        field(1, "sai");
        server.setConfig("mute", "LIN");        // the first answer gets lost
        Session.requestCount = 1500;
        menu("Đăng nhập");
        dialog("Không thực hiện được yêu cầu", "Thử lại|Bỏ qua");
        server.setConfig("mute", "");
        Session.requestCount = 30000;
        press(SOFT_LEFT);
        dialog("Mật khẩu không đúng", "|Trở lại");
        waitLast("LIN 0 demo|sai");
        assertEquals(2, server.count("LIN"));  // the lost one, then one replay on the new connection
        press(SOFT_RIGHT);
        waitForScreen(AccountScreen.class);
    }

    @Test
    public void d_registerThenLogIn() throws Exception {
        field(2, null);                  // the "Đăng nhập tự động" tick box
        press(FIRE);
        assertTrue(Session.autoLogin);
        menu("Đăng ký");
        waitFor("the register form", () -> shows("Số điện thoại"), 5000);
        field(0, "Demo");
        field(1, "hoa123");
        field(2, "0911222333");
        menu("Đăng ký");
        dialog("Tên tài khoản Demo đã có người dùng", "|Trở lại");
        press(SOFT_RIGHT);
        field(0, "hoa99");
        menu("Đăng ký");
        dialog("Đăng ký thành công tài khoản hoa99", "Có|Không");
        ContentServer.Account a = server.account("hoa99");
        assertEquals("hoa123", a.password);
        assertTrue(shows("hoa99") && shows("hoa123"));   // the login form behind, filled in
        press(SOFT_LEFT);
        waitForScreen(ExitHandler.class);
        waitLast("LIN 0 hoa99|hoa123");
        assertEquals(a.token, Session.sessionKey);
    }

    @Test
    public void e_changePasswordFromTheHomeMenu() throws Exception {
        menu("Đổi mật khẩu");
        waitForScreen(ChangePasswordScreen.class);
        field(0, "hoa000");
        field(1, "hoa456");
        press(SOFT_LEFT);
        dialog("Mật khẩu không khớp", "|Trở lại");
        assertEquals(0, server.count("CPW"));
        press(SOFT_RIGHT);
        field(0, "hoa123");
        press(SOFT_LEFT);
        dialog("Đổi mật khẩu thành công", "|Đóng");
        assertEquals("hoa456", server.account("hoa99").password);
        assertEquals("hoa456", Session.password);
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void f_reconnectAfterTheServerComesBack() throws Exception {
        int tcp = server.getTcpPort(), http = server.getHttpPort();
        java.lang.reflect.Field firstRun = AppScreen.class.getDeclaredField("firstRun");
        firstRun.setAccessible(true);
        firstRun.set(null, true); // as at a start whose host list came from the record store
        server.stop();
        waitForText("Kết nối hoặc sóng gián đoạn, đang thử kết nối lại");
        dialog("Kết nối bị lỗi hoặc máy chủ đang nâng cấp", "Thử lại|Thoát");
        press(SOFT_LEFT); // while the server is still down: the retries end in the same dialog
        waitForText("đang thử kết nối lại");
        dialog("Kết nối bị lỗi hoặc máy chủ đang nâng cấp", "Thử lại|Thoát");
        assertTrue(Session.serverUrl.length > 0); // the failed host-list fetch kept the known hosts
        ContentServer old = server;
        server = ContentServer.start(tcp, http);
        ((java.util.Map) get(server, "accounts")).putAll((java.util.Map) get(old, "accounts")); // its database outlives it
        press(SOFT_LEFT);
        waitLast("LIN 0 hoa99|hoa456");
        assertEquals(1, server.count("CNF"));
        waitForScreen(ExitHandler.class);
    }

    @Test
    public void g_requestTimeOutOffersToRetry() throws Exception {
        Session.requestCount = 1500;
        server.setConfig("mute", "CTG");
        ExitHandler home = (ExitHandler) top();
        for (int i = 0; i < 11 && ((unnamed.ChoiceBar) get(home, "grid")).getValue() != 2; i++) press(RIGHT);
        press(FIRE);
        waitForScreen(ContentScreen.class);
        dialog("Không thực hiện được yêu cầu", "Thử lại|Bỏ qua");
        assertEquals(1, server.count("CTG"));
        server.setConfig("mute", "");
        Session.requestCount = 30000;
        press(SOFT_LEFT);
        waitFor("the list", () -> server.count("CTG") == 2 && server.sent().toString().contains("CTG 1 2&&"), 10000);
        waitLast("LIN 0 hoa99|hoa456");
        waitForScreen(ContentScreen.class);
    }

    @Test
    public void h_autoLoginAtTheNextStartAndItsCancel() throws Exception {
        restart();
        waitForScreen(ProgressDialog.class);
        assertTrue(shows("Bạn đang đăng nhập tự động"));
        assertEquals("|Hủy", keys());
        waitForScreen(ExitHandler.class);
        waitLast("LIN 0 hoa99|hoa456");
        int logins = server.count("LIN");
        restart();
        waitForScreen(ProgressDialog.class);
        waitFor("the request", () -> unnamed.SessionManager.session != null, 5000);
        press(SOFT_RIGHT);
        Thread.sleep(3000);
        assertTrue(top() + " " + texts(), top() instanceof AccountScreen);
        assertTrue(shows("hoa99"));
        assertEquals(logins, server.count("LIN"));
        restart(); // "Hủy" before the request goes out: no later dialog logs in
        waitForScreen(ProgressDialog.class);
        press(SOFT_RIGHT);
        waitForScreen(AccountScreen.class);
        field(1, "");
        menu("Đăng nhập");
        dialog("Mật khẩu không được để rỗng!", "|Trở lại");
        Thread.sleep(1500);
        assertEquals(logins, server.count("LIN"));
    }
}
