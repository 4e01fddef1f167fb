/*
 * Cell that draws its image centred in a MenuScreen cell with its label near the bottom edge; the
 * image is loaded lazily in paint and kept once it loads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A menu cell showing an icon image (loaded through AssetLoader on first paint) over its label.
 */
public final class MenuEntry extends MenuItem {
    public String imageName;
    private Image image;

    public MenuEntry(String imageName, String label, Action action) {
        super(label, action);
        this.imageName = imageName;
    }

    public void paint(Graphics g, int x, int y) {
        // If loadImage gives null the load is tried again on every paint.
        if (image == null && imageName != null) {
            image = AssetLoader.loadImage(imageName);
        }
        int cx = x + MenuScreen.cellSize / 2;
        if (image != null) {
            g.drawImage(image, cx, y + MenuScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (label != null) {
            GameCanvas.fontStyle3.drawText(g, label, cx, y + MenuScreen.cellSize - GameCanvas.fontStyle3.getLineHeight(), 2);
        }
    }
}
