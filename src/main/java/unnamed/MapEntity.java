package unnamed;

import javax.microedition.lcdui.Graphics;

/** Something placed on the farm map at world pixel posX, posY. */
public class MapEntity {
    public int posX;
    public int posY;

    /**
     * Draws nothing here; subclasses override it to draw.
     */
    public void paint(Graphics g) {
    }
}
