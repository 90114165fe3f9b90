package media365;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AccountScreen;
import unnamed.LoginScreen2;

public class WelcomeTest {
    @Test
    public void startsToTheWelcomeScreenAndOpensTheLoginForm() throws Exception {
        Phone.start();
        Phone.waitForScreen(LoginScreen2.class);
        assertTrue(Phone.shows("Đăng nhập"));
        assertTrue(Phone.shows("Dùng thử"));
        Phone.press(Phone.FIRE);
        Phone.waitForScreen(AccountScreen.class);
        assertTrue(Phone.shows("Tài khoản"));
        assertTrue(Phone.shows("Lưu mật khẩu"));
        Phone.press(Phone.FIRE);
        Phone.type("alice");
        Phone.waitForText("alice");
    }
}
