package unnamed;

/** Owned quantity of one item type (Board.unitDataList). */
public final class UnitData {
    public int typeId;
    /**
     * Owned quantity of typeId, as the class description says.
     */
    public int capacity;
}
