/*
 * Shows a two-field password form on an EmptyPanel. The right key, through the base class, opens
 * text input titled after the selected field, and onTextEntered writes the entered text into that
 * field. Soft-left reads both fields by position and rejects blank values or an old password that
 * differs from Session.password, showing a dialog in each case. If the checks pass, it sends the
 * change with RequestSender. The submitted newPassword stays in a field until onFailure sees
 * request type 70, which stores it in the session and the record store and shows a dialog whose
 * close button leaves the screen.
 */
package unnamed;

import sms.SMS;

public final class ChangePasswordScreen extends BaseMenuScreen
{

    private TitledList oldPasswordField;
    private TitledList newPasswordField;
    private String oldPassword;
    private String newPassword;
    private SelectableList closeButton;

    public ChangePasswordScreen(AppScreen screen2)
    {
        super(screen2, "\u0110\u1ED5i m\u1EADt kh\u1EA9u");
        closeButton = new SelectableList("\u0110\363ng");
        // The panel's height is the screen minus the title bar and taskbar, and it is placed just
        // below the title bar so it fills the space between them.
        int marginTop = titleBar.getHeight() + TaskbarMenu.barHeight;
        list = new EmptyPanel(this, width, height - marginTop, largeFont, width, height - marginTop);
        list.setPosition(0, titleBar.getHeight());
        list.setBackgroundColor(0x181818);
        list.setSelectMode(ScrollingItemList.MODE_FORM);
        addChild(list);
        list.setFocused(true);
        oldPasswordField = new TitledList("M\u1EADt kh\u1EA9u c\u0169", "", this);
        oldPasswordField.setTextColor(0xCCCCCC);
        oldPasswordField.setListWidth(list.getWidth());
        list.appendItem(oldPasswordField);
        newPasswordField = new TitledList("M\u1EADt kh\u1EA9u m\u1EDBi", "", this);
        newPasswordField.setTextColor(0xCCCCCC);
        newPasswordField.setListWidth(list.getWidth());
        list.appendItem(newPasswordField);
        getToolbar().setOkLabel("Thay \u0111\u1ED5i");
        getToolbar().setBackLabel("Tr\u1EDF l\u1EA1i");
    }

    public final void onKeyPressed(int code)
    {
        if (code == sms.MainController.keySoftLeft)
        {
            // Submitting is blocked while a login is pending, as soft-right is in the base class.
            if (AppScreen.loginPending)
            {
                return;
            }
            TitledList titledlistMatKhauCu;
            TitledList titledlistMatKhauMoi;
            // Indexes 0 and 1 match the order the fields are appended in the constructor, and the
            // casts depend on that order.
            titledlistMatKhauCu = (TitledList) list.getItemAt(0);
            oldPassword = titledlistMatKhauCu.getText();
            titledlistMatKhauMoi = (TitledList) list.getItemAt(1);
            newPassword = titledlistMatKhauMoi.getText();
            // The blank checks trim the text, so "  " is rejected. The comparison with
            // Session.password below uses the untrimmed text.
            if (oldPassword.trim().equals(""))
            {
                ProgressDialog.showSimple(this, "M\u1EADt kh\u1EA9u c\u0169 kh\u00F4ng \u0111\u01B0\u1EE3c \u0111\u1EC3 r\u1ED7ng!",
                        (byte) 103, new SelectableList("Tr\u1EDF l\u1EA1i"));
                return;
            }
            if (newPassword.trim().equals(""))
            {
                ProgressDialog.showSimple(this, "M\u1EADt kh\u1EA9u m\u1EDBi kh\u00F4ng \u0111\u01B0\u1EE3c \u0111\u1EC3 r\u1ED7ng!",
                        (byte) 103, new SelectableList("Tr\u1EDF l\u1EA1i"));
                return;
            }
            // The old password must exactly equal the session copy, or no request is sent.
            if (!oldPassword.equals(sms.Session.password))
            {
                ProgressDialog.showSimple(this, "M\u1EADt kh\u1EA9u kh\u00F4ng kh\u1EDBp," +
                        " xin vui l\u00F2ng nh\u1EADp l\u1EA1i!", (byte) 103, new SelectableList("Tr\u1EDF l\u1EA1i"));
                return;
            }
            RequestSender requestsender = new RequestSender();
            // This screen is passed as the target for the request.
            requestsender.sendChangePassword(this, oldPassword, newPassword);
        }
        else if (code == sms.MainController.keyLeft || code == sms.MainController.keyFire)
        {
            // Left and fire go straight to the list and skip the base class hooks.
            list.handleKeyEvent(code);
        }
        else
        {
            super.onKeyPressed(code);
        }
    }

    protected final void loadMediaSettings()
    {
        // This overrides the base class right-key hook. Only TitledList fields open text input;
        // the 0 argument is passed through unchanged.
        UiComponent uicomp = list.getSelectedItem();
        if (uicomp instanceof TitledList)
        {
            sms.MainController.getInstance().showTextInput(((TitledList) uicomp).getTitle(), 0);
        }
    }

    public final void onTextEntered(String text)
    {
        // The text goes to whichever field is selected when it arrives.
        UiComponent uicomp = list.getSelectedItem();
        if (uicomp instanceof TitledList)
        {
            ((TitledList) uicomp).setText(text);
        }
    }

    public final void onScroll(int textLength)
    {
    }

    public final void onResult(ItemHolder iholder)
    {
        // Only the dialog shown for request type 70 carries closeButton, so only that dialog
        // leaves the screen. Other dialogs use new SelectableList objects, which never match and
        // go to the superclass.
        if (iholder.getItem() == closeButton)
        {
            returnToPrevious();
        }
        else
        {
            super.onResult(iholder);
        }
    }

    public final void onFailure(String result, int requestType)
    {
        // 70: password change accepted
        if (requestType == 70)
        {
            // newPassword is the value captured at the last submit. Writing it under
            // Session.recordId in the "media_setting" record keeps the stored copy in step with
            // the session.
            sms.Session.password = newPassword;
            SMS.writeRecord("media_setting", sms.Session.recordId, sms.Session.password);
            ProgressDialog.showSimple(this, result, (byte) 103, closeButton);
        }
        else
        {
            ProgressDialog.showSimple(this, result, (byte) 103, new SelectableList("\u0110\363ng"));
        }
    }
}
