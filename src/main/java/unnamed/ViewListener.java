package unnamed;

/*
 * Common interface for switchable view screens
 */
public interface ViewListener {
	void onItemSelected(MenuItem item);
	void onAction();
	void onCancel();
}
