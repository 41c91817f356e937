/*
 * Checks each GameService send method against the exact frame it produces, byte for byte. @Before
 * points SessionManager at a fresh listener, accepts that connection and rebuilds the GameService
 * singleton so it picks up the new session. next() then decodes one frame per call, in send order.
 * A method that must send nothing is checked by reading the next frame and finding the following
 * message there instead. The tests set static game state and do not put it back, except for
 * user.home and System.out.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.main.GameCanvas;
import game.main.GameMidlet;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test connects a session to a server socket on loopback, sends through GameService and reads
 * back what went over the wire.
 */
public class GameServiceTest {
   /**
    * JUnit makes a new folder before each test and deletes it after; the login test uses it as the
    * home folder.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   /**
    * Listening and connecting both use loopback, so no outside network is needed.
    */
   private final InetAddress loopback = InetAddress.getLoopbackAddress();
   private ServerSocket server;
   /**
    * Reads the server end of the current connection; a test may point it at another connection.
    */
   private DataInputStream in;
   private GameService service;

   @Before
   public void connect() throws IOException {
      // Port 0 lets the system pick a free port, read back with getLocalPort; the backlog holds
      // the client's connection until accept takes it.
      server = new ServerSocket(0, 50, loopback);
      // connect can return before accept runs on this same thread, because the finished connection
      // waits in the backlog.
      SessionManager.connect(loopback.getHostAddress(), server.getLocalPort());
      in = accept();
      // _clears must come before getInstance. The instance reads the session only when it is
      // built, so a service left from an earlier test would keep writing to that test's
      // connection.
      GameService._clears();
      service = GameService.getInstance();
   }

   @After
   public void close() throws IOException {
      server.close();
   }

   private DataInputStream accept() throws IOException {
      Socket client = server.accept();
      // With a 5-second read timeout, next() fails with SocketTimeoutException when an expected
      // frame never arrives, so the test does not block forever.
      client.setSoTimeout(5000);
      return new DataInputStream(client.getInputStream());
   }

   // The next message as the command, a colon, then each payload byte in hex.
   private String next() throws IOException {
      // readByte gives the command signed, so 0xef prints as -17, which is how the assertions
      // write commands.
      StringBuilder frame = new StringBuilder().append(in.readByte()).append(':');
      // The length is a 4-byte big-endian int, as Session writes it; an empty payload leaves only
      // "cmd:".
      byte[] payload = new byte[in.readInt()];
      in.readFully(payload);
      for (byte b : payload) {
         // %02x prints a negative byte as its unsigned value, so -125 becomes 83.
         frame.append(String.format(" %02x", b));
      }
      return frame.toString();
   }

   /**
    * The template type stays 0 unless a test sets it.
    */
   private static Item item(int index, int templateId) {
      Item item = new Item();
      item.index = index;
      item.template = new ItemTemplate();
      item.template.id = templateId;
      return item;
   }

   @Test
   public void sendsThroughTheSessionCurrentWhenBuilt() throws IOException {
      // getInstance keeps returning the one instance built in connect().
      assertSame(service, GameService.getInstance());
      // A second connect replaces the current session, but the service that is already built keeps
      // the first one.
      SessionManager.connect(loopback.getHostAddress(), server.getLocalPort());
      DataInputStream second = accept();
      service.sendKeepAlive();
      assertEquals("-17:", next());
      // Only after _clears does getInstance build a service that picks up the second session.
      GameService._clears();
      GameService.getInstance().sendKeepAlive();
      in = second;
      assertEquals("-17:", next());
   }

   @Test
   public void loginSendsGameInfoThenAccount() throws IOException {
      File home = folder.newFolder();
      new File(home, ".game").mkdir();
      // Storage reads the file random under .game in the home folder, so the test writes "r" there
      // under a temporary home.
      Files.write(new File(home, ".game/random").toPath(), "r".getBytes(StandardCharsets.UTF_8));
      String realHome = System.getProperty("user.home");
      // user.home is swapped only around sendLogin and is restored in finally even if that throws;
      // Storage looks it up on every load.
      System.setProperty("user.home", home.getPath());
      System.setProperty("microedition.platform", "p");
      GameMidlet.clientType = 1;
      DeviceInfo.deviceType = 2;
      GameCanvas.isTouch = true;
      GameCanvas.screenWidth = 3;
      GameCanvas.screenHeight = 4;
      Settings.lowGraphics = true;
      GameCanvas.isHighQuality = false;
      Texts.languageId = 5;
      GameMidlet.versionCode = 6;
      GameMidlet.versionName = "v";
      GameMidlet.providerId = 7;
      try {
         service.sendLogin("a", "b", "1");
      } finally {
         System.setProperty("user.home", realHome);
      }
      // Worked: after 83 come clientType 01, deviceType 02, isTouch 01, width 00 00 00 03 and
      // height 00 00 00 04, lowGraphics 01, isHighQuality 00 and the platform "p" as 00 01 70;
      // versionCode 00 00 00 06 and versionName "v" close the frame.
      assertEquals("-29: 83 01 02 01 00 00 00 03 00 00 00 04 01 00 00 01 70 00 00 00 00 00 05 00 00 00 06 00 01 76", next());
      // Next come 81, then the three sendLogin arguments as UTF strings in order, later the saved
      // "r", and providerId 07 last.
      assertEquals("-29: 81 00 01 61 00 01 62 00 01 31 00 00 00 00 00 01 72 07", next());
   }

