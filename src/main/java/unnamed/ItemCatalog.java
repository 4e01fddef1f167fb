package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Item and frame catalogue, read from /farm.txt with the farm tables (ItemLookup.load). Images
 * load in tick(); until then getSprite gives a placeholder with regionIndex -1.
 */
public final class ItemCatalog {

    /**
     * Empty rather than null before loading, so ItemData.paint's bounds check works from the
     * start.
     */
    public static FrameData[] frames = new FrameData[0];
    /**
     * ItemLookup.load replaces this whole list; it holds ItemData, Skill and DrawableSprite
     * entries.
     */
    static Vector items = new Vector();

    private static Hashtable sprites = new Hashtable();
    private static Vector pending = new Vector();
    private static Hashtable sheets = new Hashtable();

    /** The tables are read once at start-up (GameCanvas loads them on a first run already). */
    public ItemCatalog() {
        ItemLookup.ensure();
    }

    public static void reload() {
        ItemLookup.load();
    }

    /** Loads the images asked for since the last step (/s<id>.png); missing ones stay blank. */
    public static void tick() {
        // Drains the whole queue each call. A failed load leaves the placeholder in sprites, so
        // that id is never queued again.
        while (pending.size() > 0) {
            Short id = (Short) pending.elementAt(0);
            pending.removeElementAt(0);
            try {
                SpriteImage si = new SpriteImage(Image.createImage("/s" + id + ".png"));
                // This replaces the placeholder in the map, so a caller still holding the old
                // object keeps the blank until it calls getSprite again.
                sprites.put(id, si);
            } catch (Exception e) {
            }
        }
    }

    /** Deletes what ByteCodec.store(name, ...) wrote: the record of key name in ByteCodec's store. */
    public static void deleteStore(String name) {
        try {
            // Opened with create set to true, so a missing store is created empty instead of
            // failing.
            RecordStore rs = RecordStore.openRecordStore(ByteCodec.STORE_NAME, true);
            // Record ids start at 1. Ids of deleted records throw InvalidRecordIDException and are
            // skipped.
            for (int id = 1; id < rs.getNextRecordID(); id++) {
                try {
                    byte[] record = rs.getRecord(id);
                    // Each record starts with its key as a UTF string. Every record with that key
                    // is deleted, not only the first.
                    if (record != null && new java.io.DataInputStream(new java.io.ByteArrayInputStream(record)).readUTF().equals(name)) {
                        rs.deleteRecord(id);
                    }
                } catch (javax.microedition.rms.InvalidRecordIDException e) {
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static ItemData get(short id) {
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Like get, but gives an entry with id -1 instead of null. */
    public static ItemData findItem(int id) {
        // The int id is cast to short, so ids above 32767 wrap: 32768 looks up -32768.
        ItemData item = get((short) id);
        if (item == null) {
            item = new ItemData();
            item.id = -1;
        }
        return item;
    }

    /** The part for slot of the template; the first part of that slot when none matches. */
    public static ItemData findPart(int templateId, int slot) {
        // The first part of the slot is kept as a fallback; the result is null only when the slot
        // has no parts at all.
        DrawableSprite first = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof DrawableSprite) {
                DrawableSprite p = (DrawableSprite) items.elementAt(i);
                // slot is narrowed to a byte in the same way kind was when it was stored.
                if (p.kind == (byte) slot) {
                    if (p.groupId == templateId) {
                        return p;
                    }
                    if (first == null) {
                        first = p;
                    }
                }
            }
        }
        return first;
    }

    public static SpriteImage getSprite(short id) {
        Short key = new Short(id);
        SpriteImage si = (SpriteImage) sprites.get(key);
        if (si == null) {
            // The blank placeholder is cached at once, so the id is queued only once; tick later
            // swaps in the real image.
            si = new SpriteImage();
            sprites.put(key, si);
            pending.addElement(key);
        }
        return si;
    }

    /** Image sheet sheetId (/sheet<id>.png), a blank 64x64 image when the file is missing. */
    public static SpriteImage getImageSheet(int sheetId) {
        Integer key = new Integer(sheetId);
        SpriteImage si = (SpriteImage) sheets.get(key);
        if (si == null) {
            Image img;
            try {
                img = Image.createImage("/sheet" + sheetId + ".png");
            } catch (Exception e) {
                // The blank image is cached as well, so a missing file is not tried again.
                img = Image.createImage(64, 64);
            }
            si = new SpriteImage(img);
            sheets.put(key, si);
        }
        return si;
    }

    public static void drawFrame(Graphics g, int img, int sx, int sy, int w, int h, int x, int y, int transform) {
        Image image = getImageSheet(img).image;
        // Regions that run past the sheet edge are skipped. On the 64x64 blank sheet, a 32-wide
        // frame at sx 40 reaches 72 and is not drawn.
        if (sx + w <= image.getWidth() && sy + h <= image.getHeight()) {
            g.drawRegion(image, sx, sy, w, h, transform, x, y, 0);
        }
    }

    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        // Unknown ids draw nothing.
        ItemData item = get((short) id);
        if (item != null) {
            item.paint(g, x, y, anchor);
        }
    }
}
