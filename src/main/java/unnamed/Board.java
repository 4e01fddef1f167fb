/*
 * Keeps one farm as static lists that replies fill and paint reads. load empties the lists under
 * the lock on plots and then calls read; update calls read on what is there. read matches plots by
 * their place in the list, animals and events by id, and stock and items by key. It changes
 * matches in place and appends the rest, and it never removes anything. Farm requests use
 * currentId, the id of the farm shown, and go through ActionExecutor. paint draws the tile grid,
 * plots, animals and cursor scaled by Scaling.scale and shifted by the Camera offset.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The farm screen. load() fills it from the farm reply (command 76) and shows it; update()
 * (command 77) changes the same objects in place, so the farm helper loops see progress. The
 * layout of both replies is in stubs/server/README.md. Left soft key: the farm helper menu.
 */
public final class Board extends BaseScreen {

    /** Plots (FarmPlot); the index is the plot number sent to the server. */
    public static Vector plots = new Vector();
    /** Animals (MovingUnit), addressed by id. */
    public static Vector units = new Vector();
    /** Farm events (BoardEvent), addressed by id. */
    public static Vector events = new Vector();
    /** Owned stock (KeyedRecord key, label, count); unitDataList holds the same counts as UnitData. */
    public static Vector records = new Vector();
    public static Vector unitDataList = new Vector();
    /** Owned usable items (KeyedRecord key, count). */
    public static Vector items = new Vector();
    public static Vector ownedRecords = new Vector();
    public static Vector queuedRecords = new Vector();
    public static Vector[] pendingLists = { new Vector(), new Vector() };

    /** Id of the farm shown (its owner): first argument of every farm request. */
    public static int currentId;
    public static int selection;
    public static Profile profile = new Profile();
    public static short activeOwnerId = -1;
    public static int cursorX;
    public static int cursorY;
    public static Point origin = new Point();
    public static int size;
    public static int leftMargin;
    public static int rightMargin;

    public static Image badgeImage;
    public static Image iconImage;
    public static Image[] statusImages;
    public static Sprite statusIcons;
    public static Sprite tileRenderer;

    public MovingUnit movingUnit;

    private static Board instance;
    private static final Vector menuItems = new Vector();
    private static final Vector headerItems = new Vector();
    /**
     * Set by read. Until the first reply it is 0, so processInput cannot move the cursor down.
     */
    private static int rows;
    /**
     * setMode stores only the mode and drops its second argument; reset puts this back to 8.
     */
    private int mode = 8;

    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    /**
     * The images are drawn here as solid rectangles rather than loaded, and they are static, so
     * they exist from the first getInstance call on.
     */
    private Board() {
        badgeImage = mark(10, 10, 0xFFD700);
        iconImage = mark(16, 16, 0x30A030);
        statusImages = new Image[] { mark(8, 8, 0x3080FF), mark(8, 8, 0x8B5A2B) };
        statusIcons = new Sprite(strip(), 8, 8);
        tileRenderer = new Sprite(strip(), 8, 8);
        leftCommand = new MenuItem("Menu", new MenuState(0, this));
        centerCommand = new MenuItem("Chọn", 2);
        rightCommand = new MenuItem("Trở về", 1);
    }

    private static Image mark(int w, int h, int color) {
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        return img;
    }

    /** Frame 0 water (blue), frame 1 fertilizer (brown). */
    private static Image strip() {
        Image img = Image.createImage(16, 8);
        Graphics g = img.getGraphics();
        g.setColor(0x3080FF);
        g.fillRect(0, 0, 8, 8);
        g.setColor(0x8B5A2B);
        g.fillRect(8, 0, 8, 8);
        return img;
    }

    /** Command 76: the farm of one user; the in-game menu then offers to reload it (state 25). */
    public static void load(DataInputStream in) throws IOException {
        // load, update and reset all lock on plots, so a clear cannot mix with a read that is
        // still filling the lists.
        synchronized (plots) {
            plots.removeAllElements();
            units.removeAllElements();
            events.removeAllElements();
            records.removeAllElements();
            unitDataList.removeAllElements();
            items.removeAllElements();
            read(in);
        }
        // With no plots, the cursor keeps the cell it had before.
        if (plots.size() > 0) {
            FarmPlot first = (FarmPlot) plots.elementAt(0);
            cursorX = first.tileX;
            cursorY = first.tileY;
        }
        BattleScreen.state = 25;
        getInstance().show();
    }

