/*
 * Holds one string set at construction and returns it unchanged, null included.
 */
package unnamed;

public final class TextLabel {

  private String text = null;

  public TextLabel(String text) {
    this(text, null);
  }

  private TextLabel(String text, String[] p) {
    this.text = text;
  }

  public final String getText() {
    return text;
  }

}
