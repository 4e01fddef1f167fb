package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A portrait image drawn centred on a point, mirrored when flip is set.
 */
public final class Portrait {

    public Image image;

    public final void draw(Graphics g, int x, int y, boolean flip) {
        if (image != null) {
            // A null image draws nothing. The image is centred on x, y.
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                    flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
