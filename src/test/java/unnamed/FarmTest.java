/*
 * Exercises the farm helper against the scripted farm server. open() logs in, stores a text
 * setting for each key the farm jobs read, loads the farm once and then reopens it through the
 * in-game menu, returning the server-line mark that each test passes to awaitLine and count. Tests
 * trigger menu items or run tasks directly, then wait for dialog texts and for logged requests
 * such as useItem, buy, clearPlot and harvestPlot. The helpers read the dialog, menu and board
 * through the static Board lists and reflection, so every test depends on the board state open()
 * leaves behind.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestHost.*;

import java.util.Vector;

import main.GameCanvas;
import org.junit.Test;

/** The farm helper on the stand-in's farm (stubs/server/farm.txt). */
public class FarmTest {
    /**
     * Two multi-byte setting keys whose values are flag and msg query strings; tests store them
     * with TestHost.setting.
     */
    static final byte[] SYS2 = {115, 121, 115, 116, 101, 109, 50}, SYS4 = {115, 121, 115, 116, 101, 109, 52};

    /**
     * Stores, under the key made of the given bytes, the text s followed by the numbers joined
     * with underscores; for set(98, 105) the value is s98_105, so a label like s98_105 shows which
     * setting it came from.
     */
    static void set(int... k) {
        byte[] b = new byte[k.length];
        String v = "s";
        for (int i = 0; i < k.length; i++) {
            b[i] = (byte) k[i];
            v += (i > 0 ? "_" : "") + k[i];
        }
        TestHost.setting(b, v);
    }

    /** Logs in, fills the settings the farm jobs read and opens the stand-in's farm afresh; returns the line mark. */
    static int open() throws Exception {
        TestHost.login();
        set();
        // Single-byte keys, each stored as s plus its number, e.g. s104 under key 104.
        for (int k : new int[] {99, 100, 101, 102, 103, 104, 105, 107, 109, 111, 112, 119, 120}) set(k);
        // Two-byte keys: 98 paired with 98 to 115 and 97 paired with 116 to 122.
        for (int k = 98; k <= 122; k++) set(k < 116 ? 98 : 97, k);
        GameCanvas.closeDialog();
        GameCanvas.overlay = null;
        if (count(0, "-> 77") == 0) { // the script answers the first farm request with a finished farm (77)
            // Only the first call in the JVM loads farm 1001 and waits for its unit to reach
            // progress 100; later calls find the 77 line already logged and skip this.
            HarvestController.getInstance().open(1001);
            TestHost.awaitLine(0, "-> 77");
            TestHost.waitFor(() -> Board.units.size() > 0 && unit().progress == 100);
        }
        // currentId is reset so the wait below only succeeds once the menu's farm reply sets it to
        // 1000.
        Board.currentId = 0;
        int m = TestHost.serverLines.size();
        NetTest.inGameMenu(3); // the in-game Menu's farm entry, as a user opens it
        // The reopened farm's unit has progress 40, unlike the finished farm's 100, which shows
        // this reply and not the earlier one was applied.
        TestHost.waitFor(() -> Board.currentId == 1000 && unit().progress == 40 && GameCanvas.currentScreen == Board.getInstance());
        assertNull(dialogText()); // the farm reply closes the wait box the entry opened
        return m;
    }

    static void waitDialog(String text) throws Exception {
        TestHost.waitFor(() -> text.equals(dialogText()));
    }

    static MenuItem dialogItem() throws Exception {
        // The first item of the dialog manager's private items vector, read by reflection.
        return (MenuItem) ((Vector) get(GameCanvas.dialogManager, "items")).elementAt(0);
    }

    static Vector menu() throws Exception {
        // Fails unless the menu overlay is open, so a test cannot read items from a menu that is
        // no longer shown.
        assertSame(MenuDisplay.getInstance(), GameCanvas.overlay);
        return (Vector) get(MenuDisplay.getInstance(), "items");
    }

    static MenuItem item(int i) throws Exception {
        return (MenuItem) menu().elementAt(i);
    }

    static FarmPlot plot(int i) {
        return (FarmPlot) Board.plots.elementAt(i);
    }

