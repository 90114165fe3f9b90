package media365;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.SMS;
import unnamed.AccountScreen;
import unnamed.LoginScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WelcomeTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void a_startsToTheWelcomeScreenAndOpensTheLoginForm() throws Exception {
        Phone.waitForScreen(LoginScreen.class);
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

    @Test
    public void b_thoatOnTheWelcomeScreenQuits() throws Exception {
        new LoginScreen().goBack();
        Phone.waitForScreen(LoginScreen.class);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor("the MIDlet to end", () -> SMS.getInstance() == null, 5000);
    }
}
