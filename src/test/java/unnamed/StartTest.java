/*
 * Drives start-up flows on the shared headless game: logging in from the server list, typing into
 * the login form, reloading the server list from a local HTTP server, and the BattleScreen left
 * soft-key menu. The helpers do the setup: menu() reads the open menu's labels by reflection,
 * openMenu() fills settings before showing BattleScreen, and update() serves a list and triggers a
 * reload. saveList() and restoreList() wrap the list tests so later tests see the first list
 * again. All screens and tables are shared statics, so each test closes dialogs, clears overlays
 * or shows BattleScreen before it ends.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestHost.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import main.GameCanvas;
import main.HieuNguyen;
import org.junit.Test;

public class StartTest {
    /**
     * Created once, on the first update() call, and reused by every later call. body is volatile
     * because the server's handler thread reads it while the test thread sets it.
     */
    static HttpServer http;
    static volatile String body = "";

    /**
     * Fails unless the menu overlay is open, then collects each MenuItem label in the same order
     * as the private items vector.
     */
    static Vector menu() throws Exception {
        assertSame(MenuDisplay.getInstance(), GameCanvas.overlay);
        Vector labels = new Vector();
        for (Object item : (Vector) get(GameCanvas.overlay, "items")) {
            labels.add(((MenuItem) item).label);
        }
        return labels;
    }

    /** Shows BattleScreen, settings filled as the licence server would. */
    static void openMenu() throws Exception {
        TestHost.start();
        // Parallel arrays of six entries: setting() turns each key k[i] into a string and stores
        // v[i] under it. leftSoftKeyShowsTheAddOnMenuOnlyWhenAllowed expects these values among
        // the menu labels.
        String[] v = {"main", "cycle", "list", "refresh", "reset", "acct"};
        byte[][] k = {{97, 111}, {98, 111}, {}, {97, 106}, {97, 107}, {99, 105}};
        for (int i = 0; i < v.length; i++) {
            TestHost.setting(k[i], v[i]);
        }
        // The settings are in place before the screen is shown and its soft key is pressed.
        BattleScreen.getInstance().show();
    }

    /** Serves list at /list.txt on a free loopback port; Update tries a missing file first. */
    static void update(String list) throws Exception {
        if (http == null) {
            // Port 0 lets the OS choose a free loopback port, and getAddress().getPort() reads it
            // back below.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/list.txt", x -> {
                byte[] b = body.getBytes("UTF-8");
                // In HttpServer, a length of -1 sends no body, so the empty-list case gets a real
                // empty response; 0 would mean chunked.
                x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                x.getResponseBody().write(b);
                x.close();
            });
            http.start();
        }
        body = list;
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // No context matches /none.txt, so the server answers 404 and the reload must fall back to
        // the second URL.
        HieuNguyen.dataSources[0] = new String[] {url + "none.txt", url + "list.txt"};
        // Closing any earlier dialog means that dialogText() afterwards shows only what this
        // reload reported. The callers assert right after the trigger, with no wait, so the fetch
        // finishes inside it.
        GameCanvas.closeDialog();
        LevelSelectScreen.getInstance().show();
        LevelSelectScreen.getInstance().centerCommand.trigger();
    }

    /**
     * Holds only references. This is enough because a good reload puts new arrays into these
     * slots, which updateReplacesTheServerListWithTheServedOne checks, and a failed one leaves the
     * old arrays in place.
     */
    static Object[] saveList() {
        return new Object[] {HieuNguyen.levelNames[0], HieuNguyen.levelCodes[0], HieuNguyen.levelNumbers[0], HieuNguyen.dataSources[0]};
    }

    static void restoreList(Object[] s) {
        HieuNguyen.levelNames[0] = (String[][]) s[0];
        HieuNguyen.levelCodes[0] = (String[][]) s[1];
        HieuNguyen.levelNumbers[0] = (int[][]) s[2];
        HieuNguyen.dataSources[0] = (String[]) s[3];
        GameCanvas.closeDialog();
    }

    @Test
    public void choosingAServerInTheListConnectsAndLogsIn() throws Exception {
        // Logging in first starts the local game server. Closing the socket and clearing session
        // then forces the list flow to connect again, and mark makes awaitLine look only at lines
        // printed after this point.
        TestHost.login();
        SocketManager.getInstance().close();
        HieuNguyen.session = null;
        int mark = TestHost.serverLines.size();
        LevelSelectScreen list = LevelSelectScreen.getInstance();
        list.show();
        // The right command opens the DeviceInfo form, and its left command stores the account and
        // goes back to the list.
        list.rightCommand.trigger();
        DeviceInfo d = DeviceInfo.getInstance();
        assertSame(d, GameCanvas.currentScreen);
        d.accountField.set("tester");
        d.passwordField.set("secret");
        d.leftCommand.trigger();
        assertSame(list, GameCanvas.currentScreen);
        // The first left command only moves the cursor to row 1; the second one connects.
        list.leftCommand.trigger();
        assertEquals(1, list.cursor);
        list.leftCommand.trigger();
        TestHost.awaitLine(mark, "client connected");
        TestHost.awaitLine(mark, "<- 120 login account=\"tester\"");
        TestHost.waitFor(() -> HieuNguyen.session != null && GameCanvas.currentScreen == BattleScreen.getInstance());
        // the stand-in's script plays to its end (results message); BattleScreen is left current
        TestHost.waitFor(() -> dialogText() != null && dialogText().startsWith("Tester:"));
        GameCanvas.closeDialog();
        BattleScreen.getInstance().show();
    }

    @Test
    public void emptyAccountIsRefusedWithAMessage() throws Exception {
        // The live session is kept aside and cleared, so a non-null session afterwards could only
        // come from this attempt. With the fields reset and fallbackName empty, start() shows the
        // refusal text and creates no session. Restoring both values afterwards lets later tests
        // log in as before.
        TestHost.login();
        Session session = HieuNguyen.session;
        HieuNguyen.session = null;
        DeviceInfo d = DeviceInfo.getInstance();
        d.show();
        d.reset();
        d.fallbackName = "";
        d.start();
        TestHost.waitFor(() -> "Sai tai khoan".equals(dialogText()));
        assertNotSame(BattleScreen.getInstance(), GameCanvas.currentScreen);
        assertNull(HieuNguyen.session);
        HieuNguyen.session = session;
        d.fallbackName = "tester";
        GameCanvas.closeDialog();
        BattleScreen.getInstance().show();
    }

    @Test
    public void loginFormRowsTakeTheTypedText() throws Exception {
        TestHost.start();
        DeviceInfo d = DeviceInfo.getInstance();
        d.show();
        d.reset();
        // The center command opens PageManager as the modal input. Closing it and calling
        // execute() copies the typed text into the current row.
        d.centerCommand.trigger();
        assertSame(GameCanvas.pageManager, GameCanvas.modalScreen);
        for (char c : "acc".toCharArray()) {
            GameCanvas.pageManager.onKey(c);
        }
        GameCanvas.pageManager.close();
        d.execute();
        // Rows start at centerY - 20 and are rowHeight tall, so y = centerY - 20 + rowHeight + 1
        // lands one pixel into row 1, which both selects it and opens input.
        d.handlePointer(5, GameCanvas.centerY - 20 + d.rowHeight + 1);
        assertEquals(1, d.cursor);
        assertSame(GameCanvas.pageManager, GameCanvas.modalScreen);
        GameCanvas.pageManager.onKey('1');
        GameCanvas.pageManager.onKey('2');
        // Key -8 deletes the last character, so typing "12" leaves "1".
        GameCanvas.pageManager.onKey(-8);
        GameCanvas.pageManager.close();
        d.execute();
        assertEquals("acc", d.accountField.getText());
        assertEquals("1", d.passwordField.getText());
    }

    @Test
    public void updateReplacesTheServerListWithTheServedOne() throws Exception {
        TestHost.start();
        Object[] old = saveList();
        try {
            // Starting from 1 shows that a good reload resets the selection to 0, which the
            // assertion below checks.
            LevelSelectScreen.getInstance().selectedIndex = 1;
            // As the assertions read this text: a line starting with * names a group and becomes
            // element 0 of that group's name row. Each following name:host:port; line adds a name,
            // a host and a port, so "Ba:h:7;" gives host h and port 7.
            update("x*Nhóm A\nMột:127.0.0.1:1001;\nHai:127.0.0.2:1002;\n*Nhóm B\nBa:h:7;\n");
            assertEquals(Arrays.asList("Nhóm A", "Một", "Hai"), Arrays.asList(HieuNguyen.levelNames[0][0]));
            assertEquals(Arrays.asList("Nhóm B", "Ba"), Arrays.asList(HieuNguyen.levelNames[0][1]));
            assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2"), Arrays.asList(HieuNguyen.levelCodes[0][0]));
            assertArrayEquals(new int[] {1001, 1002}, HieuNguyen.levelNumbers[0][0]);
            assertEquals(7, HieuNguyen.levelNumbers[0][1][0]);
            assertNull(GameCanvas.modalScreen);
            LevelSelectScreen s = LevelSelectScreen.getInstance();
            assertEquals(0, s.selectedIndex);
            // A tap on the row of the expanded second group closes it, and that group stays selected.
            s.selectedIndex = 1;
            s.handleCommand(0, -1);
            // y = viewY + 1.5 row heights - scrollOffset is the middle of the second row. The tap
            // repeats until expanded turns false.
            UiJobsTest.tap((Integer) get(LevelSelectScreen.class, "viewX") + 10,
                    (Integer) get(LevelSelectScreen.class, "viewY") + s.rowHeight * 3 / 2 - (Integer) get(LevelSelectScreen.class, "scrollOffset"),
                    () -> !(Boolean) get(s, "expanded"));
            assertEquals(1, s.selectedIndex);
            // Put back to 0 so the restored list starts on its first group.
            s.selectedIndex = 0;
        } finally {
            restoreList(old);
        }
    }

    @Test
    public void badOrEmptyListKeepsTheOldOne() throws Exception {
        TestHost.start();
        Object[] old = saveList();
        try {
            // The inputs are an empty body, an entry with no port, a non-numeric port, a group
            // with no entries, and a group line with no newline. For each one, the same arrays
            // must stay in place and the failure text must show. Passing bad as the message names
            // the input that failed.
            for (String bad : new String[] {"", "x*G\nA:h\n", "x*G\nA:h:p;\n", "x*G\n", "x*G"}) {
                update(bad);
                assertSame(bad, old[0], HieuNguyen.levelNames[0]);
                assertSame(old[2], HieuNguyen.levelNumbers[0]);
                assertEquals(bad, Constants2.loadFailedText, dialogText());
            }
            // With only the missing file as a source, every fetch fails, so the reload must still
            // report failure.
            HieuNguyen.dataSources[0] = new String[] {"http://127.0.0.1:" + http.getAddress().getPort() + "/none.txt"};
            GameCanvas.closeDialog();
            LevelSelectScreen.getInstance().centerCommand.trigger();
            assertEquals(Constants2.loadFailedText, dialogText());
        } finally {
            restoreList(old);
        }
    }

    @Test
    public void leftSoftKeyShowsTheAddOnMenuOnlyWhenAllowed() throws Exception {
        BattleScreen.state = 0;
        openMenu();
        // While a dialog is open the left soft key opens no menu.
        GameCanvas.showMessage("x");
        BattleScreen.getInstance().leftCommand.trigger();
        assertNull(GameCanvas.overlay);
        GameCanvas.closeDialog();
        BattleScreen.getInstance().leftCommand.trigger();
        // Four fixed entries come first, then the setting values in their order. At state 0 no
        // "refresh" label appears, while at state 25 resetItemClearsTheController finds it at
        // index 9.
        assertEquals(Arrays.asList("Câu cá", "Phòng", "Trò chuyện", "Nông trại", "main", "", "cycle", "list", "", "reset", "acct"), menu());
        // Cleared directly so that no menu is left open for the next test.
        GameCanvas.overlay = null;
    }

    @Test
    public void resetItemClearsTheController() throws Exception {
        // A non-zero state and a rope entry give the reset item something to clear.
        BattleScreen.state = 25;
        BattleScreen.ropes.addElement("r");
        openMenu();
        BattleScreen.getInstance().leftCommand.trigger();
        Vector labels = menu();
        assertEquals("refresh", labels.elementAt(9));
        // menu() reads labels in item order, so the index of "reset" among the labels is also its
        // position in items.
        MenuItem reset = (MenuItem) ((Vector) get(GameCanvas.overlay, "items")).elementAt(labels.indexOf("reset"));
        reset.trigger();
        assertEquals(0, BattleScreen.state);
        assertTrue(BattleScreen.ropes.isEmpty());
        GameCanvas.overlay = null;
    }
}
