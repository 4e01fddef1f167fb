package unnamed;

/**
 * An object on a round's map (commands -66 and -65); x and y in pixels.
 */
public final class MapItem {
    public int id;
    public int x;
    public int y;
    public int type;
}
