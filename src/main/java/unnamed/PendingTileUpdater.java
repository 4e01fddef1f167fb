/*
 * Runs as a Runnable. It walks Board.plots, and each plot whose itemImage is above 5 gets reset to
 * bare ground in both the plot and the Canvas2 tile grid. The server is told only for plots that
 * held a crop. At the end it shows one of two settings messages, chosen by whether any plot was
 * cleared.
 */
package unnamed;

import main.GameCanvas;

/** Clears only the withered plots (the ones waiting for a new crop), then reports. */
public final class PendingTileUpdater implements Runnable {

    public final void run() {
        int cleared = 0;
        for (int i = 0; i < Board.plots.size(); i++) {
            FarmPlot plot = (FarmPlot) Board.plots.elementAt(i);
            if (plot.itemImage > 5) {
                // Level 2 plots use a different ground tile from the others.
                plot.groundTile = (byte) (plot.level == 2 ? 120 : 34);
                plot.itemImage = 0;
                // Canvas2.tiles is row-major, so the index is tileY × columns + tileX.
                Canvas2.tiles[plot.tileY * Canvas2.columns + plot.tileX] = plot.groundTile;
                if (plot.cropId != -1) {
                    // The server request goes out before cropId is reset, and only when a crop was
                    // set.
                    ActionExecutor.getInstance().clearPlot(Board.currentId, i, -1);
                }
                plot.cropId = -1;
                cleared++;
            }
        }
        // The lookup key is one byte that differs between the case with no cleared plots and the
        // case with some.
        GameCanvas.showMessage((String) ResourceLoader.settings.get(new String(new byte[] {cleared == 0 ? (byte) 101 : (byte) 102})));
    }
}
