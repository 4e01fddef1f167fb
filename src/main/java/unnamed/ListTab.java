package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tab cell with a list icon (three lines); choosing it runs its action.
 */
public final class ListTab extends MenuItem {

    public ListTab(String label, Action action) {
        super(label, action);
    }

    public void paint(Graphics g, int x, int y) {
        int cx = x + MenuScreen.cellSize / 2;
        int cy = y + MenuScreen.cellSize / 2;
        int w = 8 * Scaling.scale;
        g.setColor(0x7A4A1E);
        for (int i = -1; i <= 1; i++) {
            // Three bars spaced 4*scale apart around the cell centre. At scale 2 each bar is 32
            // wide and 4 high, at cy-8, cy and cy+8.
            g.fillRect(cx - w, cy + i * 4 * Scaling.scale, 2 * w, 2 * Scaling.scale);
        }
    }
}
