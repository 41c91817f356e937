/*
 * Holds the lowGraphics flag as a static field that the login message reports.
 */
package game;

public final class Settings {
   public static boolean lowGraphics;

   private Settings() {
   }
}
