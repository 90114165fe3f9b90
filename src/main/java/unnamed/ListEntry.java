/*
 * Holds a named, titled list entry whose items come from splitting one string, with a stored index
 * selecting the current item.
 */
package unnamed;

public final class ListEntry {
   private int rank = 0;
   private int kind = 1;
   private String name;
   private String title;
   private String[] items;
   private int index;

   public final int getRank() {
      return this.rank;
   }

   public final String[] getItems() {
      return this.items;
   }

   public final int getIndex() {
      return this.index;
   }

   public final String getCurrentItem() {
      // Throws ArrayIndexOutOfBoundsException if the constructor's index lies outside the split
      // items, because the index is never range-checked.
      return this.items[this.index];
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getKind() {
      return this.kind;
   }

   public final String getName() {
      return this.name;
   }

   public ListEntry(String name, int kind, int rank, String title, String values, int index) {
      this.name = name;
      this.kind = kind;
      this.rank = rank;
      this.title = title;
      // Items are the pieces of values separated by "¿"; MessageParser.split receives the false
      // flag as given.
      this.items = MessageParser.split(values, "¿", false);
      this.index = index;
   }
}
