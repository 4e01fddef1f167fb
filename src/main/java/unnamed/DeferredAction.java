package unnamed;

import java.io.IOException;

/**
 * What MusicPlayer.showMenu asks about: plays the stored sound of the key, or asks the server for
 * it (request 65: byte key; the reply 65 goes to MusicPlayer.addSound, which stores and plays it).
 */
final class DeferredAction implements Action {

    final MusicPlayer owner;
    private final byte key;

    DeferredAction(MusicPlayer owner, byte key) {
        this.owner = owner;
        this.key = key;
    }

    public final void execute() {
        int i = owner.indexOfKey("" + key);
        if (i >= 0) {
            owner.play((byte[]) MusicPlayer.getSoundData(owner).elementAt(i));
            return;
        }
        Packet p = new Packet(65);
        try {
            p.writer().writeByte(key);
        } catch (IOException e) {
        }
        SocketManager.getInstance().send(p);
    }
}
