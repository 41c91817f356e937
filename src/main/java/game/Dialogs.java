package game;

/**
 * A stand-in for the game's dialogs, which are not rebuilt: showInfo prints on standard output
 * what the dialog would show.
 */
public final class Dialogs {
   private Dialogs() {
   }

   /**
    * Prints only; the tests look for "info dialog" in standard output.
    */
   public static void showInfo(String text) {
      System.out.println("[screen] info dialog: " + text);
   }
}
