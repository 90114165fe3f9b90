/*
 * Drives the account menu screen. It starts with service 17 and code "MZN", and category rows send
 * server requests under short command codes. Row type 41 switches the screen to service 20 with
 * code "MBX". onPacket turns an "ACC" reply into an editable form and remembers each field's name
 * in itemNames. Choosing the detailsItem command sends the edited values back. An "LPK" reply
 * becomes a ChannelMenuScreen. refreshCount lets two cancel presses in service 20 return the
 * screen to service 17.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class MyZoneMenu extends ContentScreen {
    private SelectableList detailsItem;
    private int refreshCount;
    private String[] itemNames;

    public MyZoneMenu(final AppScreen returnTarget) {
        super(returnTarget, "MYZONE", (byte) 17, "MZN", false);
        // The command is compared by identity in onResult to detect form submission.
        this.detailsItem = new SelectableList("Cập nhật");
        this.refreshCount = 0;
        list.setBackgroundColor(0);
    }

    @Override
    protected final void onClose() {
        super.onClose();

        if (serviceType == 20 && listMode) {
            selectCommand.setLabel("Xem chi tiết");
        } else {
            final UiComponent componentAtIndex;
            if ((componentAtIndex = list.getSelectedItem()) instanceof EventRow && ((EventRow) componentAtIndex).getKind() == 2) {
                hideDialog(selectCommand);
            }
        }

        // When a form field is selected, the normal select command is swapped for detailsItem, so
        // the soft key submits the form instead of opening an item.
        final UiComponent componentAtIndex = list.getSelectedItem();
        if (componentAtIndex instanceof TitledList || componentAtIndex instanceof DatePickerField || componentAtIndex instanceof OptionPicker) {
            hideDialog(selectCommand);
            showDialog(detailsItem);
        }
    }

    // FIRE on a text field of the account form asks for its text
    protected final void loadMediaSettings() {
        // A TitledList asks for text with input mode 0, an EventRow falls back to the base
        // handling, and any other selected component does nothing.
        if (list.getSelectedItem() instanceof TitledList) {
            sms.MainController.getInstance().showTextInput(((TitledList) list.getSelectedItem()).getTitle(), 0);
        } else if (list.getSelectedItem() instanceof EventRow) {
            super.loadMediaSettings();
        }
    }

    protected final void openChild(final EventRow item) {
        // Opening child rows is allowed only in service 20; in any other service the call is
        // ignored.
        if (serviceType == 20) {
            super.openChild(item);
        }
    }

    protected final void handleCategory(EventRow eventRow) {
        switch (eventRow.getData().getType()) {
            // Cases 43, 40, 42, 38 and 39 remove the top cache entry before acting. Cases 38 and
            // 36 send nothing while a request is busy; the replies to them are handled in
            // onPacket.
            case 43:
                popCacheTop();
                sms.MainController.phoneBox.setString("");
                sms.MainController.getDisplay().setCurrent(sms.MainController.phoneBox);
                break;
            case 40:
                popCacheTop();
                sms.MainController.getDisplay().setCurrent(new FeedbackBox("Góp ý", "", 500, 0));
                break;
            case 42:
                popCacheTop();
                new TipScreen(this, serviceType, eventRow, "Gửi tin").show();
                break;
            case 38:
                popCacheTop();
                if (isBusy()) {
                    return;
                }
                sendRaw(this, "LPK", (byte) 0, "".getBytes());
                break;
            case 36:
                if (isBusy()) {
                    return;
                }
                sendRaw(this, "ACC", (byte) 0, new byte[0]);
                break;
            case 41:
                searchCode = "MBX";
                serviceType = 20;
                search(eventRow.getData().getType());
                break;
            // The body is serviceType|categoryParam|subParam|offset|pageSize|category|0 and is
            // sent under "HSR". The offset is pageSize times pageIndex, so a page size of 10 on
            // page 2 gives 20.
            case 44: {
                int category = eventRow.getData().getType();
                MyZoneMenu searchScreen = this;
                if (!searchScreen.isBusy()) {
                    UnsupportedEncodingException unsupportedEncodingException = null;
                    String body = searchScreen.serviceType
                            + "|" + searchScreen.categoryParam + "|" + searchScreen.subParam + "|" + sms.Session.pageSize * searchScreen.pageIndex + "|" + sms.Session.pageSize + "|" + category + "|0";
                    new StringBuffer().append("search Feedback:").append(searchScreen.searchCode).append("|").append(body).toString();
                    try {
                        searchScreen.sendRaw(searchScreen, "HSR", (byte) 0, body.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e4) {
                        unsupportedEncodingException = e4;
                        unsupportedEncodingException.printStackTrace();
                    }
                    searchScreen.list.setWaiting(true);
                }
                break;
            }
            case 39:
                popCacheTop();
                new TransferForm(this).show();
                break;
            case 37:
                // Under auto login the feature is refused with a message. Otherwise accountType 1
                // opens the menu with the renewal title, and any other account type opens it with
                // the top-up title.
                if (AppScreen.autoLogin) {
                    sendWithSecondary("XXX", "Bạn đang dùng thử phần mềm. Bạn vui lòng đăng nhập để sử dụng tính năng này.", (byte) 74);
                    return;
                }
                popCacheTop();
                if (sms.Session.accountType == 1) {
                    new ChannelMenuScreen(this, null, "Gia hạn tài khoản", (byte) 1).show();
                    return;
                }
                new ChannelMenuScreen(this, null, "Nạp tiền tài khoản", (byte) 1).show();
                break;
            default:
                super.handleCategory(eventRow);
                break;
        }
    }

    @Override
    protected final void onCancelKey() {
        // In service 20 only the second cancel resets the service to 17 with code "MZN" and clears
        // the counter. The base handler still runs on every press.
        if (serviceType == 20) {
            ++this.refreshCount;
            if (this.refreshCount == 2) {
                serviceType = 17;
                searchCode = "MZN";
                this.refreshCount = 0;
            }
        }
        super.onCancelKey();
    }

    @Override
    public final void sendItem(final String serviceName, final byte popupType, final ContentItem detail) {
        super.sendItem(serviceName, popupType, detail);
        this.refreshCount = 0;
    }

    @Override
    public final void sendPacket(final String serviceName, final byte popupType, final ProductItem response) {
        super.sendPacket(serviceName, popupType, response);
    }

    @Override
    protected final void search(int type) {
        // The service 20 body is serviceType|categoryParam|offset|pageSize|0, sent under the
        // current searchCode. For example, a page size of 10 on page 0 gives
        // 20|categoryParam|0|10|0. The list shows its waiting state even if encoding failed.
        if (serviceType == 20) {
            if (isBusy()) {
                return;
            }
            UnsupportedEncodingException unsupportedEncodingException = null;
            final String s = serviceType + "|" + categoryParam + "|" + sms.Session.pageSize * pageIndex + "|" + sms.Session.pageSize + "|" + 0;
            new StringBuffer().append("search Feedback:").append(searchCode).append("|").append(s).toString();
            try {
                sendRaw(this, searchCode, (byte) 0, s.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e2) {
                unsupportedEncodingException = e2;
                unsupportedEncodingException.printStackTrace();
            }
            list.setWaiting(true);
        } else {
            super.search(type);
        }
    }

    @Override
    public final void onResult(final ItemHolder itemHolder) {
        if (itemHolder.getItem() == this.detailsItem) {
            AppScreen.loginPending = false;
            // Item i of the list is paired with itemNames[i], so the list must hold the fields
            // built from the last "ACC" reply in the same order. Components that are not form
            // fields give an empty value.
            final Vector items = list.getItems();
            String s = "";
            for (int i = 0; i < items.size(); ++i) {
                final UiComponent component = (UiComponent) items.elementAt(i);
                String text = "";
                if (component instanceof TitledList) {
                    text = ((TitledList) component).getText();
                } else if (component instanceof OptionPicker) {
                    text = ((OptionPicker) component).getSelectedValue();
                } else if (component instanceof DatePickerField) {
                    text = ((DatePickerField) component).getDate();
                }
                // Pairs are written as name¡value and joined by "|" with no trailing separator:
                // names a and b with values x and y give a¡x|b¡y.
                if (i == items.size() - 1) {
                    s = s + this.itemNames[i] + "¡" + text;
                } else {
                    s = s + this.itemNames[i] + "¡" + text + "|";
                }
            }
            try {
                this.sendRaw(this, "ACC", (byte) 1, s.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // If UTF-8 is unsupported, the body is encoded with the platform default charset
                // instead.
                this.sendRaw(this, "ACC", (byte) 1, s.getBytes());
            }
        } else {
            super.onResult(itemHolder);
        }
    }

    @Override
    protected final void requestDetail(final EventRow item) {
        // After a type 41 listing, the detail request sends the row label under "MBX" with type 1.
        if (this.lastType == 41) {
            try {
                this.sendRaw(this, "MBX", (byte) 1, item.getLabel().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                this.sendRaw(this, "MBX", (byte) 1, item.getLabel().getBytes());
            }
        } else {
            super.requestDetail(item);
        }
    }

    @Override
    public final void onPacket(String command, final int status, final byte[] data) {
        String text = "";
        try {
            // If decoding fails, the text stays "" and the branches below work on the empty
            // string.
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (command.equals("ACC")) {
            try {
                this.list.setWaiting(true);
                // Each "|" line is parsed into one entry, and its name is kept even when its kind
                // builds no component. Kinds 2 and 4 differ from 1, 5 and 7 only by a scroll
                // offset of 2. Kind 6 builds a date field and kind 8 builds a picker preselected
                // by its index as a string.
                final String[] lines = MessageParser.split(text, "|", false);
                this.itemNames = new String[lines.length];

                for (int i = 0; i < lines.length; i++) {
                    new StringBuffer().append(i).append(":").append(lines[i]).toString();
                    final ListEntry entry = MessageParser.parseLine(lines[i]);
                    this.itemNames[i] = entry.getName();
                    UiComponent component = null;
                    switch (entry.getKind()) {
                        case 1:
                        case 5:
                        case 7: {
                            final TitledList list = new TitledList(entry.getTitle(), entry.getCurrentItem(), this);
                            list.setRank(entry.getRank());
                            component = list;
                            break;
                        }
                        case 2:
                        case 4: {
                            final TitledList list = new TitledList(entry.getTitle(), entry.getCurrentItem(), this);
                            list.setScrollOffset(2);
                            list.setRank(entry.getRank());
                            component = list;
                            break;
                        }
                        case 6: {
                            final DatePickerField field = new DatePickerField(entry.getTitle(), entry.getCurrentItem());
                            component = field;
                            break;
                        }
                        case 8: {
                            final OptionPicker picker = new OptionPicker(entry.getTitle(), entry.getItems());
                            picker.selectValue("" + entry.getIndex());
                            component = picker;
                            break;
                        }
                    }
                    this.titleBar.setText(this.title);
                    if (component != null) {
                        this.list.appendItem(component);
                    }
                }

                // This runs only when every line parsed; an exception skips it.
                this.onClosePlaceholder();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (command.equals("LPK")) {
            try {
                final String[] lines = MessageParser.split(text, "|", false);
                final HighlightedRow[] menuItems = new HighlightedRow[lines.length];

                for (int k = 0; k < lines.length; k++) {
                    new StringBuffer().append(k).append(":").append(lines[k]).toString();
                    // Each line needs at least five "¡" fields. Field 0 is the row label, and
                    // fields 1, 3 and 4 are the title, info and extra. A shorter line throws, the
                    // exception is caught, and no menu is opened. Unlike the "ACC" branch,
                    // onClosePlaceholder still runs afterwards.
                    final String[] fields = MessageParser.split(lines[k], "¡", false);
                    new StringBuffer().append(fields[0]).append(":").append(fields[1]).append(":").append(fields[2]).append(":").append(fields[3])
                            .append(":").append(fields[4]).toString();
                    final ServiceInfo serviceInfo = new ServiceInfo();
                    serviceInfo.setTitle(fields[1]);
                    serviceInfo.setInfo(fields[3]);
                    serviceInfo.setExtra(fields[4]);
                    menuItems[k] = new HighlightedRow(fields[0], serviceInfo);
                    menuItems[k].setTextColor(16777215);
                }
                new ChannelMenuScreen(this, menuItems, "CÁC GÓI CƯỚC", (byte) 0).goBack();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.onClosePlaceholder();
        }
    }
}
