/*
 * An item's template: the id and type that item rules check.
 */
package game;

public final class ItemTemplate {
   public int id;
   public int type;
}
