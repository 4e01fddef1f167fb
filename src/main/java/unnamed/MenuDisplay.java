/*
 * Singleton overlay: show stores the item vector, clamps the starting index to 0 when it is out of
 * range, clears held keys, sizes the box and installs itself as GameCanvas.overlay. GameCanvas
 * then calls update for input and render for drawing each frame. Choosing always closes first and
 * triggers afterwards, so an item whose action calls show again leaves the new list open instead
 * of having it removed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Pop-up list of MenuItems above the soft-key bar; while shown it is GameCanvas.overlay. Up/down
 * move, fire, the left soft key or a tap choose (the list closes, then the item is triggered), the
 * right soft key closes.
 */
public final class MenuDisplay extends Overlay {
    private static MenuDisplay instance;
    private Vector items;
    private int selectedIndex;
    private int boxX;
    private int boxY;
    private int boxW;
    private int rowHeight;
    /**
     * Index of the top row on screen; layout moves it so selectedIndex stays inside the window of
     * visibleRows.
     */
    private int firstRow;
    private int visibleRows;

    public static MenuDisplay getInstance() {
        if (instance == null) {
            instance = new MenuDisplay();
        }
        return instance;
    }

    public void show(Vector menuItems, int index) {
        items = menuItems;
        selectedIndex = menuItems == null || index < 0 || index >= menuItems.size() ? 0 : index;
        firstRow = 0;
        // Clears held keys so the press that opened the list is not read again as a choice.
        GameCanvas.clearKeyDown();
        layout();
        GameCanvas.overlay = this;
    }

    /** Drops the items and closes. */
    public void reset() {
        items = null;
        close();
    }

    private void close() {
        // Only clears the overlay slot if this list still holds it, so another overlay opened
        // meanwhile is left in place.
        if (GameCanvas.overlay == this) {
            GameCanvas.overlay = null;
        }
    }

    private int count() {
        return items == null ? 0 : items.size();
    }

    private void choose(int index) {
        close();
        if (index >= 0 && index < count()) {
            ((MenuItem) items.elementAt(index)).trigger();
        }
    }

    public void update() {
        int count = count();
        // An empty or null list closes itself on its first update.
        if (count == 0) {
            close();
            return;
        }
        // Only one input is handled per frame; moving up from row 0 wraps to the last row, and
        // moving down from the last row wraps to row 0.
        if (GameCanvas.consumeKey(2)) {
            selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : count - 1;
        } else if (GameCanvas.consumeKey(8)) {
            selectedIndex = selectedIndex < count - 1 ? selectedIndex + 1 : 0;
        } else if (GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12)) {
            choose(selectedIndex);
        } else if (GameCanvas.consumeKey(13)) {
            close();
        } else if (GameCanvas.pointerPressed) {
            GameCanvas.pointerPressed = false;
            int px = GameCanvas.pointerX;
            int py = GameCanvas.pointerY;
            // Taps count only on drawn rows: with 8 items, 5 visible rows and firstRow 5, just 3
            // rows are hit-tested.
            int shown = Math.min(visibleRows, count - firstRow);
            if (px >= boxX && px < boxX + boxW && py >= boxY && py < boxY + shown * rowHeight) {
                // Example: boxY 178, rowHeight 20, tap at y 225 picks row (225 - 178) / 20 = 2
                // below firstRow.
                choose(firstRow + (py - boxY) / rowHeight);
            } else {
                close();
            }
        }
    }

    /** Sizes the list to its labels and keeps the selected row in view. */
    public void layout() {
        // Without the font no size can be measured, so the previous layout values stay.
        if (GameCanvas.fontStyle0 == null) {
            return;
        }
        int count = count();
        rowHeight = GameCanvas.fontStyle0.getLineHeight() + 6;
        // Example: screen height 320 and bar 40 give bottom 280; line height 14 gives rowHeight
        // 20, so at most (280 - 4) / 20 = 13 rows; 5 items give boxY 280 - 100 - 2 = 178.
        int bottom = GameCanvas.screenHeight - BaseScreen.barHeight;
        // Keeps at least one row even for an empty list or a very short screen.
        visibleRows = Math.max(1, Math.min(count, (bottom - 4) / rowHeight));
        boxW = 60;
        for (int i = 0; i < count; i++) {
            String label = ((MenuItem) items.elementAt(i)).label;
            boxW = Math.max(boxW, GameCanvas.fontStyle0.getTextWidth(label == null ? "" : label) + 16);
        }
        // Width is at least 60, grows to the widest label plus 16, and never exceeds the screen
        // width minus 4.
        boxW = Math.min(boxW, GameCanvas.screenWidth - 4);
        boxX = 2;
        boxY = bottom - visibleRows * rowHeight - 2;
        if (selectedIndex < firstRow) {
            firstRow = selectedIndex;
        } else if (selectedIndex >= firstRow + visibleRows) {
            firstRow = selectedIndex - visibleRows + 1;
        }
    }

    public void render(Graphics g) {
        int count = count();
        if (count == 0) {
            return;
        }
        GameCanvas.resetClip(g);
        // Opens the clip to the whole screen so the box is drawn even over areas the previous clip
        // excluded.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.renderer.drawPanel(g, boxX, boxY - 2, boxW, visibleRows * rowHeight + 4, 0xF4E4BC, 0x7A4A1E, 1);
        int lh = GameCanvas.fontStyle0.getLineHeight();
        for (int r = 0; r < visibleRows && firstRow + r < count; r++) {
            int i = firstRow + r;
            int y = boxY + r * rowHeight;
            if (i == selectedIndex) {
                GameCanvas.renderer.drawHighlight(g, boxX + 2, y, boxW - 4, rowHeight);
            }
            String label = ((MenuItem) items.elementAt(i)).label;
            // Centres each label vertically inside its row.
            GameCanvas.fontStyle0.drawText(g, label == null ? "" : label, boxX + 8, y + (rowHeight - lh) / 2, 0);
        }
        GameCanvas.renderer.drawCommandLabels(g, Constants2.selectText, null, Constants2.closeLabel);
    }
}
