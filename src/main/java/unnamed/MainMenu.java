/*
 * Builds the top-level menu, one item per feature action, and shows it through MenuDisplay. Labels
 * come from decoded strings or from settings keys.
 */
package unnamed;

import java.util.Vector;

public final class MainMenu
    implements Action
{

    public final void execute()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new AreaSelectAction(-1)));
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new AutoPlayer(0)));
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FavoritesMenu(0)));
        vector.addElement(new MenuItem((String)ResourceLoader.settings.get(new String(new byte[] {
            99, 99
        })), new SettingsForm(0)));
        // The label is chosen from SoundToggle.soundOn when the menu is built, so it matches the
        // sound state at that time.
        vector.addElement(new MenuItem(SoundToggle.soundOn ? (String)ResourceLoader.settings.get(new String(new byte[] {
            97, 115
        })) : (String)ResourceLoader.settings.get(new String(new byte[] {
            97, 114
        })), new SoundToggle()));
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new ItemMenuAction(0)));
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new ProgressInfoAction()));
        // Two ModeSwitch items that differ only in their state, 0 and 1.
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new ModeSwitch(0)));
        vector.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new ModeSwitch(1)));
        MenuDisplay.getInstance().show(vector, 0);
    }
}
