/*
 * Singleton screen that lists rooms in a grid grouped by level and also shows the state of a
 * running round. setItems sorts incoming rooms by level, inserts a header entry before each level
 * and, outside stage 0, pads rows with filler entries so each header takes a full row of its own.
 * updateLayout sizes cells for GameCanvas.stage and configures the shared scroller. Keys and
 * pointer taps move selectedIndex, and choosing a real room sends a join request. Round packets
 * fill tiles, players, objects and received data, which renderRound draws while tiles is set and
 * clearState discards.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * Room selection (Phòng screen).
 */
public final class RoomScreen extends BaseScreen {

    /**
     * Lazily created single instance returned by getInstance.
     */
    public static RoomScreen instance;

    public static RoomScreen getInstance() {
        if (instance == null) {
            instance = new RoomScreen();
        }
        return instance;
    }

    /**
     * Set by setRoomTitle from one of two name tables and shown after the room prefix in the
     * header.
     */
    public static String roomTitle;
    public static Sprite handler;

    private Vector items;
    /**
     * Index into items; it can rest on header or filler entries, which openSelected ignores.
     */
    int selectedIndex;
    /**
     * Slot from the last mode-0 player update, -1 until one arrives.
     */
    int targetIndex = -1;
    private int cellSize;
    private MenuItem menuCommand;
    private MenuItem backCommand;
    /**
     * Grid columns: 1 at stage 0, otherwise screen width divided by cellSize.
     */
    private int columnCount = 0;
    /** Round state (PacketHandler commands -73..-43): map, players (Unit), objects (MapItem). */
    public short[] tiles;
    public byte roundType;
    public byte mapId;
    public int roundValue;
    public Vector players = new Vector();
    public Vector objects = new Vector();
    public Vector roundItems = new Vector();
    /**
     * Data blocks keyed by Integer id until clearState empties it.
     */
    public Hashtable received = new Hashtable();

    public RoomScreen() {
        // No items exist yet, so this first layout pass only sets cell size and column count.
        updateLayout();
        initTabs();
    }

    public final void onEnter() {
        GameCanvas.renderer.prepare();
        super.onEnter();
        rightCommand = backCommand;
        // In handleCommand, ids 1 and 3 both open the selected room.
        if (GameCanvas.stage == 0) {
            centerCommand = new MenuItem(Constants2.enterText, 3);
        } else {
            centerCommand = new MenuItem(Constants2.selectText, 1);
        }
        hasPointer = true;
        updateLayout();
        TabRenderer.reset();
        // Index columnCount is the first entry after the first header row, since that row holds
        // the header plus columnCount - 1 fillers.
        selectedIndex = columnCount;
        GameCanvas.scroller.scrollTo(selectedIndex);
    }

    public final void onMenuAction(int commandId) {
        // 1 requests the room list, 2 requests leaving, 3 opens HarvestController for the session
        // user; every case first returns to the home screen.
        switch (commandId) {
            case 1:
                GameCanvas.showHome();
                NetController.getInstance().requestRoomList();
                break;
            case 2:
                GameCanvas.showHome();
                NetController.getInstance().requestLeave();
                break;
            case 3:
                GameCanvas.showHome();
                HarvestController.getInstance().open(HieuNguyen.session.userId);
                break;
        }
    }

    public final void handleCommand(int commandId, int type) {
        switch (commandId) {
            case 0:
                // Popup menu; BattleScreen's cancel item is added only at stage 0.
                Vector menu = new Vector();
                menu.addElement(new MenuItem(Constants2.selectText, 1, this));
                menu.addElement(new MenuItem(Constants2.exitText, 2, this));
                if (GameCanvas.stage == 0) {
                    menu.addElement(BattleScreen.getInstance().cancelItem);
                }
                menu.addElement(new MenuItem(Constants2.joinText, 3, this));
                MenuDisplay.getInstance().show(menu, 0);
                break;
            case 1:
                openSelected();
                break;
            // Id 2 is the back command's id from initTabs; it switches HarvestController to tab 9
            // and goes home.
            case 2:
                HarvestController.getInstance().setTab(9);
                GameCanvas.showHome();
                break;
            case 3:
                openSelected();
                break;
        }
    }

