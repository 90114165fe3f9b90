/*
 * Builds the media365 account screen and drives its login, registration and password-recovery
 * requests. The constructor lays out either the login form (mode 0, via buildLoginForm) or the
 * registration form (mode 1) in one scrolling list. Key presses and toolbar commands lead to
 * submitLogin, submitRegister, submitCreate or submitRecover, which validate the form and hand the
 * request to RequestSender. The server reply comes back through onFailure, and sendCommand repeats
 * whichever request is pending. The mode field, the recovering flag and the static
 * AppScreen.autoLogin decide which request a retry repeats and where a successful reply leads.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sms.MainController;
import sms.SMS;
import sms.Session;

/**
 * Account screen (login / register / recover password).
 *
 * <p>Mode 0 = login form, mode 1 = registration form. Handles
 * credential validation, auto-login and password recovery.
 */
public final class AccountScreen extends BaseMenuScreen {

  /** Mode flag: 0 = login form, 1 = register form. */
  private int mode = 0;

  /** "Register" button (switches to register mode). */
  private SelectableList registerButton = new SelectableList("Đăng ký");
  /** Submit registration form button. */
  private SelectableList registerSubmitButton = new SelectableList("Đăng ký");
  /** Login button. */
  private SelectableList loginButton = new SelectableList("Đăng nhập");
  /** Recover password button. */
  private SelectableList recoverButton = new SelectableList("Lấy lại mật khẩu");
  /** Trial use button. */
  private SelectableList trialButton = new SelectableList("Dùng thử");
  /** Call support hotline button. */
  private SelectableList callSupportButton = new SelectableList("Gọi hỗ trợ");
  /** Yes confirmation button (exit). */
  private SelectableList yesButton = new SelectableList("Có");
  /** Auto-login checkbox field. */
  private AutoLoginScreen autoLoginCheck;
  /** Save-password checkbox field. */
  private AutoLoginScreen savePasswordCheck;
  /** Yes confirmation button (login after registration). */
  private SelectableList loginYesButton = new SelectableList("Có");
  /** Confirmation dismiss button. */
  public SelectableList noButton = new SelectableList("Không");
  /** Account name text field. */
  private TitledList accountField;
  /** Password text field. */
  private TitledList passwordField;
  /** Registration username field. */
  private TitledList usernameField;
  /** Registration password field. */
  private TitledList passField;
  /** Registration phone field. */
  private TitledList phoneField;
  /** Username for registration/recovery. */
  private String userName = "";
  /** Password for registration. */
  private String userPass = "";
  /** Phone number for registration. */
  private String userPhone = "";
  /** Recovery pending flag. */
  private boolean recovering = false;

  /**
   * Creates the account screen.
   *
   * @param parent parent screen
   * @param mode 0 = login, 1 = register
   */
  public AccountScreen(AppScreen parent, int mode) {
    super(parent, "media365");
    getBackground().setBackground(new ColorBox(0x181818));
    this.mode = mode;
    int width = ((Displayable) MainController.getCanvas()).getWidth();
    // The list fills the height left below the title bar and above the taskbar.
    int height = screenHeight - this.titleBar.getHeight() - TaskbarMenu.barHeight;
    this.list = new EmptyPanel(this, width, height, largeFont, width, height);
    this.list.setPosition(0, this.titleBar.getHeight());
    this.list.setBackgroundColor(0x181818);
    this.list.setSelectMode(ScrollingItemList.MODE_SELECT);
    this.addChild(this.list);
    this.list.setFocused(true);
    // Existing commands are cleared before the login command is added, so only this screen's
    // commands appear.
    this.closeDialog();
    this.homeCommand = null;
    this.addCommand(this.loginButton);
    getToolbar().setRightLabel("Thoát");

    // Any mode other than 0 or 1 builds no form and keeps only the login command.
    if (mode == 0) {
      buildLoginForm();
    } else if (mode == 1) {
      this.list.clear();
      // The null checks matter only if the form is built again; in a fresh instance every field is
      // null, so all three are created.
      if (this.usernameField == null) {
        this.usernameField = new TitledList("Tên tài khoản", "", this);
        this.usernameField.setBackgroundColor(0xcccccc);
        this.usernameField.setActive(true);
        this.usernameField.setFont(this.list.getFont());
      }
      this.list.appendItem(this.usernameField);
      if (this.passField == null) {
        this.passField = new TitledList("Mật khẩu", "", this);
        this.passField.setBackgroundColor(0xcccccc);
        this.passField.setFont(this.list.getFont());
      }
      this.list.appendItem(this.passField);
      if (this.phoneField == null) {
        this.phoneField = new TitledList("Số điện thoại", "", this);
        this.phoneField.setBackgroundColor(0xcccccc);
        this.phoneField.setConstraints(2);
        this.phoneField.setFont(this.list.getFont());
      }
      this.list.appendItem(this.phoneField);
      // The LinkRow is the item that keyRight turns into submitCreate, so it must stay the only
      // LinkRow in the list.
      LinkRow submitButton = new LinkRow("Button", "Đăng ký");
      this.list.appendItem(submitButton);
      this.closeDialog();
      this.addCommand(this.registerSubmitButton);
      this.addCommand(this.callSupportButton);
      this.addCommand(this.backCommand);
      getToolbar().setRightLabel("Back");
    }
    // Clears the pending-login flag so the new screen accepts input straight away.
    loginPending = false;
  }

