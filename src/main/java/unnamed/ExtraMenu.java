package unnamed;

/** The extra submenu of the add-on's entries: opens like ListMenu, empty in this copy. */
public final class ExtraMenu extends ListMenu {

    public ExtraMenu(int state) {
        super(state);
    }
}
