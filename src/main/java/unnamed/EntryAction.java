/*
 * Deferred action that selects its stored unit entry on its board, but only while some unit is
 * being dragged.
 */
package unnamed;

final class EntryAction implements Action {

    private Board screen;
    private final UnitData entry;
    private final UnitType source;

    EntryAction(Board screen, UnitData entry, UnitType source) {
        this.screen = screen;
        this.entry = entry;
        this.source = source;
    }

    public final void execute() {
        if (Canvas2.dragged != null) {
            // Category 1 gives selection mode 0; any other category gives mode 1.
            screen.selectUnit(entry, source.category == 1 ? 0 : 1);
        }
    }

}
