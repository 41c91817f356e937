/*
 * An item: the index written for it and its template.
 */
package game;

public final class Item {
   public int index;
   public ItemTemplate template;
}
