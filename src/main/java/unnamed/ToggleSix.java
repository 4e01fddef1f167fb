package unnamed;

/** Emote 6 loop of MenuBuilder's list (icon a6.png). */
public final class ToggleSix extends EmoteToggle {
    public ToggleSix(int mode) {
        // Emote id 6; mode is passed on to EmoteToggle.
        super(6, mode);
    }
}
