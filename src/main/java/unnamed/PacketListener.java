package unnamed;

/**
 * Receives incoming packets (Session.listener, ScreenRouter.packetHandler).
 */
public interface PacketListener {
    /**
     * Fields are read through packet.reader(), in order, because the stream position is shared
     * between calls.
     */
    void onPacket(Packet packet);
}
