package unnamed;

import main.GameCanvas;

/** Placement menu: the cell under its cursor is where PlaceItemAction/PlaceBuildingAction place. */
public final class BuildMenu {
    /**
     * No code in this class sets tileX or tileY, so the cursor cell starts at (0, 0).
     */
    private int tileX;
    private int tileY;

    static int tileXOf(BuildMenu menu) {
        return menu.tileX;
    }

    static int tileYOf(BuildMenu menu) {
        return menu.tileY;
    }

    static void finish(BuildMenu menu, String name) {
        GameCanvas.showMessage(name);
    }
}