    static MovingUnit unit() {
        return (MovingUnit) Board.units.elementAt(0);
    }

    /** The finished farm (77) the stand-in's script sent, as printed by it. */
    static Packet finished() throws Exception {
        // The last word of the printed line is the payload in hex; it is rebuilt into a type 77
        // packet so a test can replay it.
        String[] w = TestHost.awaitLine(0, "-> 77").split(" ");
        return new Packet(77, TestHost.hex(w[w.length - 1]));
    }

    /** The farm helper menu, opened with the farm's left soft key as a user does. */
    static Vector farmMenu() throws Exception {
        // Key 12 is the left soft key; press returns once the menu overlay is shown.
        UiJobsTest.press(12, () -> GameCanvas.overlay == MenuDisplay.getInstance());
        return menu();
    }

    @Test
    public void farmMenuOnBoardLeftSoftKey() throws Exception {
        open();
        // Seven entries: the first labelled with key 104's text, items 3 and 4 the harvest and
        // plant tasks, items 5 and 6 animal care and full care.
        assertEquals(7, farmMenu().size());
        assertEquals("s104", item(0).label);
        assertTrue(item(3).action instanceof ItemActionTask);
        assertTrue(item(4).action instanceof FarmTask);
        assertEquals(Constants2.animalCareLabel + "|" + Constants2.fullCareLabel, item(5).label + "|" + item(6).label);
    }

    @Test
    public void clearAllPlotsThenOfferReplant() throws Exception {
        int m = open();
        // Plot 1 gets level 2, and the clear job is expected to send clearPlot for index 0 only
        // and set plot 0's crop to -1.
        plot(1).level = 2;
        new MenuState(2, Board.getInstance()).execute();
        assertEquals("s112", dialogText());
        // Confirming the s112 question starts the clear; its result dialog then offers replanting
        // through a FarmTask item.
        dialogItem().trigger();
        waitDialog("s99\ns100");
        TestHost.awaitLine(m, "104 clearPlot board=1000 index=0 value=-1");
        assertEquals(1, count(m, "clearPlot"));
        assertEquals(34, Canvas2.tiles[7]);
        assertEquals(120, Canvas2.tiles[8]);
        assertEquals(-1, plot(0).cropId);
        assertTrue(dialogItem().action instanceof FarmTask);
    }

    @Test
    public void harvestRipePlots() throws Exception {
        int m = open();
        // Exactly one harvestPlot is expected, for index 0.
        new ItemActionTask().execute();
        waitDialog("s120\ns100");
        TestHost.awaitLine(m, "101 harvestPlot board=1000 index=0 ");
        assertEquals(1, count(m, "harvestPlot"));
        assertTrue(dialogItem().action instanceof FarmTask);
    }

    @Test
    public void plantOneSeedOnEveryPlot() throws Exception {
        int m = open();
        farmMenu();
        item(4).trigger();
        // The seed list holds one entry, the rice seed with 1 in stock.
        assertEquals(1, menu().size());
        assertEquals("Hat lua(1)", item(0).label);
        item(0).trigger();
        waitDialog("s103");
        // Four seeds are bought, but only plot 1 is planted: no useItem of 30 goes to target 0.
        TestHost.awaitLine(m, "102 buy id=30 qty=4 currency=1");
        TestHost.awaitLine(m, "100 useItem board=1000 target=1 item=30");
        assertEquals(0, count(m, "target=0 item=30"));
        // planted once: the second pass finds no empty plot, so buys and plants nothing more
        assertEquals(30, plot(1).cropId);
        assertEquals(1, count(m, "target=1 item=30"));
        assertEquals(1, count(m, "102 buy"));
    }

