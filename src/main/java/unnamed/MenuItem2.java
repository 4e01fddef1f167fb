package unnamed;

/**
 * A menu row for one stocked record (label "name(count)"); choosing it runs its action.
 */
public final class MenuItem2 extends MenuItem {
    public KeyedRecord record;

    public MenuItem2(String label, KeyedRecord record, Action action) {
        super(label, action);
        this.record = record;
    }

    /** Shows the record's name and count while the menu refreshes. */
    public void refresh() {
        // Only the centred item writes, and only on a refresh pass, so other rows never overwrite
        // its messages.
        if (MenuScreen.needsRefresh && MenuScreen.getInstance().centerCommand == this) {
            MenuScreen.clearMessages();
            MenuScreen.addMessage(record.label);
            MenuScreen.addMessage(Constants2.countLabel + record.count);
        }
    }
}
