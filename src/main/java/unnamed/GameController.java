package unnamed;

import java.io.IOException;

/**
 * Cast, purchase and open requests.
 */
public final class GameController {
    private static GameController instance;

    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    /** Request 83, no payload: finish the cast and collect. */
    public void requestCastFinish() {
        SocketManager.getInstance().send(new Packet(83));
    }

    /** Request 89: byte n, n input bytes (0..4). */
    public void sendInputs(byte[] inputs) {
        Packet p = new Packet(89);
        try {
            p.writer().writeByte(inputs.length);
            p.writer().write(inputs);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }

    /** Request 20: short item key. */
    public void purchase(short key) {
        Packet p = new Packet(20);
        try {
            p.writer().writeShort(key);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }

    /** Request 21: int id, int arg. */
    public void open(int id, int arg) {
        Packet p = new Packet(21);
        try {
            p.writer().writeInt(id);
            p.writer().writeInt(arg);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
