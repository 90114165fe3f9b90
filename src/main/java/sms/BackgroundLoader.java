package sms;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackgroundLoader extends Canvas implements Runnable {
	public static boolean ready = false;
	private int interval = 30;
	private int viewMode = 0;
	private volatile boolean shown = false;
	private long last;
	private Image buffer = null;
	private volatile boolean rootPending = false;

	public BackgroundLoader() {
		setFullScreenMode(true);
		last = System.currentTimeMillis();
		new Thread(this).start();
	}

	public void setInterval(int ms) {
		interval = ms;
	}

	public synchronized void setViewMode(int mode) {
		viewMode = mode;
	}

	public synchronized int getViewMode() {
		return viewMode;
	}

	public void run() {
		while (getViewMode() != 5) {
			long start = System.currentTimeMillis();
			try {
				tick(start);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			long wait = interval - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait < 1 ? 1 : wait);
			} catch (InterruptedException e) {
			}
		}
	}

	private void tick(long now) {
		int mode = getViewMode();
		if (mode == 1 && (shown || isShown())) {
			setViewMode(3);
		} else if (mode == 2) {
			setViewMode(4);
			last = now;
			rootPending = true;
		}
		if (mode != 4 || !ready) {
			last = now;
			return;
		}
		int dt = (int) (now - last);
		last = now;
		if (dt < 0) {
			dt = 0;
		} else if (dt > 1000) {
			dt = 1000;
		}
		MainController.updateCurrent(dt);
		synchronized (this) {
			if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
				buffer = Image.createImage(getWidth(), getHeight());
				rootPending = true;
			}
			if (rootPending) {
				rootPending = false;
				MainController.addRootPaint();
			}
			MainController.paintPending(buffer.getGraphics());
		}
		repaint();
		serviceRepaints();
	}

	protected void paint(Graphics g) {
		shown = true;
		synchronized (this) {
			if (ready && buffer != null) {
				g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
				return;
			}
		}
		g.setColor(0x181818);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	protected void showNotify() {
		shown = true;
		rootPending = true;
	}

	protected void sizeChanged(int w, int h) {
		rootPending = true;
	}

	protected void keyPressed(int key) {
		if (ready) {
			MainController.queueKeyPressed(key);
		}
	}

	protected void keyReleased(int key) {
		if (ready) {
			MainController.queueKeyReleased(key);
		}
	}

	protected void keyRepeated(int key) {
		if (ready) {
			MainController.queueKeyRepeated(key);
		}
	}

	protected void pointerPressed(int x, int y) {
		if (ready) {
			MainController.queuePointerPressed(x, y);
		}
	}

	protected void pointerDragged(int x, int y) {
		if (ready) {
			MainController.queuePointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		Session.dragging = false;
		if (ready) {
			MainController.queuePointerReleased(x, y);
		}
	}
}
