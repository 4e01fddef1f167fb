/*
 * Returns the game to its home view by clearing the canvas overlay and effect layer, unlocking the
 * camera, and resetting the battle screen and board.
 */
package unnamed;

import main.GameCanvas;

final class RestartAction implements Action {
   public final void execute() {
      System.out.println("aaaaaaaaaaaaaaaa");
      GameCanvas.hasOverlay = false;
      GameCanvas.effectLayer = null;
      Camera.locked = false;
      HomeScreen.getInstance().current = HomeScreen.getInstance().defaultView;
      BattleScreen.getInstance().reset();
      Board.getInstance().reset();
   }
}
