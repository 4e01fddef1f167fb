package unnamed;

/** Emote 12 loop of MenuBuilder's list (icon a12.png). */
public final class ToggleTwelve extends EmoteToggle {
    public ToggleTwelve(int mode) {
        // Emote id 12, slot 12 of EmoteToggle.running; mode 0 asks first.
        super(12, mode);
    }
}
