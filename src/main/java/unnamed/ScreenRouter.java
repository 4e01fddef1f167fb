package unnamed;

import java.io.IOException;

import main.GameCanvas;

/**
 * The second packet slot: SocketManager also hands every incoming packet to packetHandler
 * (PacketHandler2 once registered).
 */
public final class ScreenRouter {
    private static ScreenRouter instance;
    public PacketListener packetHandler;

    public static ScreenRouter getInstance() {
        if (instance == null) {
            instance = new ScreenRouter();
        }
        return instance;
    }

    /** Command 54: UTF sender name, UTF text; shown in the scrolling message bar and kept in the chat log. */
    public static void handleSocial(Packet packet) throws IOException {
        // Name and text are read in this order from the same stream.
        String name = packet.reader().readUTF();
        String text = packet.reader().readUTF();
        GameCanvas.addMessage(name + ": " + text);
        // Chat log 0 receives the name and the text as separate fields.
        ChatWindow.getInstance().getLog(0).addLabeledLine(name, text);
    }

    /** Command 55: UTF text of a trade notice; shown as a dialog. */
    public static void handleTrade(Packet packet) throws IOException {
        // The notice is shown as sent, with no prefix added.
        GameCanvas.showMessage(packet.reader().readUTF());
    }
}
