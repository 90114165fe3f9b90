/*
 * Shows an about screen: a dark background, a logo, a right-aligned hotline and centred lines for
 * brand, version, release note and the SMS keyword and number, plus a bottom line above the
 * toolbar. The constructor loads the logo and picks spacing from the screen width, and
 * paintContent uses those fields. The right soft key closes the screen and returns to the parent;
 * the left soft key opens the phone box with its text cleared.
 */
package sms;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppScreen;
import unnamed.SelectableList;

public final class IntroScreen extends AppScreen {
  private AppScreen parentScreen;
  private Image logo;
  private String version;
  private int lineGap;
  private String bottomText;
  private int bottomMargin;
  private String releaseDate;
  private String brandName;
  private String senderInfo;

  public IntroScreen(AppScreen parentScreen) {
    this.bottomText = "";
    this.brandName = "skyline";
    // Built once here, so later changes to Session.smsKeyword or Session.smsNumber are not shown.
    this.senderInfo = "'" + Session.smsKeyword + "' gửi " + Session.smsNumber;
    this.lineGap = 1;
    this.bottomMargin = 9;
    this.parentScreen = parentScreen;
    this.releaseDate = "Phát hành: 04-11-2010";
    try {
      logo = Image.createImage(Session.resourcePath + "/logo.png");
      // Width 128 or less gives lineGap 0 and bottomMargin 3; 129 to 176 gives margin 6; wider
      // screens keep gap 1 and margin 9.
      if (getWidth() <= 128) {
        lineGap = 0;
        bottomMargin = 3;
      } else if (getWidth() <= 176) {
        bottomMargin = 6;
      }
    } catch (IOException ex) {
      Throwable e = ex;
      e.printStackTrace();
    }
    // For appVersion {1, 2, 3} this gives "Phiên bản 1.2.3".
    version = "Phiên bản" + " " + Session.appVersion[0] + "." + Session.appVersion[1] + "." + Session.appVersion[2];
    showDialog(new SelectableList(""));
    getToolbar().setLeftLabel("Gửi tặng");
  }

  protected final void paintContent(Graphics g) {
    g.setColor(0x181818);
    g.fillRect(0, 0, getWidth(), getHeight());
    // By default the logo is centred on the one-third line: for height 320 and a 60 px logo, y =
    // 106 - 30 = 76 and textY = 76 + 60 + 10 = 146.
    int y = getHeight() / 3 - logo.getHeight() / 2;
    int textY;
    // Screens up to 160 tall put the logo at y 5, and heights 221 to 240 put it at the top; both
    // start the text right under the logo with no 10 px gap.
    if (getHeight() <= 160) {
      y = 5;
      textY = y + logo.getHeight();
    } else if (getHeight() > 220 && getHeight() <= 240) {
      y = 0;
      textY = y + logo.getHeight();
    } else {
      textY = y + logo.getHeight() + 10;
    }
    g.drawImage(logo, (getWidth() - logo.getWidth()) / 2, y, Graphics.TOP|Graphics.LEFT);
    g.setColor(0xFF4B4B);
    int hotlineWidth = largeFont.stringWidth("Hotline: " + Session.hotline);
    // Right-aligned, with its right end 5 px from the edge.
    largeFont.drawString(g, "Hotline: " + Session.hotline, width - hotlineWidth - 5, 5);
    g.setColor(0xCCCCCC);
    largeFont.drawString(g, brandName, (getWidth() - largeFont.stringWidth(brandName)) / 2, textY);
    textY += largeFont.getLineHeight() + lineGap;
    largeFont.drawString(g, version, (getWidth() - largeFont.stringWidth(version)) / 2, textY);
    textY += largeFont.getLineHeight() + lineGap;
    largeFont.drawString(g, releaseDate, (getWidth() - largeFont.stringWidth(releaseDate)) / 2, textY);
    textY += largeFont.getLineHeight() + lineGap;
    largeFont.drawString(g, senderInfo, (getWidth() - largeFont.stringWidth(senderInfo)) / 2, textY);
    // Anchored to the bottom: one line height, plus bottomMargin, plus the toolbar height above
    // the bottom edge.
    largeFont.drawString(g, bottomText, (getWidth() - largeFont.stringWidth(bottomText)) / 2,
      getHeight() - largeFont.getLineHeight() - bottomMargin
      - getToolbar().getHeight());
    super.paintContent(g);
  }

  public final void onKeyPressed(int k) {
    // The right soft key does nothing when there is no parent screen to return to.
    if (k == MainController.keySoftRight) {
      if (parentScreen != null) {
        MainController.removeScreen(this);
        parentScreen.goBack();
      }
    } else if (k == MainController.keySoftLeft) {
      MainController.phoneBox.setString("");
      MainController.getDisplay().setCurrent(MainController.phoneBox);
    }
  }
}
