package unnamed;

/**
 * Screen metrics shared by the screens. scale is 1 (2 on large screens); none of the values is 0.
 */
public final class Scaling {
    public static int layoutMode;
    public static byte fontSizeA = 12;
    public static byte lineHeight = 14;
    public static byte fontSizeC = 12;
    /** Height of fontStyle0 text. */
    public static int fontHeight = 14;
    public static int margin = 20;
    /**
     * Other sizes multiply by this. OverlayPanel, for example, uses 24 * scale.
     */
    public static int scale = 1;
    public static int padding = 4;
    public static int titleOffset = 4;
}
