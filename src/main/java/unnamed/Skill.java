package unnamed;

import javax.microedition.lcdui.Graphics;

/** A catalogue entry caught by a cast (ItemCatalog.get of Rope.targetId). */
public final class Skill extends ItemData {

    /**
     * Same arguments passed on unchanged to ItemData's paint.
     */
    public final void drawAt(Graphics g, int x, int y, int anchor) {
        paint(g, x, y, anchor);
    }
}
