package unnamed;

/**
 * One text of GameCanvas's scrolling message bar: it moves left from x and is dropped below minX.
 */
public final class Message {
    public String text;
    public int x;
    public int minX;

    public Message(String text, int minX) {
        this.text = text;
        // Each message has its own limit, so texts of different widths leave the bar at different
        // points.
        this.minX = minX;
    }
}
