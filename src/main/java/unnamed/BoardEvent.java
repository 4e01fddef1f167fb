package unnamed;

/**
 * A farm event (Board.events), or in ItemLookup's table the type of one kind, with its duration
 * in minutes.
 */
public final class BoardEvent {
    /**
     * Plain mutable record; every field stays 0 until a caller fills it.
     */
    public int id;
    public int kind;
    public int elapsed;
    public int progress;
    public int duration;
}