    public final void initTabs() {
        menuCommand = new MenuItem(Constants2.menuText, 0);
        new MenuItem(Constants2.enterText, 1);
        backCommand = new MenuItem(Constants2.backLabel, 2);
        leftCommand = menuCommand;
        rightCommand = backCommand;
    }

    public static void setRoomTitle(int index, RoomInfo roomInfo) {
        // The title comes from roomNames or altRoomNames depending on TabRenderer.isAlt, and the
        // room info becomes RoomState.current.
        if (!TabRenderer.isAlt) {
            roomTitle = Constants2.roomNames[index];
        } else {
            roomTitle = Constants2.altRoomNames[index];
        }
        RoomState.current = roomInfo;
    }

    public final void updateLayout() {
        if (GameCanvas.stage == 0) {
            cellSize = 50;
            columnCount = 1;
        } else {
            if (GameCanvas.stage == 1) {
                cellSize = 80;
            } else if (GameCanvas.stage == 2) {
                cellSize = 150;
            }
            // E.g. a 240 px screen at stage 1 gives 240 / 80 = 3 columns; any other stage keeps
            // the previous cellSize.
            columnCount = GameCanvas.screenWidth / cellSize;
        }

        // Scroller setup is skipped until setItems has provided a list.
        if (items != null && cellSize != 0) {
            if (GameCanvas.stage == 0) {
                // Stage 0 is one column whose top sits at 25 px (half of 50) on screens narrower
                // than 200 and at 50 otherwise, with one cell of height per entry.
                GameCanvas.scroller.configure(0, GameCanvas.screenWidth < 200 ? cellSize / 2 : 50,
                        GameCanvas.screenWidth, cellSize, GameCanvas.screenWidth,
                        items.size() * cellSize, GameCanvas.screenWidth,
                        GameCanvas.screenHeight
                                - (GameCanvas.screenWidth < 200 ? cellSize / 2 : 50) - 4,
                        items.size());
            } else {
                // Other stages centre the grid horizontally, e.g. width 250 with three 80 px cells
                // gives (250 - 240) / 2 = 5, and the content height is the full rows plus two
                // cells.
                GameCanvas.scroller.configure(
                        (GameCanvas.screenWidth - cellSize * columnCount) / 2,
                        50 * Scaling.scale, cellSize, cellSize, GameCanvas.screenWidth,
                        ((items.size() / columnCount) + 2) * cellSize, GameCanvas.screenWidth,
                        GameCanvas.screenHeight - 50 * Scaling.scale - 4, items.size());
            }
            GameCanvas.scroller.scrollTo(selectedIndex);
        }
    }

    private void openSelected() {
        // selectedIndex must lie within items; nothing here clamps it.
        byte roomId = ((RoomEntry) items.elementAt(selectedIndex)).kind;
        // Header rows carry kind -1 and fillers kind -2; neither sends anything.
        if (roomId != -1 && roomId != -2) {
            NetController.getInstance().requestJoinRoom(roomId);
            GameCanvas.showHome();
        }
    }

    public final void render(Graphics graphics) {
        renderHeader(graphics);
        // The round overlay is drawn over the room list and under the soft-key labels.
        renderRound(graphics);
        GameCanvas.renderer.drawMenuItems(graphics, leftCommand, centerCommand, rightCommand);
        GameCanvas.onIdle();
    }

    public final void renderHeader(Graphics graphics) {
        GameCanvas.renderer.drawBackground(graphics);
        drawTitle(graphics, "Phòng " + roomTitle);
        GameCanvas.renderer.drawList(graphics, items, cellSize, selectedIndex);
    }

    public static void drawTitle(Graphics graphics, String title) {
        GameCanvas.renderer.drawBackground(graphics);
        // Screens 200 px wide or less get no title panel.
        if (GameCanvas.screenWidth > 200) {
            GameCanvas.renderer.drawPanel(graphics, GameCanvas.centerX - 100 * Scaling.scale,
                    5 * Scaling.scale - ScrollState.offsetY, 200 * Scaling.scale,
                    44 * Scaling.scale);
            TextRenderer font = GameCanvas.fontStyle4;
            if (GameCanvas.stage == 0) {
                font = GameCanvas.fontStyle1;
            }
            // The text is centred vertically in the 44-unit panel: panel top plus 22 minus half
            // the line height.
            font.drawText(graphics, title, GameCanvas.centerX,
                    5 * Scaling.scale - ScrollState.offsetY + 22 * Scaling.scale
                            - font.getLineHeight() / 2,
                    2);
        }
    }

