package unnamed;

/**
 * Vertical offset by which a screen title scrolls away.
 */
public final class ScrollState {
    /**
     * Static, so every screen title shares one offset.
     */
    public static int offsetY;
}
