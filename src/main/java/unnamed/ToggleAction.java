/*
 * Mode 0 activates HarvestController with 1 and any other mode deactivates it; both then call
 * showHome.
 */
package unnamed;

import main.GameCanvas;

final class ToggleAction implements Action {

  private final byte mode;

  ToggleAction(byte mode) {
    this.mode = mode;
  }

  public final void execute() {

    if (this.mode == 0) {
        HarvestController.getInstance().activate(1);
    } else {
        HarvestController.getInstance().deactivate(1);
    }
    GameCanvas.showHome();
  }
}
