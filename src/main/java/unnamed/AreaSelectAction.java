/*
 * Acts as a menu action that either moves the player into one area or opens a menu listing the
 * areas. Each menu entry holds a new instance of this class with a fixed id, so choosing an entry
 * runs execute again, this time on the first branch. The value -1 marks the instance that only
 * opens the list.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

public final class AreaSelectAction implements Action {

    /**
     * Area id passed to enterArea; -1 means no area is chosen, which makes execute build the list
     * instead.
     */
    private int areaId;

    public AreaSelectAction(int areaId) {
        this.areaId = areaId;
    }

    /** Moves to the chosen area, or lists the areas when none is chosen. */
    public final void execute() {
        // Before entering, the home screen is shown, battle state is reset and then cleared, and
        // Canvas2.selectedSlot is set to -1. All of this happens before enterArea is called with
        // the id and a second argument of -1.
        if (this.areaId != -1) {
            GameCanvas.showHome();
            BattleScreen.reset();
            BattleScreen.clearState();
            Canvas2.selectedSlot = -1;
            Inventory.getInstance().enterArea(this.areaId, -1);
        } else {
            // Entries are listed in this order, not by id, and ids 12, 20 and 21 have no entry.
            // The menu is shown with 0 as the second argument.
            Vector items = new Vector();
            items.addElement(new MenuItem("Khu mua sắm", new AreaSelectAction(23)));
            items.addElement(new MenuItem("Khu sinh thái", new AreaSelectAction(13)));
            items.addElement(new MenuItem("Khu cô giáo", new AreaSelectAction(6)));
            items.addElement(new MenuItem("Khu lễ đường", new AreaSelectAction(10)));
            items.addElement(new MenuItem("Trong lễ đường", new AreaSelectAction(19)));
            items.addElement(new MenuItem("Khu mặt trời", new AreaSelectAction(0)));
            items.addElement(new MenuItem("Khu quay số cũ", new AreaSelectAction(1)));
            items.addElement(new MenuItem("Khu đấu giá cũ", new AreaSelectAction(2)));
            items.addElement(new MenuItem("Khu an xin trái", new AreaSelectAction(3)));
            items.addElement(new MenuItem("Khu an xin phải", new AreaSelectAction(5)));
            items.addElement(new MenuItem("Khu hô nươc", new AreaSelectAction(8)));
            items.addElement(new MenuItem("Khu cưới clan", new AreaSelectAction(4)));
            items.addElement(new MenuItem("Dưới khu cô giáo", new AreaSelectAction(7)));
            items.addElement(new MenuItem("Khu giải trí", new AreaSelectAction(9)));
            items.addElement(new MenuItem("Bến xe công viên", new AreaSelectAction(11)));
            items.addElement(new MenuItem("Khu cá rô", new AreaSelectAction(14)));
            items.addElement(new MenuItem("Khu cá lóc", new AreaSelectAction(15)));
            items.addElement(new MenuItem("Khu cá mập", new AreaSelectAction(16)));
            items.addElement(new MenuItem("Khu ngoại ô", new AreaSelectAction(17)));
            items.addElement(new MenuItem("Khu nhà tù", new AreaSelectAction(18)));
            items.addElement(new MenuItem("Khu trống", new AreaSelectAction(22)));
            MenuDisplay.getInstance().show(items, 0);
        }
    }
}
