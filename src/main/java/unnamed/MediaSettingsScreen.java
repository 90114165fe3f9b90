/*
 * Shows seven settings rows filled from Session and saves them back when the right soft key is
 * pressed. Right on a row opens an editor: a FileBrowser for the image folder, an
 * OptionPickerScreen for the choice rows, or in-place editing of the result count. In that
 * editing, number or mapped letter keys type up to two digits capped at 20, and a blinking box is
 * painted over the value. Saving copies the rows into Session, writes each value to the
 * "media_setting" record store, sends "PRM" and opens the previous screen, after which this screen
 * holds no items.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import sms.MainController;
import sms.SMS;
import sms.Session;

public final class MediaSettingsScreen
extends BaseMenuScreen {
    private byte slotCount = 7;
    private ChoiceField[] items;
    private OptionPickerScreen activeEditor = null;
    /**
     * Countdown in milliseconds that drives both the edit-mode blink and the periodic reopen in
     * onLayout.
     */
    private int idleTimer;
    private FileBrowser folderBrowser = null;
    private boolean editing = false;
    private boolean cursorOn = true;
    /**
     * Digits typed since editing of row 0 began; kept to at most two characters.
     */
    private String inputBuffer;
    /**
     * Set by the first digit typed, after which the value is drawn steadily instead of blinking.
     */
    private boolean typing = false;

    public MediaSettingsScreen(AppScreen parent) {
        super(parent, "THIẾT LẬP CẤU HÌNH");
        this.slotCount = 7;
        this.previous = parent;
        // Rows are indexed 0 to 6, and the key handling below refers to them by these numbers.
        this.items = new ChoiceField[this.slotCount];
        // The list fills the space between the title bar and the taskbar.
        this.list = new ScrollingItemList(this.width, this.height - this.titleBar.getHeight() - TaskbarMenu.barHeight, this.font);
        this.list.setPosition(0, this.titleBar.getHeight());
        this.list.setBackgroundColor(1579032);
        this.list.setBackgroundColor(0xCCCCCC);
        this.addChild(this.list);
        this.items[0] = new ChoiceField("Số kết quả hiển thị", String.valueOf(Session.resultCount));
        this.items[2] = new ChoiceField("Đường dẫn lưu hình ảnh", Session.imageFolder.substring(8));
        this.items[1] = new ChoiceField("Chế độ hiển thị tin tức", Session.newsModeName);
        this.items[1].setSelectedIndex(Session.newsMode);
        this.items[3] = new ChoiceField("Cập nhật phần mềm tự động", Session.autoUpdateName);
        this.items[4] = new ChoiceField("Chế độ truyền tải", Session.transferModeName);
        this.items[4].setSelectedIndex(Session.transferMode);
        this.items[5] = new ChoiceField("Chế độ hiển thị bài đã đọc", Session.readModeName);
        this.items[5].setSelectedIndex(Session.readMode);
        this.items[6] = new ChoiceField("Thời gian tự làm mới", Session.refreshName);
        this.items[6].setSelectedIndex((byte) Session.refreshTime);
        // Index 0 means automatic update is on and 1 means off; saving maps index 0 back to true.
        if (Session.autoUpdate) {
            this.items[3].setSelectedIndex((byte) 0);
        } else {
            this.items[3].setSelectedIndex((byte) 1);
        }
        this.list.setItems(this.items);
        this.list.setFocused(true);
        this.list.scrollTo(0, 0);
    }

    protected final void paintContent(Graphics g) {
        super.paintContent(g);
        if (this.editing) {
            // Places the value box one line and two paddings below the list top, on row 0's value
            // line, about one digit wide plus margins.
            int top = Session.marginTop + this.font.getLineHeight() + 2 * Session.padding;
            g.setClip(this.list.getPosX() + (this.width - this.font.stringWidth("8")) / 2 - 6, this.list.getPosY() + top - 2, 20, this.font.getLineHeight() + 4);
            g.setColor(0x3399FF);
            g.fillRect(this.list.getPosX() + (this.width - this.font.stringWidth("8")) / 2 - 6, this.list.getPosY() + top - 1, 20, this.font.getLineHeight() + 2);
            // Drawing the digits only while cursorOn is set makes them blink until typing starts,
            // after which they stay visible.
            if (this.cursorOn || this.typing) {
                g.setColor(0);
                this.font.drawString(g, String.valueOf(Session.resultCount), this.list.getPosX() + (this.width - this.font.stringWidth(String.valueOf(Session.resultCount))) / 2, this.list.getPosY() + top);
            }
        }
    }

    public final void onLayout(int delta) {
        super.onLayout(delta);
        this.idleTimer -= delta;
        // While editing before any digit is typed, the value blinks every 300 ms; otherwise open()
        // runs again every 1000 ms, clearing activeEditor and resetting the screens.
        if (this.editing & !this.typing & this.idleTimer < 0) {
            this.idleTimer = 300;
            this.cursorOn = !this.cursorOn;
            this.relayout();
        } else {
            if (this.idleTimer < 0) {
                this.idleTimer = 1000;
                this.open();
            }
        }
    }

    public final void onKeyPressed(int keyCode) {
        if (keyCode == MainController.keySoftLeft) {
            super.onKeyPressed(keyCode);
            return;
        }
        if (keyCode == MainController.keySoftRight) {
            // Session is updated from the rows first, so the record writes below store the new
            // values.
            Session.autoUpdate = this.items[3].getSelectedIndex() == 0;
            Session.imageFolder = new StringBuffer().append("file:///").append(this.items[2].getSelectedText()).toString();
            // This screen only ever sets row 0's text from Session.resultCount, so it parses as a
            // byte.
            Session.resultCount = Byte.parseByte(this.items[0].getSelectedText());
            Session.newsMode = this.items[1].getSelectedIndex();
            Session.transferMode = this.items[4].getSelectedIndex();
            Session.readMode = this.items[5].getSelectedIndex();
            RecordStore store = null;
            // setRecord replaces existing records, so each record id must already exist. A missing
            // id raises InvalidRecordIDException, which is caught as RecordStoreException, and the
            // records after it are not written. Lengths come from String.length, which matches the
            // byte count because these values are ASCII digits or true/false.
            try {
                (store = RecordStore.openRecordStore("media_setting", true)).setRecord(Session.newsRecord, String.valueOf(Session.newsMode).getBytes(), 0, String.valueOf(Session.newsMode).length());
                store.setRecord(Session.resultRecord, String.valueOf(Session.resultCount).getBytes(), 0, String.valueOf(Session.resultCount).length());
                store.setRecord(Session.autoUpdateRecord, String.valueOf(Session.autoUpdate).getBytes(), 0, String.valueOf(Session.autoUpdate).length());
                store.setRecord(Session.transferRecord, String.valueOf(Session.transferMode).getBytes(), 0, String.valueOf(Session.transferMode).length());
                store.setRecord(Session.readRecord, String.valueOf(Session.readMode).getBytes(), 0, String.valueOf(Session.readMode).length());
                store.setRecord(Session.extraRecord, String.valueOf(Session.extraMode).getBytes(), 0, String.valueOf(Session.extraMode).length());
                store.setRecord(Session.refreshRecord, String.valueOf(Session.refreshTime).getBytes(), 0, String.valueOf(Session.refreshTime).length());
            }
            catch (RecordStoreFullException e) {
                e.printStackTrace();
            }
            catch (RecordStoreNotFoundException e) {
                e.printStackTrace();
            }
            catch (RecordStoreException e) {
                e.printStackTrace();
            }
            finally {
                // The store is closed whether or not a write failed; a close failure is only
                // printed.
                try {
                    if (store != null) {
                        store.closeRecordStore();
                    }
                }
                catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
            // The folder path is written separately with an explicit UTF-8 encoding, not through
            // the store opened above.
            SMS.writeRecordWithCharset("media_setting", Session.imagePathKey, Session.imageFolder, "UTF-8");
            // A count of 0 keeps the previous page size, while 12 sets pageSize to 12.
            if (Session.resultCount > 0) Session.pageSize = Session.resultCount;
            this.sendConfig("PRM");
            this.previous.open();
            // Once the items are dropped the screen must not handle another save key, since the
            // rows are read again there.
            this.previous = null;
            this.items = null;
            return;
        }
        if (keyCode == MainController.keyRight) {
            // Row 2 opens a folder browser with this screen as parent, and row 0 toggles in-place
            // editing. The other rows open a picker preselected with the current Session value.
            if (this.list.getSelectedIndex() == 2) {
                this.folderBrowser = new FileBrowser(this, (byte) 2);
                this.folderBrowser.open();
                return;
            } else if (this.list.getSelectedIndex() == 0) {
                this.editing = !this.editing;
                // Entering edit mode clears the buffer; leaving it copies the current count into
                // row 0's text.
                if (this.editing) {
                    this.typing = false;
                    this.inputBuffer = "";
                } else {
                    ((ChoiceField) this.list.getSelectedItem()).setSelectedText(String.valueOf(Session.resultCount));
                    this.list.requestRedraw();
                }
                this.relayout();
                return;
            } else if (this.list.getSelectedIndex() == 1) {
                this.activeEditor = new OptionPickerScreen(this, (ChoiceField) this.list.getSelectedItem(), this.list.getSelectedIndex(), Session.newsMode);
                this.activeEditor.open();
                return;
            } else if (this.list.getSelectedIndex() == 3) {
                // The picker works on indexes, so the boolean becomes 0 for on and 1 for off.
                int autoUpdateIndex = 1;
                if (Session.autoUpdate) {
                    autoUpdateIndex = 0;
                }
                this.activeEditor = new OptionPickerScreen(this, (ChoiceField) this.list.getSelectedItem(), this.list.getSelectedIndex(), autoUpdateIndex);
                this.activeEditor.open();
                return;
            } else if (this.list.getSelectedIndex() == 4) {
                this.activeEditor = new OptionPickerScreen(this, (ChoiceField) this.list.getSelectedItem(), this.list.getSelectedIndex(), Session.transferMode);
                this.activeEditor.open();
                return;
            } else if (this.list.getSelectedIndex() == 5) {
                this.activeEditor = new OptionPickerScreen(this, (ChoiceField) this.list.getSelectedItem(), this.list.getSelectedIndex(), Session.readMode);
                this.activeEditor.open();
                return;
            } else if (this.list.getSelectedIndex() == 6) {
                this.activeEditor = new OptionPickerScreen(this, (ChoiceField) this.list.getSelectedItem(), this.list.getSelectedIndex(), Session.refreshTime);
                this.activeEditor.open();
                return;
            } else if (this.list.getSelectedIndex() == 7) {
                this.activeEditor = new OptionPickerScreen(this, (ChoiceField) this.list.getSelectedItem(), this.list.getSelectedIndex(), Session.extraMode);
                this.activeEditor.open();
                return;
            }
        }

        if (this.editing && this.list.getSelectedIndex() == 0) {
            // Key codes 48 to 57 are the characters '0' to '9'.
            if (keyCode >= 48 & keyCode <= 57) {
                this.typing = true;
                // The buffer holds at most two digits: typing 1, 2, 3 gives 1, then 12, then
                // starts over at 3.
                if (this.inputBuffer.length() >= 2) {
                    this.inputBuffer = "";
                }
                this.inputBuffer = new StringBuffer().append(this.inputBuffer).append(String.valueOf(keyCode - 48)).toString();
                try {
                    // Session.resultCount changes as each digit is typed, before any save.
                    Session.resultCount = Byte.parseByte(this.inputBuffer);
                }
                catch (NumberFormatException e) {
                    Session.resultCount = 20;
                    this.inputBuffer = "";
                }
                // Values above 20 are capped and the buffer cleared, so typing 2 then 5 gives 20
                // and the next digit starts a new number.
                if (Session.resultCount > 20) {
                    Session.resultCount = 20;
                    this.inputBuffer = "";
                }
                this.relayout();
                ((ChoiceField) this.list.getSelectedItem()).setSelectedText(String.valueOf(Session.resultCount));
                return;
            }
            // Letters a to z and the space key are handled here; keys with no mapping below,
            // including space, type 0.
            if (keyCode >= 97 & keyCode <= 122 | keyCode == 32) {
                this.typing = true;
                if (this.inputBuffer.length() >= 2) {
                    this.inputBuffer = "";
                }
                StringBuffer buffer = new StringBuffer().append(this.inputBuffer);
                // letter keys of a QWERTY keypad standing for digits
                int digit;
                switch (keyCode) {
                    case 98:
                        digit = 8;
                        break;
                    case 102:
                        digit = 4;
                        break;
                    case 103:
                        digit = 5;
                        break;
                    case 104:
                        digit = 6;
                        break;
                    case 109:
                        digit = 0;
                        break;
                    case 110:
                        digit = 9;
                        break;
                    case 114:
                        digit = 1;
                        break;
                    case 116:
                        digit = 2;
                        break;
                    case 118:
                        digit = 7;
                        break;
                    case 121:
                        digit = 3;
                        break;
                    default:
                        digit = 0;
                        break;
                }
                // For example, r then t gives "12".
                this.inputBuffer = buffer.append(String.valueOf(digit)).toString();
                try {
                    Session.resultCount = Byte.parseByte(this.inputBuffer);
                }
                catch (NumberFormatException e) {
                    Session.resultCount = 20;
                    this.inputBuffer = "";
                }
                if (Session.resultCount > 20) {
                    Session.resultCount = 20;
                    this.inputBuffer = "";
                }
                this.relayout();
                ((ChoiceField) this.list.getSelectedItem()).setSelectedText(String.valueOf(Session.resultCount));
                return;
            }
            // Other keys are ignored while editing row 0, so the list cannot move until Right ends
            // editing.
            return;
        }
        // Outside edit mode, any key not handled above goes to the list.
        this.list.handleKeyEvent(keyCode);
    }

    public final void onTimer(int delta) {
        if (this.list != null) {
            this.list.onTimer(delta);
        }
        super.onTimer(delta);
    }

    public final void open() {
        this.activeEditor = null;
        // Every opening clears the picker reference and calls MainController.resetScreens before
        // the base open.
        MainController.resetScreens();
        super.open();
    }

    public final ScrollingItemList getList() {
        return this.list;
    }

    public final void refreshList() {
        this.list.requestRedraw();
    }

    public final void setImagePath(String path) {
        ((ChoiceField) this.list.getItemAt(2)).setSelectedText(path);
        this.list.requestRedraw();
    }
}
