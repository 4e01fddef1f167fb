package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Topmost layer (GameCanvas.modalScreen): while open it alone gets keys and updates.
 */
public class ModalScreen {

    /** Becomes GameCanvas.modalScreen. */
    public void open() {
        // Replaces any open modal without calling close on it.
        GameCanvas.modalScreen = this;
    }

    /** Stops being GameCanvas.modalScreen. */
    public void close() {
        // Closing a layer that is not on top leaves the top layer in place.
        if (GameCanvas.modalScreen == this) {
            GameCanvas.modalScreen = null;
        }
    }

    public void update() {
    }

    public void onKey(int keyCode) {
    }

    public void render(Graphics g) {
    }
}
