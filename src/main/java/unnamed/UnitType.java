package unnamed;

/** An animal type of /farm.txt; buildTime in minutes, costs[0]/[1] the two currencies. */
public final class UnitType {
    public int id;
    public int category;
    public int buildTime;
    /**
     * Index 0 is the first currency, 1 the second.
     */
    public int[] costs = new int[2];
    public String name;
}
