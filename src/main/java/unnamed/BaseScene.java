package unnamed;

/**
 * A thing placed on the farm map that keeps a spot (position) near its anchor and remembers its
 * last spot (lastX, lastY).
 */
public class BaseScene {
    public int index;
    public int timer;
    public int count;
    public boolean disabled;
    public Point position;
    public int lastX;
    public int lastY;
    public int anchorX;
    public int anchorY;

    public BaseScene(int index, byte startsDisabled) {
        this.index = index;
        this.disabled = startsDisabled != 0;
    }

    /** Goes back to the last spot; the caller then checks that it is still free. */
    public void releasePosition() {
        if (position == null) {
            // An existing Point is reused, so whoever holds it sees the move.
            position = new Point();
        }
        position.x = lastX;
        position.y = lastY;
    }

    /** Places the scene at its anchor. */
    public void resetPosition() {
        // Always a new Point, so a Point handed in through setPosition is not changed.
        position = new Point(anchorX, anchorY);
        lastX = anchorX;
        lastY = anchorY;
    }

    public void setPosition(Point pos) {
        // Keeps the reference; a later releasePosition writes into this same Point.
        position = pos;
    }

    /** Counts frames; places the scene on its first update unless it is disabled. */
    public void update() {
        ++timer;
        // Placement happens only while position is null, so count grows once per placement and a
        // disabled scene stays unplaced.
        if (!disabled && position == null) {
            resetPosition();
            ++count;
        }
    }
}
