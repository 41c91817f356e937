package game;

public final class Texts {
   /**
    * Sent in the first login message.
    */
   public static int languageId;
   // Shown when fewer than 20 matching items are given to GameService.sendUnitGroupCount.
   public static String notEnoughItems = "Not enough items.";

   private Texts() {
   }
}