    public final void setItems(Vector rooms) {
        // Each pass swaps any smaller level found later into position outer, so the rooms end in
        // ascending level order.
        for (int outer = 0; outer < rooms.size(); outer++) {
            RoomEntry bestKey = (RoomEntry) rooms.elementAt(outer);
            for (int inner = outer; inner < rooms.size(); inner++) {
                RoomEntry other = (RoomEntry) rooms.elementAt(inner);
                if ((other.level < bestKey.level)) {

                    rooms.setElementAt(bestKey, inner);
                    rooms.setElementAt(other, outer);
                    bestKey = other;
                }
            }
        }

        this.items = new Vector();
        byte currentLevel = -1;
        for (int i = 0; i < rooms.size(); i++) {
            RoomEntry room = (RoomEntry) rooms.elementAt(i);

            // A header of kind -1 carrying the level opens each run of equal levels; e.g. levels
            // 1,1,2 become header 1, room, room, header 2, room.
            if (currentLevel == -1 || room.level != currentLevel) {
                this.items.addElement(new RoomEntry((byte) -1, room.level));
            }
            this.items.addElement(room);
            currentLevel = room.level;
        }

        if (GameCanvas.stage != 0) {
            padItems();
        }
        // Selection resets to index 1 before the layout scrolls to it.
        selectedIndex = 1;

        updateLayout();
    }

    private boolean padItems() {
        for (int i = 0; i < this.items.size(); i++) {
            RoomEntry entry = (RoomEntry) this.items.elementAt(i);
            if (entry.kind == -1) {
                // remainder counts the cells left in the current row; a header that is not at a
                // row start gets that many fillers inserted before it, e.g. with 3 columns a
                // header at 4 gets 3 - 1 = 2 fillers and moves to 6.
                int remainder = columnCount - i % columnCount;
                if (remainder != columnCount) {
                    for (int k = 0; k < remainder; k++) {
                        this.items.insertElementAt(new RoomEntry((byte) -2, entry.level), i);
                    }
                    i += remainder;
                }
                // Then columnCount - 1 fillers follow the header so it fills its whole row, and i
                // jumps past the header and those fillers.
                for (int k = 0; k < columnCount - 1; k++) {
                    this.items.insertElementAt(new RoomEntry((byte) -2, entry.level), i + 1);
                }
                i += columnCount;
            }
        }
        return false;
    }

    public final void setSelection(int index, boolean fromClick) {
        // A tap on the entry already selected opens it before the selection logic runs.
        if (fromClick && selectedIndex == index) {
            openSelected();
        }

        if (GameCanvas.stage == 0) {
            if (index < 0 || index >= items.size()) {
                return;
            }

            RoomEntry item = (RoomEntry) items.elementAt(index);
            // Landing on a header moves one more row the same way, so key moves step over header
            // rows.
            if (item.kind == -1 || item.kind == -1) {
                if (index > selectedIndex) {
                    selectedIndex = index + columnCount;
                } else {
                    selectedIndex = index - columnCount;
                }
            } else {
                if (index >= 0 && index < items.size()) {
                    selectedIndex = index;
                }
            }

            GameCanvas.scroller.scrollTo(selectedIndex);
            // Reaching index 0 or below wraps the selection to the last entry.
            if (selectedIndex <= 0) {
                selectedIndex = items.size() - 1;
                GameCanvas.scroller.scrollTo(selectedIndex);
            }
        } else {
            // Outside stage 0 the index is stored as given.
            selectedIndex = index;
        }
    }

    /** Keys 2 and 8 select the entry a row above or below; down on the last row does nothing. */
    public final void handleKeys() {
        if (items != null && GameCanvas.consumeKey(2)) {
            setSelection(selectedIndex - columnCount, false);
        } else if (items != null && GameCanvas.consumeKey(8)) {
            setSelection(selectedIndex + columnCount, false);
        }
        super.handleKeys();
    }

