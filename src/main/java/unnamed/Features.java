package unnamed;

/**
 * Device feature flags noted at start-up: 0 base, 1 game action keys, 3 BlackBerry.
 */
public final class Features {
    public static int flags;
    public static boolean gameKeysAvailable;

    public static void enable(int flag) {
        flags |= 1 << flag;
    }

    public static void setGameKeysAvailable(boolean available) {
        gameKeysAvailable = available;
    }
}
