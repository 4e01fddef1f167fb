/*
 * A singleton popup grid of items, organised in tabs, drawn over whichever screen was current when
 * show() ran; that previous screen is still updated, painted and given pointer events underneath
 * it. setTabs installs one item Vector per tab, refreshTab recomputes rows, columns and scroller
 * bounds for the current tab, and updateSelection makes the item under the cursor the centre
 * command. While active is true, a quantity bubble takes over input: left and right change a
 * wrapping 0 to 99 quantity whose cost text refreshBubble rebuilds. The static messages list holds
 * tooltip lines, painted either below a two-row grid or as a floating box beside the selected
 * cell. setTabs must run before processInput, update or paint, because those read the per-tab
 * arrays it allocates.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

public final class MenuScreen extends BaseScreen {
    public static  MenuScreen instance;
    /**
     * Set to 5 for tabs with an item list and to 1 for a tab whose list is null; grid row is
     * selectedIndex / columns and column is selectedIndex % columns.
     */
    private static int columns = 5;
    /**
     * Time stamp of the last selection change; the floating tooltip is painted only once
     * currentSeconds() has moved past it.
     */
    private int currentSeconds = 0;
    /**
     * MessageEntry lines shared by every use of the menu; each entry's width is measured once when
     * it is added.
     */
    private static Vector messages = new Vector();
    public static int cellSize;
    private static int lineSpacing;
    public static int popupHeight;
    public static int popupWidth;
    public static int popupY;
    private boolean cursorHidden = false;
    private int messageWidth = 80 * Scaling.scale;
    /**
     * Frames left for the pressed look of the minus button; set to 5 and counted down once per
     * processInput call, as is plusPressTimer.
     */
    private int minusPressTimer;
    private int plusPressTimer;
    private static int popupX;
    private static int titleOffset;
    private static String[] tabNames;
    private int tabCount;
    private MenuItem[] tabPanels;
    private String[] tabTitles;
    /**
     * Horizontal offset of the scrolling time title; it is decremented on every paint while the
     * text is wider than its clip.
     */
    private int titleScroll = 0;
    /**
     * Per-tab flag: when true, the tab title is drawn above the grid, a line of space is reserved
     * for it and the grid is cut to two rows.
     */
    private boolean[] tabLocked;
    /**
     * Screen that was current when show() ran; the menu forwards update, render, pointer events
     * and its final show() to it.
     */
    private static BaseScreen previousScreen;
    public static int selectedIndex = 0;
    /**
     * Count chosen in the quantity bubble; changeQuantity keeps it within 0 to 99 by wrapping
     * round.
     */
    private static int quantity = 0;
    private static int bubbleWidth = 0;
    private static int bubbleHeight;
    private static String bubbleText = "";
    /**
     * Vertical offset used to slide the bubble in; show() starts it at screenHeight + 50 and
     * update() halves it until it reaches 0.
     */
    private int bubbleTimer;
    /**
     * Grid rows for the current tab, rounded up from the item count and never below visibleRows,
     * so empty cells can be drawn and selected.
     */
    private static int rowCount;
    /**
     * Either -cellSize / 2 in the compact two-row layout, which widens the clip by half a row, or
     * 0.
     */
    public static int scrollOffset = 0;
    public static int tabIndex;
    public static boolean showTitle = false;
    /**
     * Set when up is pressed on the top row: the cursor is hidden, the other tabs get state 4, and
     * left or right switch tabs instead of moving. Down clears it.
     */
    private static boolean focusLocked = false;
    /**
     * True while the quantity bubble is open; select() closes the bubble first, and only a second
     * select() closes the menu.
     */
    public static boolean active = false;
    /**
     * While true, update() calls refresh() on every item of the current tab each frame; only
     * clearMessages sets it back to false.
     */
    public static boolean needsRefresh = false;
    public static String lastText;
    public boolean expanded = false;
    /**
     * Either 5 or 2, chosen by refreshTab; two-row layouts show messages beneath the grid instead
     * of a floating tooltip.
     */
    public static int visibleRows = 5;
    /**
     * One Vector of MenuItem per tab; a null entry makes that tab paint its element of extraItems
     * instead of a grid.
     */
    public Vector[] itemLists;
    /**
     * Indexed by tab; it supplies the panel painted for tabs without a list and the fallback
     * centre command when the cursor is past the last item.
     */
    private Vector extraItems;


    public static MenuScreen getInstance() {

        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    @Override
    public final void initCommands() {

        rightCommand = new MenuItem(Constants2.closeLabel, 0);
        super.centerCommand = new MenuItem(Constants2.selectText, 1);
    }

    /**
     * Cell size is 30 pixels per scale unit, 24 on screens narrower than 150 pixels, and 35 at
     * stage 1; the stage check comes last, so it overrides the narrow-screen size.
     */
    public MenuScreen() {
        lineSpacing = Scaling.lineHeight;
        cellSize = 30 * Scaling.scale;

        if (GameCanvas.screenWidth < 150) {

            cellSize = 24;
        }

        if (GameCanvas.stage == 1) {
            cellSize = 35;
        }
        updateLayout();
        initCommands();
        // For example, scale 1 and stage 0 give 25 + 40 + 0 = 65, and scale 2 and stage 0 give 0 +
        // 40 + 10 = 50.
        bubbleHeight = 25 * (2 - Scaling.scale) + 40 * (GameCanvas.stage + 1) + 10 * (Scaling.scale - 1);
    }

    // Popup geometry derived from the cell size, centred on the screen.
    public static void updateLayout() {

        // With cellSize 30, popupX is centerX - 75, which centres the five columns horizontally;
        // popupY centres the popup in the height left above the bottom bar.
        popupWidth = 5 * cellSize + 11 + Scaling.padding + 2;
        popupHeight = 6 * cellSize + 10 + Scaling.padding;
        popupX = GameCanvas.centerX - 5 * cellSize / 2;
        popupY = (GameCanvas.screenHeight - BaseScreen.barHeight) / 2 - popupHeight / 2;
    }

    public static int getQuantity() {
        return quantity;
    }

    /**
     * Opens the quantity bubble and rebuilds its cost text and width for the current quantity and
     * selection.
     */
    public static void activate() {
        active = true;
        refreshBubble();
    }

    public static boolean isActive() {
        return active;
    }

    public static void initStrings() {
        HieuNguyen.primaryCode = "frp1qr";
        ByteCodec.secondaryCode = "frp2qr";
        OverlayRenderer.shiftedCode = GameCanvas.shiftString(HieuNguyen.primaryCode, -2);
    }

    /**
     * Null text is ignored; the width is measured with fontStyle0 when the entry is added and
     * later compared against the available width to decide whether the line scrolls.
     */
    public static void addMessage(String text) {
        if (text != null) {
            messages.addElement(new MessageEntry(text, GameCanvas.fontStyle0.getTextWidth(text)));
        }
    }

    @Override
    public final void show() {

        // The current screen is captured before super.show() so the menu keeps the screen beneath
        // it; the bubble starts below the screen and the title is hidden again.
        previousScreen = GameCanvas.currentScreen;
        bubbleTimer = GameCanvas.screenHeight + 50;
        currentSeconds = GameCanvas.currentSeconds();
        needsRefresh = true;
        bubbleWidth = 86;

        if (GameCanvas.stage != 0) {

            bubbleWidth = 86 + 40 * GameCanvas.stage;
        }
        showTitle = false;
        super.show();
    }

    @Override
    public final void handleCommand(int command, int arg) {

        switch (command) {
            case 0:
                // Command 0 closes the bubble or the menu, through the same two-stage logic as
                // select().
                select();
                return;
            case 1:

                // Command 1 triggers the item under the cursor only if the index is inside the
                // current tab's list, then recomputes the centre command, since the trigger may
                // have changed the list.
                if (selectedIndex < itemLists[tabIndex].size()) {

                    ((MenuItem)
itemLists[tabIndex].elementAt(selectedIndex)).trigger();
                    updateSelection();
                }
                return;
            case 7:

                Board.getInstance().selectItem(arg, 0);
                break;
            case 8: {

                // For commands 8 to 11, arg is used as a list index and is bounds-checked
                // against that list before use.
                if (arg < ItemLookup.unitTypes.size()) {

                    UnitType unitType = (UnitType) ItemLookup.unitTypes.elementAt(arg);
                    Board.getInstance().selectUnit(unitType);
                }

                return;
            }
            case 9: {

                if (arg < ItemLookup.drawers.size()) {

                    Drawer drawer = (Drawer) ItemLookup.drawers.elementAt(arg);
                    Board.getInstance().selectItem(drawer.id, 4);
                }

                return;
            }
            case 10: {

                if (arg < Board.ownedRecords.size()) {

                    KeyedRecord record = (KeyedRecord) Board.ownedRecords.elementAt(arg);
                    Board.getInstance().showDetails(record.key, record.label);
                }

                return;
            }
            case 11: {

                if (arg < Board.queuedRecords.size()) {

                    Drawer drawer = Board.getDrawer(((KeyedRecord) Board.queuedRecords.elementAt(arg)).key);
                    Board.getInstance().showDetails((short) drawer.id, drawer.name);
                }

                return;
            }
            case 15: {
                // Maps arg 0 or 1 to an action code. With arg 0, the action runs only
                // when no slot is selected (selectedSlot -1). The menu is closed in every case.
                byte[] table = { (byte) 0, (byte) 102 };

                if (arg != 0 || Canvas2.selectedSlot == -1) {

                    BattleScreen.getInstance();
                    BattleScreen.performAction(table[arg]);
                }
                getInstance().select();
            }
            case 12:
            case 13:
                return;
            default:
                return;
        }
    }

    @Override
    public final void handlePointer(int x, int y) {
        // Pointer events go straight to the screen beneath; the grid and bubble read the pointer
        // state from GameCanvas inside processInput.
        previousScreen.handlePointer(x, y);
    }

    @Override
    public final void select() {

        // The first close only dismisses the quantity bubble and leaves the menu open.
        if (active) {
            active = false;
            return;
        }

        // Closing the menu stops the scroller, collapses the layout and shows the previous screen
        // again.
        GameCanvas.scroller.active = false;
        expanded = false;
        previousScreen.show();

        if (GameCanvas.hasOverlay) {

            // Tutorial step 25 with a help phase running restarts the help layer, moving phase 2
            // on to 3 first; step 57 resumes it instead.
            if (Canvas2.tutorialStep == 25 && HelpScreen.phase != 0) {

                GameCanvas.effectLayer = new HelpScreen();

                if (HelpScreen.phase == 2) {

                    HelpScreen.phase = 3;
                }

                GameCanvas.effectLayer.start(BattleScreen.state);
                HieuNguyen.instance.mode = Constants.helpMode;
            } else if (Canvas2.tutorialStep == 57) {

                GameCanvas.effectLayer =
new HelpScreen();
                GameCanvas.effectLayer.resume(BattleScreen.state);
            }
        }
    }

    public final void setPanel(MenuItem item, int index) {
        tabPanels[index] = item;
    }

    public final void setTabs(String[] names, Vector[] items, Vector extra) {
        // Resets to tab 0 and sizes the per-tab arrays from items.length; names needs at least
        // that many entries, since refreshTab reads tabNames[tabIndex]. tabLocked starts all
        // false.
        tabIndex = 0;
        itemLists = items;
        tabPanels = new MenuItem[items.length];
        tabLocked = new boolean[items.length];
        tabTitles = new String[items.length];
        extraItems = extra;
        tabNames = names;
        tabCount = itemLists.length;
        active = false;
        OverlayRenderer.getInstance().setup(tabNames[tabIndex], popupWidth, popupHeight, tabCount);
        refreshTab();
    }

    public final void processInput() {

        if (active) {

            // In bubble mode, key 4 lowers the quantity and key 6 raises it, and the matching
            // button shows pressed for 5 frames.
            if (GameCanvas.consumeKey(4)) {

                changeQuantity(-1);
                minusPressTimer = 5;
            } else if (GameCanvas.consumeKey(6)) {

                changeQuantity(1);
                plusPressTimer = 5;
            }

            // A press anywhere above the bottom offset is consumed so that the grid underneath
            // does not also react to it.
            if (GameCanvas.isPointerDownIn(0, 0, GameCanvas.screenWidth,
GameCanvas.screenHeight - GameCanvas.offset)) {
                GameCanvas.pointerPressed = false;
            }

            // Hit-test the minus, plus and confirm buttons of the quantity bubble.
            if (GameCanvas.pointerReleased) {

                // For example, cellSize 30, columns 5 and selectedIndex 7 give cellX 60 and cellY
                // 60, one row below the cell, where the bubble is drawn.
                int cellX = selectedIndex % columns * cellSize;
                int cellY = (selectedIndex / columns + 1) * cellSize;

                // Clamps the bubble horizontally: the first case shifts cellX so the left edge,
                // including popupX + 5, lands at 0; the second puts the right edge at screenWidth.
                if (cellX + cellSize / 2 - bubbleWidth / 2 + popupX + 5 < 0) {

                    cellX = -cellSize / 2 + bubbleWidth / 2 - popupX - 5;
                } else if (cellX + cellSize / 2 - bubbleWidth / 2 + bubbleWidth > GameCanvas.screenWidth) {

                    cellX = GameCanvas.screenWidth - bubbleWidth - cellSize / 2 + bubbleWidth / 2;
                }
                int bubbleLeft = cellX + popupX;
                int bubbleTop = cellY + (popupY + OverlayRenderer.headerHeight + Scaling.padding);
                // The bubble's inner height is split into four rows; the minus and plus buttons
                // sit in the second row, centred on half a font height.
                int rowHeight = (bubbleHeight - (Scaling.padding << 1)) / 4;
                int rowY = bubbleTop + (8 + Scaling.padding);
                int buttonLeft = bubbleLeft + cellSize / 2 - 35 *(GameCanvas.stage + 1) / 2 - 2 - 10 - 10 * Scaling.scale;
                int minusBtnY = rowY + rowHeight / 2 + rowHeight + Scaling.fontHeight / 2;

                // The minus button starts at buttonLeft and plus starts 35 * (stage + 1) to its
                // right; confirm covers the gap between them. At stage 1 and scale 1, minus spans
                // 40 pixels, plus starts at +70, and confirm covers +40 to +70.
                if (GameCanvas.isPointerDownIn(buttonLeft, (minusBtnY -15 * Scaling.scale) - 5, 20 + 20 * Scaling.scale, 30 * Scaling.scale)) {

                    changeQuantity(-1);
                    minusPressTimer = 5;
                } else if (GameCanvas.isPointerDownIn(buttonLeft + 35 *(GameCanvas.stage + 1), (minusBtnY - 15 * Scaling.scale) - 5, 20 + 20 * Scaling.scale, 30 * Scaling.scale)) {

                    changeQuantity(1);
                    plusPressTimer = 5;
                } else if (GameCanvas.isPointerDownIn(buttonLeft + 20 + 20 * Scaling.scale, (minusBtnY - 15 * Scaling.scale) - 5, (buttonLeft + 35 *(GameCanvas.stage + 1) - (buttonLeft + 20 + 20 * Scaling.scale)), 30 * Scaling.scale)) {

                    super.centerCommand.trigger();
                }
            }

            // Counting down here, not in paint, ties the pressed-button look to input frames.
            if (minusPressTimer > 0) {
                minusPressTimer--;
            }

            if (plusPressTimer > 0) {
                plusPressTimer--;
            }
        } else {

            if (GameCanvas.consumeKey(6)) {

                // Right moves within the row unless the cursor is in the last column, there is
                // only one column, or focus is on the tabs; otherwise it switches tab, and
                // refreshTab resets the cursor to 0. For example, index 4 with 5 columns goes to
                // the next tab.
                if (selectedIndex % columns != columns - 1 && columns != 1 && !focusLocked) {
                    selectedIndex++;
                } else {
                    moveTab(1);
                }
                GameCanvas.scroller.scrollTo(selectedIndex);
                updateSelection();
            } else if (GameCanvas.consumeKey(4)) {

                if (selectedIndex % columns != 0 && columns != 1 && !focusLocked) {
                    selectedIndex--;
                } else {
                    moveTab(-1);
                }
                GameCanvas.scroller.scrollTo(selectedIndex);
                updateSelection();
            } else if (GameCanvas.consumeKey(2)) {

                if (itemLists[tabIndex] != null && itemLists[tabIndex].size() > 0 && !focusLocked) {

                    // Up on the top row moves focus to the tab bar by setting every other tab to
                    // state 4, provided the tab has items.
                    if (selectedIndex / columns > 0) {
                        selectedIndex -= columns;
                    } else {

                        for (int tab = 0; tab <
this.itemLists.length; tab++) {

                            if (tab != tabIndex) {
                                OverlayRenderer.getInstance().setTabState(4, tab);
                            }
                        }
                        focusLocked = true;
                    }
                }

                GameCanvas.scroller.scrollTo(selectedIndex);
                updateSelection();
            } else if (GameCanvas.consumeKey(8)) {

                // Down first returns focus from the tab bar; otherwise it moves one row down while
                // another row exists. The row can be padding, in which case updateSelection falls
                // back to extraItems or null.
                if (focusLocked) {

                    focusLocked = false;

                    for (int tab = 0; tab <
this.itemLists.length; tab++) {

                        if (tab != tabIndex) {
                            OverlayRenderer.getInstance().setTabState(0, tab);
                        }
                    }
                } else if (columns > 1 && selectedIndex / columns + 1 < rowCount) {
                    selectedIndex += columns;
                }

                GameCanvas.scroller.scrollTo(selectedIndex);
                updateSelection();
            }

            if (GameCanvas.pointerPressed) {

                // A tap that OverlayRenderer maps to a tab change switches tab and consumes the
                // press.
                int tabDelta = OverlayRenderer.getInstance().pollTabDelta();

                if (tabDelta != 0) {

                    moveTab(tabDelta);
                    GameCanvas.pointerPressed = false;
                }
            }
        }

        super.processInput();
    }

    private void changeQuantity(int delta) {

        // Wraps in both directions, so 0 - 1 gives 99 and 99 + 1 gives 0; the cost text is rebuilt
        // afterwards.
        quantity += delta;

        if (quantity < 0) {
            quantity = 99;
        }

        if (quantity > 99) {
            quantity = 0;
        }
        updateSelection();
        refreshBubble();
    }

    /**
     * Choosing the already selected cell again by a tap triggers the centre command. Ignored
     * while the bubble is open.
     */
    public final void setSelection(int index, boolean fromClick) {

        if (!active) {

            if (selectedIndex == index && super.centerCommand != null && fromClick) {
                super.centerCommand.trigger();
            }
            selectedIndex = index;
            updateSelection();
        }
    }

    public final void updateSelection() {
        // The centre command becomes the item under the cursor; past the end of the list it
        // becomes this tab's extra item if there is one, keeps the old command if that entry is
        // null, and is null when there is no extra entry.
        if ((itemLists[tabIndex] != null) && selectedIndex < itemLists[tabIndex].size()) {
            super.centerCommand = (MenuItem) itemLists[tabIndex].elementAt(selectedIndex);
        } else if (extraItems != null && tabIndex < extraItems.size()) {

            MenuItem menuitem = (MenuItem) extraItems.elementAt(tabIndex);

            if (menuitem != null) {
                super.centerCommand = menuitem;
            }
        } else {
            super.centerCommand = null;
        }
        needsRefresh = true;
        currentSeconds = GameCanvas.currentSeconds();
    }

    public final void moveTab(int delta) {

        // Wraps at both ends: with tabCount 3, moving right from 2 gives 3, which becomes 0, and
        // moving left from 0 gives -1, which becomes 2.
        tabIndex += delta;

        if (tabIndex == tabCount) {
            tabIndex = 0;
        }

        if (tabIndex < 0) {
            tabIndex = tabCount - 1;
        }
        refreshTab();
    }

    public final void update() {

        previousScreen.update();
        super.update();

        // Halve the bubble offset each frame until it settles at zero.
        if (bubbleTimer != 0) {
            // Adds (-bubbleTimer) >> 1 each frame: 370 goes to 185, then 92, 46, 23, 11, 5, 2, 1
            // and 0.
            bubbleTimer += -bubbleTimer >> 1;
        }

        // A negative value stops at -1, because 1 >> 1 is 0, so it is snapped to 0 here.
        if (bubbleTimer == -1) {
            bubbleTimer = 0;
        }

        if (itemLists[tabIndex] != null) {
            int size = itemLists[tabIndex].size();

            for (int i = 0; i < size; i++) {

                // Items are refreshed every frame until clearMessages lowers needsRefresh.
                if (needsRefresh) {
                    ((MenuItem) itemLists[tabIndex].elementAt(i)).refresh();
                }

            }

        }

        // The left command follows the current tab's panel from setPanel, or is cleared when that
        // tab has none.
        if (tabPanels[tabIndex] != null) {

            super.leftCommand = tabPanels[tabIndex];
        } else {
            super.leftCommand = null;
        }
    }

    public final void paint(Graphics g) {

        // Paint order is: previous screen, popup frame from OverlayRenderer, then the grid,
        // translated to just below the header.
        previousScreen.render(g);
        GameCanvas.resetClip(g);
        OverlayRenderer.getInstance().paint(g);
        g.setColor(0);
        g.translate(popupX, OverlayRenderer.getInstance().y
                + OverlayRenderer.headerHeight + Scaling.padding);

        if (showTitle) {

            String text = GameCanvas.formatTime(HieuNguyen.instance.time[0],
HieuNguyen.instance.time[2], HieuNguyen.instance.timeFormat);
            int textWidth = GameCanvas.fontStyle3.getTextWidth(text);
            // The drawn offset returns to 0 a little before titleScroll wraps. With textWidth 150
            // and popupWidth 120, the text scrolls 70 pixels, holds at the start until titleScroll
            // passes 100, and then starts again.
            int offset = titleScroll;
            if (ByteCodec.abs(titleScroll) > textWidth + 20 - (popupWidth - 20)) {

                offset = 0;
            }

            g.setClip(0, 0, popupWidth - 20, 20);
            GameCanvas.fontStyle3.drawText(g, text, offset, 0, 0);

            if (textWidth > popupWidth - 20) {

                if (ByteCodec.abs(titleScroll) > textWidth + 50 - (popupWidth - 20)) {
                    titleScroll = 0;
                }

                titleScroll--;
            }

            g.translate(0, titleOffset);
        }

        if (itemLists[tabIndex] != null) {

            if (tabLocked[tabIndex]) {

                GameCanvas.fontStyle3.drawText(g, tabTitles[tabIndex], 0, 0, 0);
                g.translate(0, titleOffset);
            }
            // The clip covers five columns and the visible rows; a negative scrollOffset adds half
            // a row, so the next row peeks out.
            g.setClip(0, 0, 5 * cellSize, visibleRows * cellSize - scrollOffset);
            g.translate(0, -Scroller.scrollY);

            for (int i = 0; i < rowCount * columns; i++) {

                OverlayRenderer.drawCell(g, cellSize * (i % columns), i / columns * cellSize, cellSize, cellSize);
            }

            if (!cursorHidden && !focusLocked) {
                // The highlight is inset 3 pixels into the selected cell and is hidden while focus
                // is on the tab bar.
                OverlayRenderer.drawHighlight(3 + selectedIndex % columns * cellSize, selectedIndex / columns * cellSize + 3, cellSize - 5, cellSize - 5, 2293623, g);
            }

            // Only the items in rows that can be seen are painted. For example, scrollY 45 with
            // cellSize 30 starts at row 1, index 5, and stops at index 35 or at the list size.
            int from_index = Scroller.scrollY / cellSize * columns;
            int to_index = Scroller.scrollY / cellSize * columns + (visibleRows + 1) * columns;

            if (from_index < 0) {
                from_index = 0;
            }

            if (to_index > itemLists[tabIndex].size()) {
                to_index = itemLists[tabIndex].size();
            }
            int size = itemLists[tabIndex].size();
            int item = from_index;

            for (; item < to_index && item < size; item++) {

                ((MenuItem) itemLists[tabIndex].elementAt(item))
                    .paint(g, cellSize * (item % columns), item / columns * cellSize);
            }

            // Undoes the scroll but leaves the origin moved by -scrollOffset, so messages at
            // visibleRows * cellSize appear below the half row that peeks out.
            g.translate(0, Scroller.scrollY - scrollOffset);
            g.setClip(0, 0, popupWidth - 9, popupHeight);

            // In the two-row layout, messages go under the grid; with the title and a portrait, a
            // speech tail and the portrait take the left 60 pixels per scale unit.
            if (visibleRows == 2) {

                if (showTitle && BattleScreen.portrait != null) {

                    g.translate(0, titleOffset);
                    g.setColor(10674392);
                    g.fillTriangle(30 * Scaling.scale, visibleRows * cellSize - (Scaling.scale == 2 ? 10 : 0), 8 * Scaling.scale, visibleRows * cellSize + 40 * Scaling.scale, 30 * Scaling.scale + 22 * Scaling.scale, visibleRows * cellSize + 40 * Scaling.scale);
                    g.setColor(13364969);
                    g.fillArc(8 * Scaling.scale, visibleRows * cellSize + 40 * Scaling.scale - 10 * Scaling.scale, 44 * Scaling.scale, 20 * Scaling.scale, 0, 360);
                    BattleScreen.portrait.draw(g, 30 * Scaling.scale, visibleRows * cellSize + 45 * Scaling.scale, false);
                    g.translate(60 * Scaling.scale, 0);
                }

                if (messages != null && selectedIndex < itemLists[tabIndex].size()) {

                    // The message area is 80 pixels narrower when the portrait is shown; lines
                    // wider than the area scroll through entry.scroll.
                    int offsetx = showTitle ? 80 : 0;
                    g.setClip(0, visibleRows * cellSize, popupWidth - offsetx + 5, popupHeight);

                    for (int line = 0; line < messages.size(); line++) {

                        MessageEntry entry = (MessageEntry) messages.elementAt(line);
                        int shift = 0;

                        if (entry.width > popupWidth + 5 - offsetx) {

                            entry.scroll(popupWidth + 5 - offsetx);

                            if (entry.offset >= 0) {
                                shift = entry.offset;
                            }
                        }
                        GameCanvas.fontStyle3.drawText(g, entry.text, 2 - shift, visibleRows * cellSize + line * lineSpacing, 0);
                    }
                }
            } else if (GameCanvas.currentSeconds() - currentSeconds > 0 && !active && messages != null && selectedIndex < itemLists[tabIndex].size()) {

                // The floating tooltip appears only after a second has passed since the last
                // selection change and is not shown while the bubble is open. It sits below the
                // selected cell, centred on it.
                int boxX = selectedIndex % columns * cellSize - messageWidth / 2 + cellSize / 2;
                int y = (selectedIndex / columns + 1) * cellSize - Scroller.scrollY + 5;
                int ht = messages.size() * Scaling.lineHeight + (Scaling.padding << 1) + 8;

                // If the box would run off the bottom, it moves above the cell; it is then clamped
                // to the top and to both side edges. For example, 3 lines with lineHeight 12 and
                // padding 4 give ht = 36 + 8 + 8 = 52.
                if (y + ht + popupY + 12 > GameCanvas.screenHeight) {
                    y -= ht + cellSize + 10;
                }

                if (y + popupY < 0) {
                    y = -popupY;
                }

                if (boxX + popupX + 5 + messageWidth > GameCanvas.screenWidth) {

                    boxX = GameCanvas.screenWidth - (popupX + 5 +
                            messageWidth);
                } else if (boxX + popupX < 0) {
                    boxX = -popupX;
                }
                g.setClip(boxX, y, messageWidth, ht * Scaling.scale);
                GameCanvas.renderer.drawPanel(g, boxX, y, messageWidth, ht, OverlayRenderer.colors[2], OverlayRenderer.colors[3], 1);
                int x = boxX + Scaling.padding;
                int textY = y + (Scaling.padding - Scaling.lineHeight / 2);

                for (int line = 0; line < messages.size(); line++) {

                    MessageEntry entry = (MessageEntry) messages.elementAt(line);
                    int shift = 0;

                    if (entry.width > messageWidth + 5) {

                        entry.scroll(messageWidth);

                        if (entry.offset >= 0) {
                            shift = entry.offset;
                        }
                    }
                    GameCanvas.fontStyle3.drawText(g, entry.text, x - shift, textY + 5 + line * lineSpacing, 0);
                }
            }

            // The bubble is drawn last, with an unclipped view at the scroller origin, so it can
            // overlap the grid and the tooltip.
            if (active) {

                GameCanvas.resetClip(g);
                g.translate(popupX, GameCanvas.scroller.originY);
                GameCanvas.renderer.drawQuantityBubble(g, selectedIndex, columns, cellSize, bubbleWidth, bubbleHeight, tabIndex, quantity, bubbleText, minusPressTimer, plusPressTimer);
            }
        } else {
            // A tab without a list paints its extraItems panel in place of the grid.
            g.setClip(-5, 0, popupWidth - 10, popupHeight);
            ((MenuItem) extraItems.elementAt(tabIndex)).paint(g, 0, 0);
        }

        // Base-screen painting is skipped only while an effect layer exists and help is visible
        // and not closing.
        if (GameCanvas.effectLayer == null || HelpScreen.closing || !HelpScreen.visible) {

            super.paint(g);
        }
        GameCanvas.renderOverlays(g);
    }

    public final void setCursorHidden(boolean value) {
        cursorHidden = value;
    }

    public static void clearMessages() {
        // Clearing needsRefresh stops the per-frame item refresh; if the bubble is open, its text
        // is rebuilt.
        needsRefresh = false;
        messages.removeAllElements();

        if (active) {
            refreshBubble();
        }
    }

    public final void refreshTab() {
        selectedIndex = 0;
        titleOffset = 0;

        if (showTitle || tabLocked[tabIndex]) {
            titleOffset = Scaling.lineHeight;
        }

        if (itemLists[tabIndex] != null) {

            // Five full rows are needed for the five-row layout. For example, 13 items give 2 full
            // rows, so 2 rows are shown and rowCount becomes 3; 17 items give 3 full rows, so 5
            // rows are shown and rowCount is 4, padded to 5.
            rowCount = itemLists[tabIndex].size() / 5;

            if (rowCount >= 3 && !expanded && !showTitle && !tabLocked[tabIndex]) {
                visibleRows = 5;
            } else {
                visibleRows = 2;
            }

            if (itemLists[tabIndex].size() % 5 != 0) {
                rowCount++;
            }

            if (rowCount < visibleRows) {
                rowCount = visibleRows;
            }
        }

        // A tab without a list is treated as one item in a single column.
        int itemCount = 1;

        if (itemLists[tabIndex] == null) {
            columns = 1;
        } else {
            itemCount = itemLists[tabIndex].size();
            columns = 5;
        }
        // The half-row overhang is used only in the bare two-row layout.
        scrollOffset = -cellSize / 2;

        if (visibleRows > 2 || showTitle || tabLocked[tabIndex]) {
            scrollOffset = 0;
        }

        // The scroller origin sits below the header, plus the title line when one is shown;
        // content spans rowCount rows and the viewport spans the clipped grid height.
        GameCanvas.scroller.configure(popupX, OverlayRenderer.getInstance().y + OverlayRenderer.headerHeight + Scaling.padding + (!showTitle && !tabLocked[tabIndex] ? 0 : titleOffset), cellSize, cellSize, cellSize * columns, cellSize * rowCount, cellSize * 5, visibleRows * cellSize - scrollOffset, itemCount);
        updateSelection();
        OverlayRenderer.getInstance().setTitle(tabNames[tabIndex], tabIndex);
    }

    private static void refreshBubble() {

        // Tab 1 prices come from ItemLookup.drawers and other tabs use ItemLookup.unitTypes, both
        // indexed by selectedIndex, so the index must be valid in that list.
        if (tabIndex == 1) {

            Drawer selectedDrawer;

            bubbleText = GameCanvas.formatDuration((selectedDrawer = (Drawer) ItemLookup.drawers.elementAt(selectedIndex)).cost * quantity, selectedDrawer.premiumCost * quantity, true);
        } else {
            bubbleText = GameCanvas.formatDuration(((UnitType) ItemLookup.unitTypes.elementAt(selectedIndex)).costs[0] * quantity, ((UnitType) ItemLookup.unitTypes.elementAt(selectedIndex)).costs[1] * quantity, true);
        }
        // The width is the text width plus 16 plus 30 per stage, at least 86 per scale unit.
        bubbleWidth = GameCanvas.fontStyle0.getTextWidth(bubbleText) + 16 + 30 * GameCanvas.stage;

        if (bubbleWidth < 86 * Scaling.scale) {
            bubbleWidth = 86 * Scaling.scale;
        }

        // Any non-zero stage overrides that with a fixed 86 + 40 * stage, for example 126 at stage
        // 1.
        if (GameCanvas.stage != 0) {
            bubbleWidth = 86 + 40 * GameCanvas.stage;
        }
    }

}
