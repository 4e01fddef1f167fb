package unnamed;

import java.io.IOException;

/**
 * Requests a server-side entry by id for the current screen (request 43: short id).
 */
public final class Messenger {
    private static Messenger instance;

    public static Messenger getInstance() {
        if (instance == null) {
            instance = new Messenger();
        }
        return instance;
    }

    /**
     * Only the id goes into the packet; screen is not written.
     */
    public void request(BaseScreen screen, short serverId) {
        Packet p = new Packet(43);
        try {
            p.writer().writeShort(serverId);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
