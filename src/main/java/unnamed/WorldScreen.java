package unnamed;

/**
 * World screen; the in-game menu shows here only while the chat is not hidden.
 */
public final class WorldScreen extends BaseScreen {

    /**
     * No getInstance here; it stays null until some caller assigns it.
     */
    public static WorldScreen instance;
}
