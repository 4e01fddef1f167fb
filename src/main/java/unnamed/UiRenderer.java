/*
 * Interface through which menus and screens draw their boxes, panels, bars, lists, highlights and
 * command labels. It also carries start, pause and teardown calls for the renderer's own state.
 * LevelSelectScreen reaches it as GameCanvas.renderer to draw its selection highlight.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Rendering interface used by menus and UI panels.
 */
public interface UiRenderer
{
    void drawSpriteAt(Graphics g, int x, int y, int srcX, int srcY, Sprite srcSprite, boolean flip);
    void drawFramedBox(Graphics g, int x, int y, int w, int h, int corner, int thickness, int color);
    void drawStyledBox(Graphics g, int x, int y, int w, int h, int corner, int thickness, int paddingH, int paddingV, int color, int borderColor, int shadowColor, int[] colors, int[] shades, String text);
    /**
     * Takes the three soft-key commands in left, center and right order, the same slots
     * LevelSelectScreen fills through its superclass in buildMenus.
     */
    void drawMenuItems(Graphics g, MenuItem left, MenuItem center, MenuItem right);
    void rectColor(Graphics g, int x, int y, int w, int h);
    void update();
    void reset();
    void drawPanel(Graphics g, Region region);
    void drawPanelHighlight(Graphics g, Region region);
    void drawPanelOverlay(Graphics g, Region region);
    void drawPanelSelected(Graphics g, Region region, boolean selected);
    void paint(Graphics g);
    void clear();
    int getBarHeight();
    void setListener(DeviceInfo listener);
    void drawIcon(Graphics g, int id, int x, int y, boolean selected);
    void rectColorBorder(Graphics g, int x, int y, int w, int h, int color);
    void drawArrow(Graphics g, int x, int y, int direction);
    void fillRectColor(Graphics g, int x, int y, int w, int h, int color);
    void drawCenteredSmall(Graphics g, String text, int x, int y, int anchor);
    /**
     * LevelSelectScreen calls this after translating into its scrolled list. The x and y are
     * therefore list-content coordinates, and h is one row height.
     */
    void drawHighlight(Graphics g, int x, int y, int w, int h);
    void setSpacing(int gap);
    void pause();
    void drawTextBox(Graphics g, int x, int y, int w, int h, int corner, int thickness, int color, String text, int textColor, int anchor);
    void drawBar(Graphics g, int x, int y, int w, boolean vertical, int value, int[] colors);
    void paintOverlay(Graphics g);
    void drawCursor(Graphics g, int x, int y);
    void drawCommandLabels(Graphics g, String left, String center, String right);
    void setStyle(int style);
    void resume();
    void open();
    void close();
    void startAnimation();
    void drawShadow(Graphics g, int x, int y, int w, int h);
    void stopAnimation();
    /**
     * Takes the same left, center and right command slots as drawMenuItems.
     */
    void setActions(MenuItem left, MenuItem center, MenuItem right);
    void paintTop(Graphics g);
    void drawMenuItemsOverlay(Graphics g, MenuItem left, MenuItem center, MenuItem right);
    void drawGlow(Graphics g, int x, int y, int w, int h);
    void drawScrollBar(Graphics g, int x, int y, int h);
    void drawTab(Graphics g, int x, int y, int h);
    void drawList(Graphics g, Vector items, int cellSize, int selectedIndex);
    void drawFade(Graphics g, int color, int x, int y, int h);
    /** Drops cached size-dependent state before update() rebuilds it. */
    void release();
    void prepare();
    void drawBackground(Graphics g);
    /**
     * The bounds overloads stand beside the Region forms; the longer one adds fill, border and
     * style values.
     */
    void drawPanel(Graphics g, int x, int y, int w, int h);
    void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style);
    /** MenuScreen's quantity bubble, in its grid coordinates (geometry as MenuScreen.processInput hit-tests it). */
    void drawQuantityBubble(Graphics g, int selectedIndex, int columns, int cellSize, int bubbleWidth, int bubbleHeight, int tabIndex, int quantity, String bubbleText, int minusPressTimer, int plusPressTimer);
}
