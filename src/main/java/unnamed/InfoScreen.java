package unnamed;

/**
 * Info screen, refreshed on relayout while current.
 */
public final class InfoScreen extends BaseScreen {

    /**
     * Public and settable; getInstance builds a new screen whenever this is null.
     */
    public static InfoScreen instance;

    public static InfoScreen getInstance() {
        if (instance == null) {
            instance = new InfoScreen();
        }
        return instance;
    }
}
