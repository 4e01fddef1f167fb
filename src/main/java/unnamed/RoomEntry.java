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
}
