/*
 * Holds a product entry on top of ServiceInfo: a total, a byte percent, an item id and a delimited
 * data string. getReadFlag reads the first field of that string, and toString adds these values to
 * the superclass dump.
 */
package unnamed;

public final class ProductItem extends ServiceInfo
{
    private int total;
    private byte percent;
    private String itemId;
    private String data;

    public ProductItem()
    {
        total = 0;
        percent = 0;
        itemId = null;
        // data starts as a single space rather than null.
        data = " ";
    }

    public final void setData(String inputData)
    {
        data = inputData;
    }

    public final String getReadFlag()
    {
        try
        {
            // Returns the text before the first "\241" separator. It falls back to "0" when the
            // split throws a NullPointerException or yields an empty array.
            String[] sarray = MessageParser.split(data, "\241", false);
            return sarray[0];
        }
        catch (java.lang.NullPointerException nullpointerexception)
        {
            return "0";
        }
        catch (java.lang.ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
        {
            return "0";
        }
    }

    public final int getTotal()
    {
        return total;
    }

    public final void setTotal(int total1)
    {
        total = total1;
    }

    public final byte getPercent()
    {
        return percent;
    }

    public final void setPercent(byte percent1)
    {
        percent = percent1;
    }

    public final String getItemId()
    {
        return itemId;
    }

    public final void setItemId(String s1)
    {
        itemId = s1;
    }

    public final String toString()
    {
        StringBuffer stringbuffer = new StringBuffer(super.toString());
        stringbuffer.append("total = ").append(total).append("\n");
        stringbuffer.append("percent = ").append(percent).append("\n");
        stringbuffer.append("itemId = ").append(itemId).append("\n");
        stringbuffer.append("info = ").append(getInfo()).append("\n");
        stringbuffer.append("extra = ").append(getExtra()).append("\n");
        // getCount is labelled as the image length.
        stringbuffer.append("Image lenght = ").append(getCount() + "");
        return stringbuffer.toString();
    }
}
