package unnamed;

/**
 * The room being shown (RoomScreen.setRoomTitle).
 */
public final class RoomInfo {
}
