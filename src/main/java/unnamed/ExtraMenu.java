package unnamed;

import java.util.Vector;

/**
 * The extra submenu of the add-on: state 0 lists the config form (state 1) and then the items of
 * the data file, each bought in a typed quantity (DeviceCommand).
 */
public final class ExtraMenu implements Action {

    private int state;

    public ExtraMenu(int state) {
        this.state = state;
    }

    public final void execute() {
        if (state == 1) {
            ConfigForm.getInstance().show();
            return;
        }
        ItemLookup.ensure();
        Vector v = new Vector();
        v.addElement(new MenuItem(Constants2.formTitle, new ExtraMenu(1)));
        for (int i = 0; i < ItemLookup.drawers.size(); i++) {
            Drawer d = (Drawer) ItemLookup.drawers.elementAt(i);
            v.addElement(new MenuItem(d.name, new DeviceCommand(0, d.id, -1)));
        }
        MenuDisplay.getInstance().show(v, 0);
    }
}
