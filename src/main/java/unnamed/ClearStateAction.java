/*
 * Clears the owning RoomScreen's state, sets its selected and target indices to -1, then closes
 * the open dialog.
 */
package unnamed;

import main.GameCanvas;

final class ClearStateAction implements Action {
   private RoomScreen owner;

   ClearStateAction(RoomScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.clearState();
      this.owner.selectedIndex = -1;
      this.owner.targetIndex = -1;
      GameCanvas.closeDialog();
   }
}
