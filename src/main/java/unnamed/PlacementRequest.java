package unnamed;

/** A placement for RequestQueue: kind 1 item, 2 building, at world pixel x, y. */
public final class PlacementRequest {
    public int kind;
    public int x;
    public int y;
    /**
     * RequestQueue sends all five fields: kind as a byte, the others as ints.
     */
    public int count;
    public int id;

    public PlacementRequest(int kind, int x, int y, int count, int id) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.count = count;
        this.id = id;
    }
}
