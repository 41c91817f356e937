package game;

import java.io.IOException;

/**
 * Holds the current session. connect opens a new one and makes it current; GameService reads it
 * once, when its instance is built.
 */
public final class SessionManager {
   /**
    * Null until a connect succeeds.
    */
   private static Session session;

   private SessionManager() {
   }

   public static Session getSession() {
      return session;
   }

   public static void connect(String host, int port) throws IOException {
      // If the Session constructor throws, the previous session stays current.
      session = new Session(host, port);
   }
}
