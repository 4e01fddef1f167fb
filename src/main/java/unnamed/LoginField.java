package unnamed;

/**
 * One text value of the login form (account or password).
 */
public final class LoginField {

    private String text = "";

    public final String getText() {
        return text;
    }

    public final void set(String text) {
        // null is stored as empty, so getText never returns null.
        this.text = text == null ? "" : text;
    }
}
