/*
 * An Action that calls BattleScreen.unlock when executed.
 */
package unnamed;

final class UnlockAction implements Action {

  public final void execute() {
    BattleScreen.unlock();
  }
}
