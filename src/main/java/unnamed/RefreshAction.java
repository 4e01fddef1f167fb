/*
 * Action that refreshes the Board singleton when executed.
 */
package unnamed;

public final class RefreshAction
implements Action {
	@Override
	public final void execute() {
		Board.getInstance().refresh();
	}
}
