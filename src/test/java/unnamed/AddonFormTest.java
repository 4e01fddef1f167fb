/*
 * JUnit tests of the add-on forms and menus: settings delays and their restore, account switching
 * and editing, stored entries, favorites, typed buy counts, the config form and the music prompt.
 * Each test starts logged in on the battle screen through AddonKit.clear, then drives forms by
 * typing into their fields and pressing their commands through reflection. Results are checked in
 * stored records, in the dialog text and in the server lines logged after a mark taken before the
 * action. Several checks go through waitFor because display changes and server replies are not
 * applied at once.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AddonKit.*;
import static unnamed.TestHost.*;

import java.io.*;

import javax.microedition.lcdui.*;
import main.GameCanvas;
import main.HieuNguyen;
import org.junit.Before;
import org.junit.Test;

public class AddonFormTest {
    /** stubs/server/music.txt's sound: a one-note MIDI file. */
    static final byte[] MIDI = hex("4d546864000000060000000100604d54726b0000000c00903c4060803c4000ff2f00");

    @Before
    public void setUp() throws Exception {
        // Runs before each test here, so each one starts logged in with the battle screen shown.
        clear();
    }

    /**
     * Reads a stored record back as a data stream, so a test can check its fields in the order
     * they were written.
     */
    private static DataInputStream record(String key) {
        return new DataInputStream(new ByteArrayInputStream(ByteCodec.lookup(key)));
    }

    /**
     * Stores the account record AccountManager reads: the list as UTF text of name-password pairs,
     * each ending in '|', then an int index of the selected entry.
     */
    private static void accounts(String list, int index) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        d.writeUTF(list);
        d.writeInt(index);
        ByteCodec.store(Constants2.entriesKey, o.toByteArray());
    }

    @Test // typed delays are used and stored; a bad one alerts
    public void settingsFormStoresDelays() throws Exception {
        // Preset so the delay field must show this value when the form opens.
        SettingsForm.sleepDelay = 2000;
        SettingsForm f = new SettingsForm(0);
        f.execute();
        assertEquals("2000", ((TextField) get(f, "delayField")).getString());
        type(f, "pollField", "40");
        type(f, "delayField", "700");
        // A valid save applies the delay to sleepDelay and stores the poll value, then the delay,
        // as two longs, with no dialog text.
        press(f, "saveCommand", null);
        assertEquals(700, SettingsForm.sleepDelay);
        DataInputStream in = record(SettingsForm.storeKey);
        assertEquals(40, in.readLong());
        assertEquals(700, in.readLong());
        assertEquals("", dialogText());
        Display d = Display.getDisplay(HieuNguyen.instance);
        waitFor(() -> d.getCurrent() == GameCanvas.instance); // queued; the alert below is set at once
        type(f, "pollField", "60");
        // Clearing the delay makes this save invalid, even though pollField holds a valid 60.
        type(f, "delayField", "");
        press(f, "saveCommand", null);
        // A bad number keeps both values and shows its alert.
        assertEquals(700, SettingsForm.sleepDelay);
        assertTrue(d.getCurrent() instanceof Alert);
        // Puts the canvas back over the alert and sets pollPeriod to 50, so later tests do not
        // start on the alert.
        d.setCurrent(GameCanvas.instance);
        SettingsForm.pollPeriod = 50;
    }

    @Test
    public void settingsRestore() throws Exception {
        // Two longs in the order the save writes them, poll value first; load must take the second
        // as the sleep delay, asserted below.
        ByteCodec.store(SettingsForm.storeKey, new byte[] {0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 0, 0, 3, -124});
        field(SettingsStore.class, "loaded").set(null, true);
        SettingsStore.getInstance().load();
        assertEquals(900, SettingsForm.sleepDelay);
    }

    @Test // OK logs in with the chosen account
    public void accountSwitch() throws Exception {
        // Index 1 selects the second entry, binh, whose stored password is 2.
        accounts("an-1|binh-2|", 1);
        AccountManager m = new AccountManager();
        m.execute();
        List list = (List) get(m, "accountList");
        assertEquals("binh", list.getString(list.getSelectedIndex()));
        // The log size marks where to start, so awaitLine and count only match lines sent after
        // the press.
        int mark = serverLines.size();
        press(m, "okCommand", list);
        awaitLine(mark, "<- 120 login account=\"binh\" password=\"2\"");
        waitFor(() -> "binh".equals(HieuNguyen.player.name)); // the reply is handled before the next test
        assertEquals("binh", BattleScreen.currentAccount.name);
        assertEquals(2000001001, BattleScreen.currentAccount.score); // the reply's user id
        // After the login the stored record still selects index 1.
        DataInputStream in = record(Constants2.entriesKey);
        in.readUTF();
        assertEquals(1, in.readInt());
    }

    @Test // edit, delete keeps one
    public void accountEditDelete() throws Exception {
        // Index 0 selects an; the edit renames it to chi and keeps its password 1.
        accounts("an-1|binh-2|", 0);
        AccountManager m = new AccountManager();
        m.execute();
        press(m, "editCommand", get(m, "accountList"));
        type(m, "userField", "chi");
        press(m, "okCommand", get(m, "editForm"));
        assertEquals("chi-1", EntryEditor.entries.elementAt(0));
        // The first delete removes chi; the second finds one entry left and keeps it, so only
        // binh-2 stays stored.
        press(m, "deleteCommand", get(m, "accountList"));
        press(m, "deleteCommand", get(m, "accountList"));
        assertEquals("binh-2|", record(Constants2.entriesKey).readUTF());
    }

    @Test // form and current login, each once; after a restart the stored ones stay
    public void entryEditorAdds() throws Exception {
        // Starts with no stored entries and an empty in-memory list, so the stored order is known.
        ItemCatalog.deleteStore(Constants2.entriesKey);
        EntryEditor.entries.removeAllElements();
        EntryEditor e = new EntryEditor(1);
        e.execute();
        type(e, "nameField", "dung");
        type(e, "valueField", "9");
        press(e, "saveCommand", null);
        // Saving the same name and value twice stores it once.
        press(e, "saveCommand", null);
        type(e, "nameField", "");
        // A save with an empty name adds nothing.
        press(e, "saveCommand", null);
        DeviceInfo.getInstance().accountField.set("tester");
        DeviceInfo.getInstance().passwordField.set("secret");
        // Mode 2 adds the current login taken from DeviceInfo's account and password fields.
        new EntryEditor(2).execute();
        assertEquals("dung-9|tester-secret|", record(Constants2.entriesKey).readUTF());
        EntryEditor.entries = new java.util.Vector(); // a restart: only the store holds them
        DeviceInfo.getInstance().accountField.set("chi");
        // The third OptionsMenu item adds the login again, now chi with the same password, after
        // the two stored entries.
        item(open(new OptionsMenu(0)), 2).trigger();
        assertEquals("dung-9|tester-secret|chi-secret|", record(Constants2.entriesKey).readUTF());
    }

    @Test // add the logged-in account (the stand-in's user id is above 2,000,000,000), list, visit
    public void favoritesAddListVisit() throws Exception {
        String name = HieuNguyen.player.name; // the last login's account
        new FavoritesMenu(3).execute();
        new FavoritesMenu(0).execute();
        // The first item of mode 0 adds the logged-in account and shows its name.
        item(menu(), 0).trigger();
        assertEquals(name, dialogText());
        new FavoritesMenu(0).execute();
        // The same item now lists the favorites: one label for the account, one empty label.
        item(menu(), 0).trigger();
        assertEquals(name + "||", labels(menu()));
        int mark = serverLines.size();
        // Choosing the account's entry asks the server to open that user's farm (request 76).
        item(menu(), 0).trigger();
        awaitLine(mark, "<- 76 openFarm userId=2000001001");
        new FavoritesMenu(3).execute();
    }

    /**
     * Types each digit into the page manager's input, then calls its private confirm, as a player
     * entering a number would.
     */
    private static void input(String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            GameCanvas.pageManager.onKey(c);
        }
        call(GameCanvas.pageManager, "confirm");
    }

    @Test // from ListMenu, a typed count in the type's currency
    public void repeatSender() throws Exception {
        int mark = serverLines.size();
        item(open(new ListMenu(0)), 2).trigger(); // Cá: second currency
        // A count of 2 sends the buy request twice.
        input("2");
        waitFor(() -> count(mark, "<- 106 buyUnit type=3 currency=2") == 2);
        item(open(new ListMenu(0)), 0).trigger(); // Gà: first currency
        input("1");
        awaitLine(mark, "<- 106 buyUnit type=1 currency=1");
    }

    @Test // from ExtraMenu
    public void deviceCommand() throws Exception {
        int mark = serverLines.size();
        for (String count : new String[] {"", "300", "5"}) { // nothing, too large for the byte: neither is sent
            item(open(new ExtraMenu(0)), 1).trigger(); // Hạt lúa
            input(count);
        }
        // Only the valid count is sent, with the id and currency of the chosen entry.
        awaitLine(mark, "<- 102 buy id=30 qty=5 currency=1");
        assertEquals(1, count(mark, "<- 102 buy"));
    }

    @Test // flag gate, save, back
    public void configForm() throws Exception {
        // With the flag off, opening the form from ExtraMenu only shows the setting's msg text.
        setting(new byte[0], "on=0&msg=khoa");
        ConfigForm f = ConfigForm.getInstance();
        item(open(new ExtraMenu(0)), 0).trigger();
        assertEquals("khoa", dialogText());
        // With the flag on, show fills firstField with the first config value.
        setting(new byte[0], "on=1&msg=khoa");
        f.show();
        assertEquals("1", ((TextField) get(f, "firstField")).getString());
        Display d = Display.getDisplay(HieuNguyen.instance);
        waitFor(() -> d.getCurrent() == get(f, "form")); // queued; the alert below is set at once
        type(f, "firstField", "");
        int mark = serverLines.size();
        press(f, "saveCommand", null); // a cleared field: an alert, nothing applied
        assertTrue(d.getCurrent() instanceof Alert);
        type(f, "firstField", "9");
        press(f, "saveCommand", null);
        // The valid save sends request 52 once, with the typed first value and the other four
        // values unchanged.
        awaitLine(mark, "<- 52 config index=0 v1=9 v2=2 v3=3 v4=4 v5=5");
        assertEquals(1, count(mark, "<- 52 config"));
        assertEquals(Constants2.formTitle, dialogText());
        // Back returns to the battle screen even when no screen is current.
        GameCanvas.currentScreen = null;
        press(f, "backCommand", null);
        assertSame(BattleScreen.getInstance(), GameCanvas.currentScreen);
    }

    @Test // the server's prompt (64), the sound it sends for the answer (65); answers, volume, quick mode
    public void musicPrompt() throws Exception {
        // Quick mode off, so the prompt opens a dialog; quick mode is checked separately at the
        // end.
        BattleScreen.quickMode = false;
        awaitLine(0, "-> 64 "); // stubs/server/music.txt prompts after login
        int mark = serverLines.size();
        // A state of -1, the value SecondChoiceAction passes, makes the next prompt ask.
        MusicPlayer.instance.state = -1;
        // Handles a prompt packet (command 64) directly; its text becomes the dialog text.
        PacketHandler.instance.onPacket(new Packet(64, new byte[] {1, 0, 3, 'N', 'h', 'o'}));
        assertEquals("Nho", dialogText());
        // The first answer plays once: it requests sound key 1, and the reply's data is stored
        // under that key.
        dialogItem(0).trigger();
        awaitLine(mark, "<- 65 sound key=1");
        waitFor(() -> MusicPlayer.instance.indexOfKey("1") >= 0);
        assertArrayEquals(MIDI, (byte[]) MusicPlayer.getSoundData(MusicPlayer.instance).elementAt(0));
        // Each other answer on a fresh player: 1 always plays (state 1), 2 opens the volume menu,
        // 3 never plays (state 0); after 1 and 3 a second prompt opens no dialog.
        for (int i = 1; i < 4; i++) {
            MusicPlayer p = new MusicPlayer();
            p.showMenu("", (byte) 1);
            assertEquals("Nghe|Luôn nghe|Tùy chọn|Không bao giờ|", labels((java.util.Vector) get(GameCanvas.dialogManager, "items")));
            dialogItem(i).trigger();
            if (i == 2) {
                // The fourth volume entry sets volume 3.
                item(menu(), 3).trigger();
                assertEquals(3, get(p, "volume"));
            } else {
                assertEquals(i == 1 ? 1 : 0, p.state);
                p.showMenu("", (byte) 1);
                assertNull(dialogText());
            }
        }
        // In quick mode the prompt opens no dialog and the balance goes from 100 to 110.
        PlayerData.getInstance().balance = 100;
        BattleScreen.quickMode = true;
        new MusicPlayer().showMenu("", (byte) 1);
        // Quick mode is switched off before the asserts, so a failing assert does not leave it on.
        BattleScreen.quickMode = false;
        assertEquals(110, PlayerData.getInstance().balance);
        assertNull(dialogText());
    }
}
