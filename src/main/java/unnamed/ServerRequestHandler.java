/*
 * Sends request 45 with the confirmed ServerRequestTask's mode as a byte and slot index as a
 * short, then closes the dialog.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;

/**
 * Confirmed ServerRequestTask: sends its mode and slot (request 45).
 */
public final class ServerRequestHandler implements Action {
    private final ServerRequestTask task;

    public ServerRequestHandler(ServerRequestTask task) {
        this.task = task;
    }

    public final void execute() {
        Packet p = new Packet(45);
        try {
            p.writer().writeByte(task.mode);
            p.writer().writeShort(task.slotIndex);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
        // The dialog closes even when send dropped the frame for lack of a connection.
        GameCanvas.closeDialog();
    }
}
