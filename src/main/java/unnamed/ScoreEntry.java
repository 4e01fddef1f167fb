package unnamed;

/**
 * One row of a round's results (command -43).
 */
public final class ScoreEntry {
    public String name;
    public int firstValue;
    /**
     * A plain holder for the two values of a row; the fields are set directly.
     */
    public int secondValue;
}
