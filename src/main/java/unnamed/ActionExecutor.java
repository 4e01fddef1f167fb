package unnamed;

import java.io.IOException;

/**
 * Farm and item requests of the add-on loops (ids in stubs/server/README.md). Called from worker
 * threads; each request is built and sent whole, so calls may overlap.
 */
public final class ActionExecutor {
    private static ActionExecutor instance;
    /**
     * Shared by all threads. A second sendCommand before flush replaces the first request, which
     * is then never sent.
     */
    private Packet pending;

    public static ActionExecutor getInstance() {
        if (instance == null) {
            instance = new ActionExecutor();
        }
        return instance;
    }

    /** Starts a request with no payload; flush() sends it. */
    public synchronized void sendCommand(byte type) {
        pending = new Packet(type);
    }

    public synchronized void flush() {
        if (pending != null) {
            // Cleared only after it is handed to the socket, so it is sent at most once.
            SocketManager.getInstance().send(pending);
            pending = null;
        }
    }

    /** Request 100: use item itemId on plot, unit or event target of board boardId. */
    public void useItem(int boardId, int targetId, int itemId) {
        send(100, boardId, targetId, itemId);
    }

    /** Request 101: harvest plot index. */
    public void harvest(int boardId, int index) {
        send(101, boardId, index, 0);
    }

    /** Request 102: buy qty of item id with currency 1 or 2. */
    public void buyItem(short id, byte qty, int currency) {
        // Payload is 4 bytes: short id, byte qty, byte currency. qty is a byte, so one request
        // buys at most 127.
        Packet p = new Packet(102);
        try {
            p.writer().writeShort(id);
            p.writer().writeByte(qty);
            p.writer().writeByte(currency);
        } catch (IOException e) {
        }
        // If writing throws, the packet is still sent with whatever was written so far.
        SocketManager.getInstance().send(p);
    }

    /** Request 103: remove a finished event. */
    public void remove(int boardId, byte id) {
        send(103, boardId, id, 0);
    }

    /** Request 104: clear plot index (value -1). */
    public void clearPlot(int boardId, int index, int value) {
        send(104, boardId, index, value);
    }

    /** Request 105: move unit unitId to slot. */
    public void moveUnit(int boardId, int unitId, short slot) {
        // slot is widened to int, so it goes out as 4 bytes like the other two fields.
        send(105, boardId, unitId, slot);
    }

    /** Request 106: buy one unit of a type with currency 1 or 2. */
    public void buyUnit(UnitType type, int currency) {
        Packet p = new Packet(106);
        try {
            p.writer().writeShort(type.id);
            p.writer().writeByte(currency);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }

    /** A request of three ints. */
    private static void send(int type, int a, int b, int c) {
        Packet p = new Packet(type);
        try {
            p.writer().writeInt(a);
            p.writer().writeInt(b);
            p.writer().writeInt(c);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