  /**
   * Builds the login form (hotline line, account field, password field, checkboxes).
   */
  private void buildLoginForm() {
    this.list.clear();
    this.list.setSelectMode(ScrollingItemList.MODE_SELECT);
    // Fields and checkboxes are created once and reused, so a later rebuild from onFailure keeps
    // their objects. Each rebuild reloads the field texts from Session, but the checkboxes keep
    // their earlier checked state.
    if (this.accountField == null) {
      this.accountField = new AccountField("Tài khoản", "", MainController.getFont("/Medium.fnt"), this);
      this.accountField.setBackgroundColor(0xcccccc);
      this.accountField.setFont(this.list.getFont());
    }
    // A stored single space counts as empty here, so the field starts blank instead of holding a
    // space.
    if (Session.userName.equals(" ")) {
      Session.userName = "";
    }
    this.accountField.setText(Session.userName);
    if (this.passwordField == null) {
      this.passwordField = new AccountField("Mật khẩu", "", MainController.getFont("/Medium.fnt"), this);
      this.passwordField.setBackgroundColor(0xcccccc);
      this.passwordField.setConstraints(65536);
      this.passwordField.setFont(this.list.getFont());
    }
    if (Session.password.equals(" ")) {
      Session.password = "";
    }
    this.passwordField.setText(Session.password);
    if (this.autoLoginCheck == null) {
      this.autoLoginCheck = new AutoLoginScreen("0", "Đăng nhập tự động");
      this.autoLoginCheck.setBackgroundColor(0xffffff);
      this.autoLoginCheck.setFont(this.list.getFont());
      this.autoLoginCheck.setChecked(Session.autoLogin);
    }
    if (this.savePasswordCheck == null) {
      this.savePasswordCheck = new AutoLoginScreen("1", "Lưu mật khẩu");
      this.savePasswordCheck.setBackgroundColor(0xffffff);
      this.savePasswordCheck.setFont(this.list.getFont());
      this.savePasswordCheck.setChecked(Session.savePassword);
    }
    UiComponent submitButton = new LoginTabs("Button", "Đăng nhập");
    NewsLine hotlineLine = new NewsLine("Hotline: " + Session.hotline, screenWidth, largeFont.getHeight()
      + 10, 0, largeFont, 0xff4b4b);
    // Centres the hotline text because >> binds more loosely than minus. For example, a 176-pixel
    // screen and a 100-pixel text give (176 - 100) >> 1 = 38.
    hotlineLine.setTextX(screenWidth - hotlineLine.getFont().stringWidth(hotlineLine.getText()) >> 1);
    // The shift applies to the whole difference. For example, height 200, account x 20, checkbox x
    // 10, hotline x 15 and button x 25 give (200 - 40 - 20 - 15 - 25) >> 1 = 50.
    int spacing = (this.list.getHeight() - (this.accountField.x << 1)
      - (this.autoLoginCheck.x << 1) - hotlineLine.x
      - submitButton.x >> 1);
    // A small screen can make the difference negative, so it is clamped to zero.
    if (spacing < 0) {
      spacing = 0;
    }
    this.list.addItemAt(hotlineLine, spacing);
    // submitRegister and the right-key handler read items by position: account and password text
    // at 0 and 1, the auto-login and save-password checkboxes at 2 and 3. Changing this append
    // order breaks their casts and the settings they save.
    this.list.appendItem(this.accountField);
    this.list.appendItem(this.passwordField);
    this.list.appendItem(this.autoLoginCheck);
    this.list.appendItem(this.savePasswordCheck);
    this.list.appendItem(submitButton);
    this.list.setSelectedIndex(0);
    // The login form has no back command; soft-right on an empty field asks whether to exit
    // instead.
    this.backCommand = null;
    this.closeDialog();
    this.addCommand(this.loginButton);
    this.addCommand(this.registerButton);
    this.addCommand(this.recoverButton);
    this.addCommand(this.callSupportButton);
  }

