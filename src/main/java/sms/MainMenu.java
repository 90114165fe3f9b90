/*
 * Builds the main menu grid from a fixed list of eleven labels and one icon strip cut into eleven
 * equal slices. Session.menuIds, a comma-separated list of 1-based ids, picks which items appear
 * and in what order. Ids outside 1 to 11 are dropped, and a null or empty list shows every item in
 * default order. The labels, icon slices and ids reach ImageGrid as three arrays of the same
 * length, and the caller gets the grid back as a ChoiceBar.
 */
package sms;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ImageGrid;
import unnamed.ChoiceBar;

public final class MainMenu {
  /**
   * Created eagerly when the class loads, so every getInstance call returns this one object.
   */
  private static MainMenu instance = new MainMenu();

  private MainMenu() {
    String menusLabel = "Menus:" + Session.menuIds;
  }

  public static MainMenu getInstance() {
    return instance;
  }

  public final ChoiceBar buildMenu(int xPos, int yPos, int width, int height) {
    try {
      // The strip must hold the eleven icons side by side, in label order.
      String imageFilename = Session.resourcePath + "/menu/menu_icons.png";
      String[] labels = {"Bóng đá", "Xổ số", "Tin 24h", "Sexy girl", "Thư giãn",
        "Hình ảnh", "Video clip", "My Zone", "Trợ giúp", "Cấu hình", "About"};
      Image menuIconImage = Image.createImage(imageFilename);
      Vector visibleLabels = new Vector();
      Image[] allImages = null;
      int[] idArray = null;
      if (Session.menuIds != null && Session.menuIds.length() > 0) {
        idArray = parseMenuIds(Session.menuIds);
        allImages = new Image[idArray.length];
        int n = 0;
        for(int i = 0; i < idArray.length; i++) {
          // ids are 1-based indexes into the label list and the icon strip
          if(idArray[i] <= labels.length && idArray[i] >= 1) {
            visibleLabels.addElement(labels[idArray[i] - 1]);
            // Slice x is (id - 1) * stripWidth / 11, with the multiply done first: for a 440 px
            // strip and id 3, x = 2 * 440 / 11 = 80 and the width is 40.
            allImages[n] = Image.createImage(menuIconImage, (idArray[i] - 1) * menuIconImage.getWidth() / labels.length,
              0, menuIconImage.getWidth() / labels.length,
              menuIconImage.getHeight(), Sprite.TRANS_NONE);
            // Compacts in place: n never passes i, so writing idArray[n] never overwrites an id
            // not yet read.
            idArray[n++] = idArray[i];
          }
        }
        String[] visLabelsArr = new String[visibleLabels.size()];
        visibleLabels.copyInto(visLabelsArr);
        labels = visLabelsArr;
        // the icons and ids keep only the valid ids, in step with the labels
        Image[] visImagesArr = new Image[n];
        System.arraycopy(allImages, 0, visImagesArr, 0, n);
        allImages = visImagesArr;
        int[] visIdsArr = new int[n];
        System.arraycopy(idArray, 0, visIdsArr, 0, n);
        idArray = visIdsArr;
      } else {
        // With no list configured, the ids run 1 to 11 in label order.
        idArray = new int[labels.length];
        allImages = new Image[idArray.length];
        for(int i = 0; i < labels.length; i++) {
          idArray[i] = i + 1;
          allImages[i] = Image.createImage(menuIconImage, (idArray[i] - 1) * menuIconImage.getWidth() / labels.length,
            0, menuIconImage.getWidth() / labels.length,
            menuIconImage.getHeight(), Sprite.TRANS_NONE);
        }
      }
      ImageGrid grid = new ImageGrid(xPos, yPos, width, height, labels, allImages, idArray);
      grid.setHighlightColor(0xAF4242);
      grid.resetBorderRadius(5);
      return grid;
    } catch (IOException ex) {
      Throwable e = ex;
      e.printStackTrace();
      // An IOException, such as a missing icon strip, is rethrown unchecked, so callers need no
      // checked handling.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Splits on commas, so "3,1,9" gives {3, 1, 9}; a trailing comma ends the loop, so "3," gives
   * {3}; an empty or non-numeric piece, such as in "3,,1" or "3, 1", makes Integer.parseInt throw
   * NumberFormatException.
   */
  private static int[] parseMenuIds(String menuItemIdsStr) {
    if (menuItemIdsStr == null || menuItemIdsStr.length() == 0) {
      throw new RuntimeException("String 'menuItemIdsStr' is null or empty.");
    }
    String menuIdStr = menuItemIdsStr;
    Vector numbers = new Vector();
    while (menuIdStr != null && menuIdStr.length() > 0) {
      int index = menuIdStr.indexOf(",");
      if (index == -1) {
        numbers.addElement(menuIdStr);
        break;
      }
      numbers.addElement(menuIdStr.substring(0, index));
      menuIdStr = menuIdStr.substring(index + 1);
    }
    int[] ids = new int[numbers.size()];
    for(int i = 0; i < ids.length; i++) {
      ids[i] = Integer.parseInt((String)numbers.elementAt(i));
    }
    return ids;
  }
}
