/*
 * Static parsers that turn server text into model objects, taking each field by its position. Most
 * cut the text with split on Session.separator, "&&", "|" or "¡", while parseEvent and parseImage
 * walk it with indexOf. parseDetail, parseEvent, parseImage, parseMatch and parseNews return null
 * for empty text. Reaction to a malformed field differs per parser: some default the value, some
 * stop and keep what was parsed, and some let the exception reach the caller.
 */
package unnamed;

import java.util.Vector;

import sms.Session;

public final class MessageParser
{
  /**
   * Needs at least 13 fields; fewer throws ArrayIndexOutOfBoundsException to the caller. Index 10
   * is not read. A non-numeric number field prints the error and returns the category with only
   * the fields before it set.
   */
  public static CatPacketInfo parseDetail(String text)
  {
    if (text.length() == 0) {
      return null;
    }
    CatPacketInfo category = new CatPacketInfo();
    String[] fields = split(text, Session.separator, false);
    try
    {
      category.setType(Byte.parseByte(fields[0]));
      category.setTotal(Integer.parseInt(fields[1]));
      category.setPercentComplete(Integer.parseInt(fields[2]));
      category.setCateId(fields[3]);
      category.setParId(fields[4]);
      category.setLevel(Integer.parseInt(fields[5]));
      category.setChildNum(Integer.parseInt(fields[6]));
      category.setTitle(fields[7]);
      category.setInfo(fields[8]);
      category.setNote(fields[9]);
      category.setExtra(fields[11]);
      category.setCount(Integer.parseInt(fields[12]));
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    return category;
  }
  /**
   * Rows are separated by "|", and each row's fields by "¡" (title, info, code, name, rank). A row
   * with fewer than five fields ends parsing with the rows gathered so far. Empty text gives an
   * empty vector, since split yields one empty row. A non-numeric rank is not caught.
   */
  public static Vector parseDetails(String text)
  {
    Vector vector = new Vector();
    try
    {
      String[] entries = split(text, "|", false);
      for (int j = 0; j < entries.length; j++)
      {
        String[] fields = split(entries[j], "¡", false);
        ServiceInfo info;
        (info = new ServiceInfo()).setTitle(fields[0]);
        info.setInfo(fields[1]);
        info.setCode(fields[2]);
        info.setName(fields[3]);
        info.setRank(Integer.parseInt(fields[4]));
        vector.addElement(info);
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {}
    return vector;
  }
  /**
   * Reads ten fields in order, each ending at the next Session.separator; i is the start of the
   * current field and k the separator length added to skip it. The count must also be followed by
   * a separator. Nothing is caught, so a missing separator or a non-numeric number throws to the
   * caller. With a two-character separator, "3" + separator gives type 3 and the next field
   * starting at index 3.
   */
  public static ProductItem parseEvent(String text)
  {
    if (text.length() == 0) {
      return null;
    }
    ProductItem event = new ProductItem();
    int i = 0;
    int j = 0;
    byte k = (byte)(i = Session.separator.length());
    i = text.indexOf(Session.separator);
    event.setType(Byte.parseByte(text.substring(0, i)));
    i += k;
    j = text.indexOf(Session.separator, i);
    event.setTotal(Integer.parseInt(text.substring(i, j)));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setPercent(Byte.parseByte(text.substring(i, j)));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setItemId(text.substring(i, j));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setTitle(text.substring(i, j));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setInfo(text.substring(i, j));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setNote(text.substring(i, j));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setData(text.substring(i, j));
    i = j + k;
    j = text.indexOf(Session.separator, i);
    event.setExtra(text.substring(i, j));
    i = j + k;
    event.setCount(Integer.parseInt(text.substring(i, text.indexOf(Session.separator, i))));
    return event;
  }
  /**
   * Same walk as parseEvent for type, title, info, content, note, label, extra and count. After
   * the title, each step skips a fixed 2 characters, so boundaries line up only with a
   * two-character separator. Only the count is guarded: any failure there, including no trailing
   * separator, sets it to 0.
   */
  public static ContentItem parseImage(String text)
  {
    if (text.length() == 0) {
      return null;
    }
    ContentItem image = new ContentItem();
    int i = 0;
    int j = 0;
    byte k = (byte)(i = Session.separator.length());
    i = text.indexOf(Session.separator);
    image.setType(Byte.parseByte(text.substring(0, i)));
    i += k;
    j = text.indexOf(Session.separator, i);
    image.setTitle(text.substring(i, j));
    i = j + 2;
    j = text.indexOf(Session.separator, i);
    image.setInfo(text.substring(i, j));
    i = j + 2;
    j = text.indexOf(Session.separator, i);
    image.setContent(text.substring(i, j));
    i = j + 2;
    j = text.indexOf(Session.separator, i);
    image.setNote(text.substring(i, j));
    i = j + 2;
    j = text.indexOf(Session.separator, i);
    image.setLabel(text.substring(i, j));
    i = j + 2;
    j = text.indexOf(Session.separator, i);
    image.setExtra(text.substring(i, j));
    i = j + 2;
    j = text.indexOf(Session.separator, i);
    try
    {
      image.setCount(Integer.parseInt(text.substring(i, j)));
    }
    catch (Exception e)
    {
      image.setCount(0);
    }
    return image;
  }
  /**
   * Drops one leading newline, then cuts on "¡". Leading separators are stripped before each cut,
   * so empty items vanish: "a¡¡b" gives [a, b]. The text after the last separator is always added,
   * so "a¡" gives [a, ""] and empty text gives [""].
   */
  public static Vector splitItems(String text)
  {
    Vector vector = new Vector();
    if (text.indexOf('\n') == 0) {
      text = text.substring(1);
    }
    for (;;)
    {
      if (text.indexOf("¡") == 0)
      {
        text = text.substring(1);
        continue;
      }
      if (text.indexOf("¡") == -1)
      {
        vector.addElement(text);
        return vector;
      }
      vector.addElement(text.substring(0, text.indexOf("¡")));
      text = text.substring(text.indexOf("¡") + 1);
    }
  }
  /**
   * Fields are separated by "&&". Each bad value among the four small numbers is skipped without
   * calling its setter. Any other failure, including fewer than 18 fields or a bad count, sets
   * count to 0 and keeps the fields set before it.
   */
  public static ItemInfo parseMatch(String text)
  {
    if (text.length() == 0) {
      return null;
    }
    ItemInfo item = new ItemInfo();
    String[] fields = split(text, "&&", false);
    try
    {
      try
      {
        item.setPriority(Byte.parseByte(fields[0]));
      }
      catch (NumberFormatException e) {}
      item.setServiceCode(fields[1]);
      item.setValue(fields[2]);
      item.setDetailKey(fields[3]);
      try
      {
        item.setType(Byte.parseByte(fields[4]));
      }
      catch (NumberFormatException e) {}
      try
      {
        item.setConnectTimeout(Integer.parseInt(fields[5]));
      }
      catch (NumberFormatException e) {}
      try
      {
        item.setReadTimeout(Integer.parseInt(fields[6]));
      }
      catch (NumberFormatException e) {}
      try
      {
        item.setQuantity(Integer.parseInt(fields[7]));
      }
      catch (NumberFormatException e) {}
      item.setTitle(fields[8]);
      item.setInfo(fields[9]);
      item.setContent(fields[10]);
      item.setNote(fields[11]);
      item.setUrl(fields[12]);
      item.setToken(fields[13]);
      item.setLayout(fields[14]);
      item.setLabel(fields[15]);
      item.setExtra(fields[16]);
      item.setCount(Integer.parseInt(fields[17]));
    }
    catch (Exception e)
    {
      item.setCount(0);
    }
    return item;
  }
  /**
   * Field 4 is read outside any try, so fewer than five fields throws to the caller. After that,
   * failures are swallowed and leave the later fields unset. Field 3 holds a "|"-separated game
   * list.
   */
  public static GameDetails parseNews(String text)
  {
    if (text.length() == 0) {
      return null;
    }
    GameDetails details = new GameDetails();
    String[] fields = split(text, "&&", false);
    details.setServeTime(fields[4]);
    try
    {
      try
      {
        details.setGameType(Integer.parseInt(fields[0]));
      }
      catch (NumberFormatException e) {}
      try
      {
        Integer.parseInt(fields[6]);
      }
      catch (NumberFormatException e) {}
      try
      {
        Integer.parseInt(fields[5]);
      }
      catch (NumberFormatException e) {}
      details.setTitle(fields[1]);
      details.setGameInfo(fields[2]);
      details.setListGames(split(fields[3], "|", false));
    }
    catch (Exception e) {}
    return details;
  }
  /**
   * Six "¡"-separated fields. Non-numeric values at 1, 2 and 5 become 0, but fewer than six fields
   * throws ArrayIndexOutOfBoundsException.
   */
  public static ListEntry parseLine(String text)
  {
    String[] fields = split(text, "¡", false);
    int j = 0;
    int k = 0;
    int l = 0;
    try
    {
      j = Integer.parseInt(fields[1]);
    }
    catch (NumberFormatException e) {}
    try
    {
      k = Integer.parseInt(fields[2]);
    }
    catch (NumberFormatException e) {}
    try
    {
      l = Integer.parseInt(fields[5]);
    }
    catch (NumberFormatException e) {}
    return new ListEntry(fields[0], j, k, fields[3], fields[4], l);
  }
  /**
   * Repeatedly takes the text before the next separator and drops it along with the separator,
   * then adds the remainder. Empty pieces are kept unless skipEmpty: "a||b" on "|" gives [a, "",
   * b], or [a, b] with skipEmpty, and "a|" gives [a, ""]. Without skipEmpty the result always has
   * at least one element. Any exception, such as from a null text, returns an empty array.
   */
  public static String[] split(String text, String separator, boolean skipEmpty)
  {
    try
    {
      Vector vector = new Vector();
      for (int i = text.indexOf(separator); i >= 0; i = (text = text.substring(i + separator.length())).indexOf(separator))
      {
        String part;
        if (!(part = text.substring(0, i)).equals("")) {
          vector.addElement(part);
        } else if (!skipEmpty) {
          vector.addElement(part);
        }
      }
      if (!text.equals("")) {
        vector.addElement(text);
      } else if (!skipEmpty) {
        vector.addElement(text);
      }
      String[] parts = new String[vector.size()];
      if (vector.size() > 0)
      {
        for (int j = 0; j < vector.size(); j++) {
          parts[j] = ((String)vector.elementAt(j));
        }
        return parts;
      }
      return new String[0];
    }
    catch (Exception e) {}
    return new String[0];
  }
}
