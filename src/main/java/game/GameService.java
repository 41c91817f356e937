/*
 * Builds the client's outgoing network messages and hands each one to the shared Session. A
 * typical sender creates a Message with a one-byte command code, writes its arguments in a fixed
 * order through the message's writer, passes it to session.sendMessage and then calls cleanup on
 * it, usually from a finally block. Commands -29, -28 and -30 are families whose first payload
 * byte is a sub-command; the three private openers write that byte, and sendChat and
 * sendNamedAction write it inline. The single instance holds the Session looked up when it was
 * constructed, plus the last position sent, which lets sendPosition drop unchanged positions. Some
 * senders first clear the on-screen keyboard, read the player's items or the screen's selected
 * index, or gate sending on a flag or a count.
 */
package game;

import game.main.GameCanvas;
import game.main.GameMidlet;

import java.io.IOException;

import unnamed.NHQuyet;

/**
 * Stateless apart from the session reference and the last sent position, so the public methods can
 * be called in any order. sendLogin is the exception: it always sends the game-info message before
 * the credentials.
 */
public final class GameService {
   /**
    * Resolved once, when the instance is built. A later change of session in SessionManager is
    * only picked up after _clears drops the instance and getInstance creates a new one.
    */
   private Session session = SessionManager.getSession();
   private static GameService instance;
   /**
    * Last x coordinate accepted by sendPosition. It starts at 0 and changes only when a position
    * message is actually built.
    */
   private int lastX;
   /**
    * Last y coordinate accepted by sendPosition, paired with lastX. Both must match for a send to
    * be skipped.
    */
   private int lastY;
   static {NHQuyet.regClass(34);_cinitclone();}

   /**
    * Lazily creates the shared instance on first use and returns the same object afterwards, until
    * _clears sets the field back to null.
    */
   public static GameService getInstance()
   {
	   if(instance != null)
		   return instance;
	   else{
		   // The field initializer runs here, so the Session is fetched from SessionManager at
		   // this moment and not at class load.
		   instance = new GameService();
		   return instance;
	   }
   }

   // Starts a message of command -29 carrying the given sub-command.
   private static Message openPacket(byte subCommand) {
      // Stays null if the Message constructor throws. If only the sub-command write fails, the
      // message is returned without its sub-command byte, because the IOException is swallowed.
      Message packet = null;
      try {
         packet = new Message((byte)-29);
         packet.writer().writeByte(subCommand);
      } catch (IOException ex) {}
      return packet;
   }

   // Starts a message of command -28 carrying the given sub-command.
   private static Message openPacketAlt(byte subCommand) {
      // Same contract as openPacket but for command -28. Most methods named after negative
      // sub-commands build on it.
      Message packet = null;
      try {
         packet = new Message((byte)-28);
         packet.writer().writeByte(subCommand);
      } catch (IOException ex) {
      }
      return packet;
   }

   // Starts a message of command -30 carrying the given sub-command.
   private static Message openPacketOther(byte subCommand) {
      // Same contract as openPacket but for command -30. It serves the -30 family, including
      // sendBinary and the empty -77/-84/-85/-88 requests.
      Message packet = null;
      try {
         packet = new Message((byte)-30);
         packet.writer().writeByte(subCommand);
      } catch (IOException ex) {
      }
      return packet;
   }

