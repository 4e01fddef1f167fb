/*
 * Holds one player's profile fields. items collects ProfileItem entries appended through addItem.
 */
package unnamed;

import java.util.Vector;

/**
 * A player profile (command 51, PacketHandler2.readProfile).
 */
public final class Profile {
    public int id;
    public String name = "";
    public Vector items = new Vector();
    public int hp, maxHp, mp, maxMp;
    public int level;
    public int progress;
    public int coins;
    public int rank;

    public void setName(String name) {
        this.name = name;
    }

    public void addItem(ProfileItem item) {
        items.addElement(item);
    }
}
