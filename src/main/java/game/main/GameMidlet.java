package game.main;

/**
 * The client's identity, sent at login. The rest of the client, or a caller, sets these.
 */
public final class GameMidlet {
   public static int clientType;
   public static int versionCode;
   /**
    * Starts empty rather than null, because login writes it as a UTF string.
    */
   public static String versionName = "";
   public static int providerId;

   private GameMidlet() {
   }
}