   @Test
   public void accountSetup() throws IOException {
      service.sendRegister("a", "b", "c");
      // A string is written as a 2-byte length followed by its bytes, so "a" is 00 01 61.
      assertEquals("118: 00 01 61 00 01 62 00 01 63", next());
      service.sendPlayerName("n");
      assertEquals("-29: 86 00 01 6e", next());
      service.sendSevenStrings("a", "b", "c", "d", "e", "f", "g");
      assertEquals("123: 00 01 61 00 01 62 00 01 63 00 01 64 00 01 65 00 01 66 00 01 67", next());
   }

   @Test
   public void keepAliveAndWait() throws IOException {
      service.sendKeepAlive();
      assertEquals("-17:", next());
      long start = System.nanoTime();
      service.sendWait();
      // sendWait returns no sooner than 3 seconds after it is called.
      assertTrue(System.nanoTime() - start >= 3_000_000_000L);
      assertEquals("-9:", next());
   }

   @Test
   public void movementSkipsAnUnchangedPositionAndWrapsToShorts() throws IOException {
      // Nothing is sent for (0, 0) on a new service, because the next frame read is the one for
      // (10, 20).
      service.sendPosition(0, 0);
      service.sendPosition(10, 20);
      // Each coordinate is a 2-byte short: 10 is 00 0a and 20 is 00 14.
      assertEquals("1: 00 0a 00 14", next());
      service.sendPosition(10, 20);
      // 40000 does not fit a short: 40000 − 65536 = −25536, which goes out as 9c 40.
      service.sendPosition(40000, 20);
      assertEquals("1: 9c 40 00 14", next());
   }

   @Test
   public void chatAndText() throws IOException {
      service.sendChat("a");
      // Frames that share command -28 differ in their first payload byte, here 82.
      assertEquals("-28: 82 00 01 61", next());
      service.sendNamedAction("a", 1, 2);
      assertEquals("-28: 83 00 01 61 01 02", next());
      service.sendStringPairByte("a", "b", (byte)3);
      // The two strings are joined with a space into one string: "a b" is 00 03 61 20 62, and the
      // byte 03 follows.
      assertEquals("-21: 00 03 61 20 62 03", next());
      service.sendStringInt("a", 1);
      // Here the int comes before the string.
      assertEquals("-28: 9f 00 00 00 01 00 01 61", next());
      service.sendStringCommand23("a");
      assertEquals("-23: 00 01 61", next());
      service.sendStringCommand23Alt("a");
      assertEquals("23: 00 01 61", next());
      service.sendStringCommand24("a");
      assertEquals("24: 00 01 61", next());
      service.sendStringCommand59("a");
      assertEquals("59: 00 01 61", next());
      service.sendStringCommand79("a");
      assertEquals("79: 00 01 61", next());
      service.sendStringCommand93Zero("a");
      assertEquals("93: 00 01 61 00", next());
      service.sendStringCommand19("a");
      assertEquals("-19: 00 01 61", next());
      service.sendStringCommand20("a");
      assertEquals("-20: 00 01 61", next());
      service.sendStringCommand21("a");
      assertEquals("-21: 00 01 61", next());
      service.sendStringPair22("a", "b");
      assertEquals("-22: 00 01 61 00 01 62", next());
      service.sendShortString((short)1, "a");
      assertEquals("92: 00 01 00 01 61", next());
      service.sendShortStringByte((short)1, "a", (byte)2);
      assertEquals("92: 00 01 00 01 61 02", next());
      service.sendShortStringAlt((short)1, "a");
      // Unlike sendShortString, this writes the string first and the short after it.
      assertEquals("118: 00 01 61 00 01", next());
      service.sendByteString((byte)1, "a");
      assertEquals("121: 01 00 01 61", next());
      service.sendStringCommand78("a");
      assertEquals("-28: b2 00 01 61", next());
      service.sendStringPairAlt("a", "b");
      assertEquals("-28: 9d 00 01 61 00 01 62", next());
      service.sendStringCommand95("a");
      assertEquals("-28: a1 00 01 61", next());
      service.sendStringByte("a", 1);
      assertEquals("-28: a2 00 01 61 01", next());
      service.sendStringCommand93("a");
      assertEquals("-28: a3 00 01 61", next());
      service.sendStringCommand87("a");
      assertEquals("-28: a9 00 01 61", next());
      service.sendStringCommand70("a");
      assertEquals("-28: ba 00 01 61", next());
      service.sendStringCommand83("a");
      assertEquals("-30: ad 00 01 61", next());
      service.sendStringCommand65Neg("a");
      assertEquals("-30: bf 00 01 61", next());
   }

