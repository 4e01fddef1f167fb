package unnamed;

import java.io.IOException;

/** Area moves and item uses of the add-on loops, sent through SocketManager. */
public final class Inventory {
    private static Inventory instance;

    /**
     * Builds one shared sender on the first call.
     */
    public static Inventory getInstance() {
        if (instance == null) {
            instance = new Inventory();
        }
        return instance;
    }

    /** Request 110: int areaId, int arg (-1). */
    public void enterArea(int areaId, int arg) {
        Packet p = new Packet(110);
        try {
            p.writer().writeInt(areaId);
            p.writer().writeInt(arg);
        } catch (IOException e) {
        }
        // An IOException from the writer is swallowed, and the packet is sent with whatever was
        // written.
        SocketManager.getInstance().send(p);
    }

    /** Request 111: int itemId, int a, int b. */
    public void useItem(int itemId, int a, int b) {
        Packet p = new Packet(111);
        try {
            p.writer().writeInt(itemId);
            p.writer().writeInt(a);
            p.writer().writeInt(b);
        } catch (IOException e) {
        }
        // As in enterArea, the packet is sent even if a write failed.
        SocketManager.getInstance().send(p);
    }

    /** Request 112: UTF entry of the user's item list. */
    public void useItem(String entry) {
        Packet p = new Packet(112);
        try {
            p.writer().writeUTF(entry);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
