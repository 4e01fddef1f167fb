package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A layer drawn above everything (GameCanvas.effectLayer), such as the help overlay.
 */
public class EffectLayer {
    /** The game state the layer was started or resumed with. */
    public int state;
    public boolean running;

    public EffectLayer() {
    }

    public void start(int state) {
        this.state = state;
        running = true;
    }

    public void resume(int state) {
        this.state = state;
        running = true;
    }

    /** Frame logic; frozen while a modal screen is open. */
    public void update() {
    }

    /** Runs every frame. */
    public void tick() {
    }

    public void render(Graphics g) {
    }
}
