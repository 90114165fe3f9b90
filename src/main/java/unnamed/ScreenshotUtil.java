package unnamed;

import javax.microedition.lcdui.Image;

public final class ScreenshotUtil {
    public static Image capture(AppScreen appScreen, byte b) {
        int n = appScreen.getWidth();
        int o = appScreen.getHeight() - TaskbarMenu.barHeight;
        Image image = null;
        try {
            image = Image.createImage(n, o);
            appScreen.paint(image.getGraphics());
            int[] iArr = new int[image.getWidth() * image.getHeight()];
            image.getRGB(iArr, 0, n, 0, 0, n, o);
            for (int i = 0; i < iArr.length; i++) {
                iArr[i] = (iArr[i] & 16777215) | (-106 << 24);
            }
            image = createImage(iArr, n, o);
        } catch (OutOfMemoryError unused) {
        }
        return image;
    }

    private static Image createImage(int[] iArr, int i, int i2) {
        try {
            return Image.createRGBImage(iArr, i, i2, true);
        } catch (OutOfMemoryError unused) {
            return Image.createRGBImage(iArr, i, i2, true);
        }
    }
}
