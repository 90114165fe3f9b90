package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Graphics;

import sms.MainController;
import sms.SMS;
import sms.Session;

public final class FileBrowser extends BaseMenuScreen {
    private String currentPath = "";
    private int depth;
    private Vector entries;
    private Enumeration rootsEnumeration = null;
    private byte mode = -1;
    private Vector history = new Vector();

    private FileBrowser(AppScreen appScreen) {
        super(appScreen, "");
        this.currentPath = "file:///";
        this.entries = new Vector();
        this.depth = 0;
        this.list = new ScrollingItemList(width, height - titleBar.getHeight() - TaskbarMenu.barHeight, font);
        this.list.setPosition(0, titleBar.getHeight());
        this.list.setBackgroundColor(3355443);
        addChild(this.list);
        getFooterBar().setLeftLabel("Chọn");
        loadEntries();
    }

    public FileBrowser(AppScreen appScreen, byte b) {
        this(appScreen);
        this.mode = b;
    }

    @Override
    protected final void paintContent(Graphics graphics) {
        super.paintContent(graphics);
    }

    private String buildSelectedPath() {
        String relativePath = this.currentPath.substring(8, this.currentPath.length());
        return new StringBuffer().append("file:///").append(relativePath)
                .append(((EventRow) this.list.getSelectedItem()).getText()).toString();
    }

    private String parentPath(String str) {
        if (this.depth > 0) {
            for (int length = str.length() - 2; length > 0; length--) {
                if (str.charAt(length) == '/') {
                    return str.substring(0, length + 1);
                }
            }
        }
        return "file:///";
    }

    private void loadEntries() {
        if (this.depth > 0) {
            this.entries.removeAllElements();
            FileConnection open = null;
            try {
                open = (FileConnection) Connector.open(this.currentPath, 1);
                Enumeration list = open.list("*", true);
                while (list.hasMoreElements()) {
                    String obj = list.nextElement().toString();
                    if (obj.charAt(obj.length() - 1) == '/') {
                        this.entries.addElement(obj);
                    }
                }
                open.close();
                if (this.entries.size() == 0) {
                    this.currentPath = parentPath(this.currentPath);
                    this.depth--;
                    this.history.removeElementAt(this.history.size() - 1);
                }
            } catch (SecurityException unused) {
                this.currentPath = parentPath(this.currentPath);
                if (this.depth > 0) {
                    this.depth--;
                }
                this.history.removeElementAt(this.history.size() - 1);
            } catch (IOException unused2) {
                this.currentPath = parentPath(this.currentPath);
                if (this.depth > 0) {
                    this.depth--;
                }
                this.history.removeElementAt(this.history.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (open != null) {
                        open.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                try {
                    if (this.entries.size() != 0) {
                        this.entries.removeAllElements();
                    }
                    this.rootsEnumeration = FileSystemRegistry.listRoots();
                } catch (NullPointerException unused3) {
                }
                if (this.rootsEnumeration != null) {
                    while (this.rootsEnumeration.hasMoreElements()) {
                        this.entries.addElement(this.rootsEnumeration.nextElement().toString());
                    }
                }
            } catch (SecurityException | NullPointerException unused4) {
                previous.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.entries.size() != 0) {
            EventRow[] eventRowArr = new EventRow[this.entries.size()];
            for (int i = 0; i < this.entries.size(); i++) {
                eventRowArr[i] = new EventRow(String.valueOf(i), (String) this.entries.elementAt(i));
            }
            this.list.setItems(eventRowArr);
            this.list.scrollTo(0, 0);
            if (this.currentPath.substring(8).equals("")) {
                return;
            }
            titleBar.setTitle(this.currentPath.substring(8));
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void onKeyPressed(int i) {
        if (i == MainController.keySoftLeft) {
            if (previous instanceof MediaSettingsScreen) {
                if (this.mode == 1) {
                    Session.musicFolder = buildSelectedPath();
                    MediaSettingsScreen settingsScreen = (MediaSettingsScreen) previous;
                    Session.musicFolder.substring(8);
                    settingsScreen.refreshList();
                    previous.show();
                    return;
                } else if (this.mode == 2) {
                    Session.imageFolder = buildSelectedPath();
                    ((MediaSettingsScreen) previous).setImagePath(Session.imageFolder.substring(8));
                    previous.show();
                    return;
                }
            } else {
                if (this.mode == 1) {
                    Session.musicFolder = buildSelectedPath();
                    SMS.writeRecordWithCharset("media_setting", Session.mediaPathKey, Session.musicFolder, "UTF-8");
                }
                if (this.mode == 2) {
                    Session.imageFolder = buildSelectedPath();
                    SMS.writeRecordWithCharset("media_setting", Session.imagePathKey, Session.imageFolder, "UTF-8");
                }
                previous.show();
            }
            previous = null;
        } else if (i == MainController.keyRight) {
            if (this.list.isActive()) {
                this.depth++;
                EventRow eventRow = (EventRow) this.list.getSelectedItem();
                this.currentPath = new StringBuffer().append(this.currentPath).append(eventRow.getText()).toString();
                // remember the current list state so the back key can restore it
                if (this.depth != 0) {
                    CacheEntry cacheEntry = new CacheEntry(this.list.getAllItems(), this.list.getSelectedIndex(),
                            this.list.getScrollOffset(), "", "", "", 0, 0, " ", -1);
                    this.history.addElement(cacheEntry);
                }
                loadEntries();
                this.list.invalidate();
            }
        } else if (i == MainController.keySoftRight) {
            if (this.history.size() > 0) {
                CacheEntry cacheEntry = (CacheEntry) this.history.elementAt(this.history.size() - 1);
                this.history.removeElementAt(this.history.size() - 1);
                this.depth--;
                this.currentPath = parentPath(this.currentPath);
                this.list.setItems(cacheEntry.getItems());
                this.list.scrollTo(cacheEntry.getSelectedIndex(), cacheEntry.getScrollOffset());
                if (this.currentPath == null) {
                    titleBar.setTitle("");
                    return;
                } else {
                    titleBar.setTitle(this.currentPath.substring(8));
                    return;
                }
            }
            previous.show();
            previous = null;
            this.list = null;
        } else if (i == MainController.keyDown) {
        } else if (i == MainController.keyFire) {
            this.list.handleKeyEvent(i);
        } else if (i == MainController.keyLeft) {
            this.list.handleKeyEvent(i);
        }
    }

    @Override
    public final void onResult(ItemHolder itemHolder) {
        if (itemHolder.getItem() == this.backCommand) {
            previous.show();
            previous = null;
        }
    }
}
