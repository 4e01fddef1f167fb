package unnamed;

/**
 * Credits screen; the in-game menu is not offered on it.
 */
public final class CreditsScreen extends BaseScreen {

    /**
     * Nothing in this class assigns it, so it starts as null.
     */
    public static CreditsScreen instance;
}
