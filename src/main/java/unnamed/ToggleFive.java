package unnamed;

/** Emote 5 loop of MenuBuilder's list (icon a5.png). */
public final class ToggleFive extends EmoteToggle {
    public ToggleFive(int mode) {
        // Emote id 5; mode is passed on to EmoteToggle.
        super(5, mode);
    }
}
