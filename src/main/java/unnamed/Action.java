package unnamed;

/**
 * A command run when a menu item, dialog button or soft key is chosen.
 */
public interface Action {
    /**
     * Takes no arguments, so each implementation carries its own state, as AutoPlayer carries its
     * mode.
     */
    void execute();
}
