package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LinkRow extends MarqueeLabel {
    protected Image icon = null;
    protected int iconSpace = 0;
    protected int boxX;
    protected int boxWidth;
    protected int boxHeight;
    protected boolean twoColumns = false;
    protected int leftX;
    protected int rightX;
    protected String content;
    protected int paddingX = 0;
    protected int labelWidth;
    protected int itemWidth;
    protected int startX;

    public LinkRow(String id, String text) {
        super(id, text);
        this.content = text;
        this.labelWidth = this.font.stringWidth(text);
        this.setSelectable(true);
        this.setItemWidth(this.labelWidth + (UiComponent.defaultPadX << 1));
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        this.boxWidth = itemWidth;
        this.boxHeight = this.x - 4;
        this.startX = this.boxX = this.width - itemWidth >> 1;
        this.leftX = this.boxX + this.iconSpace + this.paddingX;
        this.rightX = this.leftX + this.labelWidth + MarqueeLabel.gap;
    }

    public void tick(int delta) {
        if (!this.isFocused() || this.labelWidth <= this.boxWidth - this.iconSpace - this.paddingX) {
            return;
        }
        this.twoColumns = true;
        this.leftX -= 2;
        this.rightX -= 2;
        if (this.leftX < this.boxX - this.labelWidth) {
            this.leftX = this.rightX + this.labelWidth + MarqueeLabel.gap;
        }
        if (this.rightX < this.boxX - this.labelWidth) {
            this.rightX = this.leftX + this.labelWidth + MarqueeLabel.gap;
        }
        this.notifyListener();
    }

    public void setActive(boolean active) {
        super.setActive(active);
        this.twoColumns = false;
        this.setItemWidth(this.itemWidth);
    }

    public void paint(Graphics g) {
        this.beginPaint(g);
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
        int clipHeight = g.getClipHeight() >= this.x ? this.x : g.getClipHeight();
        g.setClip(0, clipY, this.width, clipHeight);
        if (this.isFocused()) {
            g.setColor(0xFF9900);
            g.fillRoundRect(this.boxX, this.x - this.boxHeight >> 1, this.boxWidth + 1, this.boxHeight + 1, 5, 5);
        } else {
            g.setColor(0xB4B4B4);
            g.drawRoundRect(this.boxX, this.x - this.boxHeight >> 1, this.boxWidth, this.boxHeight, 5, 5);
        }
        if (this.isHighlighted() && this.tickIcon != null) {
            g.drawImage(this.tickIcon, this.boxX + 8, this.x >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (this.content != null) {
            g.setColor(this.isFocused() ? this.getTextColor() : 0);
            g.clipRect(this.boxX + 2, 0, this.boxWidth - 4, this.x);
            int textY = (this.x - this.font.getLineHeight() >> 1) - 1;
            if (this.twoColumns) {
                this.font.drawString(g, this.content, this.leftX, textY);
                this.font.drawString(g, this.content, this.rightX, textY);
            } else {
                this.font.drawString(g, this.content, this.boxWidth > this.labelWidth ? this.boxX + (this.boxWidth - this.labelWidth >> 1) : this.leftX, textY);
            }
        }
        this.endPaint(g);
    }
}
