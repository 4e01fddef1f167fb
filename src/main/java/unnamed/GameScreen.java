package unnamed;

/**
 * Game screen; resume() shows it again.
 */
public final class GameScreen extends BaseScreen {

    private static GameScreen instance;

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public final void resume() {
        show();
    }
}
