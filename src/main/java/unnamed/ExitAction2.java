/*
 * Action that resets BattleScreen when executed.
 */
package unnamed;

public final class ExitAction2
implements Action
{
	@Override
	public final void execute() {
		BattleScreen.reset();
	}
}
