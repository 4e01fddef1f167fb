/*
 * Both update and render lay the five buttons out on a 3×3 grid of square cells that are size
 * pixels wide. COLS and ROWS give each key's cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * On-screen pad for touch devices: up, left, fire, right and down buttons at the lower left. A press
 * on a button presses that key (GameCanvas.keyDown/keyHeld 2, 4, 5, 6, 8); releasing lets it go.
 */
public final class OverlayPanel {
    /**
     * KEYS, COLS and ROWS are parallel arrays indexed by button.
     */
    private static final int[] KEYS = { 2, 4, 5, 6, 8 };
    private static final int[] COLS = { 1, 0, 1, 2, 1 };
    private static final int[] ROWS = { 0, 1, 1, 1, 2 };
    private int size;
    private int left;
    private int top;
    /**
     * The key code currently held by the pad, or -1 when none is held.
     */
    private int held = -1;

    public OverlayPanel() {
        // With scale 1, size is 24 and the pad is 72 pixels square.
        size = 24 * Scaling.scale;
        left = 4;
        // The pad sits 4 pixels above the soft-key bar. For example, a 320-pixel screen with a
        // 20-pixel bar gives top = 320 - 20 - 72 - 4 = 224.
        top = GameCanvas.screenHeight - BaseScreen.barHeight - 3 * size - 4;
    }

    public void update() {
        if (GameCanvas.pointerPressed) {
            for (int i = 0; i < KEYS.length; i++) {
                if (GameCanvas.isPointerInRect(left + COLS[i] * size, top + ROWS[i] * size, size - 1, size - 1)) {
                    held = KEYS[i];
                    GameCanvas.keyDown[held] = true;
                    GameCanvas.keyHeld[held] = true;
                    // Clearing pointerPressed keeps the same tap from also reaching the code that
                    // reads the pointer later in the frame.
                    GameCanvas.pointerPressed = false;
                    // Only the first matching button takes the press.
                    break;
                }
            }
        }
        // Release clears only keyHeld. keyDown stays set for whoever reads that frame's press.
        if (held != -1 && !GameCanvas.pointerDown) {
            GameCanvas.keyHeld[held] = false;
            held = -1;
        }
    }

    public void render(Graphics g) {
        GameCanvas.resetClip(g);
        for (int i = 0; i < KEYS.length; i++) {
            int x = left + COLS[i] * size;
            int y = top + ROWS[i] * size;
            g.setColor(held == KEYS[i] ? 0xFFCC66 : 0xE8D8B0);
            g.fillRoundRect(x + 1, y + 1, size - 2, size - 2, 6, 6);
            g.setColor(0x7A4A1E);
            g.drawRoundRect(x + 1, y + 1, size - 2, size - 2, 6, 6);
        }
        int c = size / 2;
        // Arrows sit 6 pixels inside the pad's outer edges, centred on the up, left, right and
        // down buttons.
        GameCanvas.renderer.drawArrow(g, left + size + c, top + 6, 0);
        GameCanvas.renderer.drawArrow(g, left + 6, top + size + c, 2);
        GameCanvas.renderer.drawArrow(g, left + 3 * size - 6, top + size + c, 3);
        GameCanvas.renderer.drawArrow(g, left + size + c, top + 3 * size - 6, 1);
    }
}
