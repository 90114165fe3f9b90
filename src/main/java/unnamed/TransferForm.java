package unnamed;

public final class TransferForm extends BaseMenuScreen {
    public TransferForm(final AppScreen appScreen) {
        super(appScreen, "CHUYỂN KHOẢN");
        super.itemList = new ScrollingItemList(left, height - header.getHeight() - CommandBar.barHeight, width);
        super.itemList.setPosition(0, header.getHeight());
        super.itemList.setBackgroundColor(1579032);
        super.itemList.setSelectMode(ScrollingItemList.MODE_SELECT);
        addComponent(super.itemList);
        final TitledList list = new TitledList("Tên tài khoản", "", this);
        final TitledList list2 = new TitledList("Số mcoin", "", this);
        list2.setScrollOffset(2);
        super.itemList.setFocused(true);
        super.itemList.appendItem(list);
        super.itemList.appendItem(list2);
        super.itemList.setSelectedIndex(0);
        super.getLeftCommand().setLabel("Đồng ý");
    }

    public final void onKeyPressed(final int key) {
        if (key == sms.MainController.keySoftRight) {
            final UiComponent selected = super.itemList.getSelectedItem();
            if (selected instanceof TitledList && ((TitledList) selected).getText().length() > 0) {
                super.itemList.handleKeyEvent(sms.MainController.keyClear);
                return;
            }
            super.parent.show();
            sms.MainController.getScreens().removeElement(this);
        } else if (key == sms.MainController.keySoftLeft) {

            final String text = ((TitledList) super.itemList.getItemAt(0)).getText();
            final String text2 = ((TitledList) super.itemList.getItemAt(1)).getText();
            if (text.trim().equals("")) {
                ProgressDialog.showSimple(this, "Tên tài khoản không được để rỗng!", (byte) 103, new Command2("Trở lại"));
                return;
            }

            if (text2.trim().equals("")) {
                ProgressDialog.showSimple(this, "Số mcoin không được để rỗng!", (byte) 103, new Command2("Trở lại"));
                return;
            }
            new TransferSender().sendTransfer(this, text, text2);
        } else {
            if (key == sms.MainController.keyLeft || key == sms.MainController.keyFire) {
                super.itemList.commitInput();
            }
            super.itemList.handleKeyEvent(key);
        }
        return;
    }

    public final void onFailure(final String message, final int code) {
        AppScreen.loginPending = false;
        if (code == 70) {
            super.parent.show();
            ProgressDialog.showSimple(super.parent, message, (byte) 103, new Command2("Trở lại"));
        } else {
            ProgressDialog.showSimple(this, message, (byte) 103, new Command2("Trở lại"));
        }
    }
}
