package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The framed, titled popup panel (one shared instance) with tab arrows, and static box helpers.
 * The panel is centred in the area above the soft-key bar, as MenuScreen.updateLayout expects.
 */
public final class OverlayRenderer {
    public static OverlayRenderer instance;
    /** Panel fill, panel border, tooltip fill, tooltip border. */
    public static int[] colors = { 0xF4E4BC, 0x7A4A1E, 0xFFFBE8, 0x7A4A1E };
    /** Small arrow icon strip, frame 0. */
    public static Sprite icons;
    /** Height of the title strip at the top of the panel. */
    public static int headerHeight = 20;
    public static String shiftedCode;
    public int x;
    public int y;
    public int width;
    public int height;
    private String title = "";
    private int tabCount;
    private int tab;
    private int[] tabStates = new int[0];

    /**
     * The arrow icon is drawn once, on the panel fill colour, when the shared instance is first
     * created.
     */
    public static OverlayRenderer getInstance() {
        if (instance == null) {
            instance = new OverlayRenderer();
            Image arrow = Image.createImage(8, 8);
            Graphics ag = arrow.getGraphics();
            ag.setColor(colors[0]);
            ag.fillRect(0, 0, 8, 8);
            ag.setColor(colors[1]);
            ag.fillTriangle(1, 0, 7, 4, 1, 7);
            icons = new Sprite(arrow, 8, 8);
        }
        return instance;
    }

    /** Sizes, centres and titles the panel; tabs is the number of tabs (arrows show when above 1). */
    public void setup(String title, int w, int h, int tabs) {
        this.title = title == null ? "" : title;
        width = w;
        height = h;
        tabCount = tabs;
        tab = 0;
        // The array is at least one long, so setTabState(s, 0) still has a slot when tabs is 0.
        tabStates = new int[tabs > 0 ? tabs : 1];
        reset();
    }

    /** Re-centres the panel for the current screen size. */
    public void reset() {
        if (GameCanvas.fontStyle1 != null) {
            // Header height is the font's line height plus 6. For example, 14 gives 20.
            headerHeight = GameCanvas.fontStyle1.getLineHeight() + 6;
        }
        x = GameCanvas.centerX - width / 2;
        // With screenHeight 320, barHeight 20 and height 100, the panel top is 150 - 50 = 100.
        y = (GameCanvas.screenHeight - BaseScreen.barHeight) / 2 - height / 2;
    }

    public void setTitle(String title, int tab) {
        this.title = title == null ? "" : title;
        this.tab = tab;
    }

    /** State 4 dims a tab's arrow (focus on the strip), 0 is normal. */
    public void setTabState(int state, int tab) {
        if (tab >= 0 && tab < tabStates.length) {
            tabStates[tab] = state;
        }
    }

    /** -1 or +1 when this frame's pointer press hit the left or right tab arrow, else 0. */
    public int pollTabDelta() {
        if (tabCount <= 1 || !GameCanvas.pointerPressed) {
            return 0;
        }
        // The tab arrows answer presses in a headerHeight square at each top corner of the panel.
        if (GameCanvas.isPointerInRect(x, y, headerHeight, headerHeight)) {
            return -1;
        }
        if (GameCanvas.isPointerInRect(x + width - headerHeight, y, headerHeight, headerHeight)) {
            return 1;
        }
        return 0;
    }

    public void paint(Graphics g) {
        g.setColor(colors[0]);
        g.fillRoundRect(x, y, width, height, 10, 10);
        g.setColor(colors[1]);
        // The outline is drawn one pixel narrower because drawRoundRect covers width + 1 pixels.
        g.drawRoundRect(x, y, width - 1, height - 1, 10, 10);
        g.drawLine(x + 2, y + headerHeight, x + width - 3, y + headerHeight);
        if (GameCanvas.fontStyle1 != null) {
            GameCanvas.fontStyle1.drawText(g, title, x + width / 2, y + 3, 2);
        }
        if (tabCount > 1) {
            int cy = y + headerHeight / 2;
            // Only the current tab's state decides whether both arrows are dimmed.
            int dim = tab >= 0 && tab < tabStates.length && tabStates[tab] == 4 ? 0xB0A080 : colors[1];
            g.setColor(dim);
            g.fillTriangle(x + 6, cy, x + 12, cy - 5, x + 12, cy + 5);
            g.fillTriangle(x + width - 6, cy, x + width - 12, cy - 5, x + width - 12, cy + 5);
        }
    }

    /** A box over x, y, w, h: style 0 is a dark lock box (also the licence lock), others a plain panel. */
    public static void render(int x, int y, int w, int h, int style, Graphics g) {
        g.setColor(style == 0 ? 0x101010 : colors[0]);
        g.fillRect(x, y, w, h);
        g.setColor(style == 0 ? 0x606060 : colors[1]);
        // Using w - 1 and h - 1 keeps the outline inside the w by h box.
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawCell(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xE0CC9C);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
    }

    public static void drawHighlight(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        // The two nested rectangles give a border two pixels thick.
        g.drawRect(x, y, w, h);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
    }
}
