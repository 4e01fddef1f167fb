/*
 * Menu item whose paint draws its sprite's icon through ItemCatalog.drawIcon at the given corner,
 * with 3 as the last argument.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteMenuItem2 extends MenuItem {

    private final Sprite sprite;

    SpriteMenuItem2(String name, Action act, Sprite animation) {
        super(name, act);
        this.sprite = animation;
    }

    /** Draw item and sprite. */
    public final void paint(Graphics g, int left, int top) {
        ItemCatalog.drawIcon(g, this.sprite.iconId, left, top, 3);
    }
}
