package unnamed;

/**
 * Panel screen; the in-game menu is not offered on it.
 */
public final class PanelScreen extends BaseScreen {

    public static PanelScreen instance;
}
