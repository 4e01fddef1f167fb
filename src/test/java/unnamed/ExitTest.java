/*
 * Presses the login screen's right soft key and checks each thing the exit path resets: game state
 * 8, the GameData cache, the overlay, both login fields, the cursor and the MIDlet's destroyed
 * flag.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import main.GameCanvas;
import main.HieuNguyen;
import org.junit.Test;

/** The login screen's "Thoát": it ends the MIDlet, so pom.xml runs this class in a JVM of its own. */
public class ExitTest {
    @Test
    public void exitReleasesClearsTheLoginAndEndsTheMidlet() throws Exception {
        TestHost.start();
        DeviceInfo d = DeviceInfo.getInstance();
        d.show();
        d.accountField.set("a");
        d.passwordField.set("b");
        d.cursor = 1;
        // A cache and an open menu overlay are set up first, so the test can see the exit clear
        // both.
        GameData.getInstance().cache = new Hashtable();
        MenuDisplay.getInstance().show(new Vector(), 0);
        d.rightCommand.trigger();
        assertEquals(8, HieuNguyen.gameState);
        assertNull(GameData.getInstance().cache);
        assertNull(GameCanvas.overlay);
        assertEquals("", d.accountField.getText() + d.passwordField.getText());
        assertEquals(0, d.cursor);
        // destroyed is a private field of the MIDlet class, so it is read by reflection after
        // setAccessible.
        java.lang.reflect.Field f = MIDlet.class.getDeclaredField("destroyed");
        f.setAccessible(true);
        assertTrue(f.getBoolean(HieuNguyen.instance));
    }
}
