/*
 * Shows a startup screen with a centered logo, a title and a 13-position dot animation, then after
 * a two-second countdown hands over to an account screen if a user name is stored, or to a login
 * screen if not. onLayout advances both the animation frame and the countdown from the elapsed
 * time given each tick, and paintContent draws the current frame. The screen also listens for
 * dialog button results and login failures.
 */
package sms;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AccountScreen;
import unnamed.AppScreen;
import unnamed.ColorBox;
import unnamed.ItemHolder;
import unnamed.LoginScreen;
import unnamed.ProgressDialog;
import unnamed.ResultListener;
import unnamed.SelectableList;

public final class SplashScreen extends AppScreen implements ResultListener {

    private Image logoImage = null;
    private Image dotImage = null;
    /**
     * Three frames cut side by side from dot.png; frame 2 marks the current position and frames 1
     * and 0 trail behind it.
     */
    private Image[] dotFrames = new Image[3];
    /**
     * Milliseconds between animation steps; frameCountdown counts down from this value.
     */
    private int frameDuration = 100;
    private int frameCountdown;
    private int dotIndex;
    private int dotsOffsetX;
    private int dotsSpan;
    /**
     * Milliseconds until the handover. It stays at or below zero after firing, so the handover
     * runs once.
     */
    private int splashTimer;
    private SelectableList closeLabel;

    public SplashScreen() {
        this.frameCountdown = this.frameDuration;
        this.dotIndex = 0;
        this.dotsSpan = 8;
        this.splashTimer = 2000;
        this.closeLabel = new SelectableList("Đóng");
        this.getBackground().setBackground(new ColorBox(1579032));

        try {
            logoImage = Image.createImage(Session.resourcePath + "/logo.png");
            dotImage = Image.createImage(Session.resourcePath + "/dot.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < dotFrames.length; i++) {
            // Cuts the strip into equal thirds: a 30-pixel-wide image gives frames at x 0, 10 and
            // 20, each 10 pixels wide.
            dotFrames[i] = Image.createImage(dotImage, i * dotImage.getWidth() / dotFrames.length, 0, dotImage.getWidth() / dotFrames.length, dotImage.getHeight(), 0);
        }

        // The track is 30 pixels wider than the logo and centered horizontally.
        dotsSpan = logoImage.getWidth() + 30;
        dotsOffsetX = getWidth() / 2 - dotsSpan / 2;
        timerEnabled = false;
    }

    @Override
    public final void onResult(ItemHolder holder) {
        SelectableList item = holder.getItem();
        // Reconnect passes the result to the parent and shows this screen again; cancel quits the
        // app.
        if (item == reconnectCommand) {
            super.onResult(holder);
            goBack();
        } else if (item == cancelCommand) {
            SMS.quit();
        }
    }

    @Override
    public final void onLayout(int dt) {
        super.onLayout(dt);
        // When the countdown drops below zero, the dot moves to the next of 13 positions, wrapping
        // to 0, and relayout requests a redraw. With dt=40, three ticks take the countdown from
        // 100 to -20 and advance one step.
        frameCountdown -= dt;
        if (frameCountdown < 0) {
            frameCountdown = frameDuration;
            dotIndex++;
            if (dotIndex >= 13) {
                dotIndex = 0;
            }
            relayout();
        }

        if (splashTimer > 0) {
            splashTimer -= dt;
            if (splashTimer <= 0) {
                // A blank user name leads to the login screen. Otherwise the account screen is
                // shown, and the auto-login notice appears, with its cancel item stored as
                // noButton, only when auto-login and save-password are set and the password is not
                // blank.
                if (!Session.userName.trim().equals("")) {
                    AccountScreen account = new AccountScreen(null, 0);
                    account.goBack();
                    if (Session.autoLogin && Session.savePassword && !Session.password.trim().equals("")) {
                        SelectableList cancel = new SelectableList("Hủy");
                        account.noButton = cancel;
                        ProgressDialog.showNotify(account, "Bạn đang đăng nhập tự động", (byte) 103, null, cancel, true);
                    }
                } else {
                    new LoginScreen().goBack();
                }
            }
        }
    }

    @Override
    public final void onFailure(String message, int num) {
        AppScreen.loginPending = false;
        // Code 70 opens ExitHandler instead of the failure dialog.
        if (num == 70) {
            new ExitHandler().goBack();
            return;
        }
        ProgressDialog.showSimple(this, message, (byte) 103, closeLabel);
    }

    @Override
    protected final void paintContent(Graphics g) {
        super.paintContent(g);
        // Centers the logo on the top third of the screen; on canvases 160 pixels tall or shorter
        // it is pinned near the top.
        int logoY = getHeight() / 3 - logoImage.getHeight() / 2;
        if (MainController.getCanvas().getHeight() <= 160) {
            logoY = 5;
        }

        if (logoImage != null) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
            g.drawImage(logoImage, getWidth() / 2 - logoImage.getWidth() / 2, logoY + 5, 20);
        }

        g.setColor(13421772);
        String title = "media365";
        largeFont.drawString(g, title, width / 2 - largeFont.stringWidth(title) / 2, logoY + 10 + logoImage.getHeight());
        saveTranslation(g);
        // Moves the origin to the left end of the track, 20 pixels above the bottom.
        g.translate(dotsOffsetX, height - 20);
        g.setColor(6645093);

        // Each position draws a small four-column dot at i*dotsSpan/13, so a span of 130 places
        // them 10 pixels apart. The bright frames form a trail with frame 2 at dotIndex and frames
        // 1 and 0 one and two steps behind.
        for (int i = 0; i < 13; i++) {
            int dx = i * dotsSpan / 13;
            g.drawLine(dx, 1, dx, 2);
            g.drawLine(dx + 1, 0, dx + 1, 3);
            g.drawLine(dx + 2, 0, dx + 2, 3);
            g.drawLine(dx + 3, 1, dx + 3, 2);
            if (dotIndex == i) {
                g.drawImage(dotFrames[2], dotIndex * dotsSpan / 13 - dotFrames[2].getWidth() / 2 + 2, -dotFrames[2].getHeight() / 2 + 2, 20);
            }
            if (dotIndex == i + 1) {
                g.drawImage(dotFrames[1], (dotIndex - 1) * dotsSpan / 13 - dotFrames[1].getWidth() / 2 + 2, -dotFrames[1].getHeight() / 2 + 2, 20);
            }
            if (dotIndex == i + 2) {
                g.drawImage(dotFrames[0], (dotIndex - 2) * dotsSpan / 13 - dotFrames[0].getWidth() / 2 + 2, -dotFrames[0].getHeight() / 2 + 2, 20);
            }
        }
        g.translate(-dotsOffsetX, -30);
        restoreTranslation(g);
    }
}
