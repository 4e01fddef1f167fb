package unnamed;

import java.util.Vector;

/** The list submenu of the add-on: the animal types of the data file, each bought N times (RepeatSender). */
public class ListMenu implements Action {

    public ListMenu(int state) {
    }

    public final void execute() {
        // Reads the tables again first if reset released them, so the list is never built from an
        // empty table.
        ItemLookup.ensure();
        Vector v = new Vector();
        for (int i = 0; i < ItemLookup.unitTypes.size(); i++) {
            UnitType type = (UnitType) ItemLookup.unitTypes.elementAt(i);
            v.addElement(new MenuItem(type.name, new RepeatSender(type, 0, -1, -1)));
        }
        MenuDisplay.getInstance().show(v, 0);
    }
}
