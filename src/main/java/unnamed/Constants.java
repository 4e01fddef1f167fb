package unnamed;

/**
 * Fixed numbers shared by screens and sprites.
 */
public final class Constants {
    /** Facing right; 0 is the other way. */
    public static final int DIRECTION_RIGHT = 1;
    /** Equals Sprite.TRANS_MIRROR. */
    public static final int MIRRORED = 2;
    /** HieuNguyen.mode while the help layer runs. */
    public static final int helpMode = 1;
}
