package unnamed;

import main.GameCanvas;

/** Shows the current account's progress: its name and score. */
public final class ProgressInfoAction implements Action {

    public final void execute() {
        // When there is no current account, nothing is shown.
        if (BattleScreen.currentAccount != null) {
            GameCanvas.showMessage(BattleScreen.currentAccount.name + ": " + BattleScreen.currentAccount.score);
        }
    }
}
