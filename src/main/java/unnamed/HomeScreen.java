package unnamed;

/**
 * Home screen; restart returns it to its default view.
 */
public final class HomeScreen extends BaseScreen {

    private static HomeScreen instance;
    public int current;
    public int defaultView;

    /**
     * Builds the single shared screen on the first call and returns that one afterwards.
     */
    public static HomeScreen getInstance() {
        if (instance == null) {
            instance = new HomeScreen();
        }
        return instance;
    }
}
