/*
 * Draws one frame of a vertical strip image held at catalog sprite 874, picking the frame either
 * from a fixed index or by stepping through one of three shared frame sequences. advance() sets
 * frame, and draw() multiplies it by frameSize to find the source row, so advance() must run for
 * the picture to change. The frame and draw sizes are static, so each constructor call resets them
 * for every instance according to the current scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Animated sprite with frame sequences
 */
public final class AnimatedSprite
{
    private int x;
    private int frameIndex;
    private int frame;
    private int y;
    private int sequenceIndex;
    int fixedFrame;
    private static int[][] frameSequences;
    boolean useFixedFrame;
    private static byte drawSize;

    private static byte frameSize;

    public AnimatedSprite(int xPos, int yPos, int seqIndex, int fixedFrameIndex, boolean useFixed)
    {
        this.x = xPos;
        this.y = yPos;
        this.sequenceIndex = seqIndex;
        this.fixedFrame = fixedFrameIndex;
        this.useFixedFrame = useFixed;
        // These static sizes are rewritten on every construction: the source step is 50 and the
        // drawn width 54, or both become 108 at scale 2.
        frameSize = 50;
        drawSize = 54;
        if (Scaling.scale == 2)
        {
            frameSize = 108;
            drawSize = 108;
        }
    }
    public final void draw(Graphics g)
    {
        // Nothing is drawn while the catalog sprite has regionIndex -1, the value SpriteImage's
        // empty constructor sets.
        if (ItemCatalog.getSprite((short) 874).regionIndex != -1)
        {
            int srcY = frame * frameSize;
            g.drawRegion(ItemCatalog.getSprite((short) 874).image, 0, srcY, drawSize, frameSize, 0, x, y, 17);
        }
    }

    public final void advance()
    {
        if (!useFixedFrame)
        {
            // The sequence steps only on even frame counts, so each entry shows for two ticks.
            // Past the last entry it wraps, so index 7 of an 8-entry row goes to 0.
            if (GameCanvas.frameCounter % 2 == 0)
            {
                frameIndex++;
                if (frameIndex > frameSequences[sequenceIndex].length - 1)
                {
                    frameIndex = 0;
                }
            }
            frame = frameSequences[sequenceIndex][frameIndex];
        }
        else
        {
            frame = fixedFrame;
        }
    }
    /**
     * Three rows of eight entries each, so sequenceIndex must be 0 to 2 or advance() throws an
     * index exception.
     */
    static
    {
        frameSequences = new int[][]
        {
            {
                6, 0, 7, 1, 6, 2, 7, 3
            },
            {
                6, 5, 7, 4, 6, 3, 7, 2
            },
            {
                7, 4, 6, 1, 7, 3, 6, 5
            }
        };
    }
}
