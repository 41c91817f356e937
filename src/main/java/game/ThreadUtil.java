package game;

public final class ThreadUtil {
   private ThreadUtil() {
   }

   // An interrupt ends the pause early and stays set on the thread.
   public static void Sleep(long millis) {
      try {
         // sendWait pauses through here for at least three seconds.
         Thread.sleep(millis);
      } catch (InterruptedException ex) {
         Thread.currentThread().interrupt();
      }
   }
}
