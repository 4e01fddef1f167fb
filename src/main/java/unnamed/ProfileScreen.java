package unnamed;

/**
 * Profile screen; SaveProfileAction refreshes it at the form's page and item after saving.
 */
public final class ProfileScreen extends BaseScreen {

    public static ProfileScreen instance;
    public ProfileForm form = new ProfileForm();

    public final void refresh(int pageIndex, int itemIndex) {
        // Page and item are stored before refresh() so it can restore that position.
        form.pageIndex = pageIndex;
        form.itemIndex = itemIndex;
        refresh();
    }
}
