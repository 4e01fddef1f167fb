package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The current map (static: tiles, selection, units) and the animated background behind the menus
 * (instance, GameCanvas.menuBackground). tiles is row-major, columns cells of 24 px to a row.
 */
public final class Canvas2 {

    /**
     * Each constructor call replaces instance, so the last Canvas2 built is the one in use.
     */
    public static Canvas2 instance = new Canvas2();

    /**
     * A one-cell map until real map data is assigned.
     */
    public static int columns = 1;
    public static short[] tiles = new short[1];
    public static int selectedSlot = -1;
    public static int tutorialStep;
    public static int colorMode;
    public static MovingUnit dragged;
    /** Units (Unit) on the current map, searched by findUnit. */
    public static Vector units = new Vector();

    private int cloudX;

    public Canvas2() {
        instance = this;
    }

    /** Index into tiles of the cell at pixel x, y. */
    public static int tileIndexAt(int x, int y) {
        int index = (y / 24) * columns + x / 24;
        // Indices outside 0..tiles.length-2 fall back to cell 0.
        return index < 0 || index >= tiles.length - 1 ? 0 : index;
    }

    /** Whether pixel x, y lies on the map and no plot stands on its cell. */
    public static boolean isFree(int x, int y) {
        // The x/24 >= columns test stops a pixel past the right edge from wrapping into the next
        // row.
        if (x < 0 || y < 0 || x / 24 >= columns || (y / 24) * columns + x / 24 >= tiles.length) {
            return false;
        }
        for (int i = 0; i < Board.plots.size(); i++) {
            FarmPlot plot = (FarmPlot) Board.plots.elementAt(i);
            if (plot.tileX == x / 24 && plot.tileY == y / 24) {
                return false;
            }
        }
        return true;
    }

    public static Unit findUnit(int id) {
        for (int i = 0; i < units.size(); i++) {
            Unit unit = (Unit) units.elementAt(i);
            if (unit.id == id) {
                return unit;
            }
        }
        return null;
    }

    public final void update() {
        // cloudX runs 0..screenWidth+59. Since it is drawn at cloudX-60, the 60 px cloud enters
        // from beyond the left edge and leaves beyond the right.
        cloudX = (cloudX + 1) % (GameCanvas.screenWidth + 60);
    }

    public final void paintBackground(Graphics g) {
        g.setColor(0x87CEEB);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xFFFFFF);
        g.fillArc(cloudX - 60, 20, 60, 24, 0, 360);
    }

    public final void paintScenery(Graphics g) {
        g.setColor(0x4CA64C);
        g.fillRect(0, GameCanvas.screenHeight * 3 / 4, GameCanvas.screenWidth, GameCanvas.screenHeight / 4);
    }
}
