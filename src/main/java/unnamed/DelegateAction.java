package unnamed;

final class DelegateAction implements Action {
   private Controller owner;

   DelegateAction(Controller owner) {
      this.owner = owner;
   }

   public final void execute() {
      // Forwards to Controller's static handler with the stored owner.
      Controller.handleAction(this.owner);
   }
}
