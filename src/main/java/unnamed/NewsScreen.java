package unnamed;

/**
 * News screen, refreshed on every relayout.
 */
public final class NewsScreen extends BaseScreen {

    /**
     * This is a single shared reference. It is null until something assigns it.
     */
    public static NewsScreen instance;
}
