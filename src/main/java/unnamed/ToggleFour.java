package unnamed;

/** Emote 4 loop of MenuBuilder's list (icon a4.png). */
public final class ToggleFour extends EmoteToggle {
    public ToggleFour(int mode) {
        // Emote id 4; mode is passed on to EmoteToggle.
        super(4, mode);
    }
}
