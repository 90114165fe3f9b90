/*
 * Shows a loading spinner drawn over a snapshot of the screen that opened it. The constructor
 * captures that owner screen, cuts a horizontal sprite strip into eight frames and opens an empty
 * dialog. onLayout advances the frame every 50 time units and paintContent draws it centred, while
 * the right soft key or a dialog result returns control to the owner.
 */
package sms;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppScreen;
import unnamed.ScreenshotUtil;
import unnamed.SelectableList;

public final class LoadingScreen extends AppScreen {

    private AppScreen previous;
    private Image background = null;
    private Image[] frames;
    private int frameTimer = 50;
    private int frameIndex = 0;
    private int frameCount = 8;

    public LoadingScreen(AppScreen owner) {
        setBackground((Listener) null);
        this.previous = owner;
        background = ScreenshotUtil.capture(this.previous, (byte) -106);
        Image sprite = MainController.getImage("/loading.png");
        frames = new Image[frameCount];
        for (int i = 0; i < frameCount; i++) {
            // Frame i is the i-th equal-width slice; an 80-pixel strip gives 10-pixel frames at x
            // = 0, 10, …, 70, and integer division drops any leftover columns.
            frames[i] = Image.createImage(sprite, i * sprite.getWidth() / frameCount, 0, sprite.getWidth() / frameCount, sprite.getHeight(), 0);
        }
        showDialog(new SelectableList(""));
        getToolbar().setText("");
        getToolbar().setRightLabel("Đóng");
    }

    @Override
    public final void onKeyPressed(int key) {
        if (key == MainController.keySoftRight) {
            AppScreen.loginPending = false;
            previous.goBack();
            MainController.getScreens().removeElement(this);
        }
    }

    /** The time-out dialog over the spinner: both answers reconnect for the form, which replays its request after CNF. */
    public final void onResult(unnamed.ItemHolder holder) {
        unnamed.SessionManager.start(previous);
        previous.goBack();
    }

    @Override
    public final void onLayout(int dt) {
        super.onLayout(dt);
        frameTimer -= dt;
        // The timer is reset to 50 rather than carrying the overshoot, so one long step still
        // advances only a single frame.
        if (frameTimer < 0) {
            frameTimer = 50;
            // With eight frames the index runs 0 to 7, then wraps to 0.
            if (++frameIndex == frameCount) {
                frameIndex = 0;
            }
            relayout();
        }
    }

    @Override
    protected final void paintContent(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        if (background != null) {
            g.drawImage(background, 0, 0, 20);
        }
        // Anchor 3 is HCENTER|VCENTER, so the frame sits at the screen centre; the snapshot uses
        // 20, TOP|LEFT.
        g.drawImage(frames[frameIndex], width >> 1, height >> 1, 3);
        super.paintContent(g);
    }
}
