package unnamed;

/**
 * An item id in a profile or in a round's item list.
 */
public final class ProfileItem {
    /**
     * The id is a short, so values range from -32768 to 32767.
     */
    public short itemId;

    public ProfileItem(short itemId) {
        this.itemId = itemId;
    }
}
