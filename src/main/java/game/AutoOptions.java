package game;

public final class AutoOptions {
   // The automatic pick-up option, off until set.
   public static boolean nhat;

   private AutoOptions() {
   }
}
