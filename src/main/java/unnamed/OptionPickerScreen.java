package unnamed;

import sms.MainController;
import sms.SMS;
import sms.Session;

public final class OptionPickerScreen extends BaseMenuScreen {
    private EventRow[] items = null;
    private byte settingType = -1;

    public OptionPickerScreen(AppScreen appScreen, ChoiceField choiceField, int settingType, int selectedIndex) {
        super(appScreen, Codec.decode(choiceField.getText()));
        this.settingType = (byte) settingType;
        this.list = new ScrollingItemList(getWidth(), getHeight() - titleBar.getHeight() - TaskbarMenu.barHeight, font);
        this.list.setPosition(0, titleBar.getHeight());
        this.list.setBackgroundColor(3355443);
        addChild(this.list);
        this.items = new EventRow[choiceField.getOptions().length];
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = new EventRow(String.valueOf(i), choiceField.getOptions()[i]);
        }
        this.list.setItems(this.items);
        this.list.setFocused(true);
        this.list.scrollTo(selectedIndex, 0);
        getFooterBar().setLeftLabel("Chọn");
    }

    @Override
    public final void onKeyPressed(int i) {
        if (i == MainController.keySoftRight) {
            returnToPrevious();
        } else if (i != MainController.keyFire && i != MainController.keyLeft) {
            if (i == MainController.keyRight || i == MainController.keySoftLeft) {
                if (previous instanceof MediaSettingsScreen) {
                    if (this.settingType == 1) {
                        Session.newsMode = (byte) this.list.getSelectedIndex();
                    } else if (this.settingType == 3) {
                        Session.autoUpdate = this.list.getSelectedIndex() == 0;
                    } else if (this.settingType == 4) {
                        Session.transferMode = (byte) this.list.getSelectedIndex();
                    } else if (this.settingType == 7) {
                        Session.extraMode = (byte) this.list.getSelectedIndex();
                    } else if (this.settingType == 5) {
                        Session.readMode = (byte) this.list.getSelectedIndex();
                    } else if (this.settingType == 6) {
                        Session.refreshTime = (byte) this.list.getSelectedIndex();
                    }
                    ((ChoiceField) ((MediaSettingsScreen) previous).getList().getField(this.settingType)).setSelectedIndex((byte) this.list.getSelectedIndex());
                    ((MediaSettingsScreen) previous).getList().refresh();
                    previous.show();
                    MainController.getScreens().removeElement(this);
                    return;
                }
                if (this.settingType == 6) {
                    Session.refreshTime = (byte) this.list.getSelectedIndex();
                    SMS.writeRecord("media_setting", Session.refreshRecord, String.valueOf(Session.refreshTime));
                }
                sendConfig("PRM");
                previous.show();
                previous = null;
            }
        } else {
            this.list.handleKeyEvent(i);
        }
    }
}
