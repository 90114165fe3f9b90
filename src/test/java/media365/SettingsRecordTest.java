package media365;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sms.SMS;
import sms.Session;

public class SettingsRecordTest {
    @Test
    public void settingsWrittenToTheRecordStoreAreReadBackAtTheNextStart() throws Exception {
        Phone.start();
        SMS.writeRecord("media_setting", Session.USER_NAME_RECORD, "lan");
        SMS.writeRecordWithCharset("media_setting", Session.DISPLAY_NAME_RECORD, "Trần Thị Lan", "UTF-8");
        Session.userName = " ";
        Session.displayName = " ";
        new SMS();
        assertEquals("lan", Session.userName);
        assertEquals("Trần Thị Lan", Session.displayName);
    }
}
