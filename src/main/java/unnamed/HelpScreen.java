package unnamed;

/**
 * Help layer (the tutorial's effect layer); phase tracks its progress.
 */
public final class HelpScreen extends EffectLayer {

    public static HelpScreen instance;
    public static int phase;
    public static boolean closing;
    public static boolean visible;

    public HelpScreen() {
        // Each new instance replaces the shared one, so getInstance returns the most recently
        // built layer.
        instance = this;
    }

    public static HelpScreen getInstance() {
        if (instance == null) {
            instance = new HelpScreen();
        }
        return instance;
    }

    /* Bỏ bố cục cũ khi đổi kích thước */
    public final void dispose() {
        // With the field cleared, the next getInstance builds a fresh layer.
        instance = null;
    }
}
