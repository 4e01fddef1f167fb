package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * An item definition of the farm (ItemLookup.drawers): ids, kinds, prices and its icon.
 */
public final class Drawer {
    public int id;
    public int kind;
    public int type;
    public int category;
    public int cost;
    public int premiumCost;
    public String name = "";

    /** Draws the item's icon centred on x, y: a coloured square with the first letter of its name. */
    public void draw(Graphics g, int x, int y) {
        int size = 16 * Scaling.scale;
        g.setColor(0x40A040 + (id * 0x1F3D) % 0x808080);
        g.fillRect(x - size / 2, y - size / 2, size, size);
        g.setColor(0x203020);
        g.drawRect(x - size / 2, y - size / 2, size, size);
        if (name.length() > 0) {
            GameCanvas.fontStyle0.drawText(g, name.substring(0, 1), x, y - GameCanvas.fontStyle0.getLineHeight() / 2, 2);
        }
    }
}
