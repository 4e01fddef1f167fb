package unnamed;

/*
 * Common interface for switchable view screens
 */
public interface ViewListener {
	void onItemSelected(ListEntry item);
	void onAction();
	void onCancel();
}
