// A stand-in for the game's server, which is not rebuilt: it only receives and prints what the
// client sends, and answers nothing. Run: java stubs/GameServer.java PORT
//
// Each message is read as game.Session writes it (command byte, 4-byte payload length, payload)
// and printed on one line: the command as a signed decimal number, a colon, then each payload
// byte as a space and two lower-case hex digits.

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class GameServer {
   public static void main(String[] args) throws IOException {
      try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
         while (true) {
            Socket client = server.accept();
            new Thread(() -> read(client)).start();
         }
      }
   }

   private static void read(Socket client) {
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()))) {
         while (true) {
            byte command = in.readByte();
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            StringBuilder line = new StringBuilder().append(command).append(':');
            for (byte b : payload) {
               line.append(String.format(" %02x", b));
            }
            System.out.println(line);
         }
      } catch (EOFException ex) {
         // The client closed the connection.
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }
}
