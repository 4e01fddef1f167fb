package unnamed;

import java.util.Vector;

/** The list submenu of the add-on's entries; its entries are not in this copy, so it opens empty. */
public class ListMenu implements Action {

    public ListMenu(int state) {
    }

    public final void execute() {
        MenuDisplay.getInstance().show(new Vector(), 0);
    }
}
