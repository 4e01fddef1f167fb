package unnamed;

import javax.microedition.lcdui.Graphics;

/** A crop of /farm.txt; growTime and witherTime are hours (witherTime -1 = never). */
public final class CropInfo {
    public int id;
    public int growTime;
    public int witherTime;
    public String name;

    /** Draws growth frame frame (0 new .. 5 ripe, 6+ withered, 7 the small icon). */
    public final void draw(Graphics g, int frame, int x, int y, int anchor) {
        // Frames 0..5 grow from 4 to 19 px, later frames stay at 19, and the icon is 8 px. The
        // square is drawn bottom-centred at x, y.
        int size = frame == 7 ? 8 : 4 + 3 * (frame > 5 ? 5 : frame);
        g.setColor(frame > 5 && frame != 7 ? 0x8B6914 : frame == 5 ? 0xE8C020 : 0x30A030);
        g.fillRect(x - size / 2, y - size, size, size);
    }
}
