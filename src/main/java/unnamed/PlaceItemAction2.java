/*
 * Uses the first item in Board.items whose drawer kind is 6 on the given unit through
 * ActionExecutor.useItem, and then puts the owner board into mode 10.
 */
package unnamed;

import main.GameCanvas;

final class PlaceItemAction2 implements Action {

    private Board owner;
    private final MovingUnit unit;

    PlaceItemAction2(Board owner, MovingUnit unit) {
        this.owner = owner;
        this.unit = unit;
    }

    /** Handle select action. */
    public final void execute() {
        boolean has = false;
        for (int i = 0; i < Board.items.size(); i++) {
            KeyedRecord record = (KeyedRecord) Board.items.elementAt(i);
            Drawer drawer = Board.getDrawer(record.key);
            if (drawer.kind == 6) {
                ActionExecutor.getInstance().useItem(Board.currentId, this.unit.id, record.key);
                has = true;
                this.owner.setMode(10, -1);
                break;
            }
        }
        // With no kind 6 item, the board instance rather than owner goes to mode 8, and a message
        // is shown.
        if (!has) {
            Board.getInstance().setMode(8, -1);
            GameCanvas.showMessage(Constants2.noPlaceableItemMessage);
        }
    }
}
