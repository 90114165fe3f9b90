/*
 * A widget that holds an ordered list of child widgets. Painting draws only the children whose
 * bounds overlap the current clip, shifting the origin to each child's position and then restoring
 * it. Layout runs on the container first, then on each child in order. addFocus and removeFocus
 * are empty hooks that subclasses can override.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Container extends Widget {
  private Vector children = null;
  /**
   * Goes up by one on each add, duplicates included, and is reset to the vector size on each
   * remove.
   */
  private int childCount;

  public Container() {
    children = new Vector();
  }

  public final void addChild(Widget pc) {
    pc.setParent(this);
    children.addElement(pc);
    pc.setFocusGroup(this);
    childCount++;
  }

  public final void removeChild(Widget pc) {
    children.removeElement(pc);
    childCount = children.size();
  }

  public final Widget getChild(int index) {
    // The bound is the vector size, not childCount.
    if (index >= children.size() || index < 0) {
      throw new IndexOutOfBoundsException("index param value = " + index);
    }
    return (Widget) children.elementAt(index);
  }

  public final int getChildCount() {
    return childCount;
  }

  protected void paintContent(Graphics g) {
    Rect clip = new Rect();
    clip.x = g.getClipX();
    clip.y = g.getClipY();
    clip.width = g.getClipWidth();
    clip.height = g.getClipHeight();
    for (int i = 0; i < children.size(); i++) {
      Widget component = (Widget) children.elementAt(i);
      Rect bounds = component.getBounds();
      boolean intersects;
      Rect a = clip;
      Rect b = bounds;
      int xi = b.width;
      int yi = b.height;
      int xo = a.width;
      int yo = a.height;
      // A clip or child with zero or negative width or height never counts as overlapping.
      if (xo > 0 && yo > 0 && xi > 0 && yi > 0) {
        int x = b.x;
        int y = b.y;
        int x0 = a.x;
        int y0 = a.y;
        xo += x0;
        yo += y0;
        xi += x;
        yi += y;
        // After the additions, xo and yo are the clip's right and bottom edges and xi and yi the
        // child's. Touching edges count as apart: for a clip at x 0, width 100 and a child at x
        // 100, xo = 100 <= x = 100, so the child is skipped.
        boolean disjoint = (xo >= x0 && xo <= x)
          || (yo >= y0 && yo <= y)
          || (xi >= x && xi <= x0)
          || (yi >= y && yi <= y0);
        intersects = !disjoint;
      } else {
        intersects = false;
      }
      if (intersects) {
        if (component != null) {
          int translateX = g.getTranslateX();
          int translateY = g.getTranslateY();
          g.translate(component.getX(), component.getY());
          component.paint(g);
          // Moving by the difference restores the saved translation whatever the child's paint
          // left behind.
          g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
        }
      }
    }
  }

  public void addFocus(Widget component) {
  }

  public void removeFocus(Widget component) {
  }

  public void onLayout(int s) {
    super.onLayout(s);
    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        ((Widget) children.elementAt(i)).onLayout(s);
      }
    }
  }
}
