/*
 * Draws a catalogue icon by id, passing straight to ItemCatalog.drawIcon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkillLookup {

    public static void drawIcon(Graphics g, short id, int x, int y, int anchor) {
        ItemCatalog.drawIcon(g, id, x, y, anchor);
    }
}
