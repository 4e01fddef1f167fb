package unnamed;

/**
 * A character: a room player (id, status) or a unit on the map (position, state, direction).
 * state is the pose (2 and 13 are the two casting poses, 0 idle); direction 0 faces left.
 */
public class Unit {
    public int id;
    /**
     * Starts empty, not null, so joins and equals work before a name arrives.
     */
    public String name = "";
    public byte status;
    public int state;
    public int direction;
    public int x;
    public int y;
    public int yOffset;
    public int height;
    public int templateId;
    /**
     * Three slots, indexed by currency; all start at zero.
     */
    public int[] currencies = new int[3];

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Back to the idle pose. */
    public void resetAction() {
        // Only the pose resets; position and direction stay as they were.
        state = 0;
    }
}
