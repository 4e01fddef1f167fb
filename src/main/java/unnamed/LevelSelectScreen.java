/*
 * Singleton screen that lists level groups from the tables chosen by PlayerData option 4.
 * Selecting a group opens its levels below it, and selecting a level starts DeviceInfo. It can
 * also fetch a new list from a series of data sources and parse it into the shared name, code and
 * number tables. Scrolling keeps a target (scrollOffset) and a drawn position (scrollPosition);
 * tick() eases the position toward the target or moves it by fling velocity. update() turns keys
 * and pointer drags into selection, dragging or flinging. layoutScroll() must follow any change to
 * the row count, and clampScroll() then brings the selection into view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.HieuNguyen;

public final class LevelSelectScreen extends BaseScreen
{
    /**
     * Created on first use by getInstance().
     */
    public static LevelSelectScreen instance;
    public int selectedIndex;
    /**
     * Drawn beside each level row of the opened group.
     */
    private Image cursorImage;
    /**
     * True while the selected group's levels are listed under it. The cursor then counts those
     * levels from 1, and 0 means the group row itself.
     */
    private boolean expanded;
    /**
     * Target scroll in pixels. clampScroll, drags and the edge rules in tick set it, and
     * scrollPosition follows it.
     */
    private static int scrollOffset;
    /**
     * Scroll that render applies. During a drag or fling it may leave 0..maxScroll by up to half
     * the view height.
     */
    private static int scrollPosition;
    /**
     * Keeps the remainder below 16 between easing steps, so small gaps still close over several
     * ticks.
     */
    private static int scrollVelocity;
    private static int scrollDelta;
    /**
     * Content height minus view height, never below 0.
     */
    private static int maxScroll;    
    private static int viewHeight;
    private static int viewX;
    private static int viewY;
    /**
     * The next data source the reload command tries. It stays on a source that worked, and goes
     * back to 0 on enter or after every source has failed.
     */
    private int sourceIndex;
    /**
     * Stored in 10 ms units so the hold thresholds in update compare whole tens of milliseconds.
     */
    private long touchStartTime;
    /**
     * Scroll speed times 10. Nonzero only while a fling runs.
     */
    private int flingVelocity;
    private boolean dragging;
    private int dragStartScroll;
    /**
     * Counts update calls. Fling timing is measured in these ticks rather than in milliseconds.
     */
    private long tickCount;
    private long lastSampleTick;
    /**
     * The pointer y and tick taken every third frame of a drag. On release they give the distance
     * and time used for a fling.
     */
    private int lastSampleY;

    public static LevelSelectScreen getInstance()
    {
        if (instance == null)
        {
            return instance = new LevelSelectScreen();
        }
        else
        {
            return instance;
        }
    }
    /**
     * layoutScroll runs before clampScroll so that maxScroll and viewHeight are current. Commands
     * are rebuilt only when the left one is missing, for example if the text was not loaded at
     * construction.
     */
    public final void enter()
    {
        super.enter();
        layoutScroll();
        this.sourceIndex = 0;
        if (super.leftCommand == null)
        {
            buildMenus();
        }
        clampScroll();
    }
    /**
     * The cursor image is read between opening and closing the pack, and the commands are built
     * once here.
     */
    public LevelSelectScreen()
    {
        this.expanded = false;
        this.sourceIndex = 0;
        AssetLoader.open(Constants2.packName);
        this.cursorImage = AssetLoader.loadImage("tp");
        AssetLoader.close();
        buildMenus();
        ByteCodec.reset();
    }

    /**
     * Index 0 is the select command, 1 the reload command and 2 back, matching the codes given in
     * buildMenus. The value argument is not read.
     */
    public final void handleCommand(int index, int value)
    {
        switch (index)
        {
        case 0:
            // With a level chosen (cursor above 0), a level is started and DeviceInfo gets its
            // start time before start() runs.
            if (this.expanded && cursor > 0)
            {
                GameCanvas.showSpecial(Constants2.startingText);
                DeviceInfo.getInstance().startTime = System.currentTimeMillis();
                DeviceInfo.getInstance().start();
                return;
            }
            if (!expanded)
            {
                expanded = true;
                layoutScroll();
                // The cursor becomes 1 plus ByteCodec.nextInt of the level count, which is the row
                // length minus its group name. It therefore lands on a level rather than the group
                // row. layoutScroll runs first because opening adds rows, and clampScroll then
                // centres the chosen level.
                this.cursor = 1 + ByteCodec.nextInt(HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length - 1);
                clampScroll();
                return;
            }
            // Selecting while the cursor is on the group row closes the group.
            this.expanded = false;
            return;

        case 1:
            String listText;
            // try each data source in turn until one returns content
            while (true)
            {
                // The loading text is shown again before each attempt.
                GameCanvas.showSpecial(Constants2.loadingText);
                // When every source for the current option has failed, the failure message is
                // shown and the next reload starts from the first source again.
                if (this.sourceIndex >= HieuNguyen.dataSources[PlayerData.getInstance().options[4]].length)
                {
                    GameCanvas.showMessage(Constants2.loadFailedText);
                    this.sourceIndex = 0;
                    return;
                }
                // A null result means this source gave nothing, so the loop moves on to the next
                // one. On success sourceIndex is kept, so a later reload begins at the source that
                // worked.
                if ((listText = HieuNguyen.loadData(HieuNguyen.dataSources[PlayerData.getInstance().options[4]][this.sourceIndex])) != null)
                {
                    break;
                }
                this.sourceIndex++;
            }
            // Section 0 is discarded. In each later section cell 0 is the group name, the last
            // cell is skipped, and the others hold "name:code:number" with one trailing character
            // on the number.
            // A list that does not parse whole (no group, a group without levels, a short or
            // non-numeric entry) is refused and the old list stays.
            String[] sections = GameCanvas.fontStyle0.splitByDelimiter(listText, "*");
            int[][] numbers = new int[sections.length - 1][];
            String[][] codes = new String[sections.length - 1][];
            String[][] names = new String[sections.length - 1][];
            try
            {
                for (int row = 1; row < sections.length; row++)
                {
                    String[] cells = GameCanvas.fontStyle0.splitByDelimiter(sections[row], "\n");
                    // A section with fewer than two cells asks for a negative array size. That
                    // throws a RuntimeException, so it is refused in the same way as a bad entry.
                    names[row - 1] = new String[cells.length - 1];
                    codes[row - 1] = new String[cells.length - 2];
                    numbers[row - 1] = new int[cells.length - 2];
                    names[row - 1][0] = cells[0];

                    // E.g. cells "Grp", "Lv1:ab:12;", "" give names {Grp, Lv1}, codes {ab}, numbers
                    // {12}.
                    for (int col = 1; col < cells.length - 1; col++)
                    {
                        String[] parts = GameCanvas.fontStyle0.splitByDelimiter(cells[col], ":");
                        names[row - 1][col] = parts[0];
                        codes[row - 1][col - 1] = parts[1];
                        // An empty number field makes substring fail, and a field with fewer than
                        // three parts fails on the index. Both are caught below.
                        parts[2] = parts[2].substring(0, parts[2].length() - 1);
                        numbers[row - 1][col - 1] = Integer.parseInt(parts[2]);
                    }
                    if (codes[row - 1].length == 0)
                    {
                        throw new IllegalArgumentException();
                    }
                }
                if (names.length == 0)
                {
                    throw new IllegalArgumentException();
                }
            }
            catch (RuntimeException e)
            {
                GameCanvas.showMessage(Constants2.loadFailedText);
                return;
            }
            // The three tables are replaced together, and only after the whole text has parsed, so
            // group and level indices stay aligned across names, codes and numbers.
            HieuNguyen.levelNumbers[PlayerData.getInstance().options[4]] = numbers;
            HieuNguyen.levelCodes[PlayerData.getInstance().options[4]] = codes;
            HieuNguyen.levelNames[PlayerData.getInstance().options[4]] = names;
            ItemCatalog.reload();
            GameCanvas.closeDialog();
            // The number of groups can change, so the selection goes back to the first group
            // and the scroll range is recomputed.
            this.expanded = false;
            this.selectedIndex = 0;
            this.cursor = 0;
            layoutScroll();
            return;

        // The selection is reset before DeviceInfo is shown, so returning finds the list closed at
        // the first group.
        case 2:
            this.expanded = false;
            this.selectedIndex = 0;
            this.cursor = 0;
            DeviceInfo.getInstance().show();
            return;
        }
    }

    /**
     * Commands are created only once selectText is loaded. Select appears only at stage 0, reload
     * only while updateState is 0, and back appears in every case.
     */
    public final void buildMenus()
    {
        if (Constants2.selectText != null)
        {
            if (GameCanvas.stage == 0)
            {
                super.leftCommand = new MenuItem(Constants2.selectText, 0);
            }
            if (HieuNguyen.updateState == 0)
            {
                super.centerCommand = new MenuItem(Constants2.updateLabel, 1);
            }
            super.rightCommand = new MenuItem(Constants2.backLabel, 2);
        }
    }

    /**
     * Sizes the overlay to six rows high and at most 176 pixels of screen width before scaling; a
     * 128-wide screen uses 128. The list viewport is then placed under the overlay header, inside
     * the margins. Content height counts every group row, plus one row per array entry of the
     * selected group while it is open. For example, rowHeight 20 with 5 groups and a 4-entry
     * selected array gives 180, and a viewHeight of 100 gives maxScroll 80.
     */
    public final void layoutScroll()
    {
        if (GameCanvas.stage > 0)
        {
            hideSelection = true;
        }
        int width = 176;
        if (176 > GameCanvas.screenWidth)
        {
            width = GameCanvas.screenWidth;
        }
        OverlayRenderer.getInstance().setup(Constants2.listTitle, width * Scaling.scale, rowHeight * 6, 1);
        viewX = OverlayRenderer.getInstance().x + 4;
        viewY = OverlayRenderer.getInstance().y + OverlayRenderer.headerHeight + Scaling.margin;
        viewHeight = OverlayRenderer.getInstance().height - (OverlayRenderer.headerHeight + (Scaling.margin << 1));
        int totalHeight = HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length * rowHeight
                          + (expanded ? HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length * rowHeight : 0);
        maxScroll = totalHeight - viewHeight;
        // Both offsets go back to the top, so callers that need the selection visible call
        // clampScroll afterwards.
        scrollOffset = scrollPosition = 0;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
    }

    /**
     * Moves the drawn scroll position each tick. Inside the range, a fling advances by
     * velocity/10, loses a tenth of its speed and stops once velocity/10 is 0; for example, 200
     * moves 20 pixels and leaves 180. Past an edge, a quarter of the speed is lost first and the
     * move is velocity/20. Overshoot is capped at half the view height, where the target snaps to
     * the edge. With no fling, an out-of-range position is aimed back at the nearest edge.
     */
    public final void tick()
    {
        if (flingVelocity != 0)
        {
            if (scrollPosition < 0 || scrollPosition > maxScroll)
            {
                flingVelocity -= flingVelocity / 4;
                scrollPosition += flingVelocity / 20;
                if (flingVelocity / 10 <= 1)
                {
                    flingVelocity = 0;
                }
            }
            if (scrollPosition < 0)
            {
                if (scrollPosition < -viewHeight / 2)
                {
                    scrollPosition = -viewHeight / 2;
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
            }
            else if (scrollPosition > maxScroll)
            {
                if (scrollPosition > maxScroll + viewHeight / 2)
                {
                    scrollPosition = maxScroll + viewHeight / 2;
                    scrollOffset = maxScroll;
                    flingVelocity = 0;
                }
            }
            else
            {
                scrollPosition += flingVelocity / 10;
            }
            scrollOffset = scrollPosition;
            flingVelocity -= flingVelocity / 10;
            if (flingVelocity / 10 == 0)
            {
                flingVelocity = 0;
            }
        }
        else if (scrollPosition < 0)
        {
            scrollOffset = 0;
        }
        else if (scrollPosition > maxScroll)
        {
            scrollOffset = maxScroll;
        }
        // ease the drawn position towards the target offset in 1/16 steps
        if (scrollPosition != scrollOffset)
        {
            // The step is a quarter of the gap, with the bits below 16 carried over. A gap of 40
            // gives delta 160, the position moves by 10 and the carry is 0.
            scrollDelta = scrollOffset - scrollPosition << 2;
            scrollVelocity += scrollDelta;
            scrollPosition += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }
        GameCanvas.menuBackground.update();
    }

    /**
     * Wraps at both ends: past the last group goes to 0, and below 0 goes to the last group.
     */
    private void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
        if (this.selectedIndex >= HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length)
        {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex < 0)
        {
            this.selectedIndex = HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length - 1;
        }
    }

    /**
     * An index outside the levels, or 0, sets the cursor to the group row. With collapse set, it
     * also closes the group and redoes the layout. Key presses pass true, so stepping before the
     * first level or past the last one closes the group.
     */
    public final void setCursor(int index, boolean collapse)
    {
        this.cursor = index;
        if (this.cursor >= HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length || this.cursor <= 0)
        {
            this.cursor = 0;
            if (collapse)
            {
                expanded = false;
                layoutScroll();
            }
        }
    }

    public final void update()
    {
        this.tickCount += 1L;
        boolean moved = false;
        // Key 8 steps forward and key 2 steps back, through groups while closed and through levels
        // while open.
        if (GameCanvas.consumeKey(8))
        {
            moved = true;
            if (!expanded)
            {
                setSelectedIndex(selectedIndex + 1);
            }
            else
            {
                setCursor(cursor + 1, true);
            }
        }
        else if (GameCanvas.consumeKey(2))
        {
            moved = true;
            if (!expanded)
            {
                setSelectedIndex(selectedIndex - 1);
            }
            else
            {
                setCursor(cursor - 1, true);
            }
        }
        // A press inside the viewport starts a drag and is consumed. dragStartScroll records the
        // scroll at that moment, so later moves are relative to it.
        if (GameCanvas.pointerPressed && GameCanvas.isPointerInRect(viewX, viewY, OverlayRenderer.getInstance().width, viewHeight))
        {
            GameCanvas.pointerPressed = false;
            this.dragStartScroll = scrollPosition;
            this.dragging = true;
            this.touchStartTime = System.currentTimeMillis() / 10L;
        }
        if (dragging)
        {
            long holdTicks = System.currentTimeMillis() / 10L - touchStartTime;
            int dragY = GameCanvas.dragDeltaY();
            if (GameCanvas.pointerDown)
            {
                // The pointer is sampled every third frame, so the fling on release uses recent
                // motion rather than the whole drag.
                if (GameCanvas.frameCounter % 3 == 0)
                {
                    this.lastSampleY = GameCanvas.pointerY;
                    this.lastSampleTick = tickCount;
                }
                flingVelocity = 0;
                // While the pointer is held, the row under it becomes the selection. When open,
                // the cursor is that row minus selectedIndex, which puts the group row at 0.
                int rowIndex = (scrollOffset + GameCanvas.pointerY - viewY) / rowHeight;
                if (expanded)
                {
                    cursor = rowIndex - selectedIndex;
                }
                else if (rowIndex >= 0 && rowIndex < HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length)
                {
                    selectedIndex = rowIndex;
                }
                // A move of 20 pixels times the scale or more hides the highlight as a scroll. A
                // still hold of between 10 and 20 ten-millisecond units shows it again.
                if (ByteCodec.abs(dragY) >= 20 * Scaling.scale)
                {
                    hideSelection = true;
                }
                else if (holdTicks > 10L && holdTicks < 20L)
                {
                    hideSelection = false;
                }
                // Past either end the content follows the finger at half speed. For example, start
                // 0 with a drag of -30 falls below 0 and becomes -15. The drawn position is set
                // directly, with no easing.
                scrollOffset = dragStartScroll + dragY;
                if (scrollOffset < 0 || scrollOffset > maxScroll)
                {
                    scrollOffset = dragStartScroll + dragY / 2;
                }
                scrollPosition = scrollOffset;
            }
            if (GameCanvas.pointerReleased && GameCanvas.isPointerInRect(viewX, viewY, OverlayRenderer.getInstance().width, viewHeight))
            {
                int elapsed = (int)(tickCount - this.lastSampleTick);
                int delta;
                // A fling needs more than 40 pixels since the last sample, fewer than 10 ticks,
                // and the list strictly inside its range. Velocity is delta / elapsed * 10, so 60
                // pixels over 3 ticks gives 200.
                if (ByteCodec.abs(delta = lastSampleY - GameCanvas.pointerY) > 40
                        && elapsed < 10 && scrollOffset > 0 && scrollOffset < maxScroll)
                {
                    flingVelocity = delta / elapsed * 10;
                }
                this.lastSampleTick = -1L;
                // A small movement counts as a tap. A quick tap of up to 10 units always shows the
                // highlight, and a visible highlight then acts on the row that was hit.
                if (Math.abs(dragY) < 20 * Scaling.scale)
                {
                    if (holdTicks <= 10L)
                    {
                        hideSelection = false;
                    }
                    if (!hideSelection)
                    {
                        int hitRow = (scrollOffset + GameCanvas.pointerY - viewY) / rowHeight;
                        if (expanded)
                        {
                            // A hit on one of the opened levels selects it and runs command 0,
                            // which starts it because the cursor is above 0.
                            if (hitRow - selectedIndex > 0 && hitRow - selectedIndex < HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length)
                            {
                                cursor = hitRow - selectedIndex;
                                handleCommand(0, -1);
                            }
                            else
                            {
                                // A hit on the group row, or above it, closes the group and
                                // selects the group that was hit. Rows above are not shifted by
                                // the open levels.
                                if (hitRow - selectedIndex <= 0)
                                {
                                    expanded = false;
                                    cursor = 0;
                                    selectedIndex = hitRow;
                                    moved = true;
                                }
                                // A hit below the levels maps back to a group by removing the
                                // shown levels. For group 2 with a name and 3 levels, hit row 6
                                // gives 6 - 4 + 1 = 3, which is the next group.
                                if (hitRow - selectedIndex >= HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length
                                        && hitRow < HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length - 1 + HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length)
                                {
                                    expanded = false;
                                    cursor = 0;
                                    selectedIndex = hitRow - HieuNguyen.levelNames[PlayerData.getInstance().options[4]][selectedIndex].length + 1;
                                    moved = true;
                                }
                            }
                        }
                        else if (hitRow >= 0 && hitRow < HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length)
                        {
                            selectedIndex = hitRow;
                            handleCommand(0, -1);
                        }
                    }
                }
            }
        }
        // Any release ends the drag, inside the viewport or outside it.
        if (GameCanvas.pointerReleased)
        {
            dragging = false;
        }
        // Only key moves re-centre the view here; pointer selections keep the scroll where the
        // finger left it.
        if (moved)
        {
            clampScroll();
        }
        super.update();
    }

    private void clampScroll()
    {
        // Aims the selected row, counting the cursor while open, at the middle of the view and
        // then clamps. For example, row 5 with rowHeight 20 and viewHeight 100 gives 100 - 50 + 10
        // = 60.
        scrollOffset = (selectedIndex + (expanded ? cursor : 0)) * rowHeight - viewHeight / 2 + rowHeight / 2;
        if (scrollOffset < 0)
        {
            scrollOffset = 0;
        }
        if (scrollOffset > maxScroll)
        {
            scrollOffset = maxScroll;
        }
    }

    public final void render(Graphics g)
    {
        GameCanvas.menuBackground.paintBackground(g);
        GameCanvas.menuBackground.paintScenery(g);
        GameCanvas.resetClip(g);
        OverlayRenderer.getInstance().paint(g);
        // The greeting is drawn above the overlay only when the player has a name.
        if (HieuNguyen.player != null && !HieuNguyen.player.name.equals(""))
        {
            GameCanvas.fontStyle1.drawText(g, new StringBuffer().append(Constants2.greetingText).append(", ").append(HieuNguyen.player.name).toString(), OverlayRenderer.getInstance().x + OverlayRenderer.getInstance().width / 2, OverlayRenderer.getInstance().y - Scaling.titleOffset, 2);
        }
        // Drawing moves into the viewport, is clipped to the list area and is shifted by
        // -scrollPosition. Rows are then drawn at their content offsets, the same coordinates the
        // hit tests use.
        g.translate(viewX, viewY);
        g.setClip(0, 0, OverlayRenderer.getInstance().width - 9, OverlayRenderer.getInstance().height - (OverlayRenderer.headerHeight + (Scaling.margin << 1)));
        g.translate(0, -scrollPosition);
        // The highlight is drawn before the text so the row labels sit on top of it.
        if (!hideSelection)
        {
            GameCanvas.renderer.drawHighlight(g, 2 * Scaling.scale, selectedIndex * rowHeight + (expanded ? cursor * rowHeight : 0), OverlayRenderer.getInstance().width - 8 - 4 * Scaling.scale, rowHeight);
        }
        // Text is centred vertically in each row. Level rows follow only the selected group's row,
        // and only while it is open, which matches the hit-testing in update.
        int y = (rowHeight - Scaling.fontHeight) / 2;
        for (int row = 0; row < HieuNguyen.levelNames[PlayerData.getInstance().options[4]].length; row++)
        {
            GameCanvas.fontStyle0.drawText(g, HieuNguyen.levelNames[PlayerData.getInstance().options[4]][row][0], 24 * Scaling.scale, y, 0);
            OverlayRenderer.icons.drawFrame(0, 14 * Scaling.scale, y + Scaling.fontHeight / 2, 5, 3, g);
            y += rowHeight;
            if (expanded && selectedIndex == row)
            {
                for (int col = 1; col < HieuNguyen.levelNames[PlayerData.getInstance().options[4]][row].length; col++)
                {
                    GameCanvas.fontStyle0.drawText(g, HieuNguyen.levelNames[PlayerData.getInstance().options[4]][row][col], 36 * Scaling.scale, y, 0);
                    g.drawImage(this.cursorImage, 24 * Scaling.scale, y + Scaling.fontHeight / 2, 3);
                    y += rowHeight;
                }
            }
        }
        super.render(g);
        GameCanvas.renderOverlays(g);
    }
}
