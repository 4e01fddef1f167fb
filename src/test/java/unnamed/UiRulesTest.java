/*
 * Checks smaller rules of the shared UI and helper classes: keyed record storage, menu-item
 * dispatch, numeric page input, a Base64 decoding edge case, dialog and message-bar guards, the
 * pointer trail and the chat fling limit. The interactive tests drive the running loop through
 * UiJobsTest.press, as in that class.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.UiJobsTest.press;

import java.util.Vector;
import main.GameCanvas;
import org.junit.Before;
import org.junit.Test;

public class UiRulesTest {
    /**
     * JUnit builds a fresh test instance for each test, so this counter starts at 0 in every test.
     */
    final int[] ran = {0};

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        BattleScreen.getInstance().show();
    }

    @Test
    public void recordsByKeyWithEmptyKeyAndOverwrite() throws Exception {
        // The existing "" record is saved so that the finally block can put it back, or delete it
        // if there was none.
        byte[] old = ByteCodec.lookup("");
        // A time-based key cannot match a record from an earlier run, so the first lookup must
        // return null.
        String k = "ui" + System.nanoTime();
        try {
            assertNull(ByteCodec.lookup(k));
            ByteCodec.store(k, new byte[] {1, 2, 3});
            ByteCodec.store("", new byte[] {9});
            assertArrayEquals(new byte[] {1, 2, 3}, ByteCodec.lookup(k));
            assertArrayEquals(new byte[] {9}, ByteCodec.lookup(""));
            // Storing under an existing key replaces the old bytes, not appends to them.
            ByteCodec.store(k, new byte[] {4});
            assertArrayEquals(new byte[] {4}, ByteCodec.lookup(k));
        } finally {
            ItemCatalog.deleteStore(k);
            if (old != null) {
                ByteCodec.store("", old);
            } else {
                ItemCatalog.deleteStore("");
            }
        }
    }

    @Test
    public void menuItemsDispatchAndMenuDisplayClosesAfterChoice() throws Exception {
        // An item with id -1 opens nothing, while id 0 opens the menu overlay.
        new MenuItem("x", -1).trigger();
        assertNull(GameCanvas.overlay);
        new MenuItem("Menu", 0).trigger();
        assertSame(MenuDisplay.getInstance(), GameCanvas.overlay);
        Vector v = new Vector();
        v.addElement(new MenuItem("a", () -> ran[0] = 1));
        v.addElement(new MenuItem("b", () -> ran[0] = 2));
        MenuDisplay.getInstance().show(v, 1);
        press(5, () -> ran[0] == 2 && GameCanvas.overlay == null);
        MenuDisplay.getInstance().show(v, 0);
        // Key 2 from the first of two items moves to the second, so key 12 then runs "b".
        press(2, () -> !GameCanvas.keyDown[2]);
        ran[0] = 0;
        press(12, () -> ran[0] == 2 && GameCanvas.overlay == null);
        ran[0] = 0;
        MenuDisplay.getInstance().show(v, 0);
        // Key 13 closes the menu without running either item.
        press(13, () -> GameCanvas.overlay == null);
        assertEquals(0, ran[0]);
    }

    @Test
    public void pageInputNumericModeDeleteAndCancel() throws Exception {
        final PageManager p = GameCanvas.pageManager;
        final String[] got = {null};
        // Mode 1 drops the letters in "1a2x3", leaving "123". Key -8 then removes the last digit,
        // so confirming yields "12".
        p.showInput("So", () -> got[0] = p.getInput(), 1);
        assertSame(p, GameCanvas.modalScreen);
        for (char c : "1a2x3".toCharArray()) {
            p.onKey(c);
        }
        p.onKey(-8);
        press(5, () -> "12".equals(got[0]) && GameCanvas.modalScreen == null);
        // The trailing 7 makes the input start as "7".
        p.showInput("Ten", () -> got[0] = "ok", 0, 7);
        p.onKey('a');
        assertEquals("7a", p.getInput());
        // Each press of 13 deletes one character. Only on empty input does it close, and it does
        // so without running the action, so got keeps "12".
        press(13, () -> p.getInput().equals("7"));
        press(13, () -> p.getInput().equals(""));
        press(13, () -> GameCanvas.modalScreen == null);
        assertEquals("12", got[0]);
    }

    @Test
    public void decodeOfPrefixOnlyIsEmpty() {
        // Per the test name, the first character is a prefix outside the data, so a one-character
        // input decodes to nothing.
        assertEquals(0, MenuBuilder.decodeBase64("G").length);
        assertEquals(0, MenuBuilder.decodeBase64("").length);
        assertEquals("POST", new String(MenuBuilder.decodeBase64("GUE9TVA==")));
    }

    @Test
    public void dialogBackItemHushTextAndMessageBarGuards() throws Exception {
        // This text opens no dialog at all.
        GameCanvas.showMessage("Su\u1ef5t, im lang");
        assertNull(GameCanvas.modalScreen);
        GameCanvas.showConfirm("?", () -> ran[0]++);
        // Key 8 moves to the back item, so key 5 closes the dialog without running the confirm
        // action.
        press(8, () -> !GameCanvas.keyDown[8]);
        press(5, () -> GameCanvas.modalScreen == null);
        assertEquals(0, ran[0]);
        GameCanvas.messages.removeAllElements();
        // Neither an empty text nor a message sent while forcedDialog is set is added to the bar.
        GameCanvas.addMessage("");
        ResultScreen.forcedDialog = true;
        try {
            GameCanvas.addMessage("x");
        } finally {
            ResultScreen.forcedDialog = false;
        }
        assertEquals(0, GameCanvas.messages.size());
    }

    @Test
    public void pointerTrailHoldsTheCurrentDragOnly() throws Exception {
        java.lang.reflect.Method press = GameCanvas.class.getDeclaredMethod("pointerPressed", int.class, int.class);
        java.lang.reflect.Method drag = GameCanvas.class.getDeclaredMethod("pointerDragged", int.class, int.class);
        press.setAccessible(true);
        drag.setAccessible(true);
        // Clearing failed lets the pointer events through, and the finally block puts it back
        // along with the pointer flags.
        ResourceLoader.failed = false; // behind the licence check, as a passing reply leaves it
        try {
            for (int i = 0; i < 2; i++) {
                press.invoke(GameCanvas.instance, 5, 300);
                drag.invoke(GameCanvas.instance, 6, 300);
                drag.invoke(GameCanvas.instance, 7, 300);
            }
        } finally {
            ResourceLoader.failed = true;
            GameCanvas.pointerDown = GameCanvas.pointerPressed = false;
        }
        // Two presses, each followed by two drags, leave two points. Each press starts a new
        // trail, and only the drags of the last one are kept.
        assertEquals(2, ((Vector) TestHost.get(GameCanvas.class, "pointerTrail")).size());
    }

    @Test
    public void chatFlingPastEndIsNotThrownToMaxOverscroll() throws Exception {
        ChatLog log = new ChatLog("Chung", 0, null, null, false);
        log.visibleHeight = 100;
        ChatLog.maxScroll = 500;
        // Setting an offset of 502, past maxScroll 500, and a velocity of 100 puts the log just
        // past its end while moving further.
        for (String[] f : new String[][] {{"scrollOffset", "502"}, {"velocity", "100"}}) {
            java.lang.reflect.Field x = ChatLog.class.getDeclaredField(f[0]);
            x.setAccessible(true);
            x.set(log, Integer.valueOf(f[1]));
        }
        log.update();
        // After one update the target stays past 500 but below 550, so the velocity is not carried
        // out to the full overscroll.
        assertTrue(ChatLog.scrollTarget > 500 && ChatLog.scrollTarget < 550);
    }
}
