package unnamed;

import main.GameCanvas;

final class ClearStateAction implements Action {
   private RoomScreen owner;

   ClearStateAction(RoomScreen owner) {
      this.owner = owner;
   }

   /**
    * Resets the room's selection and target to -1 before closing the dialog.
    */
   public final void execute() {
      RoomScreen.clearState(this.owner);
      RoomScreen screen = this.owner;
      RoomScreen.setSelectedIndex(this.owner, -1);
      RoomScreen.setTargetIndex(screen, -1);
      GameCanvas.closeDialog();
   }
}
