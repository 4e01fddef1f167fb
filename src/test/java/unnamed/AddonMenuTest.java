/*
 * Checks the add-on's menus. Each test opens a menu or runs an action through the AddonKit helpers
 * (open, item, labels, actions) and compares the item action class names and labels with expected
 * strings. setUp calls clear and then stores ten short texts under numeric key pairs, and the
 * label assertions below expect those texts. Several tests flip static flags such as
 * AutoPlayer.running, BattleScreen.state, the running toggles and SoundToggle.soundOn before
 * opening a menu and reset them afterwards, because those statics are shared by every test in the
 * same JVM.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AddonKit.*;
import static unnamed.TestHost.*;

import java.util.Vector;

import main.GameCanvas;
import main.HieuNguyen;
import org.junit.Before;
import org.junit.Test;

public class AddonMenuTest {
    /**
     * Runs before each test, so every test starts from the same ten texts whatever an earlier test
     * stored.
     */
    @Before
    public void setUp() throws Exception {
        clear();
        put(97, 111, "M");
        put(98, 111, "I");
        put(97, 107, "X");
        put(99, 105, "O");
        put(99, 99, "T");
        put(97, 115, "on");
        put(97, 114, "off");
        put(97, 112, "da bat");
        put(97, 113, "da tat");
        put(97, 106, "R");
    }

    @Test // BattleScreen's left soft key: the game's entries, then the add-on's
    public void inGameMenu() throws Exception {
        AutoPlayer.running = false;
        BattleScreen.state = 0;
        Vector v = open(BattleScreen.getInstance().leftCommand::trigger);
        // The first four entries belong to the game and are copied into host; clearing them from v
        // leaves only the add-on's entries for the action check.
        Vector host = new Vector(v.subList(0, 4));
        v.subList(0, 4).clear();
        assertEquals("Câu cá|Phòng|Trò chuyện|Nông trại|", labels(host));
        // Item 3 of the game's part is expected to target the RoomScreen singleton itself.
        assertSame(RoomScreen.getInstance(), item(host, 3).target);
        assertEquals("MainMenu ToolsMenu IntervalCycler ListMenu ExtraMenu ExitAction2 OptionsMenu", actions(v));
        // Labels are joined with a trailing |, so an empty label shows as ||; the middle of the
        // list is left free with .* while both ends are fixed.
        assertTrue(labels(v).matches("M\\|\\|I\\|.*\\|\\|X\\|O\\|"));
    }

    @Test // AutoPlayer on, state 25, open dialog
    public void populateBranches() throws Exception {
        Vector v = new Vector();
        // With AutoPlayer running and state 25, populate is expected to put AutoPlayer first and
        // RefreshAction before ExitAction2; both statics are reset before the asserts so a failure
        // cannot leak them into later tests.
        AutoPlayer.running = true;
        BattleScreen.state = 25;
        OptionsMenu.populate(v);
        AutoPlayer.running = false;
        BattleScreen.state = 0;
        assertEquals("AutoPlayer MainMenu ToolsMenu IntervalCycler ListMenu ExtraMenu RefreshAction ExitAction2 OptionsMenu", actions(v));
        // Item 6 is RefreshAction, labelled with the R text stored in setUp.
        assertEquals("R", item(v, 6).label);
        // With a message shown, the left soft key is expected to open no overlay.
        GameCanvas.showMessage("x");
        BattleScreen.getInstance().leftCommand.trigger();
        assertNull(GameCanvas.overlay);
    }

    @Test
    public void mainMenuOpens() {
        // soundOn true makes SoundToggle, the fifth item, show the "on" text; the fourth label, T,
        // is SettingsForm's.
        SoundToggle.soundOn = true;
        Vector v = open(new MainMenu());
        assertEquals("AreaSelectAction AutoPlayer FavoritesMenu SettingsForm SoundToggle ItemMenuAction ProgressInfoAction ModeSwitch ModeSwitch", actions(v));
        assertEquals("|||T|on|||||", labels(v));
    }

    @Test
    public void toolsMenuOpens() {
        assertEquals("FarmBot MenuBuilder AutoMenu", actions(open(new ToolsMenu())));
    }

    @Test
    public void accountSubmenuOpens() {
        assertEquals("AccountManager EntryEditor EntryEditor", actions(open(new OptionsMenu(0))));
    }

    @Test
    public void emoteToggleMenuOpens() {
        // Only the second emote toggle is running, so only the eighth label should read (Bật) and
        // the other nine (Tắt).
        AutoEmoteToggleSecond.running = true;
        Vector v = open(new MenuBuilder());
        AutoEmoteToggleSecond.running = false;
        assertEquals("ToggleOne ToggleTwo ToggleThree ToggleFour ToggleFive ToggleSix AutoEmoteToggle AutoEmoteToggleSecond AutoEmoteToggleThird ToggleTwelve", actions(v));
        assertEquals("(Tắt)|(Tắt)|(Tắt)|(Tắt)|(Tắt)|(Tắt)|(Tắt)|(Bật)|(Tắt)|(Tắt)|", labels(v));
    }

    @Test
    public void autoMenuOpens() {
        // MonitorTask9 sits at index 6, so that item is expected to read (Bật).
        MonitorTask9.running = true;
        Vector v = open(new AutoMenu());
        MonitorTask9.running = false;
        assertEquals("AutoRepeatTask3 MonitorTask4 MonitorTask5 MonitorTask6 MonitorTask7 MonitorTask8 MonitorTask9 MonitorTask10 MonitorTask11 AutoRepeatTask12 AutoRepeatTask13 AutoRepeatTask2", actions(v));
        assertEquals("(Bật)", item(v, 6).label);
    }

    @Test // the animal types; the config form, then the items of the data file
    public void listAndExtraMenus() {
        assertEquals("Gà|Bò|Cá|", labels(open(new ListMenu(0))));
        // ExtraMenu(0) should hold 15 items: the config form's title, the seed item, and a
        // DeviceCommand last at index 14.
        Vector v = open(new ExtraMenu(0));
        assertEquals(15, v.size());
        assertEquals(Constants2.formTitle + "|Hạt lúa|", labels(new Vector(v.subList(0, 2))));
        assertEquals("DeviceCommand", item(v, 14).action.getClass().getSimpleName());
    }

    @Test
    public void areaSelectSendsTheArea() throws Exception {
        // AreaSelectAction(-1) offers 21 areas; triggering the first with slot 4 selected should
        // send enterArea for area 23 with arg -1, reset selectedSlot to -1 and show homeTitle.
        Vector v = open(new AreaSelectAction(-1));
        assertEquals(21, v.size());
        // The mark is the line count before the trigger, so awaitLine only matches lines logged
        // after it.
        int mark = serverLines.size();
        Canvas2.selectedSlot = 4;
        item(v, 0).trigger();
        awaitLine(mark, "<- 110 enterArea areaId=23 arg=-1");
        assertEquals(-1, Canvas2.selectedSlot);
        assertEquals(Constants2.homeTitle, dialogText());
    }

    @Test // the switch of MainMenu; nothing plays while it is off, nor on a volume pick
    public void soundToggleFlipsAndSays() throws Exception {
        SoundToggle.soundOn = true;
        // p has a volume but no loaded player, so whether play sets its player field shows whether
        // sound output is allowed.
        MusicPlayer p = new MusicPlayer();
        p.setVolume(3);
        MusicPlayer q = new MusicPlayer();
        final boolean[] started = {false}; // q's loaded sound, a player that notes start()
        // The Proxy records any start call and returns PREFETCHED from every int-returning Player
        // method, so q holds what looks like a prefetched sound.
        field(q, "player").set(q, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {javax.microedition.media.Player.class}, (o, m, a) -> {
                    started[0] |= m.getName().equals("start");
                    return m.getReturnType() == int.class ? javax.microedition.media.Player.PREFETCHED : null;
                }));
        // Item 4 of MainMenu is SoundToggle; with soundOn true it should turn sound off and show
        // the da tat text.
        item(open(new MainMenu()), 4).trigger();
        assertFalse(SoundToggle.soundOn);
        assertEquals("da tat", dialogText());
        p.play(AddonFormTest.MIDI);
        assertNull(get(p, "player"));
        // Choosing volume 3 from q's options menu must store the volume without starting the
        // player while sound is off.
        q.showMenu("", (byte) 1);
        dialogItem(2).trigger(); // Tùy chọn
        item(menu(), 3).trigger();
        assertEquals(3, get(q, "volume"));
        assertFalse(started[0]);
        // Toggling once more turns sound back on, after which play loads a player again.
        new SoundToggle().execute();
        assertEquals("da bat", dialogText());
        p.play(AddonFormTest.MIDI);
        assertNotNull(get(p, "player"));
    }

    @Test // MainMenu's row shows the account of the last login
    public void progressInfo() throws Exception {
        BattleScreen.currentAccount = null;
        // With no current account the action shows no dialog.
        new ProgressInfoAction().execute();
        assertNull(dialogText());
        // The session is cleared so login sets it anew; item 6 of MainMenu is ProgressInfoAction
        // and should show the account name and id.
        HieuNguyen.session = null;
        login();
        item(open(new MainMenu()), 6).trigger();
        assertEquals("tester: 2000001001", dialogText());
    }

    @Test
    public void modeSwitchSendsModes() throws Exception {
        int mark = serverLines.size();
        // Modes 0 and 1 are expected to go out as request modes 4 and 5.
        new ModeSwitch(0).execute();
        new ModeSwitch(1).execute();
        awaitLine(mark, "<- 123 request key=\"\" mode=4");
        awaitLine(mark, "<- 123 request key=\"\" mode=5");
    }
}
