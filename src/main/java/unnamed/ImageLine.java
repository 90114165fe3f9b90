package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.MainController;

/**
 * A list item that renders a centred image and exposes basic
 * focus management. Does not paint any text.
 */
public final class ImageLine extends UiComponent {
    private Image image = null;
    private boolean drawEnabled = true;
    private int drawX = 0;
    private int drawY = 0;

    public byte[] imageData;
    public int imageHeight = 0;
    private int imageWidth  = 0;

    /**
     * Creates an image line for the given image, which may be null.
     */
    public ImageLine(Image img, int verticalPadding) {
        image = img;
        setWidth(MainController.getCanvas().getWidth());
        if (image == null) {
            // x holds the row height, which is the image height, or 0 without an image.
            x = 0;
        } else {
            x = image.getHeight();
            imageHeight = image.getHeight();
            imageWidth  = image.getWidth();
        }
        setY(verticalPadding);
    }

    private int savedColor;

    /**
     * Draws the image centred horizontally. No text is rendered.
     */
    public final void paint(Graphics g) {
        savedColor = g.getColor();
        if (hasImage()) {
            // This decodes imageData if needed, so that imageWidth and imageHeight are set before
            // the offsets are computed.
            getImage();
            // Minus binds tighter than >>, so this is (width - imageWidth) / 2. For example, 240
            // and 100 give 70.
            drawX = width - imageWidth >> 1;
            drawY = x - imageHeight >> 1;

            saveClip(g);
            // The clip reaches one pixel past each edge of the image.
            g.setClip(drawX - 1, drawY - 1, imageWidth + 2, imageHeight + 2);

            Image drawImage = getImage();
            // getImage returns null when decoding ran out of memory, and then only the focus frame
            // is drawn.
            if (drawImage != null) {
                g.drawImage(drawImage, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }

            if (isFocused()) {
                g.setColor(0xFF4B4B);
                // Two nested rectangles give a 2-pixel focus border inside the image bounds.
                g.drawRect(drawX, drawY, imageWidth - 1, imageHeight - 1);
                g.drawRect(drawX + 1, drawY +1, imageWidth - 3, imageHeight - 3);
            }

            restoreClip(g);
        }

        // The caller's colour is restored even when nothing was drawn.
        g.setColor(savedColor);
    }

    /**
     * Returns true if a valid image (not a single-pixel placeholder) is attached.
     */
    public final boolean hasImage() {
        if (image == null && imageData == null) {
            return false;
        } else if (image != null && image.getHeight() == 1) {
            return false;
        }
        return true;
    }

    public final void setImage(Image img) {
        image = img;
        // img must not be null, because its size is read immediately.
        imageHeight = image.getHeight();
        imageWidth  = image.getWidth();
    }

    public final void clearImage() {
        image = null;
    }

    /**
     * Returns the currently displayed image,
     * decoding it from {@code imageData} if no image is set.
     *
     * @return image ready for painting
     */
    public final Image getImage() {
        if (image == null) {
            try {
                // An OutOfMemoryError leaves image null, and the next call tries again.
                setImage(Image.createImage(imageData, 0, imageData.length));
            } catch (OutOfMemoryError e) {
            }
        }
        return image;
    }

    /**
     * Forwards the selection state to the base class while drawing is enabled.
     */
    public final void setSelected(boolean val) {
        if (drawEnabled) {
            super.setSelected(val);
        }
    }

    public final String toString() {
        return "Image Line";
    }
}
