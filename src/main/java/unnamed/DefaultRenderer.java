/*
 * Implements every UiRenderer call with plain MIDP Graphics primitives and the game's font styles,
 * reading screen size, fonts and scale from GameCanvas and Scaling on each call. Its only state is
 * the three soft-key slots set by setActions and the row spacing used by drawList; paint draws
 * those slots, and reset, clear and release empty them. update and prepare write
 * BaseScreen.barHeight from the font's line height, and drawCommandLabels, paintTop and
 * getBarHeight read that shared value, so the bar height follows whichever font was loaded when
 * update last ran.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * UiRenderer drawn with plain MIDP Graphics: panels, boxes, bars and the soft-key bar.
 */
public final class DefaultRenderer implements UiRenderer {
    /**
     * Colours are 0xRRGGBB values as Graphics.setColor(int) takes them; BAR_FILL fills the
     * soft-key and top strips, and HIGHLIGHT fills selections.
     */
    private static final int PANEL_FILL = 0xF4E4BC;
    private static final int PANEL_BORDER = 0x7A4A1E;
    private static final int BAR_FILL = 0xE8D8B0;
    private static final int HIGHLIGHT = 0xFFCC66;

    /**
     * Soft-key slots drawn by paint; setActions sets them, and reset, clear and release empty
     * them.
     */
    private MenuItem left;
    private MenuItem center;
    private MenuItem right;
    /**
     * Pixels left free above and below each highlighted drawList row; setSpacing changes it.
     */
    private int spacing = 2;

