/*
 * Builds the room request packets and hands each one to SocketManager.send. The single shared
 * instance is created on the first getInstance call.
 */
package unnamed;

import java.io.IOException;

/**
 * Room requests of RoomScreen.
 */
public final class NetController {
    private static NetController instance;

    public static NetController getInstance() {
        if (instance == null) {
            instance = new NetController();
        }
        return instance;
    }

    /** Request 30, no payload. */
    public void requestRoomList() {
        // No payload is written, so Packet.payload yields an empty array.
        SocketManager.getInstance().send(new Packet(30));
    }

    /** Request 31, no payload. */
    public void requestLeave() {
        SocketManager.getInstance().send(new Packet(31));
    }

    /** Request 32: byte room id. */
    public void requestJoinRoom(byte roomId) {
        Packet p = new Packet(32);
        try {
            p.writer().writeByte(roomId);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
