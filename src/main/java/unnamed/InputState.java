package unnamed;

/**
 * Flags that keep the in-game menu closed (GameCanvas.canShowMenu).
 */
public final class InputState {
    /**
     * Both flags are static and shared by every screen that checks them.
     */
    public static boolean inputLocked;
    public static boolean exitPending;
}
