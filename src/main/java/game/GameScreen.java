package game;

/**
 * A stand-in for the game's screen, which is not rebuilt: refresh prints on standard output that
 * the screen would be redrawn. selectedIndex is the selected item slot.
 */
public final class GameScreen {
   public static int selectedIndex;
   /**
    * Built when the class loads, so every getInstance caller shares this one object.
    */
   private static final GameScreen instance = new GameScreen();

   private GameScreen() {
   }

   public static GameScreen getInstance() {
      return instance;
   }

   public final void refresh() {
      System.out.println("[screen] refresh");
   }
}
