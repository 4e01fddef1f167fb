package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A layer over the screen (GameCanvas.overlay); while set, it polls the keys itself and the screen
 * is not updated.
 */
public class Overlay {

    /**
     * These are empty defaults, so a subclass overrides only the steps it needs.
     */
    public void update() {
    }

    /** Recomputes geometry after update, while still open. */
    public void layout() {
    }

    public void render(Graphics g) {
    }
}
