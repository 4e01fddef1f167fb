package unnamed;

/** Emote 3 loop of MenuBuilder's list (icon a3.png). */
public final class ToggleThree extends EmoteToggle {
    public ToggleThree(int mode) {
        // Emote id 3; mode is passed on to EmoteToggle.
        super(3, mode);
    }
}
