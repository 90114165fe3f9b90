// A stand-in for the phone's SMS radio: MicroEmulator opens it for "sms://" URLs; each sent text is appended to a log file.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

/**
 * Records every message sent through a MessageConnection as one line "number&lt;TAB&gt;text" (UTF-8, line breaks
 * written as \n) in the file named by -Dmedia365.smsLog, default media365-sms.log in java.io.tmpdir.
 * Must come before microemu-jsr-120 on the class path.
 */
public class Connection implements MessageConnection, ClosedConnection {
  private String address = "";

  public static String logFile() {
    return System.getProperty("media365.smsLog", System.getProperty("java.io.tmpdir") + "/media365-sms.log");
  }

  public javax.microedition.io.Connection open(String name) throws IOException {
    Connection c = new Connection();
    c.address = name;
    return c;
  }

  public Message newMessage(String type) {
    return newMessage(type, address);
  }

  public Message newMessage(String type, String to) {
    return BINARY_MESSAGE.equals(type) ? new Msg(to, true) : new Msg(to, false);
  }

  public int numberOfSegments(Message m) {
    String t = m instanceof Msg && !((Msg) m).binary || !(m instanceof Msg) && m instanceof TextMessage ? ((TextMessage) m).getPayloadText() : null;
    return t == null ? 1 : Math.max(1, (t.length() + 159) / 160);
  }

  public Message receive() throws IOException {
    throw new IOException("receiving is not supported by the SMS stand-in");
  }

  public void send(Message m) throws IOException {
    if (m == null) throw new NullPointerException("message");
    String to = m.getAddress() == null || m.getAddress().length() == 0 ? address : m.getAddress();
    if (to.startsWith("sms://")) to = to.substring(6);
    int port = to.indexOf(':');
    if (port >= 0) to = to.substring(0, port);
    if (to.length() == 0) throw new IllegalArgumentException("no phone number");
    String text;
    if (m instanceof Msg ? !((Msg) m).binary : m instanceof TextMessage) text = ((TextMessage) m).getPayloadText();
    else {
      byte[] d = ((BinaryMessage) m).getPayloadData();
      text = d == null ? "" : new String(d, "UTF-8");
    }
    String line = to + "\t" + (text == null ? "" : text).replace("\\", "\\\\").replace("\n", "\\n") + "\n";
    synchronized (Connection.class) {
      OutputStream out = new FileOutputStream(logFile(), true);
      try {
        out.write(line.getBytes("UTF-8"));
      } finally {
        out.close();
      }
    }
  }

  public void setMessageListener(MessageListener l) {
  }

  public void close() {
  }

  static final class Msg implements TextMessage, BinaryMessage {
    private String address, text;
    private byte[] data;
    private final boolean binary;
    private final Date time = new Date();

    Msg(String address, boolean binary) {
      this.address = address;
      this.binary = binary;
    }

    public String getAddress() { return address; }

    public void setAddress(String a) { address = a; }

    public Date getTimestamp() { return time; }

    public String getPayloadText() { return text; }

    public void setPayloadText(String t) { text = t; }

    public byte[] getPayloadData() { return data; }

    public void setPayloadData(byte[] d) { data = d; }

    public String toString() { return binary ? "binary message to " + address : "text message to " + address; }
  }
}