   @Test
   public void oneItemActions() throws IOException {
      service.sendUseItem(3, 2);
      // With a count of 2, the count follows the index as an int; itemRules shows that a count of
      // 1 sends the index alone.
      assertEquals("14: 03 00 00 00 02", next());
      // nhat is static and stays true for later tests until itemRules clears it.
      AutoOptions.nhat = true;
      service.sendNhatCommand(3, 2);
      assertEquals("14: 03", next());
      service.sendTripleByteCommand(1, 3, 2);
      assertEquals("13: 01 03 00 02", next());
      service.sendTargetedCommand(1, 3, 2);
      assertEquals("13: 09 03 00 02", next());
      // Item[4] gives slots 0 to 3, so slot 3 exists; it holds null.
      Player.getMe().items = new Item[4];
      service.sendCancelUnit(3);
      assertEquals("11: 03", next());
      service.sendUnit(item(3, 1));
      assertEquals("22: 03", next());
      service.sendUnitInt(item(3, 1), 1);
      assertEquals("102: 03 00 00 00 01", next());
      // This command and the two after it carry GameScreen.selectedIndex, here 3.
      GameScreen.selectedIndex = 3;
      service.sendItemCommand();
      assertEquals("-28: b8 03", next());
      service.sendItemStringCommand("a");
      assertEquals("-28: c3 03 00 01 61", next());
      service.sendItemEmptyCommand();
      assertEquals("-28: c4 03", next());
   }

   @Test
   public void itemRules() throws IOException {
      PrintStream realOut = System.out;
      ByteArrayOutputStream screen = new ByteArrayOutputStream();
      // The screen and dialog classes print to System.out, so it is captured here with autoflush
      // and restored in finally.
      System.setOut(new PrintStream(screen, true));
      try {
         // sendUseItem empties the set of held keys.
         GameCanvas.keyboard.add(1);
         service.sendUseItem(3, 1);
         assertTrue(GameCanvas.keyboard.isEmpty());
         assertEquals("14: 03", next());

         AutoOptions.nhat = false;
         service.sendNhatCommand(3, 1);
         Item[] items = new Item[19];
         for (int i = 0; i < items.length; ++i) {
            items[i] = item(i, 454);
         }
         // 19 items of template 454 are one fewer than 20, so the notEnoughItems text is printed.
         // Neither this call nor the nhat call before it sends a frame, because the next frame
         // read is the keep-alive.
         service.sendUnitGroupCount(item(7, 1), items);
         service.sendKeepAlive();
         assertEquals("-17:", next());
         assertTrue(screen.toString().contains(Texts.notEnoughItems));

         Item dialogItem = item(2, 1);
         // A template type of 24 makes sendCancelUnit also refresh the screen and show an info
         // dialog.
         dialogItem.template.type = 24;
         Player.getMe().items = new Item[] {null, null, dialogItem};
         service.sendCancelUnit(2);
         assertEquals("11: 02", next());
         assertTrue(screen.toString().contains("refresh"));
         assertTrue(screen.toString().contains("info dialog"));
      } finally {
         System.setOut(realOut);
      }
   }

   @Test
   public void itemListActions() throws IOException {
      // Each list method here skips the null entry.
      Item[] items = {item(1, 11), null, item(2, 455), item(3, 457), item(4, 10)};
      service.sendUnitList(items);
      assertEquals("19: 01 02 03 04", next());
      service.sendUnitListAlt(items);
      assertEquals("20: 01 02 03 04", next());
      service.sendUnitListAlt2(items);
      assertEquals("20: 01 02 03 04", next());
      service.sendUnitListAlt3(items);
      assertEquals("126: 01 02 03 04", next());
      // The flag goes first as 01, then the group item's index, then the list.
      service.sendUnitGroupFlag(item(7, 1), items, true);
      assertEquals("21: 01 07 01 02 03 04", next());
      service.sendUnitIdList(9, items);
      // The int 9, a count byte of 04, then the indices.
      assertEquals("45: 00 00 00 09 04 01 02 03 04", next());
      // Only the items with templates 11 and 455 (indices 1 and 2) are sent.
      service.sendUnitListTargets(items);
      assertEquals("110: 01 02", next());
      // Only the items with templates 455 and 457 (indices 2 and 3) follow the group item's 07.
      service.sendUnitGroupTargets(item(7, 1), items);
      assertEquals("111: 07 02 03", next());

      Item[] scrolls = new Item[20];
      StringBuilder expected = new StringBuilder("112: 07");
      for (int i = 0; i < scrolls.length; ++i) {
         scrolls[i] = item(i, 454);
         expected.append(String.format(" %02x", i));
      }
      // 20 items of template 454 are enough: command 112, the group item's 07, then indices 00 to
      // 13.
      service.sendUnitGroupCount(item(7, 1), scrolls);
      assertEquals(expected.toString(), next());
   }

