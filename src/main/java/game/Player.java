package game;

public final class Player {
   private static final Player me = new Player();
   public int id;
   public Item[] items = new Item[0];
   /**
    * sendSelectedSlot sends it as one byte.
    */
   public int selectedSlot;

   // The one player this client controls.
   public static Player getMe() {
      return me;
   }
}
