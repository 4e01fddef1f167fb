/*
 * Menu item that paints frame 0 from the shared tile renderer at the given point, whatever its
 * label says.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconTab extends MenuItem {

    public IconTab(String label) {
        super(label, 1);
    }
    public IconTab(String text, Action action) {
        super(text, action);
    }

    public final void paint(Graphics graphics, int cx, int cy) {
        Board.tileRenderer.drawFrame(0, cx, cy, 0, 3, graphics);
    }

}
