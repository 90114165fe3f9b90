package media365;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import unnamed.CatPacketInfo;
import unnamed.ContentItem;
import unnamed.MessageParser;
import unnamed.ProductItem;

/** The reply formats the content lists and details rest on (MessageParser, PROTOCOL 6.2-6.4 and 6.9). */
public class ContentRulesTest {
    @Test
    public void itemRowsNeedTheTrailingSeparatorAndCarryTheReadFlag() {
        ProductItem row = MessageParser.parseEvent("7&&11&&50&&n2&&Nắng nóng&&07:40&&&&1¡8577¡TIN¡0&&Thời tiết&&120&&");
        assertEquals(7, row.getServiceId());
        assertEquals(11, row.getTotal());
        assertEquals(50, row.getPercent());
        assertEquals("n2", row.getItemId());
        assertEquals("Nắng nóng", row.getTitle());
        assertEquals("07:40", row.getInfo());
        assertEquals("", row.getNote());
        assertEquals("1", row.getReadFlag());
        assertEquals("Thời tiết", row.getExtra());
        assertEquals(120, row.getCount());
        assertEquals("0", MessageParser.parseEvent("7&&1&&100&&n1&&A&&&&&&0¡¡¡0&&&&0&&").getReadFlag());
        try {
            MessageParser.parseEvent("7&&1&&100&&n1&&A&&&&&&0&&&&0");
            fail("a row without the trailing && has no end");
        } catch (StringIndexOutOfBoundsException e) {
        }
    }

    @Test
    public void categoryRowsNeedThirteenFields() {
        CatPacketInfo cat = MessageParser.parseDetail("2&&3&&33&&73&&0&&4&&3&&Kết quả xổ số&&Theo ngày&&&&&&Theo ngày&&0");
        assertEquals(2, cat.getServiceId());
        assertEquals(3, cat.getTotal());
        assertEquals(33, cat.getPercentComplete());
        assertEquals("73", cat.getCateId());
        assertEquals(4, cat.getType());
        assertEquals(3, cat.getChildNum());
        assertEquals("Kết quả xổ số", cat.getTitle());
        assertEquals("Theo ngày", cat.getInfo());
        assertEquals("Theo ngày", cat.getExtra());
        assertEquals(0, cat.getCount());
        try {
            MessageParser.parseDetail("2&&3&&33&&73&&0&&4&&3&&Kết quả xổ số&&Theo ngày&&&&");
            fail("twelve fields");
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    @Test
    public void detailsKeepTheirImageLengthOnlyBeforeASeparator() {
        ContentItem d = MessageParser.parseImage("1&&Tuyển Việt Nam&&09:05&&Đội tuyển¡Trận đầu&&0¡1¡1&&Bóng đá&&&&812&&");
        assertEquals(1, d.getType());
        assertEquals("Tuyển Việt Nam", d.getTitle());
        assertEquals("09:05", d.getInfo());
        assertEquals("Đội tuyển¡Trận đầu", d.getContent());
        assertEquals("0¡1¡1", d.getNote());
        assertEquals("Bóng đá", d.getLabel());
        assertEquals("", d.getExtra());
        assertEquals(812, d.getCount());
        assertEquals(0, MessageParser.parseImage("1&&T&&I&&C&&&&L&&&&812").getCount());
    }

    @Test
    public void articleTextIsCutAtEachPictureSlot() {
        assertEquals(Arrays.asList("head", "part 1", "part 2"), MessageParser.splitItems("head¡part 1¡part 2"));
        assertEquals(Arrays.asList("after a leading slot"), MessageParser.splitItems("¡after a leading slot"));
    }
}
