/*
 * Shows a confirm prompt whose action is a new RestartAction.
 */
package unnamed;

import main.GameCanvas;

final class RegisterRestartAction implements Action {
   public final void execute() {
      GameCanvas.showConfirm(Constants2.restartPrompt, new RestartAction());
   }
}
