package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.MainController;

public final class TextBox {
    public static final int PASSWORD = 65536;
    public int topIndex = 0;
    public int width;
    public int height;
    private String text = "";
    private GlyphFont font = MainController.getFont("/Medium.fnt");
    private ScrollingItemList parentList;
    private AppScreen owner;
    private int constraints = 0;
    private int bgColor = 0xFFFFFF;
    private int textX = 0;
    private int selectedIndex = -1;
    private int delayLeft = 1000;
    private boolean active = false;

    public TextBox(ScrollingItemList parentList, int width, int height, AppScreen owner) {
        this.parentList = parentList;
        this.width = width;
        this.height = height;
        this.owner = owner;
    }

    public final void setFont(GlyphFont font) {
        this.font = font;
    }

    public final void setBackgroundColor(int color) {
        this.bgColor = color;
    }

    public final void setOffset(int constraints) {
        this.constraints = constraints;
    }

    public final void setItemSource(ScrollingItemList parentList) {
        this.parentList = parentList;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
        this.textChanged();
    }

    public final String getText() {
        return this.text;
    }

    public final void setActive(boolean active) {
        this.active = active;
        this.clear();
        if (this.owner != null) {
            this.owner.onScroll(active ? this.text.length() : 0);
        }
    }

    public final void clear() {
        this.textX = 0;
        this.delayLeft = 1000;
    }

    public final void deleteChar() {
        if (this.text.length() > 0) {
            this.setText(this.text.substring(0, this.text.length() - 1));
        }
    }

    public final void select(int index) {
        this.selectedIndex = index;
    }

    public final void clearSelection() {
        this.selectedIndex = -1;
    }

    public final void scroll(int delta) {
        int overflow = this.font.stringWidth(this.getDisplayText()) - (this.width - 8);
        if (overflow <= 0 || (this.delayLeft -= delta) > 0) {
            return;
        }
        if (this.textX + overflow <= 0) {
            this.textX = 0;
            this.delayLeft = 1000;
        } else {
            this.textX -= 2;
            this.delayLeft = 150;
        }
        if (this.parentList != null) {
            this.parentList.relayout();
        }
    }

    private void textChanged() {
        this.clear();
        if (this.active && this.owner != null) {
            this.owner.onScroll(this.text.length());
        }
        if (this.parentList != null) {
            this.parentList.requestRedraw();
        }
    }

    private String getDisplayText() {
        if ((this.constraints & PASSWORD) == 0) {
            return this.text;
        }
        StringBuffer masked = new StringBuffer();
        for (int i = 0; i < this.text.length(); ++i) {
            masked.append('*');
        }
        return masked.toString();
    }

    public final void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setColor(this.bgColor);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(this.active ? 0xFF4B4B : 0x999999);
        g.drawRect(0, 0, this.width - 1, this.height - 1);
        g.clipRect(2, 0, this.width - 4, this.height);
        g.setColor(0);
        this.font.drawString(g, this.getDisplayText(), 4 + this.textX, this.height - this.font.getLineHeight() >> 1);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
