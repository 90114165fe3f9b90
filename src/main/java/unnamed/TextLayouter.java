package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sms.MainController;

/**
 * Class ho tro viec bo tri text trong item day du
 *
 */
public final class TextLayouter {
    private String[] parts;

    private int[] imageLineIndex;
    private Image images[];

    private String text = null;
    private GlyphFont font = null;

    private int maxWidth = 0;
    private Vector lines;

    private int pos = 0, lineEnd = 0, segStart = 0;
    private int currentColor = 0;
    private int baseColor = 0;

    private int startX = 0;
    private int yPos = 0;
    private int imageCount = 0;

    /**
     * Khoi tao
     * 
     * @param font     Font chu
     * @param maxWidth Chieu rong toi da
     * @param startX   Toa do x
     */
    public TextLayouter(GlyphFont font, int maxWidth, int startX) {
        this.maxWidth = maxWidth;
        this.font = font;
        this.startX = startX;
        lines = new Vector();
    }

    public final void setContent(final String parts[], final Image images[]) {
        lines = new Vector();
        currentColor = 0;
        baseColor = 0;
        imageCount = 0;
        yPos = 0;
        this.parts = parts;
        this.images = images;
        if (images != null) {
            imageLineIndex = new int[images.length];
        } else {
            imageLineIndex = null;
        }
    }
    
    public final int[] getImageLineIndex() {
        return imageLineIndex;
    }

    public final Vector takeLines() {
        parts = null;
        text = null;
        return lines;
    }

    public final void layout() {
        for (int i = 0; i < parts.length; i++) {
            String awkStr = parts[i];
            text = awkStr;
            pos = 0;
            segStart = 0;
            lineEnd = awkStr.length();
            while (pos < lineEnd) {
                String segm = nextSegment();
                if (segm.indexOf('\u00b5') != -1) {
                    pos = text.indexOf('\u00b5', pos + 1);
                    String property = text.substring(segStart, pos);
                    segStart = pos + 1;
                    String listArr[] = MessageParser.split(property,
                            String.valueOf('\u00bf'), true);
                    for (int j = 0; j < listArr.length; j++) {
                        UiComponent doc = new EventItem(
                                listArr[j], maxWidth, startX, yPos);
                        lines.addElement(doc);
                        yPos += doc.x;
                    }
                    UiComponent doc = new SeparatorLine(
                            yPos);
                    lines.addElement(doc);
                    yPos += doc.x;
                } else {
                    if (segm.indexOf('\u00e7') != -1
                            || font.stringWidthTagged(segm.trim(),
                                    '\u0109', (byte) '\u0007') != 0) {
                        UiComponent doc = new NewsLine(segm, maxWidth,
                                startX, yPos, font, currentColor);
                        lines.addElement(doc);
                        yPos += doc.x;
                        if (segm.indexOf('\n') != -1) {
                            doc = new NewsLine("", maxWidth, startX, yPos,
                                    font, currentColor);
                            doc.x = 7;
                            lines.addElement(doc);
                            yPos += doc.x;
                        }
                        if (segm.indexOf('\u00e7') != -1) {
                            doc = new SeparatorLine(yPos);
                            lines.addElement(doc);
                            yPos += doc.x;
                        }
                    }
                }
            }
            if (images != null && images[i] != null) {
                imageCount++;
                UiComponent doc = new ImageLine(images[i],
                        yPos);
                doc.x += 18;
                if (i == images.length - 1) {
                    doc.x = 7;
                }
                lines.addElement(doc);
                yPos += doc.x;
                imageLineIndex[i] = lines.size() - 1;
            }
        }
    }

    private String nextSegment() {
        int end = findBreak();
        if (segStart == end) {
            end = findBreak();
        }
        String line = null;
        try {
            line = text.substring(segStart, end);
            segStart = end;
        } catch (StringIndexOutOfBoundsException ex) {
            line = "";
        }
        return line;
    }

    private int findBreak() {
        int breakIndex = -1;
        int lastBreak = 0;
        String measured;
        currentColor = baseColor;

        int i;
        for (i = pos; i < lineEnd; i++) {
            measured = text.substring(pos, i);
            if (font.stringWidthTagged(measured, '\u0109', (byte) '\u0007') >= maxWidth) {
                break;
            }
            char c = text.charAt(i);
            if (c == ' ') {
                breakIndex = i;
            }
            if (c == '\u0109') {
                String ctlmain = "";
                for (int t = 1; t < 7; t++) {
                    ctlmain += text.charAt(i + t);
                }
                if (font.stringWidthTagged(measured,
                        '\u0109', (byte) '\u0007') == 0) {
                    currentColor = Integer.parseInt(ctlmain, 16);
                    baseColor = currentColor;
                } else {
                    baseColor = Integer.parseInt(ctlmain, 16);
                }
                i += 7;
                continue;
            }
            if (c == '\n' || c == '\u00e7' || c == '\u00bf') {
                breakIndex = i;
                break;
            }
            if (c == '\u00b5') {
                breakIndex = i;
                break;
            }
            if (c == '\u00f6') {
                font = MainController.getFont("/Medium.fnt");
            } else if (c == '\u00a7') {
                font = MainController.getFont("/Large.fnt");
            }
        }
        if (breakIndex == -1) {
            breakIndex = i;
        }
        if (i == lineEnd) {// neu da xuong den cuoi
            pos = i;
        } else {
            pos = breakIndex + 1;
        }
        if (pos < lineEnd
                && ('\n' == text.charAt(pos) || '\u00e7' == text.charAt(pos) || '\u00bf' == text.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Size:" + lines.size() + '\n');
        for (int i = 0; i < lines.size(); i++) {
            UiComponent le = (UiComponent) lines.elementAt(i);
            if (le instanceof NewsLine) {
                sb.append(i + ":" + ((NewsLine) le).getText() + ":" + le.y
                        + ":" + le.x + '\n');
            } else if (le instanceof ImageLine) {
                sb.append(i + ":" + "Image Line" + ":" + le.y + ":" + le.x
                        + '\n');
            } else {
                sb.append(i + ":" + "Slender Line" + ":" + le.y + ":" + le.x
                        + '\n');
            }
        }
        return sb.toString();
    }
}
