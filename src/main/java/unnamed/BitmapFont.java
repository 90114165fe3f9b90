package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont extends GlyphFont {
    private char[] chars2;
    private int lastIndex = 0;
    private short[] offsets;
    private byte[] pixelData;
    private byte[] advances;
    private int clipX, clipY, clipWidth, clipHeight;

    public BitmapFont(String str) throws IOException {
        InputStream resourceAsStream = getClass().getResourceAsStream(str);
        DataInputStream dataInputStream;
        int readInt = (dataInputStream = new DataInputStream(resourceAsStream)).readInt();
        this.lineHeight = dataInputStream.readInt();
        this.chars2 = new char[readInt];
        this.charWidths = new byte[readInt];
        this.advances = new byte[readInt];
        this.offsets = new short[readInt + 1];
        short[] sArr = new short[readInt];
        int i = 0;
        for (int i2 = 0; i2 < readInt; i2++) {
            this.chars2[i2] = dataInputStream.readChar();
            this.chars = new StringBuffer().append(this.chars).append(this.chars2[i2]).toString();
            this.charWidths[i2] = dataInputStream.readByte();
            sArr[i2] = dataInputStream.readByte();
            i += sArr[i2];
            this.advances[i2] = dataInputStream.readByte();
            this.offsets[i2 + 1] = (short) (this.offsets[i2] + sArr[i2]);
        }
        this.pixelData = new byte[i];
        for (int i3 = 0; i3 < readInt; i3++) {
            for (int i4 = this.offsets[i3]; i4 < this.offsets[i3 + 1]; i4++) {
                this.pixelData[i4] = dataInputStream.readByte();
            }
        }
        this.chars2 = null;
        dataInputStream.close();
    }

    final void drawGlyph(Graphics graphics, char c, int x, int y) {
        this.clipX = graphics.getClipX();
        this.clipY = graphics.getClipY();
        this.clipWidth = graphics.getClipWidth();
        this.clipHeight = graphics.getClipHeight();
        this.lastIndex = this.chars.indexOf(c);
        if (this.lastIndex > -1) {
            if (this.offsets[this.lastIndex + 1] > this.offsets[this.lastIndex]) {
                int glyphX = x + ((this.advances[this.lastIndex] >> 4) & 15);
                int glyphY = y + (this.advances[this.lastIndex] & 15);
                graphics.translate(glyphX, glyphY);
                graphics.clipRect(0, 0, this.charWidths[this.lastIndex], this.lineHeight);
                for (int p = this.offsets[this.lastIndex]; p < this.offsets[this.lastIndex + 1]; p++) {
                    int px = (this.pixelData[p] >> 4) & 15;
                    int py = this.pixelData[p] & 15;
                    graphics.drawLine(px, py, px, py);
                }
                graphics.translate(-glyphX, -glyphY);
            }
        } else if (c == 208) {
            this.lastIndex = this.chars.indexOf(272);
            if (this.offsets[this.lastIndex + 1] > this.offsets[this.lastIndex]) {
                int glyphX = x + ((this.advances[this.lastIndex] >> 4) & 15);
                int glyphY = y + (this.advances[this.lastIndex] & 15);
                graphics.translate(glyphX, glyphY);
                graphics.clipRect(0, 0, this.charWidths[this.lastIndex], this.lineHeight);
                for (int p = this.offsets[this.lastIndex]; p < this.offsets[this.lastIndex + 1]; p++) {
                    int px = (this.pixelData[p] >> 4) & 15;
                    int py = this.pixelData[p] & 15;
                    graphics.drawLine(px, py, px, py);
                }
                graphics.translate(-glyphX, -glyphY);
            }
        }
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    public final void drawChars(Graphics graphics, char[] data, int offset, int length, int x, int y) {
        if (data == null) {
            throw new NullPointerException("data parameter of type char[] is null.");
        } else if (!(0 <= data.length && length >= 0 && length <= data.length)) {
            throw new ArrayIndexOutOfBoundsException("offset and length do not specify a valid range within the data array.The offset parameter must be within the range [0..(data.length)], inclusive. The length parameter must be a non-negative integer such that (offset + length) <= data.length.");
        } else {
            int charX = x;
            for (int i = offset; i < offset + length; i++) {
                // a marker char is followed by six hex digits giving the new colour
                if (data[i] == '\u0109' && i + 6 < offset + length) {
                    String str = "";
                    for (int j = 1; j < 7; j++) {
                        str = new StringBuffer().append(str).append(data[i + j]).toString();
                    }
                    graphics.setColor(Integer.parseInt(str, 16));
                    i += 6;
                } else {
                    drawGlyph(graphics, data[i], charX, y);
                    charX += charWidth(data[i]);
                }
            }
        }
    }
}
