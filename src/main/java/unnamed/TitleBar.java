/*
 * Draws a one-line title bar whose height comes from the header-bar image. A title wider than the
 * bar minus 5 pixels scrolls back and forth. Otherwise it is drawn centred or left-aligned,
 * depending on align. onLayout moves the scroll in timed 2-pixel steps, and setText resets the
 * scroll and works out again whether the new text needs it.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleBar extends Widget
{
    private int align;
    /**
     * This is shared by all instances: the delta total that must be used up between two 2-pixel
     * scroll steps.
     */
    private static int scrollResetValue = 100;
    private String text;
    private int textWidth;
    private int textColor;
    private boolean scrolling;
    private int scrollOffset;
    private boolean scrollForward;
    private int scrollCounter;
    private int backgroundColor;
    protected Image headerImage;
    private GlyphFont font;

    public TitleBar(String s1, int i)
    {
        align = 2;
        text = null;
        textWidth = 0;
        textColor = 0xCCCCCC;
        scrolling = false;
        scrollOffset = 0;
        scrollForward = true;
        scrollCounter = scrollResetValue;
        backgroundColor = 0xFFFFFFFF; // transparent color
        headerImage = null;
        font = mediumFont;
        setBackground(null);
        // Widths strictly between 176 and 360 use the medium font and all others use the large
        // one, so 240 gives medium while 176 and 360 give large.
        if ((((Displayable) sms.MainController.getCanvas()).getWidth() > 176) && (((Displayable) sms.MainController.getCanvas()).getWidth() < 360))
        {
            font = mediumFont;
        }
        else
        {
            font = largeFont;
        }
        headerImage = sms.MainController.getImage("/header-bar.png");
        setSize(i, headerImage.getHeight());
        text = s1;
        textWidth = font.stringWidth(s1);
        // For example, a 176-pixel bar scrolls any text wider than 171 pixels.
        if (textWidth > i - 5)
        {
            scrolling = true;
        }
        else
        {
            scrolling = false;
        }
    }

    public final void setText(String s1)
    {
        // Setting the same text returns early, so the current scroll position is kept.
        if (text.equals(s1))
            return;
        text = s1;
        scrollOffset = 0;
        scrollForward = true;
        textWidth = font.stringWidth(s1);
        if (textWidth > width - 5)
            scrolling = true;
        else
            scrolling = false;
        relayout();
    }

    public final String getText()
    {
        return text;
    }

    public final void setTitle(String title)
    {
        setText(title);
    }

    public final String getTitle()
    {
        return text;
    }

    public final void setFont(GlyphFont font1)
    {
        font = font1;
    }

    public final void setTextColor(int i)
    {
        textColor = i;
    }

    // Marquee scrolling for titles wider than the bar
    public final void onLayout(int delta)
    {
        if (scrolling)
        {
            // Subtracts delta from the counter and steps only after it drops below zero. Forward
            // steps move the text left until its right end is more than 30 pixels inside the bar.
            // Backward steps move it right until the offset passes 30. For example, with width 176
            // and textWidth 200, forward stops at offset -56 (176+56-30 = 202 > 200), and backward
            // stops at 32.
            scrollCounter -= delta;
            if (scrollCounter < 0)
            {
                scrollCounter = scrollResetValue;
                if (scrollForward)
                {
                    scrollOffset -= 2;
                    if (width - scrollOffset - 30 > textWidth)
                    {
                        scrollForward = false;
                    }
                }
                else
                {
                    scrollOffset += 2;
                    if (scrollOffset > 30)
                        scrollForward = true;
                }
                // relayout is called only after a step, so ticks that do not step leave the layout
                // alone.
                relayout();
            }
        }
    }

    public final void setBackgroundColor(int bg)
    {
        backgroundColor = bg;
    }

    public void paintBackground(Graphics g)
    {
        if (backgroundColor != 0xFFFFFFFF) // transparent color
        {
            // The fill covers the whole bar before the text is drawn on top.
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }
    }

    public final void paintContent(Graphics g)
    {
        paintBackground(g);
        if (text != null)
        {
            g.setColor(textColor);
            if (scrolling)
            {
                // Scrolling text ignores align and starts at scrollOffset. In every mode the text
                // is centred vertically using (height - lineHeight) / 2.
                font.drawString(g, text, scrollOffset, (height - font.getLineHeight()) / 2);
            }
            else if (align == 2)
            {
                // Centred horizontally: a 100-pixel title on a 176-pixel bar starts at 88 - 50 =
                // 38.
                font.drawString(g, text, width / 2 - font.stringWidth(text) / 2, (height - font.getLineHeight()) / 2);
            }
            else if (align == 1)
            {
                // Left alignment uses no margin on bars of 128 pixels or less and a 10-pixel
                // margin on wider ones.
                if (width <= 128)
                {
                    font.drawString(g, text, 0, (height - font.getLineHeight()) / 2);
                }
                else
                {
                    font.drawString(g, text, 10, (height - font.getLineHeight()) / 2);
                }
            }
        }
    }
}
