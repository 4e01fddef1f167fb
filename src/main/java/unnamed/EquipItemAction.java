/*
 * Applies item key 121 from Board.items to the given unit through Board.applyItem, using the owner
 * board passed in at construction.
 */
package unnamed;

import main.GameCanvas;

final class EquipItemAction implements Action {

    private Board owner;
    private final MovingUnit unit;

    EquipItemAction(Board owner, MovingUnit unit) {
        this.owner = owner;
        this.unit = unit;
    }

    /** Handle perform action. */
    public final void execute() {
        boolean has = false;

        // Only the first record with key 121 is applied. If there is none, a message is shown and
        // the board instance is set to mode 8 with -1.
        for (int i = 0; i < Board.items.size(); i++) {
            KeyedRecord record = (KeyedRecord) Board.items.elementAt(i);
            if (record.key == 121) {
                Drawer drawer = Board.getDrawer(record.key);
                Board.applyItem(this.owner, drawer, record.key, this.unit);
                has = true;
                break;
            }
        }

        if (!has) {
          GameCanvas.showMessage(Constants2.noEquipItemMessage);
          Board.getInstance().setMode(8, -1);
        }
    }
}
