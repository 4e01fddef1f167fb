package unnamed;

/**
 * Chat screen; hidden gates the in-game menu on WorldScreen.
 */
public final class ChatScreen extends BaseScreen {

    public static ChatScreen instance;
    public static boolean hidden;
}
