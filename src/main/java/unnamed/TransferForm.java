/*
 * Shows a two-field transfer form, for account name and mcoin amount, and hands both texts to
 * TransferSender. Key presses are routed in onKeyPressed, typed text returns through
 * onTextEntered, and server errors arrive in onFailure.
 */
package unnamed;

public final class TransferForm extends BaseMenuScreen {
    public TransferForm(final AppScreen appScreen) {
        super(appScreen, "CHUYỂN KHOẢN");
        // The list fills the space between the title bar and the task bar.
        super.list = new ScrollingItemList(width, height - titleBar.getHeight() - TaskbarMenu.barHeight, font);
        super.list.setPosition(0, titleBar.getHeight());
        super.list.setBackgroundColor(1579032);
        super.list.setSelectMode(ScrollingItemList.MODE_SELECT);
        addChild(super.list);
        final TitledList list = new TitledList("Tên tài khoản", "", this);
        final TitledList list2 = new TitledList("Số mcoin", "", this);
        list2.setScrollOffset(2);
        super.list.setFocused(true);
        super.list.appendItem(list);
        super.list.appendItem(list2);
        super.list.setSelectedIndex(0);
        super.getToolbar().setLeftLabel("Đồng ý");
    }

    public final void onKeyPressed(final int key) {
        // The right soft key first clears text from a non-empty selected field. Only when the
        // field is empty does it return to the previous screen and drop this form from the screen
        // stack.
        if (key == sms.MainController.keySoftRight) {
            final UiComponent selected = super.list.getSelectedItem();
            if (selected instanceof TitledList && ((TitledList) selected).getText().length() > 0) {
                super.list.handleKeyEvent(sms.MainController.keyClear);
                return;
            }
            super.previous.show();
            sms.MainController.getScreens().removeElement(this);
        } else if (key == sms.MainController.keySoftLeft) {

            // Item 0 is the account name and item 1 is the amount. Each must hold more than
            // whitespace before anything is sent, and the first empty one gets an error dialog.
            final String text = ((TitledList) super.list.getItemAt(0)).getText();
            final String text2 = ((TitledList) super.list.getItemAt(1)).getText();
            if (text.trim().equals("")) {
                ProgressDialog.showSimple(this, "Tên tài khoản không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
                return;
            }

            if (text2.trim().equals("")) {
                ProgressDialog.showSimple(this, "Số mcoin không được để rỗng!", (byte) 103, new SelectableList("Trở lại"));
                return;
            }
            new TransferSender().sendTransfer(this, text, text2);
        } else if (key == sms.MainController.keyRight && super.list.getSelectedItem() instanceof TitledList) {
            final TitledList field = (TitledList) super.list.getSelectedItem();
            // The amount field opens text input with mode 2, and the name field with mode 0.
            sms.MainController.getInstance().showTextInput(field.getTitle(), field == super.list.getItemAt(1) ? 2 : 0);
        } else {
            // Left and fire commit any pending input before the list handles the key.
            if (key == sms.MainController.keyLeft || key == sms.MainController.keyFire) {
                super.list.commitInput();
            }
            super.list.handleKeyEvent(key);
        }
        return;
    }

    /**
     * The selected item is cast to TitledList, which holds here because the form contains only
     * these two fields.
     */
    public final void onTextEntered(final String text) {
        ((TitledList) super.list.getSelectedItem()).setText(text);
    }

    public final void onFailure(final String message, final int code) {
        AppScreen.loginPending = false;
        // Code 70 returns to the previous screen and shows the message there; any other code shows
        // it over this form.
        if (code == 70) {
            super.previous.show();
            ProgressDialog.showSimple(super.previous, message, (byte) 103, new SelectableList("Trở lại"));
        } else {
            ProgressDialog.showSimple(this, message, (byte) 103, new SelectableList("Trở lại"));
        }
    }
}