  /**
   * Clears screen stack and pending paints before going back.
   */
  public final void goBack() {
    // The screen stack and pending paints are reset before the base goBack runs. The code that
    // opens a new AccountScreen also relies on this.
    MainController.resetScreens();
    MainController.clearPendingPaints();
    super.goBack();
  }

  /**
   * Updates the soft-right label.
   *
   * @param direction greater than 0 shows the delete label, otherwise exit or back
   */
  public final void onScroll(int direction) {
    super.onScroll(direction);
    // A positive direction shows the delete label. Otherwise the label shows exit on the login
    // form and back on the registration form.
    if (direction > 0) {
      getToolbar().setRightLabel("Xóa");
    } else if (mode == 0) {
      getToolbar().setRightLabel("Thoát");
    } else {
      getToolbar().setRightLabel("Trở lại");
    }
  }

  /**
   * Handles key events: soft-left, soft-right (delete text, exit or back),
   * fire (toggle/login/register), and left/clear (reset field content).
   *
   * @param keyCode the key code
   */
  public final void onKeyPressed(int keyCode) {
    if (keyCode == MainController.keySoftLeft) {
      super.onKeyPressed(keyCode);
    } else if (keyCode == MainController.keySoftRight) {
      UiComponent selected = this.list.getSelectedItem();
      // Soft-right first deletes text when the selected field holds any. It exits or goes back
      // only when the field is empty or a non-text item is selected.
      if (selected instanceof TitledList && ((TitledList) selected).getText().length() > 0) {
        this.list.handleKeyEvent(MainController.keyClear);
      } else if (this.mode == 0) {
        // Usage is whole kilobytes by integer division with a minimum of 1. For example, 500 bytes
        // shows 1 KB and 5000 bytes shows 4 KB.
        long usedKb = SessionManager.bytesReceived / 1024L;
        if (usedKb < 1L) {
          usedKb = 1L;
        }
        ProgressDialog.showConfirm(this, "Bạn đã sử dụng: " + usedKb
          + "KB, bạn có muốn thoát khỏi ứng dụng không? ",
          (byte) 103, this.yesButton, new SelectableList("Không"));
      } else if (this.mode == 1) {
        this.returnToPrevious();
      }
    } else if (keyCode == MainController.keyRight) {
      // The key goes to the list first, so the checkbox state read below is the state after the
      // list has handled the key.
      this.list.handleKeyEvent(keyCode);
      UiComponent selected = this.list.getSelectedItem();
      if (this.mode == 0) {
        if (selected instanceof AutoLoginScreen) {
          if (this.list.getSelectedIndex() == 2) {
            Session.autoLogin = ((AutoLoginScreen) selected).isChecked();
            // Each checkbox change is saved to the media_setting store at once, with no need to
            // submit the form.
            SMS.writeRecord("media_setting", Session.keyAutoLogin, String.valueOf(Session.autoLogin));
          } else if (this.list.getSelectedIndex() == 3) {
            Session.savePassword = ((AutoLoginScreen) selected).isChecked();
            SMS.writeRecord("media_setting", Session.keySavePassword, String.valueOf(Session.savePassword));
            // Turning off save-password also blanks any password already stored.
            if (!Session.savePassword) {
              SMS.writeRecordWithCharset("media_setting", Session.keyPassword, "", "UTF-8");
            }
          }
        } else if (selected instanceof TitledList) {
          MainController.getInstance().showTextInput(((TitledList) selected).getTitle(), 0);
        } else if (selected instanceof LoginTabs) {
          // Tab 0 of the LoginTabs row sends the login request; any other tab opens a registration
          // screen on top of this one.
          if (((LoginTabs) selected).getSelectedTab() == 0) {
            this.submitRegister();
          } else {
            new AccountScreen(this, 1).goBack();
          }
        }
      } else if (this.mode == 1) {
        if (selected instanceof TitledList) {
          MainController.getInstance().showTextInput(((TitledList) selected).getTitle(), 0);
        } else if (selected instanceof LinkRow) {
          this.submitCreate();
        }
      }
    } else if (keyCode == MainController.keyLeft || keyCode == MainController.keyClear) {
      UiComponent selected = this.list.getSelectedItem();
      // Left and clear empty the selected text field before the list handles the key itself.
      if (selected instanceof TitledList) {
        ((TitledList) selected).clearItems();
      }
      this.list.paintSelected();
      this.list.handleKeyEvent(keyCode);
    } else {
      this.list.handleKeyEvent(keyCode);
    }
  }

