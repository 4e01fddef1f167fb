package unnamed;

/** Emote 1 loop of MenuBuilder's list (icon a1.png). */
public final class ToggleOne extends EmoteToggle {
    public ToggleOne(int mode) {
        // Emote id 1; mode 1 turns the loop on or off without asking.
        super(1, mode);
    }
}