   /**
    * Sends sub-command -125 of family -29, describing the device and client. The order is: client
    * type, device type, touch flag, screen width and height as ints, low-graphics flag, quality
    * flag, platform string, a zero byte, a zero int, language id, version code and version name.
    */
   public final void sendGameInfo() {
      try {
         Message packet;
         (packet = openPacket((byte)-125)).writer().writeByte(GameMidlet.clientType);
         packet.writer().writeByte(DeviceInfo.deviceType);
         packet.writer().writeBoolean(GameCanvas.isTouch);
         packet.writer().writeInt(GameCanvas.screenWidth);
         packet.writer().writeInt(GameCanvas.screenHeight);
         packet.writer().writeBoolean(Settings.lowGraphics);
         packet.writer().writeBoolean(GameCanvas.isHighQuality);
         // Reads the Java ME system property that names the device platform and sends it as a
         // string field.
         packet.writer().writeUTF(System.getProperty("microedition.platform"));
         // Two fixed placeholder fields, a zero byte and a zero int, sit between the platform
         // string and the language id. They must stay so that the later fields keep their offsets.
         packet.writer().writeByte(0);
         packet.writer().writeInt(0);
         packet.writer().writeByte(Texts.languageId);
         packet.writer().writeInt(GameMidlet.versionCode);
         packet.writer().writeUTF(GameMidlet.versionName);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Sends sub-command -127 of family -29 with the login data. The device description is sent just
    * before it.
    */
   public final void sendLogin(String account, String password, String version) {
      // Runs first, so every login attempt gives the session the game-info message ahead of the
      // credentials. sendGameInfo catches its own IOException, so a failure there does not stop
      // the login message.
      this.sendGameInfo();

      try {
         Message packet;
         (packet = openPacket((byte)-127)).writer().writeUTF(account);
         packet.writer().writeUTF(password);
         packet.writer().writeUTF(version);
         // Two empty string fields keep the layout fixed before the stored value and the provider
         // id.
         packet.writer().writeUTF("");
         packet.writer().writeUTF("");
         // Appends the string saved in local storage under the key "random". It is sent exactly as
         // loaded.
         packet.writer().writeUTF(Storage.loadString("random"));
         packet.writer().writeByte(GameMidlet.providerId);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Sends command 118 with three strings in argument order. sendShortStringAlt uses the same
    * command code with a string followed by a short.
    */
   public final void sendRegister(String first, String second, String third) {
      try {
         Message packet;
         (packet = new Message((byte)118)).writer().writeUTF(first);
         packet.writer().writeUTF(second);
         packet.writer().writeUTF(third);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Sends sub-command -122 of family -29 with one string.
    */
   public final void sendPlayerName(String name) {
      try {
         Message packet;
         (packet = openPacket((byte)-122)).writer().writeUTF(name);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Sends command -17 with no payload. Nothing is written, so no IOException can arise and no try
    * block is needed.
    */
   public final void sendKeepAlive() {
      Message packet = new Message((byte)-17);
      this.session.sendMessage(packet);
      packet.cleanup();
   }

   /**
    * Sends command 28 with two bytes. Any exception is swallowed without printing, and cleanup
    * then does not run.
    */
   public final void sendBytePair(int first, int second) {
      Message packet = new Message((byte)28);

      try {
         packet.writer().writeByte(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception ex) {
      }
   }

   /**
    * Sends command 1 with x and y as shorts, but only when the pair differs from the last pair
    * accepted. Because both fields start at 0, a first call with (0, 0) sends nothing.
    */
   public final void sendPosition(int x, int y) {
      try {
         // Nothing is sent while the position stays the same.
         if (x == this.lastX && y == this.lastY) {
            return;
         }

         Message packet;
         (packet = new Message((byte)1)).writer().writeShort(x);
         packet.writer().writeShort(y);
         // The remembered pair is updated before sendMessage runs. Example: sendPosition(10, 20)
         // records 10,20; a second sendPosition(10, 20) returns early, and sendPosition(10, 21)
         // sends and records 10,21. If sendMessage throws, the pair is still recorded.
         this.lastX = x;
         this.lastY = y;
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Sends sub-command -126 of family -28 with one string.
    */
   public final void sendChat(String text) {
      // The sub-command is written inline here rather than through openPacketAlt. The send sits
      // outside the try, so it still happens after a write exception, carrying whatever was
      // written before the failure.
      Message packet = new Message((byte)-28);

      try {
         packet.writer().writeByte(-126);
         packet.writer().writeUTF(text);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.session.sendMessage(packet);
   }

   /**
    * Sends sub-command -125 of family -28: the name string, then first and second as bytes. As in
    * sendChat, the send runs even if a write throws.
    */
   public final void sendNamedAction(String name, int first, int second) {
      Message packet = new Message((byte)-28);

      try {
         packet.writer().writeByte(-125);
         packet.writer().writeUTF(name);
         packet.writer().writeByte(first);
         packet.writer().writeByte(second);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.session.sendMessage(packet);
   }

   /**
    * Sends sub-command -108 of family -28 with value written as one byte.
    */
   public final void sendIntCommand(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-108)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 42 with first and second as bytes.
    */
   public final void sendByteCommand(int first, int second) {
      Message packet = null;

      try {
         (packet = new Message((byte)42)).writer().writeByte(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 94: first as an int, then second as a byte.
    */
   public final void sendIntByteCommand(int first, int second) {
      Message packet = null;

      try {
         (packet = new Message((byte)94)).writer().writeInt(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -109 of family -30: first as a byte, then second as a short.
    */
   public final void sendByteShortCommand(int first, int second) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-109)).writer().writeByte(first);
         packet.writer().writeShort(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -108 of family -30: first as a short, then second as a byte. This is the
    * reverse field order of the -109 sender just above.
    */
   public final void sendShortByteCommand(int first, int second) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-108)).writer().writeShort(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 15 with one byte.
    */
   public final void sendByteCommand15(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)15)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 108 with one byte.
    */
   public final void sendByteCommand108(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)108)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 16 with one byte.
    */
   public final void sendByteCommand16(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)16)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 17 with one byte.
    */
   public final void sendByteCommand17(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)17)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 11 with the slot index as a byte. It then checks the local copy of that slot
    * and may refresh the screen.
    */
   public final void sendCancelUnit(int index) {
      Message packet = null;

      try {
         (packet = new Message((byte)11)).writer().writeByte(index);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }

      // This runs after the message is sent and outside the try, so index must be a valid position
      // in the player's items array. The check looks at local item data; it does not wait for any
      // reply. Only a non-null item whose template type is 24 triggers the refresh and the info
      // dialog.
      if (Player.getMe().items[index] != null && Player.getMe().items[index].template.type == 24) {
         GameScreen.getInstance().refresh();
         Dialogs.showInfo("");
      }
   }

   /**
    * Sends command 14 for a slot. The keyboard is cleared first.
    */
   public final void sendUseItem(int index, int quantity) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)14)).writer().writeByte(index);
         // The quantity int is appended only when quantity is above 1. Example: (3, 5) sends byte
         // 3 and int 5; (3, 1) or (3, 0) sends only byte 3.
         if (quantity > 1) {
            packet.writer().writeInt(quantity);
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 14 with the index byte alone, and only while AutoOptions.nhat is true. The
    * quantity argument is never written.
    */
   public final void sendNhatCommand(int index, int quantity) {
      Message packet = null;
      try {
    	  if(AutoOptions.nhat){
	         (packet = new Message((byte)14)).writer().writeByte(index);
	         this.session.sendMessage(packet);
    	  }
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         // packet stays null whenever the flag is off, which is why only this cleanup is guarded.
         if (packet != null) {
            packet.cleanup();
         }
      }
   }


   /**
    * Sends command 13: the action byte, the index byte, then a short quantity only when quantity
    * is above 1. The keyboard is cleared first.
    */
   public final void sendTripleByteCommand(int action, int index, int quantity) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)13)).writer().writeByte(action);
         packet.writer().writeByte(index);
         if (quantity > 1) {
            packet.writer().writeShort(quantity);
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 13 with a leading byte that is always 9, then the index byte. A short quantity
    * follows only when quantity is above 1. The keyboard is not cleared here.
    */
   public final void sendTargetedCommand(int action, int index, int quantity) {
      Message packet = null;

      try {
         (packet = new Message((byte)13)).writer().writeByte(9);
         packet.writer().writeByte(index);
         if (quantity > 1) {
            packet.writer().writeShort(quantity);
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 41 with one short.
    */
   public final void sendShortCommand41(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)41)).writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -77 of family -30 with nothing after it.
    */
   public final void sendEmptyCommand77() {
      Message packet = null;

      try {
         packet = openPacketOther((byte)-77);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 36 with no payload.
    */
   public final void sendEmptyCommand36() {
      Message packet = null;

      try {
         packet = new Message((byte)36);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 12 with first and second as bytes.
    */
   public final void sendByteCommand12(int first, int second) {
      Message packet = null;

      try {
         (packet = new Message((byte)12)).writer().writeByte(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 40 with one short.
    */
   public final void sendShortCommand40(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)40)).writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 29 with three bytes in argument order.
    */
   public final void sendTripleByteCommand29(int first, int second, int third) {
      Message packet = null;

      try {
         (packet = new Message((byte)29)).writer().writeByte(first);
         packet.writer().writeByte(second);
         packet.writer().writeByte(third);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 34 with one short.
    */
   public final void sendShortCommand34(short value) {
      Message packet = null;

      try {
         (packet = new Message((byte)34)).writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 92: a short, then a string. sendShortStringByte uses the same code and appends
    * a byte.
    */
   public final void sendShortString(short value, String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)92)).writer().writeShort(value);
         packet.writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -103 of family -30 with value written as one byte.
    */
   public final void sendIntCommand103(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-103)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -107 of family -30 with nothing after it.
    */
   public final void sendEmptyCommand107() {
      Message packet = null;

      try {
         packet = openPacketOther((byte)-107);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -106 of family -30 with nothing after it.
    */
   public final void sendEmptyCommand106() {
      Message packet = null;

      try {
         packet = openPacketOther((byte)-106);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -105 of family -30 with one int.
    */
   public final void sendIntCommand105(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-105)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -104 of family -30 with one int.
    */
   public final void sendIntCommand104(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-104)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 19 with the index byte of each non-null item, in array order. The keyboard is
    * cleared first.
    */
   public final void sendUnitList(Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         packet = new Message((byte)19);

         // No count is written, so the payload length equals the number of non-null entries.
         // Example: [a, null, b] gives two bytes, a.index then b.index; an empty or all-null array
         // sends the bare command.
         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 21: the flag, the main item's index, then the index of each non-null item in
    * items. The keyboard is cleared first.
    */
   public final void sendUnitGroupFlag(Item main, Item[] items, boolean flag) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)21)).writer().writeBoolean(flag);
         packet.writer().writeByte(main.index);

         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 20 with the index of each non-null item and no count. The keyboard is cleared
    * first.
    */
   public final void sendUnitListAlt(Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         packet = new Message((byte)20);

         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Same payload as sendUnitListAlt under command 20, but the keyboard is left untouched.
    */
   public final void sendUnitListAlt2(Item[] items) {
      Message packet = null;

      try {
         packet = new Message((byte)20);

         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 22 with the item's index byte. The keyboard is cleared first.
    */
   public final void sendUnit(Item item) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)22)).writer().writeByte(item.index);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 44 with one int.
    */
   public final void sendIntCommand44(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)44)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 99 with one int.
    */
   public final void sendIntCommand99(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)99)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 106 with one int.
    */
   public final void sendIntCommand106Int(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)106)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 107 with one byte.
    */
   public final void sendByteCommand107(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)107)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 66 with one int.
    */
   public final void sendIntCommand66(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)66)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 56 with no payload.
    */
   public final void sendEmptyCommand56() {
      Message packet = null;

      try {
         packet = new Message((byte)56);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 57 with no payload.
    */
   public final void sendEmptyCommand57() {
      Message packet = null;

      try {
         packet = new Message((byte)57);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 46 with no payload.
    */
   public final void sendEmptyCommand46() {
      Message packet = null;

      try {
         packet = new Message((byte)46);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 45: an int id, a count byte, then that many item index bytes.
    */
   public final void sendUnitIdList(int id, Item[] items) {
      Message packet = null;

      try {
         (packet = new Message((byte)45)).writer().writeInt(id);
         int count = 0;

         int i;
         // A first pass only counts, so the count can be written before the indices. Example: [a,
         // null, b] writes count 2, then a.index and b.index.
         for (i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               ++count;
            }
         }

         packet.writer().writeByte(count);

         for (i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Chooses the command from which lists are non-empty and from mode. Mode 0 sends nothing, and
    * so do two empty lists.
    */
   public final void sendSelection(MyVector mobs, MyVector players, int mode) {
      Message packet = null;
      if (mode == 0) {
         return;
      }

      try {
         // Both lists non-empty: mode 1 uses command 4 and mode 2 uses command 73. The mob count
         // byte comes first, then mob indices, then one int per player with no player count.
         // Example: 2 mobs and 1 player under mode 1 give byte 2, two index bytes and one id int.
         if (mobs.size() > 0 && players.size() > 0) {
            if (mode == 1) {
               packet = new Message((byte)4);
            } else if (mode == 2) {
               packet = new Message((byte)73);
            }

            packet.writer().writeByte(mobs.size());

            int i;
            Mob mob;
            Player player;
            for (i = 0; i < mobs.size(); ++i) {
               mob = (Mob)mobs.elementAt(i);
               packet.writer().writeByte(mob.index);
            }

            for (i = 0; i < players.size(); ++i) {
               if ((player = (Player)players.elementAt(i)) != null) {
                  packet.writer().writeInt(player.id);
               } else {
                  // A null entry in players is sent as id -1, which keeps one int per position.
                  packet.writer().writeInt(-1);
               }
            }
         } else {
            int i;
            Mob mob;
            Player player;
            // Only one list non-empty: mobs go under command 60 as bare index bytes, players under
            // command 61 as bare id ints. In both cases no count is written and mode is not used.
            if (mobs.size() > 0) {
               packet = new Message((byte)60);

               for (i = 0; i < mobs.size(); ++i) {
                  mob = (Mob)mobs.elementAt(i);
                  packet.writer().writeByte(mob.index);
               }
            } else if (players.size() > 0) {
               packet = new Message((byte)61);

               for (i = 0; i < players.size(); ++i) {
                  player = (Player)players.elementAt(i);
                  packet.writer().writeInt(player.id);
               }
            }
         }

         // Reached with null when both lists are empty, so nothing is sent.
         if (packet == null) {
            return;
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
      }

   }

   /**
    * Sends command -14 with one short.
    */
   public final void sendShortCommand14(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)-14)).writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -12 with one byte.
    */
   public final void sendByteCommand12Neg(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)-12)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -9 with no payload.
    */
   public final void sendWait() {
      // Blocks the calling thread for 3000 ms before the message is even built.
      ThreadUtil.Sleep(3000L);
      Message packet = null;

      try {
         packet = new Message((byte)-9);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -10 with no payload.
    */
   public final void sendEmptyCommand10() {
      Message packet = null;

      try {
         packet = new Message((byte)-10);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 47 with first and second as bytes.
    */
   public final void sendByteCommand47(int first, int second) {
      Message packet = null;

      try {
         (packet = new Message((byte)47)).writer().writeByte(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -23 with one string.
    */
   public final void sendStringCommand23(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)-23)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -78 of family -28 with one string.
    */
   public final void sendStringCommand78(String text) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-78)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -122 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand122() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-122);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -121 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand121() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-121);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -120 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand120() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-120);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -119 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand119() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-119);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -101 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand101() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-101);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 43 with one int.
    */
   public final void sendIntCommand43(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)43)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 59 with one string.
    */
   public final void sendStringCommand59(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)59)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 80 with one int.
    */
   public final void sendIntCommand80(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)80)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 81 with one int.
    */
   public final void sendIntCommand81(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)81)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 65 with one int.
    */
   public final void sendIntCommand65(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)65)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 68 with one int.
    */
   public final void sendIntCommand68(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)68)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -79 of family -30 with one int.
    */
   public final void sendIntCommand79Neg(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-79)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 79 with one string.
    */
   public final void sendStringCommand79(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)79)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -109 of family -28 with one byte.
    */
   public final void sendByteCommand109(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-109)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -93 of family -30 with one byte.
    */
   public final void sendByteCommand93(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-93)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -87 of family -30 with one byte.
    */
   public final void sendByteCommand87(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-87)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -86 of family -30 with one byte.
    */
   public final void sendByteCommand86(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-86)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 74 with the local player's selectedSlot as a byte. The value is read at call
    * time, not passed in.
    */
   public final void sendSelectedSlot() {
      Message packet = null;

      try {
         (packet = new Message((byte)74)).writer().writeByte(Player.getMe().selectedSlot);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -88 of family -30 with nothing after it.
    */
   public final void sendEmptyCommand88() {
      Message packet = null;

      try {
         packet = openPacketOther((byte)-88);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -76 of family -30 with one boolean.
    */
   public final void sendBoolean(boolean flag) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-76)).writer().writeBoolean(flag);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 83 with no payload.
    */
   public final void sendEmptyCommand83() {
      Message packet = null;

      try {
         packet = new Message((byte)83);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -85 of family -30 with nothing after it.
    */
   public final void sendEmptyCommand85() {
      Message packet = null;

      try {
         packet = openPacketOther((byte)-85);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 100 with one byte.
    */
   public final void sendByteCommand100(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)100)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 25: the list size as a byte, then each element's id as an int. Every element is
    * cast to Player and its id read, so the list must hold only non-null Player objects.
    */
   public final void sendIntList25(MyVector players) {
      Message packet = null;

      try {
         (packet = new Message((byte)25)).writer().writeByte(players.size());

         for (int i = 0; i < players.size(); ++i) {
            Player player = (Player)players.elementAt(i);
            packet.writer().writeInt(player.id);
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -84 of family -30 with nothing after it.
    */
   public final void sendEmptyCommand84() {
      Message packet = null;

      try {
         packet = openPacketOther((byte)-84);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -83 of family -30 with one string.
    */
   public final void sendStringCommand83(String text) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-83)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 23 with one string; sendStringCommand23 uses -23 instead.
    */
   public final void sendStringCommand23Alt(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)23)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 24 with one string.
    */
   public final void sendStringCommand24(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)24)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 93 with the string followed by a fixed zero byte.
    */
   public final void sendStringCommand93Zero(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)93)).writer().writeUTF(text);
         packet.writer().writeByte(0);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -20 with one string.
    */
   public final void sendStringCommand20(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)-20)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -21 with one string. sendStringPairByte shares this code and appends a type
    * byte.
    */
   public final void sendStringCommand21(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)-21)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -22 with two strings in argument order.
    */
   public final void sendStringPair22(String first, String second) {
      Message packet = null;

      try {
         (packet = new Message((byte)-22)).writer().writeUTF(first);
         packet.writer().writeUTF(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command -19 with one string.
    */
   public final void sendStringCommand19(String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)-19)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -99 of family -28 with two strings in argument order.
    */
   public final void sendStringPairAlt(String first, String second) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-99)).writer().writeUTF(first);
         packet.writer().writeUTF(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -67 of family -30: the name string, the data length as an int, the raw data
    * bytes, then the type byte.
    */
   public final void sendBinary(String name, byte[] data, byte type) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-67)).writer().writeUTF(name);
         // The length prefix fixes where the raw bytes end, so the trailing type byte can be
         // located. An empty array writes length 0 and the type byte follows at once.
         packet.writer().writeInt(data.length);
         packet.writer().write(data);
         packet.writer().writeByte(type);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -65 of family -30 with one string.
    */
   public final void sendStringCommand65Neg(String text) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-65)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -97 of family -28. The int is written before the string, the reverse of the
    * parameter order.
    */
   public final void sendStringInt(String text, int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-97)).writer().writeInt(value);
         packet.writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -115 of family -28 with one int.
    */
   public final void sendIntCommand115(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-115)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -113 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand113() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-113);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -112 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand112() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-112);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -111 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand111() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-111);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -114 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand114() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-114);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -63 of family -30 with one int.
    */
   public final void sendIntCommand63(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-63)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -61 of family -30 with one int.
    */
   public final void sendIntCommand61(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-61)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -62 of family -30 with one int.
    */
   public final void sendIntCommand62(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-62)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -60 of family -30 with one int.
    */
   public final void sendIntCommand60(int value) {
      Message packet = null;

      try {
         (packet = openPacketOther((byte)-60)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -95 of family -28 with one string.
    */
   public final void sendStringCommand95(String text) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-95)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -94 of family -28: the string, then value as a byte.
    */
   public final void sendStringByte(String text, int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-94)).writer().writeUTF(text);
         packet.writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -93 of family -28 with one string. The -30 family has its own -93, which
    * carries a byte instead.
    */
   public final void sendStringCommand93(String text) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-93)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -92 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand92() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-92);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -90 of family -28 with one int.
    */
   public final void sendIntCommand90(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-90)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -89 of family -28 with one int.
    */
   public final void sendIntCommand89(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-89)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -91 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand91() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-91);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -88 of family -28 with three bytes in argument order.
    */
   public final void sendTripleByteCommand88(int first, int second, int third) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-88)).writer().writeByte(first);
         packet.writer().writeByte(second);
         packet.writer().writeByte(third);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -87 of family -28 with one string.
    */
   public final void sendStringCommand87(String text) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-87)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -70 of family -28 with one string.
    */
   public final void sendStringCommand70(String text) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-70)).writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -68 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand68() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-68);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -69 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand69() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-69);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -62 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand62() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-62);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -85 of family -28: first as a byte, then second as an int.
    */
   public final void sendByteIntCommand85(int first, int second) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-85)).writer().writeByte(first);
         packet.writer().writeInt(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -105 of family -28 with one int. It is distinct from command 105 in
    * sendIntCommand105Pos and from -105 of family -30.
    */
   public final void sendIntCommand105Neg(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-105)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -102 of family -28 with one int.
    */
   public final void sendIntCommand102(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-102)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -104 of family -28 with two ints in argument order.
    */
   public final void sendIntIntCommand104(int first, int second) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-104)).writer().writeInt(first);
         packet.writer().writeInt(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -103 of family -28 with one int.
    */
   public final void sendIntCommand103Neg(int value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-103)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -82 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand82() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-82);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -79 of family -28 with nothing after it.
    */
   public final void sendEmptyCommand79() {
      Message packet = null;

      try {
         packet = openPacketAlt((byte)-79);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 102: the item's index as a byte, then value as an int.
    */
   public final void sendUnitInt(Item item, int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)102)).writer().writeByte(item.index);
         packet.writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends the plain command 104 with one int, outside any family.
    */
   public final void sendIntCommand104Pos(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)104)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends the plain command 105 with one int, outside any family.
    */
   public final void sendIntCommand105Pos(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)105)).writer().writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -72 of family -28 with GameScreen.selectedIndex as a byte, read at call
    * time.
    */
   public final void sendItemCommand() {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-72)).writer().writeByte(GameScreen.selectedIndex);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -61 of family -28: GameScreen.selectedIndex as a byte, then the string.
    */
   public final void sendItemStringCommand(String text) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-61)).writer().writeByte(GameScreen.selectedIndex);
         packet.writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command -60 of family -28 with GameScreen.selectedIndex as a byte.
    */
   public final void sendItemEmptyCommand() {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)-60)).writer().writeByte(GameScreen.selectedIndex);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 110 built from two template filters over items. The keyboard is cleared first.
    */
   public final void sendUnitListTargets(Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         packet = new Message((byte)110);

         // The first item with template 10 or 11 goes first, then every item with template 455 or 456.
         int i;
         for (i = 0; i < items.length; ++i) {
            if (items[i] != null && (items[i].template.id == 10 || items[i].template.id == 11)) {
               packet.writer().writeByte(items[i].index);
               // The break limits this pass to a single index. Example: templates [455, 10, 11,
               // 456] write the index at position 1 only; the second pass then writes positions 0
               // and 3, giving three bytes in total. If no template 10 or 11 item exists, the
               // message starts straight with the 455/456 indices.
               break;
            }
         }

         for (i = 0; i < items.length; ++i) {
            if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456)) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 111: the main item's index, then each item in items whose template id is 455,
    * 456 or 457, in array order. The keyboard is cleared first.
    */
   public final void sendUnitGroupTargets(Item main, Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)111)).writer().writeByte(main.index);

         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 ||items[i].template.id == 457)) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 112 with the main index and every template-454 item, counting them while
    * writing. The keyboard is cleared first.
    */
   public final void sendUnitGroupCount(Item main, Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)112)).writer().writeByte(main.index);
         int count = 0;

         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null && items[i].template.id == 454) {
               packet.writer().writeByte(items[i].index);
               ++count;
            }
         }

         // At least 20 matching items are needed; otherwise a message is shown instead.
         if (count >= 20) {
            this.session.sendMessage(packet);
         } else {
            // With fewer than 20 matches, the built message is discarded and only the notice is
            // shown. Example: 19 matching items show Texts.notEnoughItems; 20 send the main index
            // plus 20 index bytes. Cleanup runs in both cases.
            GameCanvas.showMessage(Texts.notEnoughItems);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 113 with one short.
    */
   public final void sendShortCommand113(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)113)).writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Joins the two strings with one space and sends them as a single string under command -21,
    * followed by the type byte. Example: "ab" and "cd" become "ab cd". Exceptions are swallowed
    * without printing.
    */
   public final void sendStringPairByte(String first, String second, byte type) {
      Message packet = null;
      first = first + " " + second;

      try {
         (packet = new Message((byte)-21)).writer().writeUTF(first);
         packet.writer().writeByte(type);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 118 with the string first and the short second. This is the same code as
    * sendRegister with a different layout.
    */
   public final void sendShortStringAlt(short value, String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)118)).writer().writeUTF(text);
         packet.writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 119 with value written through writeByte.
    */
   public final void sendShortCommand119(short value) {
      Message packet = null;

      try {
         (packet = new Message((byte)119)).writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 121: value as a byte, then the string.
    */
   public final void sendByteString(byte value, String text) {
      Message packet = null;

      try {
         (packet = new Message((byte)121)).writer().writeByte(value);
         packet.writer().writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends sub-command 122 of family -28, with first and then second written through writeByte.
    * Example: sendByteShort((byte)4, (short)7) writes the same bytes as sendByteCommand4((byte)7).
    */
   public final void sendByteShort(byte first, short second) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)122)).writer().writeByte(first);
         packet.writer().writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 92 with the sendShortString layout, a short and then a string, plus a trailing
    * type byte.
    */
   public final void sendShortStringByte(short value, String text, byte type) {
      Message packet = null;

      try {
         (packet = new Message((byte)92)).writer().writeShort(value);
         packet.writer().writeUTF(text);
         packet.writer().writeByte(type);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 123 with seven strings in argument order. cleanup is called inside the try, so
    * it runs only when the send completes.
    */
   public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
      try {
         Message packet;
         (packet = new Message((byte)123)).writer().writeUTF(first);
         packet.writer().writeUTF(second);
         packet.writer().writeUTF(third);
         packet.writer().writeUTF(fourth);
         packet.writer().writeUTF(fifth);
         packet.writer().writeUTF(sixth);
         packet.writer().writeUTF(seventh);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Sends sub-command 122 of family -28 with a fixed leading byte 4 and then value. This shares
    * the layout sendByteShort produces when its first argument is 4.
    */
   public final void sendByteCommand4(byte value) {
      Message packet = null;

      try {
         (packet = openPacketAlt((byte)122)).writer().writeByte(4);
         packet.writer().writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 124 with the action byte, followed by fields that depend on the action. The
    * keyboard is cleared first.
    */
   public final void sendUnitOrder(byte action, Item first, Item second, Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         (packet = new Message((byte)124)).writer().writeByte(action);
         int i;
         // Action 0: first's index, second's index, then every non-null index in items. Action 1:
         // second's index, then the list. Actions 2 and 3: second's index only. Any other action
         // sends just the action byte. first is read only for action 0, and items only for 0 and
         // 1.
         if (action == 0) {
            packet.writer().writeByte(first.index);
            packet.writer().writeByte(second.index);

            for (i = 0; i < items.length; ++i) {
               if (items[i] != null) {
                  packet.writer().writeByte(items[i].index);
               }
            }
         } else if (action == 1) {
            packet.writer().writeByte(second.index);

            for (i = 0; i < items.length; ++i) {
               if (items[i] != null) {
                  packet.writer().writeByte(items[i].index);
               }
            }
         } else if (action == 2 || action == 3) {
            packet.writer().writeByte(second.index);
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 126 with the index of each non-null item and no count. The keyboard is cleared
    * first.
    */
   public final void sendUnitListAlt3(Item[] items) {
      GameCanvas.keyboard.clear();
      Message packet = null;

      try {
         packet = new Message((byte)126);

         for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
               packet.writer().writeByte(items[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 125 with a leading byte 1, then value as a short.
    */
   public final void sendShortCommand125(short value) {
      Message packet = null;

      try {
         (packet = new Message((byte)125)).writer().writeByte(1);
         packet.writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }
   }

   /**
    * Sends command 125 with a leading byte 2, then value as a short. The leading byte is what
    * separates it from sendShortCommand125.
    */
   public final void sendShortCommand125Alt(int value) {
      Message packet = null;

      try {
         (packet = new Message((byte)125)).writer().writeByte(2);
         packet.writer().writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

/**
 * Empty; the static initializer's call to it has no effect.
 */
public static void _cinitclone() {
}

/**
 * Drops the shared instance so that the next getInstance builds a new one, which fetches the
 * session again and resets the remembered position to 0,0.
 */
public static void _clears() {
	instance = null;
}
}
