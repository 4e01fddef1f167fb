package unnamed;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * World to screen translation: world point (x, y) is drawn at (x - offsetX, y - offsetY).
 */
public final class Camera {
    private static Camera instance;
    /** While set, focus leaves the camera where it is. */
    public static boolean locked;
    public int offsetX;
    public int offsetY;
    public Canvas2 map;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /** The map the camera moves over; it bounds the horizontal offset. */
    public void follow(Canvas2 map) {
        this.map = map;
    }

    /** Moves the camera so the player stands x px from the left edge, kept inside the map. */
    public static void focus(int x) {
        // The instance is created even when the camera is locked or there is no player.
        Camera c = getInstance();
        if (locked || HieuNguyen.player == null) {
            return;
        }
        int offset = HieuNguyen.player.x - x;
        // Map width in px minus the screen width: 40 columns on a 240 px screen give 720.
        int max = Canvas2.columns * 24 - GameCanvas.screenWidth;
        if (offset > max) {
            offset = max;
        }
        // This is checked after the max clamp, so a map narrower than the screen pins the offset
        // at 0.
        if (offset < 0) {
            offset = 0;
        }
        c.offsetX = offset;
    }
}
