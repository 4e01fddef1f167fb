/*
 * Decodes incoming server packets and routes each one to the screen or service it updates.
 * register() installs the single shared instance as the session's listener. onPacket then switches
 * on the packet type, reads that type's fields from message.reader() in wire order, and passes the
 * decoded values to RoomScreen, BattleScreen, MusicPlayer, Session or the canvas. Types with no
 * case are ignored, and any exception thrown while decoding is printed and the rest of that packet
 * dropped.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.HieuNguyen;

public final class PacketHandler implements PacketListener {
   public static PacketHandler instance = new PacketHandler();

   /**
    * Must run before packets can reach this handler; it replaces whatever listener the session
    * held.
    */
   public static void register() {
      Session.getInstance().listener = instance;
   }

   public final void onPacket(Packet message) {
      try {
         short id;
         byte[] data;
         Vector list;
         short count;
         int value;
         // Each case reads fields strictly in the order the server writes them; reading one out of
         // order shifts every later field.
         switch(message.type) {
         case -75:
            value = message.reader().readInt();
            GameCanvas.pageManager.showInput(Constants2.acceptLabel, new CommandSendAction(value), 0);
            return;
         case -73:
            id = message.reader().readShort();
            int length = message.reader().readInt();
            // Rejects a negative length, or one larger than the bytes left, before allocating, so
            // a bad length drops the packet quietly.
            if(length < 0 || length > message.reader().available()) {
               return;
            }

            data = new byte[length];
            message.reader().read(data);
            RoomScreen.getInstance().receiveData(data, id);
            return;
         case -67:
            byte mode = message.reader().readByte();
            byte slot = -1;
            short targetId = 0;
            list = null;
            Unit unit;
            // Mode 0 carries one target: a short id, then a byte slot, and list stays null. Any
            // other mode carries a short count, then that many units of int id and byte status,
            // while slot stays -1 and targetId stays 0.
            if(mode == 0) {
               targetId = message.reader().readShort();
               slot = message.reader().readByte();
            } else {
               list = new Vector();
               count = message.reader().readShort();

               for(int i = 0; i < count; ++i) {
                  (unit = new Unit()).id = message.reader().readInt();
                  unit.status = message.reader().readByte();
                  list.addElement(unit);
               }
            }

            RoomScreen.getInstance().updatePlayers(mode, slot, targetId, list);
            return;
         case -66:
            MapItem item;
            (item = new MapItem()).id = message.reader().readShort();
            // Grid coordinates are scaled by 24, so a byte of 3 becomes 72.
            item.x = message.reader().readByte() * 24;
            item.y = message.reader().readByte() * 24;
            RoomScreen.getInstance().addObject(item);
            return;
         case -65:
            byte roundType = message.reader().readByte();
            value = message.reader().readInt();
            short tileCount;
            short[] tiles = new short[tileCount = message.reader().readShort()];

            for(int i = 0; i < tileCount; ++i) {
               // Each tile arrives as a byte and is widened to short.
               tiles[i] = message.reader().readByte();
            }

            byte mapId = message.reader().readByte();
            Vector objects = new Vector();
            count = message.reader().readShort();

            for(int i = 0; i < count; ++i) {
               MapItem object;
               (object = new MapItem()).id = message.reader().readShort();
               object.x = message.reader().readByte() * 24;
               object.y = message.reader().readByte() * 24;
               // Unlike case -66, round objects also carry a type byte after their coordinates.
               object.type = message.reader().readByte();
               objects.addElement(object);
            }

            // Session.readItems reads from the same message, so it must come after the object
            // list.
            Vector items = Session.readItems(message);
            PacketHandler2.register();
            RoomScreen.getInstance().startRound(roundType, value, tiles, mapId, objects, items);
            return;
         case -46:
            id = message.reader().readShort();
            String text = message.reader().readUTF();
            RoomScreen.getInstance().showMessage(id, text);
            return;
         case -43:
            // A negative count throws NegativeArraySizeException,
            // which the catch below handles.
            ScoreEntry[] entries = new ScoreEntry[count = message.reader().readShort()];

            for(int i = 0; i < count; ++i) {
               entries[i] = new ScoreEntry();
               // Each entry is a UTF name followed by two ints, in that order.
               entries[i].name = message.reader().readUTF();
               entries[i].firstValue = message.reader().readInt();
               entries[i].secondValue = message.reader().readInt();
            }

            RoomScreen.getInstance().showResults(entries);
            return;
         case 51:
            BattleScreen.getInstance();
            BattleScreen.showProfile(PacketHandler2.readProfile(message));
            return;
         case 120:
            // Login reply: byte ok; refused: UTF reason; else the player, config index and values.
            if (message.reader().readByte() == 0) {
               // A zero flag means refusal: only the reason is shown, and no player or session
               // state changes.
               GameCanvas.showMessage(message.reader().readUTF());
               return;
            }
            Unit player = new Unit();
            player.id = message.reader().readInt();
            player.name = message.reader().readUTF();
            for (int i = 0; i < 3; ++i) {
               player.currencies[i] = message.reader().readInt();
            }
            Session session = Session.getInstance();
            session.userId = player.id;
            session.index = message.reader().readByte();
            session.entries = new Vector();
            // The entry count is a single byte, and each entry is one short.
            count = message.reader().readByte();
            for (int i = 0; i < count; ++i) {
               Entry entry = new Entry();
               entry.value = message.reader().readShort();
               session.entries.addElement(entry);
            }
            // Player and session are published only after every field has been read, so a
            // truncated packet leaves the previous ones in place.
            HieuNguyen.player = player;
            HieuNguyen.session = session;
            BattleScreen.currentAccount = new Account();
            BattleScreen.currentAccount.name = player.name;
            // The account's score field is filled with the player id.
            BattleScreen.currentAccount.score = player.id;
            GameCanvas.closeDialog();
            BattleScreen.getInstance().show();
            return;
         case 30:
            // Room list: byte title index (Constants2.roomNames), byte n, n x (byte room id, byte level).
            RoomScreen.setRoomTitle(message.reader().readByte(), new RoomInfo());
            list = new Vector();
            count = message.reader().readByte();
            for (int i = 0; i < count; ++i) {
               // Java evaluates arguments left to right, so the room id byte is read before the
               // level byte.
               list.addElement(new RoomEntry(message.reader().readByte(), message.reader().readByte()));
            }
            RoomScreen.getInstance().setItems(list);
            GameCanvas.closeDialog();
            RoomScreen.getInstance().show();
            return;
         case 64:
            // Music prompt: byte key, UTF title.
            byte key = message.reader().readByte();
            MusicPlayer.instance.showMenu(message.reader().readUTF(), key);
            return;
         case 65:
            // A sound asked for by DeferredAction: byte key, int length, the bytes.
            key = message.reader().readByte();
            data = new byte[message.reader().readInt()];
            // readFully fills the whole array or throws EOFException, which the catch below
            // handles.
            message.reader().readFully(data);
            MusicPlayer.instance.addSound(data, key);
            return;
         case 76:
            // The dialog closes before Session.handleUpdate decodes the rest of the message.
            GameCanvas.closeDialog();
            Session.handleUpdate(message);
            return;
         case 77:
            Session.handleRefresh(message);
         }
      } catch (Exception e) {
         // A decoding failure is only printed; anything an earlier call in the same case already
         // applied stays applied.
         e.printStackTrace();
      }

   }
}
