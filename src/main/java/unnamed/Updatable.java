package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Object updated and drawn every frame by GameCanvas (GameCanvas.updatables).
 */
public interface Updatable {
    /**
     * Runs on every frame, so it has to stay cheap.
     */
    void update();

    void render(Graphics g);
}
