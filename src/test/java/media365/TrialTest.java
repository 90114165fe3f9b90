package media365;

import static media365.AccountTest.dialog;
import static media365.Phone.*;
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.ExitHandler;
import sms.SMS;
import sms.Session;
import unnamed.AccountScreen;
import unnamed.AppScreen;
import unnamed.ByteSpreader;
import unnamed.LoginScreen;
import unnamed.MessageHeader;
import unnamed.Packet;
import unnamed.SessionManager;

/** Trial use, the replies by code, leaving the app, and the packet coding, on a fresh app. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        waitForScreen(LoginScreen.class);
    }

    @Test
    public void a_trialOpensTheHomeScreen() throws Exception {
        press(RIGHT);                    // to "Dùng thử"
        press(FIRE);
        waitForScreen(ExitHandler.class);
        assertTrue(AppScreen.autoLogin);
        assertEquals(0, server.count("LIN"));
        assertTrue(server.sent().toString().contains("DMO 70 "));
        String order = server.received().toString();
        assertTrue(order.indexOf("CNF 0 ") < order.indexOf("DMO 0 "));
    }

    @Test
    public void b_repliesGoWhereTheirCodeSays() throws Exception {
        server.push(null, "CTG", 120, "");          // end of a list: no body
        server.push(null, "XYZ", 113, "Thông báo một");
        dialog("Thông báo một", "|Đóng");
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
        server.push(null, "BUY", 78, "Bạn không đủ mcoin");
        dialog("Bạn không đủ mcoin", "Nạp tiền|Bỏ qua");
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
        server.push(null, "ACC", 74, "Bạn đang dùng thử");
        dialog("Bạn đang dùng thử", "Đăng nhập|Bỏ qua");
        press(SOFT_RIGHT);
        waitForScreen(ExitHandler.class);
        server.push(null, "LIN", 65, "Phiên làm việc đã hết hạn");   // an account error forces the login form
        waitForScreen(AccountScreen.class);
    }

    @Test
    public void c_exitAsksThenQuitsAndTellsTheServer() throws Exception {
        press(SOFT_RIGHT);               // on the empty login form
        dialog("Bạn đã sử dụng: " + Math.max(1, SessionManager.bytesReceived / 1024) + "KB, bạn có muốn thoát", "Có|Không");
        press(SOFT_LEFT);
        assertNotNull(server.waitFor("EXA", 5000));
        assertNull(SMS.getInstance());
        restart();
        assertTrue(top() instanceof LoginScreen);
        press(SOFT_RIGHT);               // "Thoát" on the welcome screen
        waitFor("the app to end", () -> SMS.getInstance() == null, 5000);
    }

    @Test
    public void d_packetHeaderAndLengthCodingBothWays() throws Exception {
        assertArrayEquals(new byte[] {0x2C, 2, 0, 0, 0}, ByteSpreader.spread(300, 5));
        try (Socket so = new Socket("127.0.0.1", server.getTcpPort())) {
            OutputStream out = so.getOutputStream();
            DataInputStream in = new DataInputStream(so.getInputStream());
            for (int n : new int[] {3, 200, 20000}) {
                StringBuilder user = new StringBuilder();
                while (user.length() < n) user.append('ư');     // 2 bytes in UTF-8
                byte[] body = (user + "|pw").getBytes("UTF-8");
                byte[] packet = new Packet(new MessageHeader("LIN".getBytes(), (byte) 0, Session.clientId,
                        Session.clientVersion, ByteSpreader.spread(body.length, 5)), body).toBytes();
                assertEquals(14 + body.length, packet.length);
                out.write(packet);
                byte[] cmd = new byte[3], id = new byte[3], ver = new byte[2], len = new byte[5];
                in.readFully(cmd);
                byte code = in.readByte();
                in.readFully(id);
                in.readFully(ver);
                in.readFully(len);
                MessageHeader reply = new MessageHeader(cmd, code, id, ver, len);
                byte[] text = new byte[reply.getValue()];
                in.readFully(text);
                assertEquals("LIN", reply.getText());
                assertEquals(62, reply.type);
                assertEquals("Tài khoản " + user + " không tồn tại", new String(text, "UTF-8"));
                assertEquals("LIN 0 " + user + "|pw", server.received().get(server.received().size() - 1));
            }
        }
    }
}
