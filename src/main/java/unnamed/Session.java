package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * The logged-in session (HieuNguyen.session) and the first packet slot: SocketManager hands every
 * incoming packet to listener (PacketHandler once registered).
 */
public final class Session {
    private static Session instance;
    public PacketListener listener;
    public int userId;
    public short featureValue;
    /** Config values shown by ConfigForm (Entry.value), and the config index it sends back. */
    public Vector entries = new Vector();
    public int index;

    /**
     * Lazy and unsynchronized: the first caller creates the one shared Session.
     */
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Trailing item list of command -65: short count, count x short item id.
     */
    public static Vector readItems(Packet packet) throws IOException {
        Vector items = new Vector();
        short count = packet.reader().readShort();
        for (int i = 0; i < count; i++) {
            // Each id is a short, read in the same order as sent.
            items.addElement(new ProfileItem(packet.reader().readShort()));
        }
        return items;
    }

    /** Command 76: a farm; Board reads it and shows it. */
    public static void handleUpdate(Packet packet) throws IOException {
        // Board reads the rest of this packet's body.
        Board.load(packet.reader());
    }

    /** Command 77: the same farm layout, updated in place. */
    public static void handleRefresh(Packet packet) throws IOException {
        // Unlike handleUpdate, this updates the Board already loaded instead of loading a new one.
        Board.update(packet.reader());
    }
}
