package unnamed;

/** World to screen pixel factor of the farm map; Board keeps it equal to Scaling.scale. */
public final class MapScale {
    /**
     * Starts at 1 so world and screen pixels match until Board sets the factor.
     */
    public static int factor = 1;
}
