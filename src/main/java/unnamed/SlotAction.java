/*
 * Deferred action that requests moving a unit to a slot through ActionExecutor. For a drawer of
 * type 4 it first sets the board to mode 4 with that slot and makes the unit the dragged, picked
 * and timed moving unit.
 */
package unnamed;

import main.GameCanvas;

final class SlotAction implements Action {

    private Board screen;
    private final Drawer item;
    private final short slot;
    private final MovingUnit unit;

    SlotAction(Board screen, Drawer item, short slot, MovingUnit unit) {
        this.screen = screen;
        this.item = item;
        this.slot = slot;
        this.unit = unit;
    }

    public final void execute() {
        if (item.type == 4) {
            screen.setMode(4, slot);
            Canvas2.dragged = unit;
            screen.movingUnit = Canvas2.dragged;
            screen.movingUnit.picked = true;
            screen.movingUnit.startTime = GameCanvas.currentSeconds();
        }
        // The move request is sent whatever the drawer type.
        ActionExecutor.getInstance().moveUnit(Board.currentId, unit.id, slot);
    }

}