    public final void onRepaint() {
        if (GameCanvas.stage != 0) {
            // Outside stage 0 only the soft-key actions are refreshed in place of the base
            // repaint.
            GameCanvas.renderer.setActions(leftCommand, centerCommand, rightCommand);
        } else {
            super.onRepaint();
        }
    }

    public final void onExit() {
    }

    /** Command -73: a block of data for id, kept until the next round. */
    public final void receiveData(byte[] data, short id) {
        // A later block with the same id replaces the earlier one.
        received.put(new Integer(id), data);
    }

    /**
     * Command -67: mode 0 seats player targetId at slot; other modes replace the player list.
     */
    public final void updatePlayers(byte mode, byte slot, short targetId, Vector list) {
        if (mode != 0) {
            players = list;
            // Canvas2.units is given the same list object, not a copy.
            Canvas2.units = list;
            return;
        }
        Unit unit = null;
        // If ids repeat, the last match wins; an unknown id adds a new Unit.
        for (int i = 0; i < players.size(); i++) {
            if (((Unit) players.elementAt(i)).id == targetId) {
                unit = (Unit) players.elementAt(i);
            }
        }
        if (unit == null) {
            unit = new Unit();
            unit.id = targetId;
            players.addElement(unit);
        }
        unit.status = slot;
        // The slot is kept in targetIndex as well.
        targetIndex = slot;
    }

    /** Command -66: one more object on the round's map. */
    public final void addObject(MapItem item) {
        objects.addElement(item);
    }

    /** Command -65: a round starts on map mapId; this screen shows it. */
    public final void startRound(byte type, int value, short[] tiles, byte mapId, Vector objects,
            Vector items) {
        this.roundType = type;
        this.roundValue = value;
        this.tiles = tiles;
        this.mapId = mapId;
        // The passed vector replaces the one addObject was filling.
        this.objects = objects;
        this.roundItems = items;
        // The round's map and players are what CastScreen finds casters in.
        Canvas2.tiles = tiles;
        Canvas2.units = players;
        show();
    }

    /** Command -46: a line from player id, in the scrolling message bar. */
    public final void showMessage(short id, String text) {
        // The sender id is not shown; only the text is queued.
        GameCanvas.addMessage(text);
    }

    /** Command -43: the round's results, one line a player. */
    public final void showResults(ScoreEntry[] entries) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < entries.length; i++) {
            // Each line reads name: first / second, e.g. name: 3 / 5.
            text.append(entries[i].name).append(": ").append(entries[i].firstValue).append(" / ")
                    .append(entries[i].secondValue).append('\n');
        }
        GameCanvas.showMessage(text.toString());
    }

    /** Ends the round view. */
    public final void clearState() {
        tiles = null;
        // New vectors are created instead of clearing the old ones, so a list shared earlier with
        // Canvas2.units keeps its contents.
        players = new Vector();
        objects = new Vector();
        roundItems = new Vector();
        received.clear();
    }

    /** While a round is on: its objects as small squares and a status line. */
    private void renderRound(Graphics g) {
        // No tiles means no round is on, so nothing is drawn.
        if (tiles == null) {
            return;
        }
        g.setColor(0xFFCC00);
        for (int i = 0; i < objects.size(); i++) {
            MapItem item = (MapItem) objects.elementAt(i);
            // Coordinates are multiplied by Scaling.scale and divided by 4, then shifted 60 units
            // down; e.g. x 40 at scale 2 gives 20. Each marker is a fixed 6 by 6 pixels.
            g.fillRect(item.x * Scaling.scale / 4, 60 * Scaling.scale + item.y * Scaling.scale / 4, 6, 6);
        }
        // Status line of round type, value, player count and object count, 40 px above the bottom
        // edge.
        GameCanvas.fontStyle1.drawText(g, roundType + " - " + roundValue + " - " + players.size() + " - "
                + objects.size(), GameCanvas.centerX, GameCanvas.screenHeight - 40, 2);
    }

}
