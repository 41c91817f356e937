package game.main;

import java.util.HashSet;
import java.util.Set;

/**
 * The screen's state that messages carry. showMessage is a stand-in for the game's screen, which
 * is not rebuilt: it prints on standard output what the screen would show.
 */
public final class GameCanvas {
   /**
    * These four fields go into the first login message.
    */
   public static boolean isTouch;
   public static int screenWidth;
   public static int screenHeight;
   public static boolean isHighQuality;
   // The keys held down.
   public static final Set<Integer> keyboard = new HashSet<>();

   private GameCanvas() {
   }

   public static void showMessage(String text) {
      System.out.println("[screen] message: " + text);
   }
}
