/*
 * Plain data: name, price with its currency type, and icon.
 */
package unnamed;

public final class QuestData {
    public String name;
    public int price;
    public int currencyType;
    public short icon;
}
