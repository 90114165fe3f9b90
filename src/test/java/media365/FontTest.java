package media365;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.BitmapFont;

public class FontTest {
    private static final String SAMPLE = "Đăng nhập Dùng thử media365 ĐĂNG Ðà";

    @Test
    public void fontFilesGiveTheWidthsAndHeightsTheyWereMadeWith() throws Exception {
        BitmapFont normal = new BitmapFont("/large2/no.c");
        assertEquals(257, normal.stringWidth(SAMPLE));
        assertEquals(17, normal.getLineHeight());
        assertEquals(283, new BitmapFont("/large2/bo.c").stringWidth(SAMPLE));
        assertEquals(197, new BitmapFont("/large2/no8.c").stringWidth(SAMPLE));
        assertEquals(normal.charWidth('Đ'), normal.charWidth('Ð'));
    }
}
