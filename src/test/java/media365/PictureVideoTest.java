package media365;

import static media365.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sms.ExitHandler;
import sms.SMS;
import sms.Session;
import unnamed.FileBrowser;
import unnamed.ImageLine;
import unnamed.MatchDetailScreen;

/** J16 pictures, J19 saving a picture, J28 the folder browser, J18 video clips; then the download and DTL 6 rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PictureVideoTest {
    /** The JSR-75 roots c/ and e/ lie under user.home/.microemulator, a temp dir (Phone.home) here. */
    static File fs;
    static final List<String> urls = new ArrayList<>();

    @BeforeClass
    public static void startLoggedIn() throws Exception {
        org.microemu.app.ui.Message.addListener((level, title, text, t) -> {
            if (text != null && text.contains("URL: ")) urls.add(text.substring(text.indexOf("URL: ") + 5));
        });
        start();
        fs = new File(home, ".microemulator/filesystem");
        new File(fs, "e/photos").mkdirs();
        new File(fs, "c/pics").mkdirs();
        login("demo", "123456");
    }

    /** Back to the home grid, then opens its item i (0-based). */
    static void openHome(int i) throws Exception {
        for (int n = 0; n < 10 && !(top() instanceof ExitHandler); n++) {
            press(SOFT_RIGHT);
            Thread.sleep(300);
        }
        waitForScreen(ExitHandler.class);
        unnamed.ChoiceBar grid = (unnamed.ChoiceBar) get(top(), "grid");
        while (grid.getIndex() != i) press(grid.getIndex() < i ? RIGHT : LEFT);
        press(FIRE);
    }

    static void fire(String waitText) throws Exception {
        press(FIRE);
        waitForText(waitText);
    }

    static byte[] serverFile(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/data/img/" + name).toPath());
    }

    /** The viewer shows exactly the pixels of the server's picture. */
    static void showsPicture(String name) throws Exception {
        BufferedImage want = ImageIO.read(new File("stubs/data/img/" + name));
        waitFor("picture " + name, () -> {
            try {
                Image img = (Image) get(top(), "coverImage");
                return img != null && img.getWidth() == want.getWidth() && img.getHeight() == want.getHeight();
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        Image img = (Image) get(top(), "coverImage");
        int w = want.getWidth(), h = want.getHeight();
        int[] got = new int[w * h];
        img.getRGB(got, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y += 7) for (int x = 0; x < w; x += 5)
            assertEquals(name + " at " + x + "," + y, want.getRGB(x, y) & 0xffffff, got[y * w + x] & 0xffffff);
    }

    static List<String> received(String prefix) {
        return server.received().stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }

    static void viewer(int homeItem, String category, String picture) throws Exception {
        openHome(homeItem);
        waitForText(category);
        unnamed.ScrollingItemList list = (unnamed.ScrollingItemList) get(top(), "list");
        while (!((unnamed.EventRow) list.getSelectedItem()).getText().equals(category)) press(DOWN);
        fire(picture);
        press(FIRE);
        waitForScreen(MatchDetailScreen.class);
    }

    @Test
    public void a_picturesOpenInTheViewerAndPageWithLeftRight() throws Exception {
        viewer(5, "Phong cảnh", "Núi rừng Tây Bắc");
        showsPicture("p1.png");
        server.clearRecords();
        press(RIGHT);
        showsPicture("p4.png");
        press(LEFT);
        showsPicture("p1.png");
        List<String> dtl = received("DTL ");
        assertEquals("i2", dtl.get(0).split("\\|")[3]);
        assertEquals("i1", dtl.get(1).split("\\|")[3]);
    }

    @Test
    public void b_saveGoesToTheChosenFolderAfterTheFolderError() throws Exception {
        assertEquals("file:///E:/", Session.imageFolder); // the phone's default: no E: on this device
        menu("Tải về");
        waitForText("Lỗi mở thư mục");
        press(SOFT_LEFT); // "Chọn lại"
        waitForScreen(FileBrowser.class);
        assertTrue(shows("c/") && shows("e/"));
        press(DOWN);
        fire("photos/");
        press(SOFT_LEFT); // "Chọn"
        waitForScreen(MatchDetailScreen.class);
        assertEquals("file:///e/photos/", Session.imageFolder);
        server.clearRecords();
        menu("Tải về");
        waitForText("Ảnh đã được lưu vào thư mục e/photos/");
        assertArrayEquals(serverFile("p1.png"), Files.readAllBytes(new File(fs, "e/photos/i1.png").toPath()));
        assertTrue(received("IMG 2 ").get(0).startsWith("IMG 2 i1|"));
        assertEquals(1, server.count("MSC"));
        press(SOFT_RIGHT);
    }

    @Test
    public void c_saveAnInlineArticlePicture() throws Exception {
        openHome(2);
        waitForText("Thể thao");
        press(DOWN);
        fire("Tuyển Việt Nam");
        press(FIRE);
        waitForText("Đội tuyển quốc gia");
        unnamed.ScrollingItemList list = (unnamed.ScrollingItemList) get(top(), "list");
        for (int i = 0; i < 6 && !(list.highlightedItem instanceof ImageLine); i++) press(DOWN);
        byte[] shown = ((ImageLine) list.highlightedItem).imageData;
        menu("Tải về");
        waitForText("Ảnh đã được lưu vào thư mục e/photos/");
        File[] saved = new File(fs, "e/photos").listFiles((d, n) -> n.startsWith("n3") && n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(shown, Files.readAllBytes(saved[0].toPath()));
        assertTrue(server.sent().contains("IFN 0 " + shown.length + " bytes"));
        press(SOFT_RIGHT);
    }

    @Test
    public void d_videoClipsBuyAndSmsCharged() throws Exception {
        openHome(6);
        waitForText("Bàn thắng đẹp");
        press(DOWN);
        fire("Top 5 bàn thắng tuần");
        fire("Năm bàn thắng đẹp");
        menu("Tải file 3gp");
        waitForText("cần 5 mcoin");
        assertTrue(shows("Nạp tiền"));
        assertTrue(urls.isEmpty());
        press(SOFT_RIGHT); // "Bỏ qua"
        server.credit("demo", 8);
        menu("Tải file mp4");
        waitFor("the clip URL", () -> urls.contains("http://m.service.example/clip/v2.mp4"), 10000);
        assertEquals(3, server.account("demo").mcoin);
        assertEquals(2, received("BUY 0 16|").size());

        press(SOFT_RIGHT);
        waitForText("Siêu phẩm sút xa");
        press(DOWN);
        press(FIRE); // an SMS-charged clip: the list asks first
        waitForText("tới số 8577");
        press(SOFT_LEFT);
        waitForText("Cú sút xa 35 mét");
        server.clearRecords();
        int sms = sentSms().split("\n").length;
        menu("Tải file flv");
        waitFor("the clip URL", () -> urls.contains("http://m.service.example/clip/v3.flv"), 10000);
        waitFor("LOG", () -> server.count("LOG") == 1, 5000);
        assertTrue(received("LOG 0 ").get(0).startsWith("LOG 0 8577¡CLIP V3¡"));
        assertEquals(0, server.count("BUY"));
        assertEquals(sms + 1, sentSms().split("\n").length);
        assertTrue(sentSms().endsWith("8577\tCLIP V3\n"));
    }

    /** handleFileReply: an ack IMG 3 [k] for each chunk, in order; the chunks joined give the file; one-chunk files too. */
    @Test
    public void e_ruleChunkAcksAndFileAssembly() throws Exception {
        viewer(5, "Hoa", "Hoa hồng");
        showsPicture("p2.png");
        for (int chunk : new int[] {100, 4096}) {
            server.setConfig("chunk", "" + chunk);
            server.clearRecords();
            menu("Tải về");
            waitForText("Ảnh đã được lưu vào thư mục e/photos/");
            byte[] want = serverFile("p2.png");
            int n = (want.length + chunk - 1) / chunk;
            List<String> acks = new ArrayList<>();
            for (int k = 0; k < n; k++) acks.add("IMG 3 " + k);
            assertEquals(acks, received("IMG 3 "));
            assertEquals(n - 1, server.sent().stream().filter(s -> s.startsWith("IMG 3 ")).count());
            assertEquals(1, server.count("MSC"));
            assertArrayEquals(want, Files.readAllBytes(new File(fs, "e/photos/i3.png").toPath()));
            press(SOFT_RIGHT);
        }
    }

    /** DTL 6|cateSub|descriptor|itemId|note|extra|category for each picture; nothing past either end of the list. */
    @Test
    public void f_ruleDtl6NextPrevious() throws Exception {
        server.clearRecords();
        press(LEFT);
        press(RIGHT);
        Thread.sleep(500);
        assertEquals(0, server.count("DTL"));
        press(SOFT_RIGHT);
        waitForText("Hoa hồng");
        server.clearRecords();
        press(FIRE);
        waitForScreen(MatchDetailScreen.class);
        String[] f = server.waitFor("DTL", 5000).split("\\|", -1);
        assertEquals(7, f.length);
        assertEquals("6", f[0]);
        assertEquals("i3", f[3]);
        assertEquals("82", f[6]);
    }

    @Test
    public void z_folderChosenInTheBrowserIsKeptAfterARestart() throws Exception {
        openHome(5);
        waitForText("Phong cảnh");
        menu("Chọn đường dẫn lưu ảnh");
        waitForScreen(FileBrowser.class);
        fire("pics/"); // c/
        press(SOFT_RIGHT); // up to the roots
        assertEquals("file:///", get(top(), "currentPath"));
        press(FIRE);
        assertEquals("file:///c/", get(top(), "currentPath"));
        press(SOFT_LEFT);
        waitFor("the picture list", () -> !(top() instanceof FileBrowser), 5000);
        assertEquals("file:///c/pics/", Session.imageFolder);
        fire("Núi rừng Tây Bắc");
        press(FIRE);
        waitForScreen(MatchDetailScreen.class);
        showsPicture("p1.png");
        menu("Tải về");
        waitForText("Ảnh đã được lưu vào thư mục c/pics/");
        assertArrayEquals(serverFile("p1.png"), Files.readAllBytes(new File(fs, "c/pics/i1.png").toPath()));

        Session.imageFolder = "file:///E:/"; // as in a new process
        restart(); // the phone starts the app again: the settings come from RMS
        assertEquals("file:///c/pics/", Session.imageFolder);
    }
}
