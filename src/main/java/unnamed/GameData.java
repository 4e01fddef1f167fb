package unnamed;

import java.util.Hashtable;

/**
 * Holder of cached game data, released on exit.
 */
public final class GameData {

    private static GameData instance;
    public Hashtable cache;

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }
}
