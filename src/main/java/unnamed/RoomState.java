package unnamed;

/**
 * Holds the current room.
 */
public final class RoomState {
    /**
     * Static, so there is one current room for the whole application.
     */
    public static RoomInfo current;
}
