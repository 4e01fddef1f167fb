package unnamed;

import javax.microedition.lcdui.Graphics;

/** A catalogue entry (ItemCatalog); DrawableSprite and Skill extend it. */
public class ItemData {
    public short id;
    public int code;
    public String name = "";
    /**
     * -1 means no parent; Skill entries always keep -1.
     */
    public short parentId = -1;
    public int frameId;

    /** Draws the entry's frame at x, y. */
    public void paint(Graphics g, int x, int y, int anchor) {
        // Frame ids that are out of range, including every id before the tables load, draw
        // nothing.
        if (frameId >= 0 && frameId < ItemCatalog.frames.length) {
            ItemCatalog.frames[frameId].draw(g, x, y, anchor);
        }
    }
}
