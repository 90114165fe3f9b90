// A stand-in for the phone's SMS radio: MicroEmulator opens it for "sms://" URLs; each sent text is appended to a log file.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import javax.wireless.messaging.*;
import org.microemu.cldc.ClosedConnection;

/** Appends "number TAB text" (UTF-8, a line break as \n) to -Dmedia365.smsLog, default media365-sms.log in the temp dir. */
public class Connection implements MessageConnection, ClosedConnection {
  private String address = "";

  public static String logFile() {
    return System.getProperty("media365.smsLog", System.getProperty("java.io.tmpdir") + "/media365-sms.log");
  }

  public javax.microedition.io.Connection open(String name) {
    Connection c = new Connection();
    c.address = name;
    return c;
  }

  public Message newMessage(String type) { return newMessage(type, address); }

  public Message newMessage(String type, String to) {
    if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException("only text messages: " + type);
    return new Text(to);
  }

  public int numberOfSegments(Message m) {
    String t = ((TextMessage) m).getPayloadText();
    return t == null ? 1 : Math.max(1, (t.length() + 159) / 160);
  }

  public Message receive() throws IOException { throw new IOException("the SMS stand-in only sends"); }

  public void send(Message m) throws IOException {
    String to = m.getAddress() == null || m.getAddress().isEmpty() ? address : m.getAddress();
    to = to.replaceFirst("^sms://", "").replaceFirst(":.*$", "");
    if (to.isEmpty()) throw new IllegalArgumentException("no phone number");
    String text = ((TextMessage) m).getPayloadText();
    byte[] line = (to + "\t" + (text == null ? "" : text).replace("\\", "\\\\").replace("\n", "\\n") + "\n").getBytes("UTF-8");
    synchronized (Connection.class) {
      try (FileOutputStream out = new FileOutputStream(logFile(), true)) { out.write(line); }
    }
  }

  public void setMessageListener(MessageListener l) { }

  public void close() { }

  static final class Text implements TextMessage {
    private String address, text;
    private final Date time = new Date();

    Text(String address) { this.address = address; }

    public String getAddress() { return address; }

    public void setAddress(String a) { address = a; }

    public Date getTimestamp() { return time; }

    public String getPayloadText() { return text; }

    public void setPayloadText(String t) { text = t; }
  }
}
