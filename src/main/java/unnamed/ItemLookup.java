/*
 * Reads the farm data resource into crop and event tables keyed by id, animal-type and drawer
 * lists, and frame and item lists that are handed to ItemCatalog. load always starts with reset,
 * parses every line, then publishes the frames and items and sets loaded. Each getter calls
 * ensure, so the first lookup after start-up or after reset triggers a full read. Drawing icons
 * goes through Board.getDrawer, not through the drawers list here.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Farm tables (crops, animal types, events, items) read from the one data file /farm.txt; the
 * same file also fills ItemCatalog. Tables load on first use.
 */
public final class ItemLookup {

    public static Vector unitTypes = new Vector();
    public static Vector drawers = new Vector();

    /**
     * Seed id to CropInfo; a later line with the same id replaces an earlier one.
     */
    private static Hashtable crops = new Hashtable();
    private static Hashtable events = new Hashtable();
    /**
     * Set only at the end of load and cleared by reset; ensure reads it to decide whether to load.
     */
    private static boolean loaded;

    /** Reads /farm.txt: one entry a line, fields split by spaces, the name last. */
    public static synchronized void load() {
        reset();
        Vector frames = new Vector();
        Vector items = new Vector();
        // Any exception stops parsing, but the entries read so far are still published below.
        try {
            // getResourceAsStream gives null for a missing resource, so the read below throws and
            // lands in the catch.
            InputStream in = ItemLookup.class.getResourceAsStream("/farm.txt");
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            // The whole file is decoded at once so multi-byte UTF-8 characters are never split
            // between reads.
            String text = new String(out.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                // trim also drops the carriage return of CRLF line ends.
                String line = text.substring(start, end).trim();
                start = end + 1;
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                // A line with fewer fields than its kind needs makes the index below throw, which
                // ends the whole read; a non-numeric field does the same through parseInt.
                String[] f = fields(line);
                String kind = f[0];
                if (kind.equals("crop")) {
                    CropInfo c = new CropInfo();
                    c.id = num(f[1]);
                    c.growTime = num(f[2]);
                    c.witherTime = num(f[3]);
                    c.name = f[4];
                    crops.put(new Integer(c.id), c);
                } else if (kind.equals("animal")) {
                    UnitType t = new UnitType();
                    t.id = num(f[1]);
                    t.category = num(f[2]);
                    t.buildTime = num(f[3]);
                    t.costs[0] = num(f[4]);
                    t.costs[1] = num(f[5]);
                    t.name = f[6];
                    unitTypes.addElement(t);
                } else if (kind.equals("event")) {
                    BoardEvent e = new BoardEvent();
                    e.kind = num(f[1]);
                    e.duration = num(f[2]);
                    events.put(new Integer(e.kind), e);
                } else if (kind.equals("drawer")) {
                    Drawer d = new Drawer();
                    d.id = num(f[1]);
                    d.kind = num(f[2]);
                    d.type = num(f[3]);
                    d.category = num(f[4]);
                    d.cost = num(f[5]);
                    d.premiumCost = num(f[6]);
                    d.name = f[7];
                    drawers.addElement(d);
                } else if (kind.equals("frame")) {
                    FrameData fd = new FrameData();
                    fd.imageIndex = num(f[1]);
                    fd.srcX = num(f[2]);
                    fd.srcY = num(f[3]);
                    fd.width = num(f[4]);
                    fd.height = num(f[5]);
                    fd.anchorX = num(f[6]);
                    frames.addElement(fd);
                } else if (kind.equals("item") || kind.equals("skill")) {
                    ItemData item = kind.equals("item") ? new ItemData() : new Skill();
                    item.id = (short) num(f[1]);
                    item.code = num(f[2]);
                    int i = 3;
                    if (item instanceof Skill) {
                        item.parentId = -1;
                    } else {
                        item.parentId = (short) num(f[i++]);
                    }
                    item.frameId = num(f[i++]);
                    item.name = f[i];
                    items.addElement(item);
                    FarmBot.setItemId(item.name, item.id);
                } else if (kind.equals("part")) {
                    DrawableSprite p = new DrawableSprite();
                    p.id = (short) num(f[1]);
                    p.parentId = (short) num(f[2]);
                    p.groupId = (byte) num(f[3]);
                    p.kind = (byte) num(f[4]);
                    p.name = f[5];
                    // Parts get 16 zeroed image and offset slots; nothing here fills them.
                    p.imageIds = new short[16];
                    p.offsetX = new byte[16];
                    p.offsetY = new byte[16];
                    items.addElement(p);
                }
            }
        } catch (Exception e) {
            System.out.println("farm.txt: " + e);
        }
        // The catalogue arrays are replaced whole, so ItemCatalog sees either the old lists or the
        // new ones.
        ItemCatalog.frames = new FrameData[frames.size()];
        frames.copyInto(ItemCatalog.frames);
        ItemCatalog.items = items;
        // Set even after a failed read, so ensure does not retry until reset runs.
        loaded = true;
    }

    /** Splits at spaces; the fields after the fixed ones of a line form its name. */
    private static String[] fields(String line) {
        Vector v = new Vector();
        // Counts include the kind word; any kind not listed, skill among them, uses 5.
        int count = line.startsWith("drawer") ? 8 : line.startsWith("animal") ? 7
                : line.startsWith("frame") ? 7 : line.startsWith("item") || line.startsWith("part") ? 6
                : line.startsWith("event") ? 4 : 5;
        int start = 0;
        // Stops one short of count so the final substring keeps the name whole; a line with too
        // few spaces yields fewer fields.
        while (v.size() < count - 1) {
            int end = line.indexOf(' ', start);
            if (end == -1) {
                break;
            }
            v.addElement(line.substring(start, end));
            start = end + 1;
        }
        v.addElement(line.substring(start));
        String[] f = new String[v.size()];
        v.copyInto(f);
        return f;
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    /**
     * Not synchronized itself; two threads may both see loaded false and call load one after the
     * other.
     */
    static void ensure() {
        if (!loaded) {
            load();
        }
    }

    /** Periodic step (every 20 frames): loads the tables if they were released. */
    public static void sweep() {
        ensure();
    }

    /** Releases the tables on exit; the next use reads them again. */
    public static synchronized void reset() {
        loaded = false;
        crops = new Hashtable();
        events = new Hashtable();
        unitTypes = new Vector();
        drawers = new Vector();
    }

    /** The crop grown from seed id cropId, or null when the id is no seed. */
    public static CropInfo getCrop(int cropId) {
        ensure();
        return (CropInfo) crops.get(new Integer(cropId));
    }

    public static UnitType getAnimalType(int type) {
        ensure();
        // Linear scan; with duplicate ids the first line in the file wins.
        for (int i = 0; i < unitTypes.size(); i++) {
            UnitType t = (UnitType) unitTypes.elementAt(i);
            if (t.id == type) {
                return t;
            }
        }
        return null;
    }

    public static BoardEvent getEventType(int kind) {
        ensure();
        return (BoardEvent) events.get(new Integer(kind));
    }

    /**
     * The anchor argument is not used; the drawer draws at x, y.
     */
    public static void drawIcon(Graphics g, short id, int x, int y, int anchor) {
        Drawer d = Board.getDrawer(id);
        if (d != null) {
            d.draw(g, x, y);
        }
    }
}
