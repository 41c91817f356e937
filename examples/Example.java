// Connects to a game server, logs in, moves and says something in chat.
// Run: java -Dmicroedition.platform=desktop -cp target/classes examples/Example.java HOST PORT ACCOUNT PASSWORD

import game.GameService;
import game.SessionManager;

public final class Example {
   public static void main(String[] args) throws Exception {
      // connect has to come first, because the service reads the current session once, when
      // getInstance first builds it.
      SessionManager.connect(args[0], Integer.parseInt(args[1]));
      GameService service = GameService.getInstance();
      service.sendLogin(args[2], args[3], "1");
      service.sendPosition(10, 20);
      service.sendChat("hello");
   }
}