   @Test
   public void unitOrderLayoutPerAction() throws IOException {
      Item[] items = {item(3, 1), null};
      // Action 0 writes the action, both items' indices, then the list. Action 1 leaves out the
      // first item, actions 2 and 3 keep only the second item, and action 5 writes the action
      // alone.
      service.sendUnitOrder((byte)0, item(1, 1), item(2, 1), items);
      assertEquals("124: 00 01 02 03", next());
      service.sendUnitOrder((byte)1, null, item(2, 1), items);
      assertEquals("124: 01 02 03", next());
      service.sendUnitOrder((byte)2, null, item(2, 1), null);
      assertEquals("124: 02 02", next());
      service.sendUnitOrder((byte)3, null, item(2, 1), null);
      assertEquals("124: 03 02", next());
      service.sendUnitOrder((byte)5, null, null, null);
      assertEquals("124: 05", next());
   }

   @Test
   public void targetsWithTheSelectionCommandPerListsAndMode() throws IOException {
      Mob mob = new Mob();
      mob.index = 1;
      Player player = new Player();
      player.id = 2;
      MyVector mobs = new MyVector();
      mobs.add(mob);
      MyVector players = new MyVector();
      players.add(player);
      MyVector none = new MyVector();
      // In mode 1 the command depends on which lists have entries: with both it is 4, with mobs
      // only it is 60 with the mob's index, and with players only it is 61 with the player's id as
      // an int.
      service.sendSelection(mobs, players, 1);
      assertEquals("4: 01 01 00 00 00 02", next());
      service.sendSelection(mobs, none, 1);
      assertEquals("60: 01", next());
      service.sendSelection(none, players, 1);
      assertEquals("61: 00 00 00 02", next());
      service.sendIntList25(players);
      assertEquals("25: 01 00 00 00 02", next());
      // This changes the list the later calls share; in mode 2 the null player goes out as -1 (ff
      // ff ff ff) under command 73.
      players.set(0, null);
      service.sendSelection(mobs, players, 2);
      assertEquals("73: 01 01 ff ff ff ff", next());
      // Mode 0, and mode 1 with both lists empty, send nothing: the next frame is the 74 from
      // sendSelectedSlot.
      service.sendSelection(mobs, players, 0);
      service.sendSelection(none, none, 1);
      Player.getMe().selectedSlot = 4;
      service.sendSelectedSlot();
      assertEquals("74: 04", next());
   }

   @Test
   public void upload() throws IOException {
      // The array goes between the name and the final byte, after a 4-byte length (00 00 00 03).
      service.sendBinary("a", new byte[] {1, 2, 3}, (byte)4);
      assertEquals("-30: bd 00 01 61 00 00 00 03 01 02 03 04", next());
   }

   @Test
   public void numberedCommands() throws IOException {
      service.sendBytePair(1, 2);
      assertEquals("28: 01 02", next());
      service.sendShortCommand41(1);
      assertEquals("41: 00 01", next());
      service.sendIntCommand44(1);
      assertEquals("44: 00 00 00 01", next());
      service.sendIntByteCommand(1, 2);
      assertEquals("94: 00 00 00 01 02", next());
      service.sendEmptyCommand36();
      assertEquals("36:", next());
      // The int 1 goes out as the single byte 01.
      service.sendIntCommand(1);
      assertEquals("-28: 94 01", next());
      // The short 300 goes out as one byte: 300 & 0xff = 44, which is 2c.
      service.sendByteShort((byte)1, (short)300);
      assertEquals("-28: 7a 01 2c", next());
      service.sendIntCommand115(1);
      assertEquals("-28: 8d 00 00 00 01", next());
      service.sendEmptyCommand113();
      assertEquals("-28: 8f", next());
      service.sendByteCommand93(1);
      assertEquals("-30: a3 01", next());
      service.sendByteShortCommand(1, 2);
      assertEquals("-30: 93 01 00 02", next());
      service.sendIntCommand105(1);
      assertEquals("-30: 97 00 00 00 01", next());
      // true is written as 01.
      service.sendBoolean(true);
      assertEquals("-30: b4 01", next());
      service.sendEmptyCommand77();
      assertEquals("-30: b3", next());
   }
}
