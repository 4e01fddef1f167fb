package unnamed;

import main.GameCanvas;

/**
 * Drag, fling and tap handling of a grid or list view (MenuScreen, RoomScreen). GameCanvas eases
 * scrollX/scrollY towards targetX/targetY and decays the fling velocity; step() follows the pointer.
 */
public final class Scroller {
    /**
     * scrollY is static, so all Scrollers share one vertical position, and configure on any
     * Scroller resets it.
     */
    public static int scrollY;
    public boolean active;
    public int scrollX;
    public int targetX;
    public int targetY;
    public int velocityX;
    public int velocityY;
    public int maxX;
    public int maxY;
    public int deltaX;
    public int deltaY;
    public int accumX;
    public int accumY;
    public int originX;
    public int originY;
    private int cellWidth = 1;
    private int cellHeight = 1;
    private int contentWidth;
    private int viewWidth;
    private int viewHeight;
    private int itemCount;
    private boolean dragging;
    private int startX;
    private int startY;
    private int lastX;
    private int lastY;

    /**
     * Sets the view at originX, originY (screen), its cells and sizes, and turns scrolling on at the top.
     */
    public void configure(int originX, int originY, int cellWidth, int cellHeight, int contentWidth, int contentHeight,
            int viewWidth, int viewHeight, int itemCount) {
        this.originX = originX;
        this.originY = originY;
        // Cell sizes are floored at 1, so columns() and the tap maths never divide by zero.
        this.cellWidth = cellWidth > 0 ? cellWidth : 1;
        this.cellHeight = cellHeight > 0 ? cellHeight : 1;
        this.contentWidth = contentWidth;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.itemCount = itemCount;
        maxX = Math.max(0, contentWidth - viewWidth);
        maxY = Math.max(0, contentHeight - viewHeight);
        scrollX = targetX = 0;
        scrollY = targetY = 0;
        velocityX = velocityY = 0;
        accumX = accumY = 0;
        dragging = false;
        active = true;
    }

    private int columns() {
        int c = contentWidth / cellWidth;
        return c > 0 ? c : 1;
    }

    /** Moves the targets just far enough that item index is in view. */
    public void scrollTo(int index) {
        int cols = columns();
        // With 3 columns, index 7 is row 2 and column 1, so top is 2 * cellHeight.
        int top = index / cols * cellHeight;
        int left = index % cols * cellWidth;
        if (top < targetY) {
            targetY = top;
        } else if (top + cellHeight > targetY + viewHeight) {
            targetY = top + cellHeight - viewHeight;
        }
        if (left < targetX) {
            targetX = left;
        } else if (left + cellWidth > targetX + viewWidth) {
            targetX = left + cellWidth - viewWidth;
        }
        // The targets are clamped to 0..max, and any fling is stopped so it does not override the
        // jump.
        targetX = Math.max(0, Math.min(targetX, maxX));
        targetY = Math.max(0, Math.min(targetY, maxY));
        velocityX = velocityY = 0;
    }

    private boolean inView(int x, int y) {
        return x >= originX && x < originX + viewWidth && y >= originY && y < originY + viewHeight;
    }

    /**
     * A press in the view starts a drag; the view follows the pointer; a release after a drag flings,
     * a release without one taps the item under the pointer (BaseScreen.setSelection(index, true)).
     */
    public void step() {
        if (GameCanvas.pointerPressed && inView(GameCanvas.pointerX, GameCanvas.pointerY)) {
            dragging = true;
            startX = scrollX;
            startY = scrollY;
            lastX = GameCanvas.pointerX;
            lastY = GameCanvas.pointerY;
            velocityX = velocityY = 0;
        }
        if (!dragging) {
            return;
        }
        if (GameCanvas.pointerDown) {
            // When the content fits on an axis, that axis stays at 0 during the drag.
            targetX = scrollX = maxX > 0 ? startX + GameCanvas.dragDeltaX() : 0;
            targetY = scrollY = maxY > 0 ? startY + GameCanvas.dragDeltaY() : 0;
            // This keeps only the last frame's movement, which sets the fling speed on release.
            deltaX = lastX - GameCanvas.pointerX;
            deltaY = lastY - GameCanvas.pointerY;
            lastX = GameCanvas.pointerX;
            lastY = GameCanvas.pointerY;
        } else if (GameCanvas.pointerReleased) {
            dragging = false;
            // Movement under 6 px on both axes counts as a tap rather than a drag.
            if (ByteCodec.abs(GameCanvas.dragDeltaX()) < 6 && ByteCodec.abs(GameCanvas.dragDeltaY()) < 6) {
                int col = (GameCanvas.pointerX - originX + scrollX) / cellWidth;
                int row = (GameCanvas.pointerY - originY + scrollY) / cellHeight;
                int index = row * columns() + col;
                // The col check stops a tap to the right of the last column from wrapping into the
                // next row. With 3 columns, col 3 on row 0 would otherwise be read as index 3.
                if (col < columns() && index >= 0 && index < itemCount && GameCanvas.currentScreen != null) {
                    GameCanvas.currentScreen.setSelection(index, true);
                }
            } else {
                // For example, 4 px of movement in the last frame gives a fling velocity of 60.
                velocityX = maxX > 0 ? deltaX * 15 : 0;
                velocityY = maxY > 0 ? deltaY * 15 : 0;
            }
        } else {
            // If the pointer is neither down nor released, the drag ends with no tap and no fling.
            dragging = false;
        }
    }
}
