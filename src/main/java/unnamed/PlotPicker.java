/*
 * Runs in two stages. Stage 0 replaces Board's item list with one entry per plot, and each entry
 * is a stage-1 PlotPicker that carries its plot index. Running that entry passes the plot to
 * Board.onPlotTap.
 */
package unnamed;

import java.util.Vector;

/** Stage 0 lists the farm's plots; stage 1 taps plot index (Board.onPlotTap). */
public final class PlotPicker implements Action {
    private Board owner;
    private int stage;
    private int index;

    public PlotPicker(Board owner, int stage, int index) {
        this.owner = owner;
        this.stage = stage;
        this.index = index;
    }

    public final void execute() {
        if (stage == 0) {
            Vector v = new Vector();
            for (int i = 0; i < Board.plots.size(); i++) {
                FarmPlot plot = (FarmPlot) Board.plots.elementAt(i);
                // Labels are one-based with tile coordinates, so index 0 at tile (3,5) shows "Ô 1
                // (3,5)".
                v.addElement(new MenuItem("Ô " + (i + 1) + " (" + plot.tileX + "," + plot.tileY + ")",
                        new PlotPicker(owner, 1, i)));
            }
            // The old items are cleared before the plot list is set.
            Board.clearItems();
            Board.setItems(v);
        } else if (index >= 0 && index < Board.plots.size()) {
            Board.onPlotTap(owner, (FarmPlot) Board.plots.elementAt(index));
        }
    }
}
