package unnamed;

/**
 * The account BattleScreen is looking at: its name and score.
 */
public final class Account {

    /**
     * Starts as "", so it is never null before a name is set.
     */
    public String name = "";
    public int score;
}
