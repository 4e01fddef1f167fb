package unnamed;

import java.util.Vector;

public final class ToolsMenu implements Action {
    public final void execute() {
        final Vector<MenuItem> list = new Vector<MenuItem>();
        final String decodeUtf = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
        list.addElement(new MenuItem(decodeUtf, (Action)new FarmBot()));
        final String decodeUtf2 = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));
        list.addElement(new MenuItem(decodeUtf2, (Action)new MenuBuilder()));
        list.addElement(new MenuItem(MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64("")), (Action)new AutoMenu()));
        MenuDisplay.getInstance().show(list, 0);
    }
}