  /**
   * Sets the entered text into the focused text list.
   *
   * @param value the entered text
   */
  public final void onTextEntered(String value) {
    UiComponent selected = this.list.getSelectedItem();
    // Entered text goes only into a text field that is still selected; the list is redrawn in
    // every case.
    if (selected instanceof TitledList) {
      ((TitledList) selected).setText(value);
    }
    this.list.requestRedraw();
  }

  /**
   * Sends the stored credentials with the auto-login flag set.
   */
  private void submitLogin() {
    // Setting autoLogin makes sendCommand repeat submitLogin on retry. The request uses the
    // credentials already in Session, not the form fields.
    AppScreen.autoLogin = true;
    this.recovering = false;
    new RequestSender().sendAccountRequest(this, Session.userName, Session.password, true);
  }

  /**
   * Validates the login form, saves the login settings and sends the login request.
   */
  private void submitRegister() {
    // This sends the form login; clearing autoLogin makes a retry come back here.
    AppScreen.autoLogin = false;
    this.recovering = false;
    // Session is overwritten from the form before validation, so rejected input still replaces the
    // stored credentials in memory.
    Session.userName = ((TitledList) this.list.getItemAt(0)).getText();
    Session.password = ((TitledList) this.list.getItemAt(1)).getText();
    Session.autoLogin = ((AutoLoginScreen) this.list.getItemAt(2)).isChecked();
    Session.savePassword = ((AutoLoginScreen) this.list.getItemAt(3)).isChecked();
    // trim makes a whitespace-only name or password count as empty. Only the first failed check is
    // shown.
    if (Session.userName.trim().equals("")) {
      ProgressDialog.showSimple(this, "Tên tài khoản không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
    } else if (Session.password.trim().equals("")) {
      ProgressDialog.showSimple(this, "Mật khẩu không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
    } else {
      // The checkbox settings are saved only once validation passes.
      SMS.writeRecord("media_setting", Session.keyAutoLogin, String.valueOf(Session.autoLogin));
      SMS.writeRecord("media_setting", Session.keySavePassword, String.valueOf(Session.savePassword));
      new RequestSender().sendAccountRequest(this, Session.userName, Session.password, false);
    }
  }

  /**
   * Initiates account creation (validates username, password, phone).
   */
  private void submitCreate() {
    this.recovering = false;
    // Registration input is kept in this instance's fields, so onFailure can copy it into Session
    // after a successful reply.
    this.userName = ((TitledList) this.list.getItemAt(0)).getText();
    this.userPass = ((TitledList) this.list.getItemAt(1)).getText();
    this.userPhone = ((TitledList) this.list.getItemAt(2)).getText();
    if (this.userName.trim().equals("")) {
      ProgressDialog.showSimple(this, "Tên tài khoản không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
    } else if (this.userPass.trim().equals("")) {
      ProgressDialog.showSimple(this, "Mật khẩu không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
    } else if (this.userPhone.trim().equals("")) {
      ProgressDialog.showSimple(this, "Số điện thoại không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
    } else {
      new RequestSender().sendRegister(this, this.userName, this.userPass, this.userPhone, "");
    }
  }

  /**
   * Initiates password recovery for the entered account name.
   */
  private void submitRecover() {
    // The account name for recovery is read from the first list item.
    this.userName = ((TitledList) this.list.getItemAt(0)).getText();
    if (this.userName.trim().equals("")) {
      ProgressDialog.showSimple(this, "Tên tài khoản không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
    } else {
      new RequestSender().sendRecoverPassword(this, this.userName);
    }
  }

  /**
   * Retries the pending request (recovery, login or registration).
   *
   * @param text acknowledgment text
   * @param index menu index
   */
  public final void sendCommand(String text, byte index) {
    // A pending recovery takes priority over the mode and runs once; the flag is then cleared, so
    // the next retry follows the mode.
    if (this.recovering) {
      this.submitRecover();
      this.recovering = false;
    } else if (this.mode == 0) {
      if (AppScreen.autoLogin) {
        this.submitLogin();
      } else {
        this.submitRegister();
      }
    } else if (this.mode == 1) {
      this.submitCreate();
    }
  }

  /**
   * Server reply callback.
   *
   * <p>Code 70 = success: stores credentials and navigates according to
   * the mode. Any other code shows the message.
   *
   * @param text server message
   * @param code reply code
   */
  public final void onFailure(String text, int code) {
    // Every reply clears the pending-login flag, whatever its code.
    AppScreen.loginPending = false;
    new StringBuffer().append(code).append(":").append(text).toString();
    // Only code 70 counts as success; any other code closes this screen and shows the server text
    // in a dialog.
    if (code == 70) {
      switch (this.mode) {
        case 0:
          String savedPassword = Session.password;
          // The password is stored only when save-password is set; otherwise an empty value is
          // written over it.
          if (!Session.savePassword) {
            savedPassword = "";
          }
          SMS.writeRecordWithCharset("media_setting", Session.keyPassword, savedPassword, "UTF-8");
          // The username written here is the one the user typed, before the reply replaces it in
          // Session.
          SMS.writeRecordWithCharset("media_setting", Session.keyUsername, Session.userName, "UTF-8");
          MainController.clearPendingPaints();
          try {
            // The reply is split on "|": part 0 becomes the session key and part 1 the username. A
            // reply with fewer than two parts throws; the error is printed and navigation
            // continues with whatever was already assigned.
            String[] parts = MessageParser.split(text, "|", false);
            Session.sessionKey = parts[0];
            Session.userName = parts[1];
          } catch (Exception e) {
            e.printStackTrace();
          }
          new sms.ExitHandler().goBack();
          break;
        case 1:
          // The registered credentials become the login credentials, so the rebuilt login form
          // shows them.
          Session.userName = this.userName;
          Session.password = this.userPass;
          // previous must be the AccountScreen that opened this registration screen, or the cast
          // below fails. Its Yes button runs submitRegister through onResult and logs in with the
          // new account.
          this.previous.goBack();
          ((AccountScreen) this.previous).buildLoginForm();
          ProgressDialog.showConfirm(this.previous, text, (byte) 103, ((AccountScreen) this.previous).loginYesButton, new SelectableList("Không"));
          break;
        default:
          goBack();
          break;
      }
    } else {
      goBack();
      ProgressDialog.showSimple(this, text, (byte) 103, new SelectableList("Trở lại"));
    }
  }

  /**
   * Handles commands: home/yes (application exit), call hotline,
   * dismiss, login, register, recover, and trial.
   *
   * @param event the command event
   */
  public final void onResult(ItemHolder event) {
    // Home and the exit-confirmation Yes both end the application.
    if (event.getCommand() == homeCommand || event.getCommand() == this.yesButton) {
      SMS.quit();
    } else if (event.getCommand() == this.callSupportButton) {
      try {
        ((MIDlet) SMS.getInstance()).platformRequest("tel:" + Session.hotline);
      } catch (ConnectionNotFoundException e) {
        e.printStackTrace();
      }
    } else if (event.getCommand() == this.noButton) {
      // No closes the open session, if there is one, after turning off the dialog's close
      // notification.
      ProgressDialog.notifyOnClose = false;
      if (SessionManager.session != null) SessionManager.session.close();
    } else if (event.getCommand() == this.loginButton || event.getCommand() == this.loginYesButton) {
      this.submitRegister();
    } else if (event.getCommand() == this.registerButton) {
      new AccountScreen(this, 1).goBack();
    } else if (event.getCommand() == this.registerSubmitButton) {
      this.submitCreate();
    } else if (event.getCommand() == this.recoverButton) {
      // recovering is set before sending, so a retry through sendCommand repeats the recovery
      // instead of a login.
      this.recovering = true;
      this.submitRecover();
    } else if (event.getCommand() == this.trialButton) {
      this.submitLogin();
    } else {
      super.onResult(event);
    }
  }

  /**
   * Paints the account screen: background, tab arrows,
   * menu, and content list.
   *
   * @param graphics the graphics context
   */
  protected final void paintContent(Graphics graphics) {
    // The background is filled before the base painting so the whole screen is covered. The scroll
    // bar is painted last, on top of the list.
    graphics.setColor(0x181818);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    super.paintContent(graphics);
    this.list.paintScrollBar(graphics);
  }
}
