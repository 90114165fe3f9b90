package unnamed;

import sms.MainController;
import sms.SMS;
import sms.Session;

public final class OptionPickerScreen extends BaseMenuScreen {
    private EventRow[] items = null;
    private byte settingType = -1;

    public OptionPickerScreen(AppScreen appScreen, ChoiceField choiceField, int i, int i2) {
        super(appScreen, Codec.decode(choiceField.getTitle()));
        this.settingType = (byte) i;
        this.menuPanel = new ScrollingItemList(getWidth(), getHeight() - header.getHeight() - TaskbarMenu.barHeight, font);
        this.menuPanel.setPosition(0, header.getHeight());
        this.menuPanel.setBackgroundColor(3355443);
        addChild(this.menuPanel);
        this.items = new EventRow[choiceField.getOptions().length];
        for (int i3 = 0; i3 < this.items.length; i3++) {
            this.items[i3] = new EventRow(String.valueOf(i3), choiceField.getOptions()[i3]);
        }
        this.menuPanel.setItems(this.items);
        this.menuPanel.setFocused(true);
        this.menuPanel.scrollTo(i2, 0);
        getFooterBar().setLabel("Chọn");
    }

    @Override
    public final void onKeyPressed(int i) {
        if (i == MainController.keySoftRight) {
            close();
        } else if (i != MainController.keyFire && i != MainController.keyLeft) {
            if (i == MainController.keyRight || i == MainController.keySoftLeft) {
                if (parentScreen instanceof MediaSettingsScreen) {
                    if (this.settingType == 1) {
                        Session.styleIndex = (byte) this.menuPanel.getSelectedIndex();
                    } else if (this.settingType == 3) {
                        Session.optionEnabled = this.menuPanel.getSelectedIndex() == 0;
                    } else if (this.settingType == 4) {
                        Session.listFilter = (byte) this.menuPanel.getSelectedIndex();
                    } else if (this.settingType == 7) {
                        Session.sortIndex = (byte) this.menuPanel.getSelectedIndex();
                    } else if (this.settingType == 5) {
                        Session.alertIndex = (byte) this.menuPanel.getSelectedIndex();
                    } else if (this.settingType == 6) {
                        Session.intervalIndex = (byte) this.menuPanel.getSelectedIndex();
                    }
                    ((ChoiceField) ((MediaSettingsScreen) parentScreen).getList().getField(this.settingType)).setSelectedIndex((byte) this.menuPanel.getSelectedIndex());
                    ((MediaSettingsScreen) parentScreen).getList().refresh();
                    parentScreen.show();
                    MainController.getScreens().removeElement(this);
                    return;
                }
                if (this.settingType == 6) {
                    Session.intervalIndex = (byte) this.menuPanel.getSelectedIndex();
                    SMS.writeRecord("media_setting", Session.intervalKey, String.valueOf(Session.intervalIndex));
                }
                sendCommand("PRM");
                parentScreen.show();
                parentScreen = null;
            }
        } else {
            this.menuPanel.handleKeyEvent(i);
        }
    }
}