    public void drawSpriteAt(Graphics g, int x, int y, int srcX, int srcY, Sprite srcSprite, boolean flip) {
        // Copies one frameWidth by frameHeight frame starting at srcX, srcY of the sprite's image,
        // mirrored left to right when flip is set, with its top-left corner at x, y.
        g.drawRegion(srcSprite.image, srcX, srcY, srcSprite.frameWidth, srcSprite.frameHeight,
                flip ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawFramedBox(Graphics g, int x, int y, int w, int h, int corner, int thickness, int color) {
        g.setColor(color);
        // Each outline sits one pixel further in and is two pixels narrower and shorter; with w 20
        // and thickness 2 the widths are 19 and 17. A thickness of 0 or less draws nothing.
        for (int i = 0; i < thickness; i++) {
            g.drawRoundRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i, corner, corner);
        }
    }

    public void drawStyledBox(Graphics g, int x, int y, int w, int h, int corner, int thickness, int paddingH,
            int paddingV, int color, int borderColor, int shadowColor, int[] colors, int[] shades, String text) {
        // The shadow goes down first, 2 px right and down, so the fill drawn over it leaves only a
        // 2 px strip showing along the right and bottom.
        g.setColor(shadowColor);
        g.fillRoundRect(x + 2, y + 2, w, h, corner, corner);
        g.setColor(color);
        g.fillRoundRect(x, y, w, h, corner, corner);
        if (colors != null && colors.length > 0) {
            // Each band is h divided by the colour count, rounded down, and rows left over keep
            // the fill colour; with h 30 and 4 colours each band is 7 px. A shade at index i
            // replaces colour i.
            int band = h / colors.length;
            for (int i = 0; i < colors.length; i++) {
                g.setColor(shades != null && i < shades.length ? shades[i] : colors[i]);
                g.fillRect(x + thickness, y + thickness + i * band, w - 2 * thickness, band);
            }
        }
        // The border is drawn after the bands so they do not cover it.
        drawFramedBox(g, x, y, w, h, corner, thickness, borderColor);
        if (text != null) {
            GameCanvas.fontStyle0.drawText(g, text, x + paddingH, y + paddingV, 0);
        }
    }

    /** The soft-key bar at the bottom: left, centre and right labels; a null slot stays empty. */
    public void drawMenuItems(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        // A null slot gives a null label, which drawCommandLabels skips; the bar itself is still
        // drawn.
        drawCommandLabels(g, left == null ? null : left.label, center == null ? null : center.label,
                right == null ? null : right.label);
    }

    public void rectColor(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void update() {
        if (GameCanvas.fontStyle0 != null) {
            // The height is shared by all screens through BaseScreen: the font's line height plus
            // 3 px above and below. Until fontStyle0 exists, the previous value stays.
            BaseScreen.barHeight = GameCanvas.fontStyle0.getLineHeight() + 6;
        }
    }

    public void reset() {
        // With the slots empty, paint draws a bare bar.
        left = center = right = null;
    }

    public void drawPanel(Graphics g, Region region) {
        drawPanel(g, region.left, region.top, region.width, region.height);
    }

    public void drawPanelHighlight(Graphics g, Region region) {
        drawPanel(g, region.left, region.top, region.width, region.height, HIGHLIGHT, PANEL_BORDER, 1);
    }

    public void drawPanelOverlay(Graphics g, Region region) {
        drawPanel(g, region.left, region.top, region.width, region.height, 0x303030, 0xFFFFFF, 1);
    }

    public void drawPanelSelected(Graphics g, Region region, boolean selected) {
        if (selected) {
            drawPanelHighlight(g, region);
        } else {
            drawPanel(g, region);
        }
    }

    /** Draws the soft-key bar of the slots given to setActions. */
    public void paint(Graphics g) {
        drawMenuItems(g, left, center, right);
    }

    public void clear() {
        left = center = right = null;
    }

    public int getBarHeight() {
        return BaseScreen.barHeight;
    }

    /** Nothing here waits for renderer events. */
    public void setListener(DeviceInfo listener) {
    }

    public void drawIcon(Graphics g, int id, int x, int y, boolean selected) {
        if (selected) {
            // The 24 px highlight square centred on x, y goes down before the icon so the icon
            // stays on top.
            drawHighlight(g, x - 12, y - 12, 24, 24);
        }
        ItemCatalog.drawIcon(g, id, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void rectColorBorder(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.drawRect(x, y, w, h);
    }

    /** A small triangle pointing up (0), down (1), left (2) or right (3) with its tip at x, y. */
    public void drawArrow(Graphics g, int x, int y, int direction) {
        // Arrow size grows with the scale; at scale 1 the up arrow has its tip at x, y and its
        // base 4 px lower, from x - 4 to x + 4. Any direction other than 0, 1 or 2 gives the
        // right-pointing arrow.
        int s = 4 * Scaling.scale;
        g.setColor(PANEL_BORDER);
        switch (direction) {
            case 0:
                g.fillTriangle(x, y, x - s, y + s, x + s, y + s);
                break;
            case 1:
                g.fillTriangle(x, y, x - s, y - s, x + s, y - s);
                break;
            case 2:
                g.fillTriangle(x, y, x + s, y - s, x + s, y + s);
                break;
            default:
                g.fillTriangle(x, y, x - s, y - s, x - s, y + s);
                break;
        }
    }

    public void fillRectColor(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public void drawCenteredSmall(Graphics g, String text, int x, int y, int anchor) {
        GameCanvas.fontStyle3.drawText(g, text, x, y, anchor);
    }

    public void drawHighlight(Graphics g, int x, int y, int w, int h) {
        g.setColor(HIGHLIGHT);
        g.fillRoundRect(x, y, w, h, 6, 6);
    }

    public void setSpacing(int gap) {
        spacing = gap;
    }

    /* Nothing is animated or styled by this renderer: pause/resume, open/close, the animation
       calls and setStyle have nothing to change. */
    public void pause() {
    }

    public void drawTextBox(Graphics g, int x, int y, int w, int h, int corner, int thickness, int color, String text,
            int textColor, int anchor) {
        drawFramedBox(g, x, y, w, h, corner, thickness, color);
        // Switches g to the default font, which stays set after return; the text starts one pixel
        // below the border.
        g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
        g.setColor(textColor);
        // Anchor 2 centres the text across the box; any other value left-aligns it corner px in
        // from the left edge.
        g.drawString(text, anchor == 2 ? x + w / 2 : x + corner, y + thickness + 1,
                Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }

    /** A 0..100 value bar of length w; colors[0] track, colors[1] fill. */
    public void drawBar(Graphics g, int x, int y, int w, boolean vertical, int value, int[] colors) {
        // Clamped before scaling; with w 50 and value 40 the fill is 50 * 40 / 100 = 20 px. The
        // bar is 4 * Scaling.scale px thick.
        int v = value < 0 ? 0 : (value > 100 ? 100 : value);
        int t = 4 * Scaling.scale;
        g.setColor(colors != null && colors.length > 0 ? colors[0] : 0x404040);
        if (vertical) {
            g.fillRect(x, y, t, w);
        } else {
            g.fillRect(x, y, w, t);
        }
        g.setColor(colors != null && colors.length > 1 ? colors[1] : 0x40C040);
        if (vertical) {
            // A vertical bar fills from the bottom: with w 50 and a 20 px fill it starts 30 px
            // below y.
            g.fillRect(x, y + w - w * v / 100, t, w * v / 100);
        } else {
            g.fillRect(x, y, w * v / 100, t);
        }
    }

    /** Darkens the screen with a line pattern. */
    public void paintOverlay(Graphics g) {
        // Black lines on every second row darken half the pixels and leave the rest showing.
        g.setColor(0);
        for (int y = 0; y < GameCanvas.screenHeight; y += 2) {
            g.drawLine(0, y, GameCanvas.screenWidth, y);
        }
    }

    public void drawCursor(Graphics g, int x, int y) {
        drawArrow(g, x, y, 3);
    }

    /** The soft-key bar from plain strings. */
    public void drawCommandLabels(Graphics g, String left, String center, String right) {
        // The bar is barHeight tall at the screen bottom with labels centred vertically: left at 3
        // px from the left edge, centre at mid-screen and right at 3 px from the right edge, with
        // anchors 0, 2 and 1 passed to the font.
        int h = BaseScreen.barHeight;
        int top = GameCanvas.screenHeight - h;
        g.setColor(BAR_FILL);
        g.fillRect(0, top, GameCanvas.screenWidth, h);
        g.setColor(PANEL_BORDER);
        g.drawLine(0, top, GameCanvas.screenWidth, top);
        int ty = top + (h - GameCanvas.fontStyle0.getLineHeight()) / 2;
        if (left != null) {
            GameCanvas.fontStyle0.drawText(g, left, 3, ty, 0);
        }
        if (center != null) {
            GameCanvas.fontStyle0.drawText(g, center, GameCanvas.screenWidth / 2, ty, 2);
        }
        if (right != null) {
            GameCanvas.fontStyle0.drawText(g, right, GameCanvas.screenWidth - 3, ty, 1);
        }
    }

    public void setStyle(int style) {
    }

    public void resume() {
    }

    public void open() {
    }

    public void close() {
    }

    public void startAnimation() {
    }

    public void drawShadow(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x202020);
        g.fillRect(x + 3, y + h, w, 3);
        g.fillRect(x + w, y + 3, 3, h);
    }

    public void stopAnimation() {
    }

    public void setActions(MenuItem left, MenuItem center, MenuItem right) {
        this.left = left;
        this.center = center;
        this.right = right;
    }

    /** A strip across the top of the screen as tall as the soft-key bar. */
    public void paintTop(Graphics g) {
        g.setColor(BAR_FILL);
        g.fillRect(0, 0, GameCanvas.screenWidth, BaseScreen.barHeight);
        g.setColor(PANEL_BORDER);
        // The border line lies at y = barHeight, just below the strip.
        g.drawLine(0, BaseScreen.barHeight, GameCanvas.screenWidth, BaseScreen.barHeight);
    }

    public void drawMenuItemsOverlay(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        // Darkening first keeps the soft-key bar drawn afterwards at full brightness.
        paintOverlay(g);
        drawMenuItems(g, left, center, right);
    }

    public void drawGlow(Graphics g, int x, int y, int w, int h) {
        // Two outlines, 1 and 2 px outside the box, with the inner one lighter.
        g.setColor(0xFFF0A0);
        g.drawRoundRect(x - 1, y - 1, w + 2, h + 2, 6, 6);
        g.setColor(0xFFE060);
        g.drawRoundRect(x - 2, y - 2, w + 4, h + 4, 8, 8);
    }

    public void drawScrollBar(Graphics g, int x, int y, int h) {
        g.setColor(0xC8B890);
        g.fillRect(x, y, 3, h);
    }

    public void drawTab(Graphics g, int x, int y, int h) {
        g.setColor(PANEL_FILL);
        g.fillRoundRect(x, y, 40 * Scaling.scale, h, 6, 6);
        g.setColor(PANEL_BORDER);
        g.drawRoundRect(x, y, 40 * Scaling.scale, h, 6, 6);
    }

    /**
     * One row of cellSize px per item below the title panel, the selected one highlighted. A MenuItem
     * shows its label, anything else its toString().
     */
    public void drawList(Graphics g, Vector items, int cellSize, int selectedIndex) {
        if (items == null) {
            return;
        }
        // Rows start at the scroller's origin minus the scroll amount; with originY 40, scrollY 30
        // and cellSize 20, row 0 is at y 10 and row 1 at 30. Rows wholly off screen are skipped.
        int top = GameCanvas.scroller.originY - Scroller.scrollY;
        int lh = GameCanvas.fontStyle0.getLineHeight();
        for (int i = 0; i < items.size(); i++) {
            int y = top + i * cellSize;
            if (y + cellSize < 0 || y > GameCanvas.screenHeight) {
                continue;
            }
            if (i == selectedIndex) {
                // The highlight is inset 4 px from each side and spacing px from the row's top and
                // bottom.
                drawHighlight(g, 4, y + spacing, GameCanvas.screenWidth - 8, cellSize - 2 * spacing);
            }
            Object item = items.elementAt(i);
            String text = item instanceof MenuItem ? ((MenuItem) item).label : String.valueOf(item);
            GameCanvas.fontStyle0.drawText(g, text, 10, y + (cellSize - lh) / 2, 0);
        }
    }

    public void drawFade(Graphics g, int color, int x, int y, int h) {
        g.setColor(color);
        // Like paintOverlay, but only over h rows from y, each line screenWidth px long starting
        // at x.
        for (int i = 0; i < h; i += 2) {
            g.drawLine(x, y + i, x + GameCanvas.screenWidth, y + i);
        }
    }

    public void release() {
        left = center = right = null;
    }

    public void prepare() {
        // Recomputes BaseScreen.barHeight from the current font.
        update();
    }

    /** Sky and ground behind a screen. */
    public void drawBackground(Graphics g) {
        g.setColor(0x9CD0F0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x7CB850);
        g.fillRect(0, GameCanvas.screenHeight * 2 / 3, GameCanvas.screenWidth, GameCanvas.screenHeight / 3);
    }

    public void drawPanel(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, PANEL_FILL, PANEL_BORDER, 1);
    }

    /** Filled box with a border; style 1 has round corners, 0 square ones. */
    public void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
        // Any style other than 0 gets 8 px rounded corners; the border is one pixel smaller so it
        // stays inside w by h.
        int r = style == 0 ? 0 : 8;
        g.setColor(fill);
        g.fillRoundRect(x, y, w, h, r, r);
        g.setColor(border);
        g.drawRoundRect(x, y, w - 1, h - 1, r, r);
    }

    public void drawQuantityBubble(Graphics g, int selectedIndex, int columns, int cellSize, int bubbleWidth,
            int bubbleHeight, int tabIndex, int quantity, String bubbleText, int minusPressTimer, int plusPressTimer) {
        // The selected cell's column gives cellX, and cellY is one row below the selected row, so
        // the bubble opens under it: selectedIndex 7 in 5 columns of 30 px gives cellX 60 and
        // cellY 60.
        int popupX = GameCanvas.centerX - 5 * cellSize / 2;
        int cellX = selectedIndex % columns * cellSize;
        int cellY = (selectedIndex / columns + 1) * cellSize;
        // When the bubble's left edge plus popupX and 5 would be negative, cellX moves so that sum
        // is exactly 0; when the right edge passes the screen width, cellX moves so the edge sits
        // on it.
        if (cellX + cellSize / 2 - bubbleWidth / 2 + popupX + 5 < 0) {
            cellX = -cellSize / 2 + bubbleWidth / 2 - popupX - 5;
        } else if (cellX + cellSize / 2 - bubbleWidth / 2 + bubbleWidth > GameCanvas.screenWidth) {
            cellX = GameCanvas.screenWidth - bubbleWidth - cellSize / 2 + bubbleWidth / 2;
        }
        int boxX = cellX + cellSize / 2 - bubbleWidth / 2;
        drawPanel(g, boxX, cellY, bubbleWidth, bubbleHeight, 0xFFFBE8, PANEL_BORDER, 1);
        int s = Scaling.scale;
        // The height minus padding on both sides is split into four rows: the quantity is in the
        // first, the buttons' top is about one and a half rows down, adjusted by font height and
        // scale, and bubbleText is at 3 * rowHeight.
        int rowHeight = (bubbleHeight - (Scaling.padding << 1)) / 4;
        int rowY = cellY + 8 + Scaling.padding;
        int lh = GameCanvas.fontStyle0.getLineHeight();
        GameCanvas.fontStyle0.drawText(g, String.valueOf(quantity), cellX + cellSize / 2, rowY, 2);
        int buttonLeft = cellX + cellSize / 2 - 35 * (GameCanvas.stage + 1) / 2 - 12 - 10 * s;
        int buttonTop = rowY + rowHeight / 2 + rowHeight + Scaling.fontHeight / 2 - 15 * s - 5;
        int bw = 20 + 20 * s;
        int bh = 30 * s;
        // The plus button starts 35 * (stage + 1) px right of the minus one; each button takes
        // HIGHLIGHT while its press timer is above 0.
        int plusLeft = buttonLeft + 35 * (GameCanvas.stage + 1);
        drawPanel(g, buttonLeft, buttonTop, bw, bh, minusPressTimer > 0 ? HIGHLIGHT : BAR_FILL, PANEL_BORDER, 1);
        drawPanel(g, plusLeft, buttonTop, bw, bh, plusPressTimer > 0 ? HIGHLIGHT : BAR_FILL, PANEL_BORDER, 1);
        GameCanvas.fontStyle0.drawText(g, "-", buttonLeft + bw / 2, buttonTop + (bh - lh) / 2, 2);
        GameCanvas.fontStyle0.drawText(g, "+", plusLeft + bw / 2, buttonTop + (bh - lh) / 2, 2);
        GameCanvas.fontStyle0.drawText(g, bubbleText, cellX + cellSize / 2, rowY + 3 * rowHeight, 2);
    }
}
