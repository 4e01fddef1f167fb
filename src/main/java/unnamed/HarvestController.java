package unnamed;

import java.io.IOException;

/**
 * Session start, farm visits and account settings requests.
 */
public final class HarvestController {
    private static HarvestController instance;

    public static HarvestController getInstance() {
        if (instance == null) {
            instance = new HarvestController();
        }
        return instance;
    }

    /** Runs right after SocketManager.connect: makes sure PacketHandler receives the replies. */
    public void start() {
        PacketHandler.register();
    }

    /** Request 76: int userId; the reply (command 76) is that user's farm. */
    public void open(int userId) {
        RequestSender.getInstance().sendInt(76, userId);
    }

    /** Request 50: int harvest id. */
    public void harvest(int id) {
        RequestSender.getInstance().sendInt(50, id);
    }

    /** Request 51: int tab. */
    public void setTab(int tab) {
        RequestSender.getInstance().sendInt(51, tab);
    }

    /** Request 52: byte index, five shorts. */
    public void apply(byte index, short a, short b, short c, short d, short e) {
        Packet p = new Packet(52);
        try {
            p.writer().writeByte(index);
            p.writer().writeShort(a);
            p.writer().writeShort(b);
            p.writer().writeShort(c);
            p.writer().writeShort(d);
            p.writer().writeShort(e);
        } catch (IOException ex) {
        }
        SocketManager.getInstance().send(p);
    }

    /** Request 53: three UTF fields. */
    public void saveProfile(String name, String first, String second) {
        Packet p = new Packet(53);
        try {
            p.writer().writeUTF(name);
            p.writer().writeUTF(first);
            p.writer().writeUTF(second);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }

    public void activate(int feature) {
        setFeature(feature, true);
    }

    public void deactivate(int feature) {
        setFeature(feature, false);
    }

    /** Request 54: int feature, boolean on. */
    private static void setFeature(int feature, boolean on) {
        Packet p = new Packet(54);
        try {
            p.writer().writeInt(feature);
            p.writer().writeBoolean(on);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
