/*
 * Resumes the game screen singleton when executed.
 */
package unnamed;

final class ResumeGameAction implements Action {
		public final void execute() {
			GameScreen.getInstance().resume();
		}
}
