package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical scroll bar of a text list (ChatLog).
 */
public final class ScrollBar {
    private static ScrollBar instance;
    private int offset;
    private int contentHeight;
    private int viewHeight;

    public static ScrollBar getInstance() {
        if (instance == null) {
            instance = new ScrollBar();
        }
        return instance;
    }

    /** Current and target scroll positions; the thumb shows the current one. */
    public void update(int offset, int target) {
        this.offset = offset;
    }

    public void setRange(int contentHeight, int viewHeight) {
        this.contentHeight = contentHeight;
        this.viewHeight = viewHeight;
    }

    /** Draws the track and thumb at x, from y 0 down the view height; nothing when all content fits. */
    public void draw(Graphics g, int x) {
        // The content-height check also guarantees range is above 0 below, so there is no division
        // by zero.
        if (contentHeight <= viewHeight || viewHeight <= 0) {
            return;
        }
        g.setColor(0xC8B890);
        g.fillRect(x, 0, 4, viewHeight);
        // With viewHeight 100 and contentHeight 400 the thumb is 25 px tall. It is never under 8
        // px.
        int thumb = Math.max(8, viewHeight * viewHeight / contentHeight);
        int range = contentHeight - viewHeight;
        int pos = offset < 0 ? 0 : (offset > range ? range : offset);
        g.setColor(0x7A4A1E);
        // Continuing that example, range is 300, so an offset of 150 puts the thumb at 150 * 75 /
        // 300 = 37.
        g.fillRect(x, pos * (viewHeight - thumb) / range, 4, thumb);
    }
}
