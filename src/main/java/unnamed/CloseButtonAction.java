/*
 * Clears the shared expanded flag, gives the target a fresh soft key that dismisses it, and
 * restores its current view to its initial one.
 */
package unnamed;

final class CloseButtonAction implements Action {
   private DeviceInfo target;

   CloseButtonAction(DeviceInfo target) {
      this.target = target;
   }

   public final void execute() {
      DeviceInfo.expanded = false;
      target.softKey = new MenuItem("Đóng", new DismissAction(target));
      target.current = target.initial;
   }
}
