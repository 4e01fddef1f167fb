package unnamed;

/**
 * A room list entry: kind is the room id, -1 a level header, -2 a filler.
 */
public final class RoomEntry {
    public byte kind;
    public byte level;

    public RoomEntry(byte kind, byte level) {
        this.kind = kind;
        this.level = level;
    }

    /** Its text in the room list: a header shows the level, a filler nothing. */
    public String toString() {
        // For example, kind -1 with level 3 gives levelLabel + "3", and kind 5 gives roomsLabel +
        // " 5".
        return kind == -1 ? Constants2.levelLabel + level : kind == -2 ? "" : Constants2.roomsLabel + " " + kind;
    }
}
