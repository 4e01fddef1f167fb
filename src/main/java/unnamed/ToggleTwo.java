package unnamed;

/** Emote 2 loop of MenuBuilder's list (icon a2.png). */
public final class ToggleTwo extends EmoteToggle {
    public ToggleTwo(int mode) {
        // Emote id 2; mode is passed on to EmoteToggle.
        super(2, mode);
    }
}
