package unnamed;

/**
 * Map screen; floating text is drawn unscaled on it.
 */
public final class MapScreen extends BaseScreen {

    public static MapScreen instance;

    /* Dựng lại bố cục khi đổi kích thước */
    public static void reload() {
        // Does nothing until the screen has been created.
        if (instance != null) {
            instance.relayout();
        }
    }
}
