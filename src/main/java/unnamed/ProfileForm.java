package unnamed;

/**
 * Position of ProfileScreen's form: page and item shown.
 */
public final class ProfileForm {

    /**
     * Both fields start at 0, the first page and the first item.
     */
    public int pageIndex;
    public int itemIndex;
}
