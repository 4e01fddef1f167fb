package unnamed;

/**
 * Room title set choice (RoomScreen): isAlt picks Constants2.altRoomNames over roomNames.
 */
public final class TabRenderer {
    public static boolean isAlt;

    /**
     * Back to roomNames, the default title set.
     */
    public static void reset() {
        isAlt = false;
    }
}
