/*
 * Reflection and menu helpers shared by the Addon tests: they read and set private fields, call
 * private methods, open menus and dialogs and press form commands, so tests drive the screens as a
 * player would. loop checks that a repeating action starts and stops by counting request lines in
 * the server log.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestHost.*;

import java.lang.reflect.*;
import java.util.Vector;

import javax.microedition.lcdui.*;
import main.GameCanvas;

/** Helpers of the Addon* tests. */
final class AddonKit {
    static Field field(Object o, String name) throws Exception {
        // Takes a Class for static fields or an instance, whose own class is searched; inherited
        // fields are not found.
        Field f = (o instanceof Class ? (Class) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void call(Object o, String name) throws Exception {
        // Only finds no-argument methods declared on the object's own class.
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(o);
    }

    static void clear() throws Exception {
        login();
        BattleScreen.getInstance().show();
    }

    static void put(int a, int b, String v) {
        setting(new byte[] {(byte) a, (byte) b}, v);
    }

    static Vector menu() {
        return (Vector) get(MenuDisplay.getInstance(), "items");
    }

    /** Runs a menu action and gives the list it opened. */
    static Vector open(Action a) {
        a.execute();
        assertSame(MenuDisplay.getInstance(), GameCanvas.overlay);
        return menu();
    }

    static MenuItem item(Vector v, int i) {
        return (MenuItem) v.elementAt(i);
    }

    static String actions(Vector v) {
        String s = "";
        for (Object m : v) {
            s += " " + ((MenuItem) m).action.getClass().getSimpleName();
        }
        return s.trim();
    }

    static String labels(Vector v) {
        String s = "";
        for (Object m : v) {
            s += ((MenuItem) m).label + "|";
        }
        return s;
    }

    static MenuItem dialogItem(int i) {
        return item((Vector) get(GameCanvas.dialogManager, "items"), i);
    }

    /**
     * Reads the first dialog item before closing the dialog, then runs it, as pressing the first
     * answer would.
     */
    static void confirm() {
        MenuItem m = dialogItem(0);
        GameCanvas.closeDialog();
        m.trigger();
    }

    static void press(Object form, String command, Object d) {
        ((CommandListener) form).commandAction((Command) get(form, command), (Displayable) d);
    }

    static void type(Object form, String name, String text) {
        ((TextField) get(form, name)).setString(text);
    }

    // on: two requests within a short sleepDelay; off: no more
    static void loop(Action on, String request, Action off) throws Exception {
        // A short delay keeps two requests well within the 1.5 s limit checked below.
        SettingsForm.sleepDelay = 100;
        int mark = serverLines.size();
        long t = System.currentTimeMillis();
        on.execute();
        waitFor(() -> count(mark, request) >= 2);
        assertTrue(System.currentTimeMillis() - t < 1500);
        // After off, waits out a request already under way, then checks that no more arrive over
        // half a second.
        off.execute();
        Thread.sleep(400);
        int n = count(mark, request);
        Thread.sleep(500);
        assertEquals(n, count(mark, request));
    }
}
