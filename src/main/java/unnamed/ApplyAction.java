/*
 * Deferred action that, when executed, passes its stored plot and board to Board.onPlotTap.
 */
package unnamed;

final class ApplyAction implements Action {

    private Board owner;
    private final FarmPlot payload;

    ApplyAction(Board owner, FarmPlot payload) {
        this.owner = owner;
        this.payload = payload;
    }

    public final void execute() {
        Board.onPlotTap(owner, payload);
    }

}
