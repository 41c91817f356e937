package game;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * What this device saved, one file a key: the file named after the key in the folder .game under
 * the user's home, holding the string in UTF-8.
 */
public final class Storage {
   private Storage() {
   }

   // An empty string when nothing is saved under the key.
   public static String loadString(String key) {
      // user.home is read on every call, so a changed property applies at once; the login test
      // relies on this.
      Path file = Paths.get(System.getProperty("user.home"), ".game", key);

      try {
         return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
      } catch (NoSuchFileException ex) {
         return "";
      } catch (IOException ex) {
         // Any other read error is printed and treated like a missing key.
         ex.printStackTrace();
         return "";
      }
   }
}
