/*
 * A mob, known only by the index written when it is targeted.
 */
package game;

public final class Mob {
   public int index;
}
