/*
 * Sets HieuNguyen.gameState to 8, then drops cached data, resources, device info, the overlay,
 * music and item lookups.
 */
package unnamed;

import main.GameCanvas;
import main.HieuNguyen;

final class ExitAction implements Action {

  public final void execute() {
      HieuNguyen.gameState = 8;
      GameData.getInstance().cache = null;
      ResourceManager.getInstance().release();
      DeviceInfo.getInstance().reset();
      GameCanvas.overlay = null;
      MusicPlayer.instance.stop();
      ItemLookup.reset();
  }
}
