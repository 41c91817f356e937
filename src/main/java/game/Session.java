package game;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;

/**
 * A TCP connection to the game server. Each message goes out as its command byte, the payload's
 * length as a 4-byte int, then the payload.
 */
public final class Session {
   private final Socket socket;
   private final DataOutputStream out;

   Session(String host, int port) throws IOException {
      this.socket = new Socket(host, port);
      // Buffered, so the three parts of a message leave together at the flush.
      this.out = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
   }

   /**
    * A failed write reaches the caller as an UncheckedIOException.
    */
   public final synchronized void sendMessage(Message message) {
      // Taken once, so the length written always matches the bytes that follow it.
      byte[] payload = message.payload();

      try {
         this.out.writeByte(message.command);
         this.out.writeInt(payload.length);
         this.out.write(payload);
         this.out.flush();
      } catch (IOException ex) {
         throw new UncheckedIOException(ex);
      }
   }
}