    /** Command 77: the same layout as load; updates what is there, appends what is new. */
    public static void update(DataInputStream in) throws IOException {
        synchronized (plots) {
            read(in);
        }
    }

    private static void read(DataInputStream in) throws IOException {
        // The field order here is the wire layout: farm id, level, column and row counts, tiles,
        // then counted blocks of plots, animals, events, stock and items.
        currentId = in.readInt();
        profile.level = in.readByte();
        int cols = in.readByte();
        rows = in.readByte();
        // The tile array is reused when its length already equals cols * rows (6 columns by 5 rows
        // gives 30 shorts); otherwise a new array is read and then published.
        short[] tiles = Canvas2.tiles.length == cols * rows ? Canvas2.tiles : new short[cols * rows];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = in.readShort();
        }
        Canvas2.tiles = tiles;
        Canvas2.columns = cols;
        size = cols;
        // The block counts are signed bytes, so a negative count reads no entries.
        int n = in.readByte();
        for (int i = 0; i < n; i++) {
            // The i-th plot in the reply overwrites the i-th plot held. Held plots past the
            // reply's count stay as they were.
            FarmPlot p = i < plots.size() ? (FarmPlot) plots.elementAt(i) : new FarmPlot();
            p.tileX = in.readByte();
            p.tileY = in.readByte();
            p.cropId = in.readShort();
            p.itemImage = in.readByte();
            p.timeLeft = in.readShort();
            p.endTime = in.readInt();
            p.progress = in.readByte();
            p.groundTile = in.readByte();
            p.level = in.readByte();
            p.needsWater = in.readBoolean();
            p.needsFertilizer = in.readBoolean();
            // Plot tiles are 24 pixels, so posX is the cell centre and posY its bottom edge. Tile
            // (2, 1) gives posX 60 and posY 48.
            p.posX = p.tileX * 24 + 12;
            p.posY = p.tileY * 24 + 24;
            if (i >= plots.size()) {
                plots.addElement(p);
            }
        }
        n = in.readByte();
        for (int i = 0; i < n; i++) {
            int id = in.readInt();
            MovingUnit u = null;
            // A linear search by id. An animal already held keeps its position, and only its
            // fields below are overwritten.
            for (int j = 0; j < units.size() && u == null; j++) {
                if (((MovingUnit) units.elementAt(j)).id == id) {
                    u = (MovingUnit) units.elementAt(j);
                }
            }
            boolean added = u == null;
            if (added) {
                // A new animal goes on the bottom row, one column per animal already held. With 6
                // columns, 5 rows and 7 animals, that is x = 12 + 24*1 = 36 and y = 5*24 - 12 =
                // 108. With cols 0 the modulo throws ArithmeticException, which aborts the read.
                u = new MovingUnit(12 + 24 * (units.size() % cols), rows * 24 - 12, id, (byte) 0);
            }
            u.type = in.readShort();
            u.hp = in.readByte();
            u.progress = in.readByte();
            u.elapsed = in.readInt();
            u.toggles[0] = in.readBoolean();
            u.toggles[1] = in.readBoolean();
            if (added) {
                units.addElement(u);
            }
        }
        n = in.readByte();
        for (int i = 0; i < n; i++) {
            int id = in.readInt();
            BoardEvent e = null;
            for (int j = 0; j < events.size() && e == null; j++) {
                if (((BoardEvent) events.elementAt(j)).id == id) {
                    e = (BoardEvent) events.elementAt(j);
                }
            }
            boolean added = e == null;
            if (added) {
                e = new BoardEvent();
                e.id = id;
            }
            e.kind = in.readShort();
            e.elapsed = in.readInt();
            e.progress = in.readByte();
            if (added) {
                events.addElement(e);
            }
        }
        // The stock and item blocks use short counts, unlike the byte counts above.
        n = in.readShort();
        for (int i = 0; i < n; i++) {
            KeyedRecord r = record(records, in.readShort());
            r.label = in.readUTF();
            r.count = in.readInt();
            // Each stock key also gets a UnitData with the same typeId, whose capacity is set to
            // the stock count. It is created on the first sight of the key.
            UnitData d = null;
            for (int j = 0; j < unitDataList.size() && d == null; j++) {
                if (((UnitData) unitDataList.elementAt(j)).typeId == r.key) {
                    d = (UnitData) unitDataList.elementAt(j);
                }
            }
            if (d == null) {
                d = new UnitData();
                d.typeId = r.key;
                unitDataList.addElement(d);
            }
            d.capacity = r.count;
        }
        n = in.readShort();
        for (int i = 0; i < n; i++) {
            // Item counts are replaced rather than added, so a reply sets the total.
            record(items, in.readShort()).count = in.readInt();
        }
    }

    /** The record of key in list, appended when missing. */
    private static KeyedRecord record(Vector list, short key) {
        // A new record is appended with the key only. Its label and count stay at their defaults
        // until the caller sets them.
        KeyedRecord r = KeyedRecord.findByKey(list, key);
        if (r == null) {
            r = new KeyedRecord();
            r.key = key;
            list.addElement(r);
        }
        return r;
    }

    /** Asks the server for the shown farm again (reply command 76). */
    public final void refresh() {
        HarvestController.getInstance().open(currentId);
    }

    /**
     * Clears the same lists as load under the same lock. It also clears the pop-up items and any
     * dragged unit, sets currentId to 0 and returns the mode to 8.
     */
    public final void reset() {
        synchronized (plots) {
            plots.removeAllElements();
            units.removeAllElements();
            events.removeAllElements();
            records.removeAllElements();
            unitDataList.removeAllElements();
            items.removeAllElements();
        }
        menuItems.removeAllElements();
        movingUnit = null;
        Canvas2.dragged = null;
        currentId = 0;
        setMode(8, -1);
    }

    public static void clearItems() {
        menuItems.removeAllElements();
    }

    /** Shows a list of menu items as the pop-up list. */
    public static void setItems(Vector v) {
        // The entries are copied into menuItems, and that list is the one shown. The caller's
        // vector is not the one shown, and clearItems empties the shown list.
        menuItems.removeAllElements();
        for (int i = 0; i < v.size(); i++) {
            menuItems.addElement(v.elementAt(i));
        }
        MenuDisplay.getInstance().show(menuItems, 0);
    }

    public static Vector getHeaderItems() {
        return headerItems;
    }

    /**
     * Returns null when no drawer has the key. ItemLookup.ensure runs first so that the drawer
     * list is filled before the search.
     */
    public static Drawer getDrawer(short key) {
        ItemLookup.ensure();
        for (int i = 0; i < ItemLookup.drawers.size(); i++) {
            Drawer d = (Drawer) ItemLookup.drawers.elementAt(i);
            if (d.id == key) {
                return d;
            }
        }
        return null;
    }

    /** Uses item key on the unit. */
    static void applyItem(Board owner, Drawer drawer, short key, MovingUnit unit) {
        // The unit id is the target argument of request 100, with the current farm id as the
        // board.
        ActionExecutor.getInstance().useItem(currentId, unit.id, key);
        owner.setMode(10, -1);
    }

    /** A tap on a plot: the cursor moves there and a ripe plot is harvested. */
    static void onPlotTap(Board owner, FarmPlot plot) {
        cursorX = plot.tileX;
        cursorY = plot.tileY;
        // itemImage 5 marks a ripe plot. The harvest index is the plot's place in plots, the same
        // numbering read uses.
        if (plot.itemImage == 5) {
            ActionExecutor.getInstance().harvest(currentId, plots.indexOf(plot));
        }
    }

    /** Plants the seed of records[recordIndex] on plot plotIndex when that plot is empty; the plot then holds that crop. */
    public static void refreshPlot(int recordIndex, int plotIndex) {
        FarmPlot plot = (FarmPlot) plots.elementAt(plotIndex);
        // cropId -1 marks an empty plot. Setting cropId locally right after sending stops a second
        // call from planting again before the next reply overwrites it.
        if (plot.cropId == -1) {
            KeyedRecord seed = (KeyedRecord) records.elementAt(recordIndex);
            ActionExecutor.getInstance().useItem(currentId, plotIndex, seed.key);
            plot.cropId = seed.key;
        }
    }

    /** Moves the cursor onto plot and switches to mode. */
    public final void refreshPlot(FarmPlot plot, int mode) {
        cursorX = plot.tileX;
        cursorY = plot.tileY;
        // indexOf gives -1 for a plot not in the list, but setMode does not keep that argument.
        setMode(mode, plots.indexOf(plot));
    }

    public final void setMode(int mode, int arg) {
        this.mode = mode;
    }

    /** Drops the dragged unit on entry. */
    public final void selectUnit(UnitData entry, int mode) {
        // The type id is passed as the mode argument. Any unit being dragged is released, both
        // here and on Canvas2.
        setMode(mode, entry.typeId);
        if (movingUnit != null) {
            movingUnit.picked = false;
        }
        movingUnit = null;
        Canvas2.dragged = null;
    }

    /** Shop: asks to buy one animal of the type. */
    public final void selectUnit(UnitType type) {
        GameCanvas.showConfirm(type.name, new TargetAction(type));
    }

    public final void selectItem(int index, int mode) {
        selection = index;
        setMode(mode, index);
    }

    public final void showDetails(short id, String label) {
        GameCanvas.showMessage(label);
    }

    /** After full care: switches to mode on target and reloads the farm. */
    public static void runAction(int mode, int arg, int target) {
        getInstance().setMode(mode, target);
        getInstance().refresh();
    }

    /** Credits one itemId brought back by a monster. */
    public static void collect(short itemId, int type) {
        // A key not yet held is appended with count 0, so the first credit gives 1.
        record(items, itemId).count++;
    }

    public final void handleCommand(int id, int arg) {
        // Id 1 comes from the right soft key and id 2 from the centre one (fire). The loop does
        // not stop at a match, so every plot on the cursor cell gets the tap.
        if (id == 1) {
            BattleScreen.getInstance().show();
        } else if (id == 2) {
            for (int i = 0; i < plots.size(); i++) {
                FarmPlot plot = (FarmPlot) plots.elementAt(i);
                if (plot.tileX == cursorX && plot.tileY == cursorY) {
                    onPlotTap(this, plot);
                }
            }
        }
    }

    /** Digit keys 2, 4, 6, 8 move the cell cursor; the soft keys are the base's. */
    public final void processInput() {
        // consumeKey is called before the bounds test, so a key pressed at an edge is used up
        // without moving. Because of the else-if chain, at most one step is taken per frame.
        if (GameCanvas.consumeKey(2) && cursorY > 0) {
            cursorY--;
        } else if (GameCanvas.consumeKey(8) && cursorY < rows - 1) {
            cursorY++;
        } else if (GameCanvas.consumeKey(4) && cursorX > 0) {
            cursorX--;
        } else if (GameCanvas.consumeKey(6) && cursorX < Canvas2.columns - 1) {
            cursorX++;
        }
        super.processInput();
    }

    public final void paint(Graphics g) {
        // The scale is copied into MapScale.factor on every paint, so a size change takes effect
        // on the next frame.
        MapScale.factor = Scaling.scale;
        int f = MapScale.factor;
        g.setColor(0x4CA64C);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int ox = Camera.getInstance().offsetX;
        int oy = Camera.getInstance().offsetY;
        // Map drawing uses camera-shifted coordinates. The translate is undone before super.paint
        // so the soft-key bar stays in screen coordinates.
        g.translate(-ox, -oy);
        short[] tiles = Canvas2.tiles;
        // The columns > 0 test keeps the modulo and division below from running before a farm has
        // been read.
        for (int i = 0; i < tiles.length && Canvas2.columns > 0; i++) {
            int code = tiles[i];
            g.setColor(code == 34 ? 0x9B7653 : code == 120 ? 0x6B4E2E : 0x5CB85C);
            // Cell i sits at column i % columns and row i / columns. With 6 columns, i = 8 is
            // column 2, row 1, drawn at (48f, 24f). The size is reduced by one pixel to leave a
            // grid line.
            g.fillRect((i % Canvas2.columns) * 24 * f, (i / Canvas2.columns) * 24 * f, 24 * f - 1, 24 * f - 1);
        }
        for (int i = 0; i < plots.size(); i++) {
            ((FarmPlot) plots.elementAt(i)).paint(g);
        }
        for (int i = 0; i < units.size(); i++) {
            MovingUnit u = (MovingUnit) units.elementAt(i);
            // Animals are drawn as 12-unit circles centred on their farm position, red when hp is
            // below 100.
            g.setColor(u.hp < 100 ? 0xFF4040 : 0xFFFFFF);
            g.fillArc((u.x - 6) * f, (u.y - 6) * f, 12 * f, 12 * f, 0, 360);
        }
        g.setColor(0xFFFF00);
        g.drawRect(cursorX * 24 * f, cursorY * 24 * f, 24 * f - 1, 24 * f - 1);
        g.translate(ox, oy);
        super.paint(g);
    }
}
