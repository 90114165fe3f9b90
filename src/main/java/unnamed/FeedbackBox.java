/*
 * A text box for typing feedback, with Send and Back commands. Send switches to the main canvas,
 * checks that the text is not empty, and sends it as an "MBX" packet through the shared session,
 * with this box as the listener. Of its ConnectionListener methods only onStatus acts: it ends the
 * send, goes back and shows the status text in a dialog. The sending flag blocks repeat sends
 * until onStatus runs or the text turns out empty.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sms.MainController;
import sms.SMS;

public final class FeedbackBox extends TextBox implements ConnectionListener, CommandListener {
  private Command sendCommand;
  /**
   * Static, so one Back command is shared by every instance.
   */
  private static Command backCommand = new Command("Trở lại", Command.BACK, 0);
  private boolean sending;

  public FeedbackBox(String title, String text, int maxSize, int constraints) {
    // The maxSize and constraints arguments are not used; the box always allows 500 characters of
    // any input.
    super(title, text, 500, TextField.ANY);
    sendCommand = new Command("Gửi", Command.OK, 0);
    sending = false;
    addCommand(sendCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d) {
    if (c == backCommand) {
      MainController.getDisplay().setCurrent(SMS.getCanvas());
      MainController.getTopScreen().goBack();
    } else if (c == sendCommand) {
      if (sending) return;
      sending = true;
      MainController.getDisplay().setCurrent(SMS.getCanvas());
      MainController.getTopScreen().relayout();
      try {
        Thread.sleep(50);
      } catch (InterruptedException ex) {
        Throwable e = ex;
        e.printStackTrace();
      }
      String content = getString();
      // The flag is cleared so the user can try again; the alert shows for 1.5 s, then this box
      // returns.
      if (content.length() == 0) {
        sending = false;
        Alert a = new Alert("", "Mời bạn nhập góp ý", null, null);
        a.setType(AlertType.INFO);
        a.setTimeout(1500);
        MainController.getDisplay().setCurrent(a, this);
        return;
      }
      byte pcmd = 2;
      byte sp = 1;
      String sn = "";
      // With sp 1 and sn empty, "hello" becomes "1|hello|".
      content = sp + "|" + content + "|" + sn;
      try {
        SessionManager.session.sendPacket(this, "MBX", pcmd, content.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException ex1) {
        Throwable e = ex1;
        e.printStackTrace();
        // If UTF-8 is unsupported, the platform default encoding is used.
        SessionManager.session.sendPacket(this, "MBX", pcmd, content.getBytes());
      }
    }
  }

  /**
   * The ConnectionListener methods here and below, apart from onStatus, do nothing.
   */
  public final void onProgress(int reason) {
  }

  public final void sendData(String desc, byte cmd, byte[] dts) {
  }

  public final void sendPacket(String packetName, byte cmd, ProductItem packet) {
  }

  public final void sendWithSecondary(String desc, String secondStr, byte cmd) {
  }

  public final void sendRawText(byte pcmd, String content) {
  }

  public final void onResult(String desc, int result) {
  }

  public final void reset() {
  }

  public final void sendTextMessage(byte pcmd, String content) {
  }

  public final void sendWithText(String desc, byte cmd, String text) {
  }

  public final void setState(int state) {
  }

  public final void removeListener(ConnectionListener listener) {
  }

  public final void onPacket(String desc, int status, byte[] packetData) {
  }

  public final void onDisconnect() {
  }

  public final void sendCommand(String desc, byte cmd) {
  }

  /**
   * goBack runs before getTopScreen, so the dialog opens on the screen reached by going back. The
   * flag is cleared first, so a new send is allowed while the dialog shows.
   */
  public final void onStatus(String desc, int status) {
    sending = false;
    MainController.getDisplay().setCurrent(SMS.getCanvas());
    MainController.getTopScreen().goBack();
    ((Canvas)SMS.getCanvas()).setFullScreenMode(true);
    try {
      Thread.sleep(100);
    } catch (InterruptedException ex) {
      Throwable e = ex;
      e.printStackTrace();
    }
    ProgressDialog.showSimple(MainController.getTopScreen(),
      desc, (byte) 103,
      new SelectableList("Đóng"));
  }

  public final void onFailure(String message, int errorCode) {
  }

  public final void addListener(ConnectionListener listener) {
  }

  public final void sendItem(String desc, byte cmd, ContentItem info) {
  }

  public final void onResponse(CatPacketInfo message) {
  }
}
