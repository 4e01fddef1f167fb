package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames, left to right then top to bottom.
 */
public final class Sprite {
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int iconId;
    private int columns;
    private int count;

    /**
     * Frame sizes larger than the image are cut down to the image, so a blank placeholder still draws.
     */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        // Clamped to 1..image width: never zero, so the divisions below are safe.
        this.frameWidth = Math.max(1, Math.min(frameWidth, image.getWidth()));
        this.frameHeight = Math.max(1, Math.min(frameHeight, image.getHeight()));
        // Partial edge columns are dropped: a 100-wide image with 32-wide frames gives 3 columns.
        columns = image.getWidth() / this.frameWidth;
        // A 100x40 image with 32x32 frames has 3 columns times 1 row, so 3 frames.
        count = columns * (image.getHeight() / this.frameHeight);
    }

    /** Loads image name through AssetLoader and cuts it into frames of the given size. */
    public static Sprite load(String name, int frameWidth, int frameHeight) {
        return new Sprite(AssetLoader.loadImage(name), frameWidth, frameHeight);
    }

    /** Draws frame (taken modulo the frame count) with g.drawRegion's transform and anchor. */
    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Negative frames draw frame 0, since % would keep the sign.
        if (frame < 0) {
            frame = 0;
        }
        // Wraps past the end: with 3 frames, frame 4 becomes 1.
        frame %= count;
        // Frame 1 of 3 columns, 32x32, is cut at x 32, y 0.
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
                transform, x, y, anchor);
    }
}
