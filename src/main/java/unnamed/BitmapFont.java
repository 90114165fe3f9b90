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

    final void drawGlyph(Graphics graphics, char c, int i, int i2) {
        this.clipX = graphics.getClipX();
        this.clipY = graphics.getClipY();
        this.clipWidth = graphics.getClipWidth();
        this.clipHeight = graphics.getClipHeight();
        this.lastIndex = this.chars.indexOf(c);
        if (this.lastIndex > -1) {
            if (this.offsets[this.lastIndex + 1] > this.offsets[this.lastIndex]) {
                int i3 = i + ((this.advances[this.lastIndex] >> 4) & 15);
                int i4 = i2 + (this.advances[this.lastIndex] & 15);
                graphics.translate(i3, i4);
                graphics.clipRect(0, 0, this.charWidths[this.lastIndex], this.lineHeight);
                for (int i5 = this.offsets[this.lastIndex]; i5 < this.offsets[this.lastIndex + 1]; i5++) {
                    int i6 = (this.pixelData[i5] >> 4) & 15;
                    int i7 = this.pixelData[i5] & 15;
                    graphics.drawLine(i6, i7, i6, i7);
                }
                graphics.translate(-i3, -i4);
            }
        } else if (c == 208) {
            this.lastIndex = this.chars.indexOf(272);
            if (this.offsets[this.lastIndex + 1] > this.offsets[this.lastIndex]) {
                int i8 = i + ((this.advances[this.lastIndex] >> 4) & 15);
                int i9 = i2 + (this.advances[this.lastIndex] & 15);
                graphics.translate(i8, i9);
                graphics.clipRect(0, 0, this.charWidths[this.lastIndex], this.lineHeight);
                for (int i10 = this.offsets[this.lastIndex]; i10 < this.offsets[this.lastIndex + 1]; i10++) {
                    int i11 = (this.pixelData[i10] >> 4) & 15;
                    int i12 = this.pixelData[i10] & 15;
                    graphics.drawLine(i11, i12, i11, i12);
                }
                graphics.translate(-i8, -i9);
            }
        }
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    public final void drawChars(Graphics graphics, char[] cArr, int i, int i2, int i3, int i4) {
        if (cArr == null) {
            throw new NullPointerException("data parameter of type char[] is null.");
        } else if (!(0 <= cArr.length && i2 >= 0 && i2 <= cArr.length)) {
            throw new ArrayIndexOutOfBoundsException("offset and length do not specify a valid range within the data array.The offset parameter must be within the range [0..(data.length)], inclusive. The length parameter must be a non-negative integer such that (offset + length) <= data.length.");
        } else {
            int i5 = i3;
            for (int i6 = i; i6 < i + i2; i6++) {
                // a marker char is followed by six hex digits giving the new colour
                if (cArr[i6] == '\u0109' && i6 + 6 < i + i2) {
                    String str = "";
                    for (int i7 = 1; i7 < 7; i7++) {
                        str = new StringBuffer().append(str).append(cArr[i6 + i7]).toString();
                    }
                    graphics.setColor(Integer.parseInt(str, 16));
                    i6 += 6;
                } else {
                    drawGlyph(graphics, cArr[i6], i5, i4);
                    i5 += charWidth(cArr[i6]);
                }
            }
        }
    }
}
