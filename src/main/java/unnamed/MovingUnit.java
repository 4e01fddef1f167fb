/*
 * Holds a farm animal's state and moves it toward a destination. Callers set destination and
 * delay, then call update each frame; each call that is at least delay ms after the last step
 * moves x and y one pixel each toward the target. Stepping uses the wall clock, not a frame count.
 */
package unnamed;

/** An animal on the farm (Board.units); Monster extends it. */
public class MovingUnit {
    public int id;
    public int type;
    public int hp;
    public int progress;
    public int elapsed;
    public boolean[] toggles = new boolean[2];
    public boolean picked;
    public long startTime;
    public int x;
    public int y;
    public int level;
    public int delay;
    public boolean loaded;
    public boolean returning;
    public Point destination;
    private long lastStep;

    public MovingUnit() {
    }

    public MovingUnit(int x, int y, int id, byte variant) {
        this.x = x;
        this.y = y;
        this.id = id;
        this.type = variant;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Moves one pixel toward destination every delay ms. */
    public void update() {
        long now = System.currentTimeMillis();
        // lastStep starts at 0, so the first update with a destination steps at once. A delay of 0
        // or less lets every call step.
        if (destination == null || now - lastStep < delay) {
            return;
        }
        lastStep = now;
        // Each axis moves independently, so the path runs diagonally first and then straight. For
        // example, (10,10) toward (12,9) goes to (11,9), then (12,9), and then stays there;
        // destination is not cleared on arrival.
        x += destination.x > x ? 1 : destination.x < x ? -1 : 0;
        y += destination.y > y ? 1 : destination.y < y ? -1 : 0;
    }
}
