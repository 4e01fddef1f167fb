package unnamed;

/**
 * Tutorial layer: while active it gets update, keys and render over the current screen.
 */
public final class TutorialScreen extends BaseScreen {

    public static TutorialScreen instance;
    public static boolean active;

    /**
     * Lazy, unsynchronized; after dispose the next call builds a fresh instance.
     */
    public static TutorialScreen getInstance() {
        if (instance == null) {
            instance = new TutorialScreen();
        }
        return instance;
    }

    /* Bỏ bố cục cũ; lần gọi getInstance sau dựng lại */
    public final void dispose() {
        instance = null;
    }
}
