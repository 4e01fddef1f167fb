package unnamed;

/** A placement template; x is the id of the thing placed. */
public final class SlotData {
    /**
     * The placed thing's id, not a coordinate despite the name.
     */
    public int x;
}
