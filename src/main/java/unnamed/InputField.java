package unnamed;

/**
 * A labelled text value of a form (ProfileScreen); empty text means not filled.
 */
public final class InputField {
    public String label;
    /**
     * Starts empty rather than null, so an untouched field reads as not filled.
     */
    public String text = "";

    public InputField(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }
}
