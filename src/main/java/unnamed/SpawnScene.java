/*
 * A scene that places itself at random points on the board. The x is (3 + leftMargin) * 24 plus a
 * random offset, and the y is 72 plus nextInt(24) shifted left by 2, so both offsets are multiples
 * of 4. Each construction increments instanceCount.
 */
package unnamed;

public final class SpawnScene extends BaseScene
{
    public static int instanceCount = 0;
    public static Point current;
    public SpawnScene(int index, byte startsDisabled)
    {
        super(index, startsDisabled);
        this.index = 0;
        this.timer = 0;
        ++instanceCount;
    }

    public final void resetPosition()
    {
        this.position = new Point();
        // When index equals count, a new random spot is drawn and becomes the anchor. Otherwise
        // the old spot is released first, and a new random spot is drawn only if Canvas2 reports
        // the last one taken. The anchor and last position are updated in both branches.
        if (this.index == this.count)
        {
            int offsetX = this.computeOffsetX();
            int offsetY = 72 + (ByteCodec.nextInt(24) << 2);
            this.position.x = (3 + Board.leftMargin) * 24 + offsetX;
            this.position.y = offsetY;
            this.lastX = this.anchorX = position.x;
            this.lastY = this.anchorY = position.y;
        }
        else
        {
            releasePosition();
            if (!Canvas2.isFree(this.lastX, this.lastY))
            {
                int offsetX = this.computeOffsetX();
                int offsetY = 72 + (ByteCodec.nextInt(24) << 2);
                this.position = new Point((3 + Board.leftMargin) * 24 + offsetX, offsetY);
            }
            this.lastX = this.anchorX = position.x;
            this.lastY = this.anchorY = position.y;
        }
    }

    /**
     * Shifting left by 2 keeps the offset a multiple of 4. The bound shrinks as the margins grow:
     * 20 columns with margins 1 and 2 give (20 - 2 - 1 - 5) * 6 = 72.
     */
    private static int computeOffsetX()
    {
        return ByteCodec.nextInt((Canvas2.columns - Board.rightMargin - Board.leftMargin - 5) * 6) << 2;
    }

    /**
     * Centres the random spread on pos by stepping back 48 on each axis. For example, pos (200,
     * 150) with zero offsets gives (152, 102).
     */
    public final void setPosition(Point pos)
    {
        int offset = 48;
        this.position = new Point(pos.x - offset + computeOffsetX(), pos.y - offset + (ByteCodec.nextInt(24) << 2));
    }
    public final void update()
    {
        super.update();
    }
}
