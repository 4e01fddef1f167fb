package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle of an image sheet (ItemCatalog.getImageSheet), stored at scale 1.
 */
public final class FrameData {
    public int imageIndex;
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    public int anchorX;

    public void draw(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ItemCatalog.getImageSheet(imageIndex).image, srcX, srcY, width, height, 0, x, y, anchor);
    }
}
