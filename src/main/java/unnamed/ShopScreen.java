package unnamed;

/**
 * Shop screen, refreshed on every relayout.
 */
public final class ShopScreen extends BaseScreen {

    public static ShopScreen instance;

    /**
     * Built on first call; the public field lets callers drop or replace it.
     */
    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }
}
