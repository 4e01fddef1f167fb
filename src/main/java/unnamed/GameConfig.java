package unnamed;

/**
 * Build constant: every add-on action compares with 3610.
 */
public final class GameConfig {

    public static final int version = 3610;
    public static BaseScreen instance;
}