    @Test
    public void animalCareListAndTasks() throws Exception {
        int m = open();
        farmMenu();
        item(5).trigger();
        // Three care entries plus a StepTask at index 3.
        assertEquals(4, menu().size());
        assertEquals("s98_105", item(0).label);
        assertTrue(item(3).action instanceof StepTask);
        Vector v = menu();
        for (int i = 0; i < 3; i++) {
            // The dialog is closed before each entry runs, so waitDialog sees that entry's own
            // s102 and not the previous one.
            GameCanvas.closeDialog();
            ((MenuItem) v.elementAt(i)).trigger();
            waitDialog("s102");
        }
        TestHost.awaitLine(m, "target=501 item=117");
        TestHost.awaitLine(m, "target=501 item=121");
        // Item 122 is expected twice on unit 501, while items 116 and 120 are never used.
        TestHost.waitFor(() -> count(m, "target=501 item=122") == 2);
        assertEquals(0, count(m, "item=116") + count(m, "item=120"));
    }

    @Test
    public void eventsWaitForTheServerThenRemove() throws Exception {
        int m = open();
        // StepTask(0) should open a six-item event menu; its first item uses item 122 on target 7
        // four times and then waits with no dialog shown.
        new StepTask(0).execute();
        assertEquals(6, menu().size());
        item(0).trigger();
        TestHost.waitFor(() -> count(m, "100 useItem board=1000 target=7 item=122") == 4);
        assertNull(dialogText());
        // Replaying the finished farm packet lets the waiting job go on: it removes event 7 and
        // shows its result, whose item opens id 25.
        PacketHandler.instance.onPacket(finished());
        waitDialog("s98_99\ns98_100");
        TestHost.awaitLine(m, "103 remove board=1000 id=7 ");
        assertEquals(0, Board.events.size());
        dialogItem().trigger();
        TestHost.awaitLine(m, "21 open id=25 arg=-1");
    }

    @Test
    public void fullCareEndsWhenServerReportsDone() throws Exception {
        int m = open();
        // Flag 1 under SYS2 lets full care run; zeroOrBadFlagShowsTheNoticeOnly covers the other
        // flags.
        TestHost.setting(SYS2, "flag=1&msg=s");
        Board.units.addElement(new MovingUnit(36, 84, 502, (byte) 1)); // a chicken not grown: no 122, not waited for
        farmMenu();
        item(6).trigger();
        waitDialog("s102");
        TestHost.awaitLine(m, "85 fullCare");
        TestHost.awaitLine(m, "102 buy id=123 qty=4");
        TestHost.awaitLine(m, "target=0 item=100");
        TestHost.awaitLine(m, "target=1 item=100");
        TestHost.awaitLine(m, "target=501 item=117");
        TestHost.awaitLine(m, "target=501 item=121");
        // Three uses of 122 on unit 501 and no purchase of 111 are expected, and the job ends by
        // reopening the farm for user 1000.
        assertEquals(3, count(m, "target=501 item=122"));
        assertEquals(0, count(m, "buy id=111"));
        TestHost.awaitLine(m, "76 openFarm userId=1000");
    }

    @Test
    public void farmBotSendsItsSeries() throws Exception {
        TestHost.login();
        // Flag 1 under SYS4 lets FarmBot run; 12 enterArea lines are expected, including areas 33
        // and 44.
        TestHost.setting(SYS4, "flag=1&msg=s");
        int m = TestHost.serverLines.size();
        new FarmBot().execute();
        TestHost.awaitLine(m, "110 enterArea areaId=33 arg=-1");
        TestHost.awaitLine(m, "110 enterArea areaId=44 arg=-1");
        assertEquals(12, count(m, "enterArea"));
    }

    @Test
    public void refreshFromTheInGameMenuOnceAFarmHasLoaded() throws Exception {
        BattleScreen.state = 0;
        int m = open();
        // These keys get s texts so the in-game menu can be built; RefreshAction is expected third
        // from the end.
        for (int[] k : new int[][] {{97, 111}, {98, 111}, {97, 106}, {97, 107}, {99, 105}}) set(k);
        BattleScreen.getInstance().show();
        BattleScreen.getInstance().leftCommand.trigger();
        Vector v = menu();
        MenuItem refresh = (MenuItem) v.elementAt(v.size() - 3);
        assertTrue(refresh.action instanceof RefreshAction);
        refresh.trigger();
        TestHost.awaitLine(m, "76 openFarm userId=1000");
    }

