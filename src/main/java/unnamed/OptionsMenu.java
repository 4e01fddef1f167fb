/*
 * Builds two menus. execute shows a three-item account menu, and the static populate appends the
 * top-level menu items to a caller's list. The last item populate appends is a new OptionsMenu, so
 * choosing it opens this class's own account menu.
 */
package unnamed;

import java.util.Vector;

public final class OptionsMenu implements Action {
   
    private int step;
  
    /**
     * The mode argument is not used. The step always starts at 0, so with the matching build id
     * execute always runs case 0.
     */
    public OptionsMenu(final int mode) {
        this.step = 0;
    }
    
    public final void execute() {
        // Any other build id moves the step past every case.
        this.step += GameConfig.version == 3610 ? 0 : 6;
        switch (this.step) {
            case 0: {
                // Three items, for managing accounts and for EntryEditor in modes 1 and 2, shown
                // from position 0.
                final Vector<MenuItem> list = new Vector<MenuItem>();
                final String accountsLabel = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                list.addElement(new MenuItem(accountsLabel, new AccountManager()));
                final String addLabel = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                list.addElement(new MenuItem(addLabel, new EntryEditor(1)));
                final String addCurrentLabel = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                list.addElement(new MenuItem(addCurrentLabel, new EntryEditor(2)));
                MenuDisplay.getInstance().show(list, 0);
                break;
            }
        }
    }
    
    /**
     * Appends to the given vector without clearing it. Seven items are always added, in this
     * order: main menu, tools, interval, list, extra, exit, options. The stop-auto item is added
     * first only while AutoPlayer.running is true, and the refresh item is added before exit only
     * while BattleScreen.state is 25, so the list holds seven to nine new items.
     */
    public static void populate(final Vector vector) {
        if (AutoPlayer.running) {
            final String stopAutoLabel = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
            vector.addElement(new MenuItem(stopAutoLabel, new AutoPlayer(2)));
        }
        final String mainMenuLabel = (String)ResourceLoader.settings.get(new String(new byte[] { 97, 111 }));
        vector.addElement(new MenuItem(mainMenuLabel, new MainMenu()));
        final String toolsLabel = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
        vector.addElement(new MenuItem(toolsLabel, new ToolsMenu()));
        final String intervalLabel = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 111 }));
        vector.addElement(new MenuItem(intervalLabel, new IntervalCycler(0)));
        final String listLabel = (String)ResourceLoader.settings.get(new String(new byte[] { }));
        vector.addElement(new MenuItem(listLabel, new ListMenu(0)));
        final String extraLabel = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
        vector.addElement(new MenuItem(extraLabel, new ExtraMenu(0)));
        if (BattleScreen.state == 25) {
            final String refreshLabel = (String)ResourceLoader.settings.get(new String(new byte[] { 97, 106 }));
            vector.addElement(new MenuItem(refreshLabel, new RefreshAction()));
        }
        final String exitLabel = (String)ResourceLoader.settings.get(new String(new byte[] { 97, 107 }));
        vector.addElement(new MenuItem(exitLabel, new ExitAction2()));
        final String optionsLabel = (String)ResourceLoader.settings.get(new String(new byte[] { 99, 105 }));
        vector.addElement(new MenuItem(optionsLabel, new OptionsMenu(0)));
    }
}
