/*
 * Shows a three-item tools menu, for FarmBot, MenuBuilder and AutoMenu, starting at position 0,
 * each time execute runs.
 */
package unnamed;

import java.util.Vector;

public final class ToolsMenu implements Action {
    public final void execute() {
        final Vector<MenuItem> list = new Vector<MenuItem>();
        list.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new FarmBot()));
        list.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new MenuBuilder()));
        list.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), new AutoMenu()));
        MenuDisplay.getInstance().show(list, 0);
    }
}
