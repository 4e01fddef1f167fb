/*
 * Shows one cast as a panel row: a frame picture when its id is in range, then three text lines to
 * its right with the player's id, the skill and frame ids, and the damage and mana cost.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The cast summary shown as the extra panel of MenuScreen (CastScreen.showCastDialog). */
public final class CastEvent extends MenuItem {
    private final Unit player;
    private final byte skillId;
    private final byte frameId;
    private final int damage;
    private final short manaCost;

    public CastEvent(Unit player, byte skillId, byte frameId, int damage, short manaCost) {
        super("", -1);
        this.player = player;
        this.skillId = skillId;
        this.frameId = frameId;
        this.damage = damage;
        this.manaCost = manaCost;
    }

    public final void paint(Graphics g, int x, int y) {
        // frameId is a signed byte, so the lower bound also skips negative ids such as -1.
        if (frameId >= 0 && frameId < ItemCatalog.frames.length) {
            ItemCatalog.frames[frameId].draw(g, x + 12, y + 12, 3);
        }
        g.setColor(0xFFFFFF);
        // Lines are spaced by the height of whatever font g already holds; this method sets none.
        int h = g.getFont().getHeight();
        g.drawString("ID " + player.id, x + 30, y, 0);
        g.drawString(skillId + " / " + frameId, x + 30, y + h, 0);
        g.drawString(damage + " / " + manaCost, x + 30, y + 2 * h, 0);
    }
}
