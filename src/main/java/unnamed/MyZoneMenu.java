package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class MyZoneMenu extends ContentScreen {
    private Command2 detailsItem;
    private int refreshCount;
    private String[] itemNames;

    public MyZoneMenu(final AppScreen returnTarget) {
        super(returnTarget, "MYZONE", (byte) 17, "MZN", false);
        this.detailsItem = new Command2("Cập nhật");
        this.refreshCount = 0;
        itemList.setBackgroundColor(0);
    }

    @Override
    protected final void onClose() {
        super.onClose();

        if (serviceType == 20 && hasDetail) {
            actionCommand.setLabel("Xem chi tiết");
        } else {
            final UiComponent componentAtIndex;
            if ((componentAtIndex = itemList.getSelectedItem()) instanceof EventRow && ((EventRow) componentAtIndex).getKind() == 2) {
                hideDialog(actionCommand);
            }
        }

        final UiComponent componentAtIndex = itemList.getSelectedItem();
        if (componentAtIndex instanceof TitledList || componentAtIndex instanceof DatePickerField || componentAtIndex instanceof OptionPicker) {
            hideDialog(actionCommand);
            showDialog(detailsItem);
        }
    }

    protected final void openChild(final EventRow item) {
        if (serviceType == 20) {
            super.openChild(item);
        }
    }

    protected final void handleCategory(EventRow eventRow) {
        switch (eventRow.getData().getId()) {
            case 43:
                closeMenu();
                sms.MainController.phoneBox.setString("");
                sms.MainController.getDisplay().setCurrent(sms.MainController.phoneBox);
                break;
            case 40:
                closeMenu();
                sms.MainController.getDisplay().setCurrent(new FeedbackBox("Góp ý", "", 500, 0));
                break;
            case 42:
                closeMenu();
                new TipScreen(this, serviceType, eventRow, "Gửi tin").show();
                break;
            case 38:
                closeMenu();
                if (beginRequest()) {
                    return;
                }
                sendBytes(this, "LPK", (byte) 0, "".getBytes());
                break;
            case 36:
                if (beginRequest()) {
                    return;
                }
                sendBytes(this, "ACC", (byte) 0, new byte[0]);
                break;
            case 41:
                searchCode = "MBX";
                serviceType = 20;
                search(eventRow.getData().getId());
                break;
            case 44: {
                int category = eventRow.getData().getId();
                MyZoneMenu searchScreen = this;
                if (!searchScreen.beginRequest()) {
                    UnsupportedEncodingException unsupportedEncodingException = null;
                    String body = searchScreen.serviceType
                            + "|" + searchScreen.categoryParam + "|" + searchScreen.subParam + "|" + sms.Session.pageSize * searchScreen.pageIndex + "|" + sms.Session.pageSize + "|" + category + "|0";
                    new StringBuffer().append("search Feedback:").append(searchScreen.searchCode).append("|").append(body).toString();
                    try {
                        searchScreen.sendBytes(searchScreen, "HSR", (byte) 0, body.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e4) {
                        unsupportedEncodingException = e4;
                        unsupportedEncodingException.printStackTrace();
                    }
                    searchScreen.itemList.setWaiting(true);
                }
                break;
            }
            case 39:
                closeMenu();
                new TransferForm(this).show();
                break;
            case 37:
                if (AppScreen.autoLogin) {
                    sendWithSecondary("XXX", "Bạn đang dùng thử phần mềm. Bạn vui lòng đăng nhập để sử dụng tính năng này.", (byte) 74);
                    return;
                }
                closeMenu();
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
    public final void sendItem(final String serviceName, final byte popupType, final Detail detail) {
        super.sendItem(serviceName, popupType, detail);
        this.refreshCount = 0;
    }

    @Override
    public final void sendPacket(final String serviceName, final byte popupType, final Response response) {
        super.sendPacket(serviceName, popupType, response);
    }

    @Override
    protected final void search(int type) {
        if (serviceType == 20) {
            if (beginRequest()) {
                return;
            }
            UnsupportedEncodingException unsupportedEncodingException = null;
            final String s = serviceType + "|" + categoryParam + "|" + sms.Session.pageSize * pageIndex + "|" + sms.Session.pageSize + "|" + 0;
            new StringBuffer().append("search Feedback:").append(searchCode).append("|").append(s).toString();
            try {
                sendBytes(this, searchCode, (byte) 0, s.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e2) {
                unsupportedEncodingException = e2;
                unsupportedEncodingException.printStackTrace();
            }
            itemList.setWaiting(true);
        } else {
            super.search(type);
        }
    }

    @Override
    public final void onResult(final ItemHolder itemHolder) {
        if (itemHolder.getItem() == this.detailsItem) {
            pending = false;
            final Vector items = itemList.getItems();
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
                if (i == items.size() - 1) {
                    s = s + this.itemNames[i] + "¡" + text;
                } else {
                    s = s + this.itemNames[i] + "¡" + text + "|";
                }
            }
            try {
                this.sendBytes(this, "ACC", (byte) 1, s.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                this.sendBytes(this, "ACC", (byte) 1, s.getBytes());
            }
        } else {
            super.onResult(itemHolder);
        }
    }

    @Override
    protected final void requestDetail(final EventRow item) {
        if (this.lastType == 41) {
            try {
                this.sendBytes(this, "MBX", (byte) 1, item.getValue().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                this.sendBytes(this, "MBX", (byte) 1, item.getValue().getBytes());
            }
        } else {
            super.requestDetail(item);
        }
    }

    @Override
    public final void onPacket(String command, final int status, final byte[] data) {
        String text = "";
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (command.equals("ACC")) {
            try {
                this.itemList.setWaiting(true);
                final String[] lines = Cryptor.split(text, "|", false);
                this.itemNames = new String[lines.length];

                for (int i = 0; i < lines.length; i++) {
                    new StringBuffer().append(i).append(":").append(lines[i]).toString();
                    final ListEntry entry = Cryptor.parseEntry(lines[i]);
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
                    this.header.setText(this.title);
                    if (component != null) {
                        this.itemList.appendItem(component);
                    }
                }

                this.finishLoading();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (command.equals("LPK")) {
            try {
                final String[] lines = Cryptor.split(text, "|", false);
                final HighlightedRow[] menuItems = new HighlightedRow[lines.length];

                for (int k = 0; k < lines.length; k++) {
                    new StringBuffer().append(k).append(":").append(lines[k]).toString();
                    final String[] fields = Cryptor.split(lines[k], "¡", false);
                    new StringBuffer().append(fields[0]).append(":").append(fields[1]).append(":").append(fields[2]).append(":").append(fields[3])
                            .append(":").append(fields[4]).toString();
                    final ServiceInfo serviceInfo = new ServiceInfo();
                    serviceInfo.setTitle(fields[1]);
                    serviceInfo.setInfo(fields[3]);
                    serviceInfo.setExtra(fields[4]);
                    menuItems[k] = new HighlightedRow(fields[0], serviceInfo);
                    menuItems[k].setColor(16777215);
                }
                final ItemListScreen listScreen = new ItemListScreen(this, "CÁC GÓI CƯỚC");
                listScreen.setItems(menuItems);
                listScreen.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.finishLoading();
        }
    }
}