    @Test
    public void capacityTopUp() throws Exception {
        int m = open();
        // With the loaded farm's counts, item 124 should be bought 4 at a time for capacity and 3
        // for extra capacity.
        MenuBuilder.syncCapacity(124);
        MenuBuilder.syncExtraCapacity(124);
        TestHost.awaitLine(m, "102 buy id=124 qty=4 currency=1");
        TestHost.awaitLine(m, "102 buy id=124 qty=3 currency=1");
    }

    @Test
    public void capacityIsAskedOnlyWhenTooSmall() throws Exception {
        int m = open();
        MenuBuilder.syncCapacity(111); // 5 in stock, 2 plots + 2 needed
        MenuBuilder.syncExtraCapacity(111);
        MenuBuilder.syncExtraCapacity(30); // 1 in stock, 1 unit + 2 needed
        TestHost.awaitLine(m, "102 buy id=30 qty=3");
        assertEquals(0, count(m, "buy id=111"));
    }

    @Test
    public void farmUpdateChangesTheSameObjects() throws Exception {
        open();
        // 24 tiles in 6 columns make 4 rows.
        assertEquals(24, Canvas2.tiles.length);
        assertEquals(6, Canvas2.columns);
        assertEquals(30, plot(0).cropId);
        assertEquals(60, unit().hp);
        assertTrue(unit().toggles[0]);
        assertEquals(2, Board.records.size());
        // References are kept so the replay of the finished packet can be shown to update these
        // objects in place rather than replace them.
        Object p = plot(1), u = unit(), e = Board.events.elementAt(0);
        PacketHandler.instance.onPacket(finished());
        assertSame(p, plot(1));
        assertSame(u, unit());
        assertSame(e, Board.events.elementAt(0));
        assertEquals(100, unit().progress);
        assertEquals(100, ((BoardEvent) e).progress);
        // Two plots, one unit and one event: four objects, the same as before the replay.
        assertEquals(4, Board.plots.size() + Board.units.size() + Board.events.size());
        assertEquals(2, Board.records.size());
    }

    @Test
    public void plotSelectionRipeWitheredEmpty() throws Exception {
        int m = open();
        // With itemImage 0 the harvest job should send nothing and show s119; with 6 the plant job
        // clears plot 0 and plants crop 30 on it.
        plot(0).itemImage = 0;
        new ItemActionTask().execute();
        waitDialog("s119");
        plot(0).itemImage = 6;
        GameCanvas.closeDialog();
        new FarmTask(Board.getInstance(), 1, 0).execute();
        waitDialog("s103");
        assertEquals(0, count(m, "harvestPlot"));
        TestHost.awaitLine(m, "104 clearPlot board=1000 index=0 value=-1");
        TestHost.awaitLine(m, "target=0 item=30");
    }

    @Test
    public void unitSelectionByCategoryToggleAndHp() throws Exception {
        int m = open();
        unit().type = 3; // category 4: fish food only
        new HarvestTask().run();
        // Type 2 with the second toggle on, then hp 100, make the next two jobs choose their
        // items; exactly one item from each group is expected on unit 501.
        unit().type = 2;
        unit().toggles[0] = false;
        unit().toggles[1] = true;
        new RewardTask().run();
        unit().hp = 100;
        new HealTask().run();
        // The heal job should end with the s101 notice after buying 122.
        assertEquals("s101", dialogText());
        TestHost.awaitLine(m, "buy id=122");
        assertEquals(1, count(m, "target=501 item=116") + count(m, "item=117"));
        assertEquals(1, count(m, "target=501 item=120") + count(m, "item=121") + count(m, "item=122"));
    }

    @Test
    public void zeroOrBadFlagShowsTheNoticeOnly() throws Exception {
        TestHost.login();
        // A flag of 0 or a non-number should only show the msg text, for FarmBot and StartupTask
        // alike.
        TestHost.setting(SYS4, "flag=0&msg=s0");
        new FarmBot().execute();
        assertEquals("s0", dialogText());
        TestHost.setting(SYS4, "flag=x&msg=s1");
        new FarmBot().execute();
        assertEquals("s1", dialogText());
        TestHost.setting(SYS2, "flag=0&msg=s2");
        new StartupTask(0).run();
        assertEquals("s2", dialogText());
    }
}
