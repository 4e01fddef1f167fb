/*
 * Starts a new thread that sends one item use per matching unit: key 116 for units whose animal
 * type is category 4, and key 117 for category 1. Afterwards it shows one of two settings
 * messages, depending on whether anything was sent.
 */
package unnamed;

import main.GameCanvas;

public final class HarvestTask implements Runnable, Action {

    public final void execute() {
        new Thread(this).start();
    }

    public final void run() {
        // syncExtraCapacity is called for both keys before any use is sent.
        MenuBuilder.syncExtraCapacity(116);
        MenuBuilder.syncExtraCapacity(117);
        boolean sent = false;

        for (int i = 0; i < Board.units.size(); i++) {
            MovingUnit unit = (MovingUnit) Board.units.elementAt(i);
            if (ItemLookup.getAnimalType(unit.type).category == 4) {
                ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 116);
                sent = true;
            }

            if (ItemLookup.getAnimalType(unit.type).category == 1) {
                ActionExecutor.getInstance().useItem(Board.currentId, unit.id, 117);
                sent = true;
            }
        }

        // With no units, or none in either category, the first message is shown.
        if (!sent) {
            GameCanvas.showMessage((String) ResourceLoader.settings.get(new String(new byte[]{101})));
            return;
        }
        GameCanvas.showMessage((String) ResourceLoader.settings.get(new String(new byte[]{102})));
    }
}
