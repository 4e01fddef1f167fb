/*
 * On its own thread, sends item 121 and item 120 uses to units of animal category 1 or 2, based on
 * each unit's two toggles. Afterwards it shows one of two settings messages, depending on whether
 * any use was sent.
 */
package unnamed;

import main.GameCanvas;

public final class RewardTask implements Runnable, Action {

    public final void execute() {
        new Thread(this).start();
    }

    public final void run() {
        // syncExtraCapacity runs for both keys before the units are scanned.
        MenuBuilder.syncExtraCapacity(121);
        MenuBuilder.syncExtraCapacity(120);
        boolean sent = false;

        for (int i = 0; i < Board.units.size(); i++) {
            MovingUnit unit = (MovingUnit) Board.units.elementAt(i);
            if (ItemLookup.getAnimalType(unit.type).category == 1 || ItemLookup.getAnimalType(unit.type).category == 2) {
                // A unit with both toggles set gets both uses, and one with neither gets none.
                if (unit.toggles[0]) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 121);
                    sent = true;
                }

                if (unit.toggles[1]) {
                    ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 120);
                    sent = true;
                }
            }
        }

        if (!sent) {
            GameCanvas.showMessage((String) ResourceLoader.settings.get(new String(new byte[]{101})));
        } else {
            GameCanvas.showMessage((String) ResourceLoader.settings.get(new String(new byte[]{102})));
        }
    }
}
