/*
 * Tests of the add-on loops that resend a request on a timer: each loop is turned on through its
 * confirm dialog, must send repeatedly and must stop when turned off. setUp logs in and sets the
 * flag on with message m, so the gates pass. restart checks that quick off-on toggles leave a
 * single loop running. The interval cycler's tests cover its item rotation, its flag gate and its
 * typed interval.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AddonKit.*;
import static unnamed.TestHost.*;

import main.GameCanvas;
import org.junit.Before;
import org.junit.Test;

public class AddonLoopTest {
    @Before
    public void setUp() throws Exception {
        clear();
        setting(new byte[0], "on=1&msg=m");
    }

    @Test // mode 2 (populate's entry) stops
    public void autoPlayerLoop() throws Exception {
        // Cleared first so execute offers to turn the loop on.
        AutoPlayer.running = false;
        new AutoPlayer(0).execute();
        assertEquals("Bật auto chơi?", dialogText());
        loop(AddonKit::confirm, "<- 122 action id=0 ", new AutoPlayer(2));
    }

    @Test // via a MenuBuilder entry
    public void emoteToggleLoop() throws Exception {
        EmoteToggle.running[12] = false;
        new MenuBuilder().execute();
        // The tenth entry is emote 12, as the request id shows.
        item(menu(), 9).trigger();
        assertEquals("Bật auto cảm xúc?", dialogText());
        loop(AddonKit::confirm, "<- 121 emote id=12 ", () -> {
            new ToggleTwelve(0).execute();
            assertEquals("Tắt auto cảm xúc?", dialogText());
            confirm();
        });
    }

    @Test // via an AutoMenu entry
    public void autoActionLoop() throws Exception {
        AutoRepeatTask3.enabled = false;
        new AutoMenu().execute();
        item(menu(), 0).trigger();
        assertEquals("Bật auto hành động?", dialogText());
        loop(AddonKit::confirm, "<- 122 action id=3 ", new AutoRepeatTask3(1));
    }

    private static void restart(Action flip, String request) throws Exception {
        SettingsForm.sleepDelay = 300;
        int mark = serverLines.size();
        flip.execute();
        // Off and on again at once, then a wait spanning several 300 ms periods, then off; with
        // one loop the count stays between 3 and 8, while a duplicate loop would push it higher.
        awaitLine(mark, request);
        flip.execute();
        flip.execute();
        Thread.sleep(1500);
        flip.execute();
        Thread.sleep(400);
        int n = count(mark, request);
        assertTrue(request + n, n >= 3 && n <= 8);
    }

    @Test // quick off-on keeps one loop
    public void quickRestartKeepsOneLoop() throws Exception {
        EmoteToggle.running[1] = false;
        MonitorTask5.running = false;
        AutoRepeatTask2.enabled = AutoRepeatTask3.enabled = false;
        restart(new ToggleOne(1), "<- 121 emote id=1 ");
        restart(new MonitorTask5(1), "<- 122 action id=5 ");
        restart(new AutoRepeatTask2(1), "<- 122 action id=2 ");
        restart(new AutoRepeatTask3(1), "<- 122 action id=3 ");
    }

    @Test // items in turn every intervalMs
    public void intervalCyclerLoop() throws Exception {
        new IntervalCycler(0).execute();
        assertEquals("IntervalCycler IntervalCycler IntervalCycler", actions(menu()));
        // Cycles entries 5 and 6 every 100 ms; loop counts entry 6's lines, and entry 5's line is
        // expected as well.
        IntervalCycler.configure("5|6", 100);
        int mark = serverLines.size();
        loop(item(menu(), 0)::trigger, "<- 112 invUseEntry entry=\"6\"", new IntervalCycler(2));
        awaitLine(mark, "<- 112 invUseEntry entry=\"5\"");
    }

    @Test // flag gate, typed interval
    public void intervalCyclerGate() throws Exception {
        // on=0 shows the msg and opens no menu; on=x, not a number, also shows its msg.
        setting(new byte[0], "on=0&msg=tat");
        new IntervalCycler(0).execute();
        assertEquals("tat", dialogText());
        assertNull(GameCanvas.overlay);
        setting(new byte[0], "on=x&msg=loi");
        new IntervalCycler(0).execute();
        assertEquals("loi", dialogText());
        setting(new byte[0], "on=1&msg=m");
        IntervalCycler.configure("", 20);
        // Mode 3 edits the interval: the input starts at the current 20, and typing 5 appends to
        // give 205.
        new IntervalCycler(3).execute();
        assertEquals("20", GameCanvas.pageManager.getInput());
        GameCanvas.pageManager.onKey('5');
        call(GameCanvas.pageManager, "confirm");
        assertEquals(205, IntervalCycler.intervalMs);
        // The record store name is empty: the save fails and says so.
        assertEquals("on=1&msg=m", dialogText());
    }
}
