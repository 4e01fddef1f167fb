/*
 * Tests packet decoding, packet sending and the screens reached through the in-game menu. p builds
 * a payload in order from typed values, so each test can hand a crafted packet straight to
 * PacketHandler, PacketHandler2 or the listener h2 installs, and then check screens, dialogs and
 * static game state. Other tests press keys or set GameCanvas.keyDown and wait for the game loop,
 * marking serverLines first so awaitLine sees only requests sent afterwards. The @After method
 * closes dialogs and shows BattleScreen, so each test starts from the in-game screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestHost.*;
import static unnamed.UiJobsTest.press;
import static unnamed.UiJobsTest.tap;

import java.io.*;
import java.net.*;
import java.util.Vector;

import main.GameCanvas;
import main.HieuNguyen;
import org.junit.After;
import org.junit.Test;

public class NetTest {
    /**
     * Integer, Short, Byte and Boolean are written as big-endian int, short, byte and boolean, a
     * String as modified UTF-8 after a two-byte length, and anything else is cast to byte[]; p(86,
     * false, "het luot") thus carries 1 + 2 + 8 = 11 bytes.
     */
    static Packet p(int type, Object... f) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (Object o : f) {
            if (o instanceof Integer) d.writeInt((Integer) o);
            else if (o instanceof Short) d.writeShort((Short) o);
            else if (o instanceof Byte) d.writeByte((Byte) o);
            else if (o instanceof Boolean) d.writeBoolean((Boolean) o);
            else if (o instanceof String) d.writeUTF((String) o);
            else d.write((byte[]) o);
        }
        return new Packet(type, b.toByteArray());
    }

    static PacketListener h2() throws IOException {
        // The router's handler is cleared first, so what it holds after the -65 packet is the
        // handler that packet installed.
        ScreenRouter.getInstance().packetHandler = null;
        PacketHandler.instance.onPacket(p(-65, (byte) 1, 1, (short) 0, (byte) 0, (short) 0, (short) 0));
        return ScreenRouter.getInstance().packetHandler;
    }

    /** Leaves the in-game screen current, as after login. */
    @After
    public void back() {
        GameCanvas.closeDialog();
        GameCanvas.overlay = null;
        BattleScreen.getInstance().show();
    }

    @Test
    public void smsSentThroughStandIn() throws Exception {
        login();
        // System.out is captured to read the messaging output and is restored in finally even when
        // a wait times out.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            HieuNguyen.sendSms("sms://0912|xin chao");
            TestHost.waitFor(() -> Constants2.smsSent.equals(dialogText()));
            TestHost.waitFor(() -> out.toString().contains("[sms stand-in] closed sms://0912")); // after each send
            GameCanvas.closeDialog();
            // A scheme other than sms should end with the smsFailed dialog.
            HieuNguyen.sendSms("nope://1|x");
            TestHost.waitFor(() -> Constants2.smsFailed.equals(dialogText()));
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString(), out.toString().contains("to sms://0912: xin chao"));
    }

    /** The in-game screen's Menu, as after login; its row i is chosen with the keys. */
    static void inGameMenu(int i) throws Exception {
        // Key 12 opens the menu, each key 8 press moves one row and waits for the key's release,
        // and key 5 chooses the row and waits for the overlay to close.
        GameCanvas.closeDialog();
        BattleScreen.getInstance().show();
        press(12, () -> GameCanvas.overlay == MenuDisplay.getInstance());
        for (int k = 0; k < i; k++) {
            press(8, () -> !GameCanvas.keyDown[8]);
        }
        press(5, () -> GameCanvas.overlay == null);
    }

    @Test
    public void castRoundFromTheMenu() throws Exception {
        login();
        PacketHandler2.register();
        HieuNguyen.player.state = 0;
        inGameMenu(0);
        TestHost.waitFor(() -> GameCanvas.currentScreen instanceof CastScreen); // made by the game loop
        CastScreen c = CastScreen.getInstance();
        assertSame(c, GameCanvas.currentScreen);
        // The mark is taken once the cast screen is up, so only the cast requests are matched.
        int m = TestHost.serverLines.size();
        GameCanvas.keyDown[12] = true; // Thả câu; stubs/server/cast.txt plays the server's side
        TestHost.awaitLine(m, "<- 82 castStart");
        TestHost.awaitLine(m, "<- 122 action id=13"); // the rope hangs from the player (Rope.attach)
        Rope r = (Rope) get(c, "activeCaster");
        TestHost.waitFor(() -> r.releaseTimer == -1); // thrown: the ropes are updated
        TestHost.awaitLine(m, "-> 91 ");
        TestHost.waitFor(() -> r.active);
        assertSame(HieuNguyen.player, r.owner);
        assertTrue(BattleScreen.ropes.contains(r));
        // The input picture is drawn over the rope that hangs from the player, who stands on the
        // screen: right of the player within the rope's reach (70 px plus up to 24 at random).
        int px = HieuNguyen.player.x, x = (Integer) get(c, "bubbleX"), y = (Integer) get(c, "bubbleY") * Scaling.scale;
        // y is scaled to screen pixels; the bound on x grows by 35 px for each scale step above 1,
        // e.g. px + 129 at scale 2.
        assertTrue(px + ":" + x + "," + y, px >= 0 && px < GameCanvas.screenWidth && x > px
                && x <= px + 70 + (Scaling.scale - 1) * 35 + 24 && y >= 0 && y < GameCanvas.screenHeight);
        GameCanvas.keyDown[2] = true;
        GameCanvas.keyDown[5] = true; // back: not while the rope is out
        // Only input 2 is expected to reach the server, after which the right command shows the
        // secondary label.
        TestHost.awaitLine(m, "<- 89 castInputs inputs=[2]");
        TestHost.waitFor(() -> c.rightCommand != null && c.rightCommand.label.equals(Constants2.castSecondaryLabel));
        assertSame(c, GameCanvas.currentScreen);
        assertTrue(r.hanging);
        // hanging and targetId 3 come from the scripted server's replies to the cast.
        assertEquals(3, r.targetId);
        GameCanvas.keyDown[13] = true; // Kéo cần
        TestHost.awaitLine(m, "<- 83 castFinish");
        TestHost.waitFor(() -> !r.active && c.leftCommand != null);
        // Kéo cần again: the stand-in's failed result is seen, and closing it takes the rope in.
        GameCanvas.keyDown[13] = true;
        TestHost.waitFor(() -> "Không có cá".equals(dialogText()));
        // The first key 5 closes the failure dialog, which takes the rope in; the second leaves
        // the cast screen, and key 12 then opens the in-game menu again.
        press(5, () -> !BattleScreen.ropes.contains(r));
        press(5, () -> GameCanvas.currentScreen == BattleScreen.getInstance());
        press(12, () -> GameCanvas.overlay == MenuDisplay.getInstance());
    }

    @Test
    public void castPacketsOfOtherCasters() throws Exception {
        login();
        PacketListener h = h2();
        CastScreen c = CastScreen.getInstance();
        // Type 86 with false is expected to show its text as a dialog.
        h.onPacket(p(86, false, "het luot"));
        assertEquals("het luot", dialogText());
        // The unit list is swapped for one holding the player and unit 2002, and the original is
        // put back at the end.
        Vector units = Canvas2.units;
        Unit u = new Unit();
        u.id = 2002;
        u.state = 13;
        Canvas2.units = new Vector();
        Canvas2.units.addElement(HieuNguyen.player);
        Canvas2.units.addElement(u);
        BattleScreen.ropes.removeAllElements();
        // A type 82 packet for each id should create a rope owned by that unit, found by
        // findCaster.
        h.onPacket(p(82, HieuNguyen.player.id));
        h.onPacket(p(82, 2002));
        assertSame(HieuNguyen.player, CastScreen.findCaster(HieuNguyen.player.id).owner);
        Rope r = CastScreen.findCaster(2002);
        assertSame(u, r.owner);
        // 87 sets the rope's state, 84 its target, 93 hangs it and sets the owner's state to 2,
        // and 85 removes the rope.
        h.onPacket(p(87, 2002, (byte) 1));
        assertEquals(1, r.state);
        h.onPacket(p(84, 2002, (short) 30));
        assertEquals(30, r.targetId);
        h.onPacket(p(93, 2002, 7));
        assertTrue(r.hanging);
        assertEquals(2, u.state);
        h.onPacket(p(85, 2002));
        assertNull(CastScreen.findCaster(2002));
        Canvas2.units = units;
        BattleScreen.ropes.removeAllElements();
    }

    @Test
    public void roomListFromTheMenu() throws Exception {
        login();
        int m = TestHost.serverLines.size();
        inGameMenu(1); // stubs/server/rooms.txt answers the 30
        TestHost.awaitLine(m, "<- 30 roomList");
        RoomScreen r = RoomScreen.getInstance();
        TestHost.waitFor(() -> GameCanvas.currentScreen == r);
        assertEquals("Sơ cấp", RoomScreen.roomTitle);
        assertEquals("[Cấp 1, Phòng 5, Phòng 6, Cấp 2, Phòng 8, Phòng 7]", get(r, "items").toString());
        // Headers sit at indexes 0 and 3, so the second press skips from 2 to 4 and the third
        // reaches the last room at 5.
        press(8, () -> r.selectedIndex == 2);
        press(8, () -> r.selectedIndex == 4); // over the header
        press(8, () -> !GameCanvas.keyDown[8]);
        r.setSelection(6, false); // key 8's call on the last room: stays
        assertEquals(5, r.selectedIndex);
        GameCanvas.keyDown[5] = true; // Vào
        // Vào joins the selected row, Phòng 7, so roomId 7 is sent.
        TestHost.awaitLine(m, "<- 32 joinRoom roomId=7");
        GameCanvas.closeDialog();
        // A tap on the third row as drawn selects it, and it is then drawn selected there.
        TestHost.waitFor(() -> Scroller.scrollY == GameCanvas.scroller.targetY);
        // Rows are 50 px high, so the middle of the third row is originY + 2 * 50 + 25 minus the
        // scroll; with originY 40 and no scroll that is y 165.
        int y = GameCanvas.scroller.originY + 2 * 50 + 25 - Scroller.scrollY;
        tap(100, y, () -> r.selectedIndex == 2);
        javax.microedition.lcdui.Image shot = javax.microedition.lcdui.Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        r.render(shot.getGraphics());
        int[] pixel = new int[1];
        shot.getRGB(pixel, 0, 1, 100, y, 1, 1);
        assertEquals(0xFFCC66, pixel[0] & 0xFFFFFF); // DefaultRenderer.HIGHLIGHT
        // Command 0 opens a menu whose second item should leave the room.
        r.handleCommand(0, 0);
        Vector menu = (Vector) get(GameCanvas.overlay, "items");
        ((MenuItem) menu.elementAt(1)).trigger();
        TestHost.awaitLine(m, "<- 31 leaveRoom");
        // In the grid (stage 1) a filler cell tapped twice opens nothing.
        GameCanvas.stage = 1;
        try {
            Vector rooms = new Vector();
            rooms.addElement(new RoomEntry((byte) 5, (byte) 1));
            rooms.addElement(new RoomEntry((byte) 8, (byte) 2));
            r.show(); // the grid's columns
            r.setItems(rooms);
            Vector items = (Vector) get(r, "items");
            int filler = 0;
            while (((RoomEntry) items.elementAt(filler)).kind != -2) filler++;
            GameCanvas.closeDialog();
            // Two calls on the same cell, as in a double tap, must neither join nor show the wait
            // box.
            r.setSelection(filler, true);
            r.setSelection(filler, true);
            assertNull(dialogText()); // no join, no wait box
        } finally {
            GameCanvas.stage = 0;
            BattleScreen.getInstance().show();
        }
    }

    @Test
    public void chatScreenFromTheMenuShowsTheChatLines() throws Exception {
        login(); // src/test/resources/script.txt sends two 54 frames
        inGameMenu(2);
        assertSame(ChatScreen.getInstance(), GameCanvas.currentScreen);
        Vector lines = ChatWindow.getInstance().getLog(0).lines;
        assertTrue(lines.toString(), lines.contains("An: chao ca nha") && lines.contains("Binh: di cau ca khong"));
        // Key 13 should return from the chat screen to BattleScreen.
        GameCanvas.keyDown[13] = true;
        TestHost.waitFor(() -> GameCanvas.currentScreen == BattleScreen.getInstance());
    }

    @Test
    public void sessionPacketsChangeRoomScreen() throws Exception {
        login();
        // The login script's payload for key 77 is expected in RoomScreen's received table.
        assertArrayEquals(new byte[] {10, 11, 12}, (byte[]) RoomScreen.instance.received.get(new Integer(77)));
        BattleScreen.getInstance().show();
        RoomScreen r = RoomScreen.getInstance();
        PacketHandler h = PacketHandler.instance;
        // A -65 packet with mode 2 should make RoomScreen current with tile 0 of -3, map 9, an
        // object at x 72 and one round item.
        h.onPacket(p(-65, (byte) 2, 60, (short) 2, (byte) -3, (byte) 4, (byte) 9, (short) 1, (short) 10, (byte) 3, (byte) 1, (byte) 5, (short) 1, (short) 120));
        assertSame(r, GameCanvas.currentScreen);
        assertEquals(-3, r.tiles[0]);
        assertEquals(9, r.mapId);
        assertEquals(72, ((MapItem) r.objects.elementAt(0)).x);
        assertEquals(1, r.roundItems.size());
        // -66 should add a second object at y 48.
        h.onPacket(p(-66, (short) 11, (byte) 1, (byte) 2));
        assertEquals(48, ((MapItem) r.objects.elementAt(1)).y);
        // -67 with 1 should add players 1001 and 1002; with 0 it should set player 1002's status
        // to 3.
        h.onPacket(p(-67, (byte) 1, (short) 2, 1001, (byte) 1, 1002, (byte) 0));
        assertEquals(2, Canvas2.units.size());
        h.onPacket(p(-67, (byte) 0, (short) 1002, (byte) 3));
        assertEquals(3, ((Unit) r.players.elementAt(1)).status);
        // -43 should show a line formatted as name: first / second.
        h.onPacket(p(-43, (short) 1, "An", 5, 2));
        assertEquals("An: 5 / 2\n", dialogText());
        int m = TestHost.serverLines.size();
        // -75 should open a page whose onOk, run here by reflection, sends accept with the same
        // value 7.
        h.onPacket(p(-75, 7));
        ((Action) get(GameCanvas.pageManager, "onOk")).execute();
        TestHost.awaitLine(m, "<- 44 accept value=7");
    }

    @Test
    public void routerPacketsAfterRoundStart() throws Exception {
        login();
        PacketListener h = h2();
        assertSame(PacketHandler2.instance, h);
        BattleScreen b = BattleScreen.getInstance();
        h.onPacket(p(58, 7, 1001, (short) -1, "chuc mung", 5, (byte) 0, 1, 2, 3));
        assertEquals("chuc mung", dialogText());
        h.onPacket(p(55, "doi do"));
        assertEquals("doi do", dialogText());
        // Packet 60 should set the unlocked array to -1 and 3 without opening a modal screen.
        h.onPacket(p(60, (byte) 2, (byte) -1, (byte) 3));
        assertNull(GameCanvas.modalScreen);
        assertArrayEquals(new int[] {-1, 3}, (int[]) get(b, "unlocked"));
        // -68 should put item 77 in slot 2, and 57 should set its count to 5.
        h.onPacket(p(-68, (byte) 2, 77));
        assertEquals(77, ((int[]) get(b, "slots"))[2]);
        h.onPacket(p(57, 77, (byte) 5));
        assertEquals(5, ((java.util.Hashtable) get(b, "counts")).get(77));
        Vector drawn = new Vector();
        TextRenderer font = GameCanvas.fontStyle0;
        // The Proxy records each drawText's second argument and forwards the call to the real
        // font, so painting shows whether "77 x5" is drawn; the font is restored in finally.
        GameCanvas.fontStyle0 = (TextRenderer) java.lang.reflect.Proxy.newProxyInstance(TextRenderer.class.getClassLoader(),
                new Class[] {TextRenderer.class}, (o, f, a) -> {
                    if (f.getName().equals("drawText")) drawn.addElement(a[1]);
                    return f.invoke(font, a);
                });
        try {
            b.paintScene(javax.microedition.lcdui.Image.createImage(10, 10).getGraphics());
        } finally {
            GameCanvas.fontStyle0 = font;
        }
        assertTrue(drawn.toString(), drawn.contains("77 x5"));
        // With 92 false the left soft key opens no overlay; with true its short 12 is stored in
        // the session.
        h.onPacket(p(92, false));
        b.show();
        b.leftCommand.trigger();
        assertNull(GameCanvas.overlay);
        h.onPacket(p(92, true, (short) 12));
        assertEquals(12, HieuNguyen.session.featureValue);
        // -69 should show the logout message.
        h.onPacket(p(-69));
        assertEquals(Constants2.logoutMessage, dialogText());
    }

    @Test
    public void sendersReachTheStandIn() throws Exception {
        login();
        int m = TestHost.serverLines.size();
        // Every awaitLine below starts from the same mark, so the requests may be logged in any
        // order.
        ActionExecutor.getInstance().useItem(1000, 2, 30);
        GameController.getInstance().purchase((short) 111);
        NetController.getInstance().requestJoinRoom((byte) 4);
        RequestSender.getInstance().sendItem(1002, (byte) 3, "qua");
        Messenger.getInstance().request(null, (short) 9);
        HarvestController.getInstance().setTab(9);
        RequestQueue.getInstance().add(new PlacementRequest(1, 48, 72, 1, 120));
        TestHost.awaitLine(m, "<- 100 useItem board=1000 target=2 item=30");
        TestHost.awaitLine(m, "<- 20 purchase key=111");
        TestHost.awaitLine(m, "<- 32 joinRoom roomId=4");
        TestHost.awaitLine(m, "<- 40 sendItem targetId=1002 value=3 text=\"qua\"");
        TestHost.awaitLine(m, "<- 43 request serverId=9");
        TestHost.awaitLine(m, "<- 51 setTab tab=9");
        TestHost.awaitLine(m, "<- 42 place kind=1 x=48 y=72 count=1 id=120");
    }

    /**
     * Wraps a listener: a type 99 packet has its first int added to got, any other goes on to the
     * wrapped listener if there is one, and a read failure is dropped.
     */
    static final class Rec implements PacketListener {
        final PacketListener next;
        final Vector got;

        Rec(PacketListener next, Vector got) {
            this.next = next;
            this.got = got;
        }

        public void onPacket(Packet k) {
            try {
                if (k.type == 99) got.addElement(new Integer(k.reader().readInt()));
                else if (next != null) next.onPacket(k);
            } catch (IOException e) {
            }
        }
    }

    @Test
    public void socketManagerFramesBothWaysToBothListeners() throws Exception {
        login();
        // A server socket on a free local port with a backlog of one; it is closed after the one
        // connection is accepted.
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SocketManager sm = new SocketManager();
        sm.connect("socket://127.0.0.1:" + ss.getLocalPort());
        Socket s = ss.accept();
        ss.close();
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        Packet q = new Packet(42);
        q.writer().writeShort(513);
        sm.send(q);
        // An outgoing frame is a type byte, an int length and the payload, here a single short, so
        // the length is 2.
        assertEquals(42, in.readByte());
        assertEquals(2, in.readInt());
        assertEquals(513, in.readShort());
        Session se = Session.getInstance();
        ScreenRouter ro = ScreenRouter.getInstance();
        PacketListener a = se.listener, b = ro.packetHandler;
        Vector got = new Vector();
        try {
            // Both the session listener and the router handler are wrapped, so one incoming frame
            // reaching both gives two entries in got.
            se.listener = new Rec(a, got);
            ro.packetHandler = new Rec(b, got);
            // A type 99 frame of length 4 holding 12345, then one with length -1, after which the
            // manager is expected to be disconnected.
            out.writeByte(99);
            out.writeInt(4);
            out.writeInt(12345);
            out.writeByte(99);
            out.writeInt(-1);
            out.flush();
            TestHost.waitFor(() -> got.size() == 2 && !sm.isConnected());
        } finally {
            // Both original listeners are put back even when the wait fails.
            se.listener = a;
            ro.packetHandler = b;
            s.close();
        }
        assertEquals(12345, got.elementAt(0));
        assertEquals(12345, got.elementAt(1));
    }

    @Test
    public void packetHandlerDropsBadLengthsAndIgnoresUnknownTypes() throws Exception {
        login();
        RoomScreen r = RoomScreen.getInstance();
        PacketHandler h = PacketHandler.instance;
        // -73 carries a key, a length and bytes; the bytes should be stored only when the length
        // matches, so -1 and 3 against shorter data are dropped.
        h.onPacket(p(-73, (short) 5, 2, new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) r.received.get(new Integer(5)));
        h.onPacket(p(-73, (short) 6, -1, new byte[] {1}));
        h.onPacket(p(-73, (short) 6, 3, new byte[] {1, 2}));
        assertNull(r.received.get(new Integer(6)));
        BaseScreen cur = GameCanvas.currentScreen;
        // Types 99 and 78 should be ignored: the current screen stays and no modal appears.
        h.onPacket(p(99, 1));
        new PacketHandler2().onPacket(p(99, 1));
        new PacketHandler2().onPacket(p(78));
        assertSame(cur, GameCanvas.currentScreen);
        assertNull(GameCanvas.modalScreen);
    }
}
