package unnamed;

final class DelegateAction implements Action {
   private BattleScreen owner;

   DelegateAction(BattleScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      // Forwards to BattleScreen's static handler with the stored owner.
      BattleScreen.handleAction(this.owner);
   }
}
