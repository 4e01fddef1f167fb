/*
 * Menu entry for one record of Board.items, chosen by index at construction. It draws the record's
 * drawer centred in a menu cell. While it is selected, it writes the item name and a count to the
 * menu screen's messages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemSlot extends MenuItem {

    private final int slotIndex;
    private KeyedRecord slotData;

    ItemSlot(String name, int color, int index) {
        super(name, 13, color);
        this.slotIndex = index;
        // The record is read once here, so if the element at this index is later replaced, the
        // slot keeps the old one.
        this.slotData = (KeyedRecord) Board.items.elementAt(this.slotIndex);
    }

    /** Draw item. */
    public final void paint(Graphics g, int left, int top) {
        Board.getDrawer(this.slotData.key).draw(g, left + MenuScreen.cellSize / 2, top + MenuScreen.cellSize / 2);
    }

    /** Shows the item's details while it is selected. */
    public final void refresh() {
        // The slot counts as selected when MenuScreen.selectedIndex minus the header item count
        // equals its index.
        if (MenuScreen.needsRefresh && this.slotIndex == MenuScreen.selectedIndex - Board.getHeaderItems().size()) {
            MenuScreen.clearMessages();
            MenuScreen.addMessage(Board.getDrawer(this.slotData.key).name);
            Drawer drawer = Board.getDrawer(this.slotData.key);
            int count = this.slotData.count;
            // Category 4 subtracts the size of pendingLists[1] and category 1 subtracts
            // pendingLists[0]. For example, a count of 5 with 2 pending shows 3.
            if (drawer.category == 4) {
                count -= Board.pendingLists[1].size();
            } else if (drawer.category == 1) {
                count -= Board.pendingLists[0].size();
            }
            MenuScreen.addMessage(Constants2.countLabel + count);
        }
    }
}
