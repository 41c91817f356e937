package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One client-to-server message: a command byte and the payload that writer() collects. Session
 * puts both on the wire.
 */
public final class Message {
   final byte command;
   private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
   /**
    * Every write lands in the payload buffer; payload() copies only what has been written so far.
    */
   private final DataOutputStream writer = new DataOutputStream(this.payload);

   public Message(byte command) {
      this.command = command;
   }

   public final DataOutputStream writer() {
      return this.writer;
   }

   final byte[] payload() {
      return this.payload.toByteArray();
   }

   /**
    * Closing a stream over a byte buffer releases nothing, and payload() still works after it.
    */
   public final void cleanup() {
      try {
         this.writer.close();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }
}
