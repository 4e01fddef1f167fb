package unnamed;

/**
 * Play screen; floating text is drawn unscaled in its overview and preview modes.
 */
public final class PlayScreen extends BaseScreen {

    public static PlayScreen instance;
    /**
     * These flags are static, so they apply to every PlayScreen. Both start unset.
     */
    public static boolean overviewMode;
    public static boolean previewMode;
}
