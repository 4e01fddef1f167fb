package unnamed;

import java.io.IOException;

/**
 * Gifts and logout requests.
 */
public final class RequestSender {
    private static RequestSender instance;

    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    /** Request 40: int targetId, byte amount or item kind, UTF message. */
    public void sendItem(int targetId, byte value, String text) {
        // value is written as a single byte, so only its low 8 bits are sent.
        Packet p = new Packet(40);
        try {
            p.writer().writeInt(targetId);
            p.writer().writeByte(value);
            p.writer().writeUTF(text);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }

    /** Request 41: int userId. */
    public void sendLogout(int userId) {
        // Request 41 is sent with the user id as its only int.
        sendInt(41, userId);
    }

    /** A request whose payload is one int. */
    public void sendInt(int type, int value) {
        Packet p = new Packet(type);
        try {
            p.writer().writeInt(value);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
