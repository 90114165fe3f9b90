package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.MainController;
import sms.Session;

/**
 * Row with two buttons. selectedTab is 0 for login and 1 for register, and up or down toggles
 * between them.
 */
public final class LoginTabs extends LinkRow {
    private TextButton loginButton = new TextButton("Đăng nhập");
    private TextButton registerButton = new TextButton("Đăng ký");
    private Rect buttonsRect;
    private int selectedTab = 0;
    private int gap = 10;

    public LoginTabs(final String s, final String s2) {
        super(s, s2);
        this.content = null;
        this.paddingX = UiComponent.defaultPadX;
        this.itemWidth = this.labelWidth + (UiComponent.defaultPadX << 1);
        this.startX = this.width - this.itemWidth >> 1;
        this.loginButton.setSize(80, 25);
        this.registerButton.setSize(80, 25);
        // Screens at least 360 wide size both buttons from the longer "Đăng nhập" label, so the
        // pair stays equal width.
        if (Session.screenWidth >= 360) {
            this.loginButton.setFont(this.font);
            this.registerButton.setFont(this.font);
            final int btnWidth = this.font.stringWidth("Đăng nhập") + 20;
            this.loginButton.setSize(btnWidth, this.font.getHeight() + 6);
            this.registerButton.setSize(btnWidth, this.font.getHeight() + 6);
        }
        // Binary minus binds tighter than >>, so the whole gap is halved. This centres the pair:
        // width 240, buttons 80, gap 10 gives x = (240-160-10)/2 = 35.
        this.buttonsRect = new Rect(this.getWidth() - (this.loginButton.width << 1) - this.gap >> 1, this.getHeight() - this.loginButton.height >> 1, this.loginButton.width, this.loginButton.height);
    }

    public final void setActive(final boolean b) {
        super.setActive(b);
        if (this.selectedTab == 0) {
            this.loginButton.selected = b;
        } else if (this.selectedTab == 1) {
            this.registerButton.selected = b;
        }
    }

    public final int getSelectedTab() {
        return this.selectedTab;
    }

    public final void onKey(final int n) {
        super.onKey(n);
        if (n == MainController.keyUp || n == MainController.keyDown) {
            // abs(1-t) toggles 0 to 1 and 1 to 0, so up and down both just switch tabs.
            this.selectedTab = Math.abs(1 - this.selectedTab);
            if (this.selectedTab == 0) {
                this.loginButton.selected = true;
                this.registerButton.selected = false;
            } else {
                this.loginButton.selected = false;
                this.registerButton.selected = true;
            }
            this.notifyListener();
        }
    }

    public final void paint(final Graphics graphics) {
        this.paintBackground(graphics);
        final int clipY = (graphics.getClipY() > 0) ? graphics.getClipY() : 0;
        final int clipHeight = (graphics.getClipHeight() >= this.x) ? this.x : graphics.getClipHeight();
        graphics.setClip(0, clipY, this.width, clipHeight);
        this.beginPaint(graphics);
        graphics.translate(this.buttonsRect.x, this.buttonsRect.y);
        this.loginButton.paint(graphics);
        // The register button starts one button width plus the gap to the right of login.
        graphics.translate(this.loginButton.width + this.gap, 0);
        this.registerButton.paint(graphics);
        this.endPaint(graphics);
    }
}
