/*
 * Exercises the GameCanvas loop, input and built-in screens on the shared headless game. The loop
 * runs on its own thread, so tests set the same input flags it reads (keyDown, the pointer fields)
 * and then poll with TestHost.waitFor until it has acted. setUp makes sure the game is running and
 * BattleScreen is current. The tests cover relayout, message-bar scrolling, the key lock, dialogs,
 * the licence-failure path, the item grid and chat-log wrapping and scrolling.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestHost.get;

import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import main.GameCanvas;
import main.HieuNguyen;
import org.junit.Before;
import org.junit.Test;

public class UiJobsTest {
    /**
     * Sets the flag only once. The loop consumes it, and done decides when the press has taken
     * effect.
     */
    static void press(int key, TestHost.Check done) throws Exception {
        GameCanvas.keyDown[key] = true;
        TestHost.waitFor(done);
    }

    /** Taps (x, y) each frame until done: the game loop clears both pointer flags after a frame. */
    static void tap(int x, int y, TestHost.Check done) throws Exception {
        GameCanvas.pressX = GameCanvas.pointerX = x;
        GameCanvas.pressY = GameCanvas.pointerY = y;
        TestHost.waitFor(() -> {
            // done is checked before raising the flags again, so once it holds no further tap is
            // queued.
            if (done.ok()) return true;
            GameCanvas.pointerReleased = GameCanvas.pointerPressed = true;
            return false;
        });
    }

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        BattleScreen.getInstance().show();
    }

    @Test
    public void canvasStartsAndRelayoutDropsTheMenu() throws Exception {
        assertTrue(GameCanvas.screenWidth > 0);
        assertEquals(GameCanvas.screenWidth / 2, GameCanvas.centerX);
        assertNotNull(ItemCatalog.get((short) 2));
        Vector v = new Vector();
        v.addElement(new MenuItem("a", -1));
        MenuDisplay.getInstance().show(v, 0);
        assertSame(MenuDisplay.getInstance(), GameCanvas.overlay);
        // Calling sizeChanged with the unchanged size is still enough to drop the overlay.
        GameCanvas.instance.sizeChanged(GameCanvas.screenWidth, GameCanvas.screenHeight);
        assertNull(GameCanvas.overlay);
        assertEquals(GameCanvas.screenHeight / 2, GameCanvas.centerY);
    }

    @Test
    public void loopScrollsTheMessageBar() throws Exception {
        GameCanvas.messages.removeAllElements();
        GameCanvas.addMessage("Chao mung");
        final Message m = (Message) GameCanvas.messages.elementAt(0);
        // A new message starts to the right of the screen, so x below screenWidth shows that the
        // loop has begun scrolling it.
        TestHost.waitFor(() -> GameCanvas.messageBarHeight > 0 && m.x < GameCanvas.screenWidth);
        java.lang.reflect.Method paint = GameCanvas.class.getDeclaredMethod("paint", Graphics.class);
        // paint is not public. Calling it on an off-screen image runs the drawing path once
        // without a real display.
        paint.setAccessible(true);
        paint.invoke(GameCanvas.instance, Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        // The loop removes the message once it has scrolled past, which can take several frames.
        TestHost.waitFor(() -> !GameCanvas.messages.contains(m));
    }

    @Test
    public void lockBlocksKeysThenSoftKeyRunsCommand() throws Exception {
        // ResourceLoader.failed stays true after start-up, so a real key event is held back and
        // keyDown[12] is not set.
        GameCanvas.instance.keyPressed(-6);
        assertFalse(GameCanvas.keyDown[12]);
        BattleScreen.getInstance().show();
        // Behind the lock: the left soft key as the key map records it, taken by the game loop.
        GameCanvas.keyDown[12] = true;
        try {
            TestHost.waitFor(() -> GameCanvas.overlay == MenuDisplay.getInstance());
        } finally {
            GameCanvas.overlay = null;
        }
    }

    @Test
    public void dialogsRunTheirItems() throws Exception {
        final int[] ran = new int[1];
        Action a = () -> ran[0]++;
        // The dialog's items are the confirm label followed by the shared backItem, both checked
        // below.
        GameCanvas.showConfirm("Ban chac?", a);
        assertSame(GameCanvas.dialogManager, GameCanvas.modalScreen);
        Vector items = (Vector) get(GameCanvas.dialogManager, "items");
        assertEquals(Constants2.confirmLabel, ((MenuItem) items.elementAt(0)).label);
        assertSame(GameCanvas.backItem, items.elementAt(1));
        // Key 5 runs the confirm action, key 12 runs the info action, and key 13 closes the plain
        // message. The count ends at 2, so the message ran nothing.
        press(5, () -> ran[0] == 1 && GameCanvas.modalScreen == null);
        GameCanvas.showInfo("Xong", a);
        press(12, () -> ran[0] == 2 && GameCanvas.modalScreen == null);
        GameCanvas.showMessage("Mat ket noi");
        assertEquals("Mat ket noi", get(GameCanvas.modalScreen, "text"));
        press(13, () -> GameCanvas.modalScreen == null);
        assertEquals(2, ran[0]);
    }

    @Test
    public void licenceFailureShowsUpdateMessage() throws Exception {
        assertTrue(ResourceLoader.failed);
        // ResourceLoader.failed is already true from start-up, which the first assertion checks.
        ResourceLoader.reportFailure();
        assertEquals(ResourceLoader.updateMessage, get(GameCanvas.modalScreen, "text"));
        GameCanvas.closeDialog();
        Display d = Display.getDisplay(HieuNguyen.instance);
        try {
            // Under the failed check, the key sets no flag and the display switches to a Form. The
            // Form text is updateMessage followed by contact.
            GameCanvas.instance.keyPressed(-5);
            assertFalse(GameCanvas.keyDown[5]);
            TestHost.waitFor(() -> d.getCurrent() instanceof Form);
            Form f = (Form) d.getCurrent();
            assertEquals(ResourceLoader.updateMessage + HieuNguyen.contact, ((StringItem) f.get(0)).getText());
        } finally {
            // Making the canvas current again lets later tests drive the game.
            d.setCurrent(GameCanvas.instance);
        }
    }

    @Test
    public void typedIdGivesGridAndPickSelectsItem() throws Exception {
        // Login is needed because selecting an item sends a request that the local server logs.
        TestHost.login();
        new ItemMenuAction(0).execute();
        assertSame(GameCanvas.pageManager, GameCanvas.modalScreen);
        // Typing id 2 and pressing 5 opens MenuScreen with a single matching item.
        GameCanvas.pageManager.onKey('2');
        final MenuScreen ms = MenuScreen.getInstance();
        press(5, () -> GameCanvas.currentScreen == ms);
        assertEquals(1, ms.itemLists[0].size());
        int mark = TestHost.serverLines.size();
        // The second press of 5 picks that item. The server line proves the selection went out
        // with item code 2.
        GameCanvas.keyDown[5] = true;
        TestHost.awaitLine(mark, "<- 124 selectItem itemCode=2");
        press(13, () -> GameCanvas.currentScreen == BattleScreen.getInstance());
    }

    @Test
    public void gridMovesPicksAndCloses() throws Exception {
        final int[] picked = {-1};
        Vector v = new Vector();
        for (int i = 0; i < 7; i++) {
            final int n = i;
            // Each action records its own index, so picked shows exactly which cell ran.
            v.addElement(new MenuItem("o" + i, () -> picked[0] = n));
        }
        MenuScreen ms = MenuScreen.getInstance();
        ms.setTabs(new String[] {"A", "B"}, new Vector[] {v, new Vector()}, null);
        ms.show();
        assertSame(ms, GameCanvas.currentScreen);
        // Key 6 moves from 0 to 1, and key 8 then jumps from 1 to 6, a step of five.
        press(6, () -> MenuScreen.selectedIndex == 1);
        press(8, () -> MenuScreen.selectedIndex == 6);
        press(5, () -> picked[0] == 6);
        press(13, () -> GameCanvas.currentScreen == BattleScreen.getInstance());
    }

    @Test
    public void chatLogWrapsKeepsLastHundredAndScrolls() throws Exception {
        // Twelve repeats make one line too wide for the log, so addLine must wrap it.
        ChatLog log = new ChatLog("Chung", 0, null, null, false);
        String s = "";
        for (int i = 0; i < 12; i++) {
            s += "xin chao cac ban ";
        }
        log.addLine(s);
        assertTrue(log.lines.size() > 1);
        // The wrap width leaves room for margins, 30 pixels and 10 pixels per scale step above 1;
        // at scale 1 this is screenWidth - 2*margin - 30.
        int width = GameCanvas.screenWidth - (ChatWindow.margin * 2 + 30 + 10 * (Scaling.scale - 1));
        for (int i = 0; i < log.lines.size(); i++) {
            assertTrue(GameCanvas.fontStyle3.getTextWidth((String) log.lines.elementAt(i)) <= width);
        }
        for (int i = 0; i < 150; i++) {
            log.addLabeledLine("A", "" + i);
        }
        // 150 labeled lines leave only the newest 100, and a labeled line reads "label: text".
        assertEquals(100, log.lines.size());
        assertEquals("A: 149", log.lines.lastElement());
        log.reset();
        int lh = GameCanvas.fontStyle3.getLineHeight();
        try {
            // One update with key 8 held moves the target down one line height. Two updates with
            // key 2 bring it back no lower than 0. keyHeld is shared, so the finally block clears
            // both keys.
            GameCanvas.keyHeld[8] = true;
            log.update();
            assertEquals(lh, ChatLog.scrollTarget);
            GameCanvas.keyHeld[8] = false;
            GameCanvas.keyHeld[2] = true;
            log.update();
            log.update();
            assertEquals(0, ChatLog.scrollTarget);
        } finally {
            GameCanvas.keyHeld[2] = GameCanvas.keyHeld[8] = false;
        }
    }
}
