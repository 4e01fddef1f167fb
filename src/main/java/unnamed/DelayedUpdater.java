/*
 * Runnable that clears every plot on Board: each gets its base ground tile, loses its item image
 * and crop, and has its cell in Canvas2.tiles rewritten. After a short pause it shows a confirm
 * dialog that runs a FarmTask on the owning Board.
 */
package unnamed;

import main.GameCanvas;

public final class DelayedUpdater
implements Runnable {
	private Board owner;

	public DelayedUpdater(Board b) {
		this.owner = b;
	}

	@Override
	public final void run() {
		for (int i = 0; i < Board.plots.size(); ++i) {
			FarmPlot plot = (FarmPlot)Board.plots.elementAt(i);
			// Level-2 plots reset to groundTile 120, others to 34.
			if (plot.level == 2) {
				plot.groundTile = 120;
			} else {
				plot.groundTile = 34;
			}
			plot.itemImage = 0;
			// Row-major index. With columns 20, tile (3,2) maps to 2*20+3=43.
			Canvas2.tiles[plot.tileY * Canvas2.columns + plot.tileX] = plot.groundTile;
			// cropId is tested before being reset below, so only plots that held a crop trigger
			// clearPlot.
			if (plot.cropId != -1) {
				ActionExecutor.getInstance().clearPlot(Board.currentId, i, -1);
			}
			plot.cropId = -1;
		}
		try {
			Thread.sleep(100L);
		}
		catch (Exception e) {
			// empty catch block
		}
		GameCanvas.showConfirm((String)ResourceLoader.settings.get(new String(new byte[]{99})) + "\n" + (String)ResourceLoader.settings.get(new String(new byte[]{100})), new FarmTask(this.owner, 0, -1));
	}
}
