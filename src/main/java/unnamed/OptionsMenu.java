package unnamed;

import java.util.Vector;

public final class OptionsMenu implements Action {
   
    private int step;
  
    public OptionsMenu(final int mode) {
        this.step = 0;
    }
    
    public final void execute() {
        // Any other build id moves the step past every case.
        this.step += GameConfig.version == 3610 ? 0 : 6;
        switch (this.step) {
            case 0: {
                final Vector<MenuItem> list = new Vector<MenuItem>();
                final String decodeUtf = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                list.addElement(new MenuItem(decodeUtf, (Action)new AccountManager()));
                final String decodeUtf2 = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                list.addElement(new MenuItem(decodeUtf2, (Action)new EntryEditor(1)));
                final String decodeUtf3 = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
                list.addElement(new MenuItem(decodeUtf3, (Action)new EntryEditor(2)));
                MenuDisplay.getInstance().show(list, 0);
                break;
            }
        }
    }
    
    public static void populate(final Vector vector) {
        final Vector vector2 = vector;
        if (AutoPlayer.running) {
            final String decodeUtf = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
            vector2.addElement(new MenuItem(decodeUtf, (Action)new AutoPlayer(2)));
        }
        final Vector vector3 = vector;
        final String decodeUtf2 = (String)ResourceLoader.settings.get(new String(new byte[] { 97, 111 }));
        vector3.addElement(new MenuItem(decodeUtf2, (Action)new MainMenu()));
        final Vector vector4 = vector;
        final String decodeUtf3 = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
        vector4.addElement(new MenuItem(decodeUtf3, (Action)new ToolsMenu()));
        final Vector vector5 = vector;
        final String decodeUtf4 = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 111 }));
        vector5.addElement(new MenuItem(decodeUtf4, (Action)new IntervalCycler(0)));
        final Vector vector6 = vector;
        final String decodeUtf5 = (String)ResourceLoader.settings.get(new String(new byte[] { }));
        vector6.addElement(new MenuItem(decodeUtf5, (Action)new ListMenu(0)));
        final Vector vector7 = vector;
        final String decodeUtf6 = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
        vector7.addElement(new MenuItem(decodeUtf6, (Action)new ExtraMenu(0)));
        if (BattleScreen.state == 25) {
            final Vector vector8 = vector;
            final String decodeUtf7 = (String)ResourceLoader.settings.get(new String(new byte[] { 97, 106 }));
            vector8.addElement(new MenuItem(decodeUtf7, (Action)new RefreshAction()));
        }
        final Vector vector9 = vector;
        final String decodeUtf8 = (String)ResourceLoader.settings.get(new String(new byte[] { 97, 107 }));
        vector9.addElement(new MenuItem(decodeUtf8, (Action)new ExitAction2()));
        final Vector vector10 = vector;
        final String decodeUtf9 = (String)ResourceLoader.settings.get(new String(new byte[] { 99, 105 }));
        vector10.addElement(new MenuItem(decodeUtf9, (Action)new OptionsMenu(0)));
    }
}
