/*
 * Plain mutable data holder with no behaviour; callers read and write its public fields directly.
 */
package unnamed;

public final class PartData {
   public byte kind;
   public byte level;
   public byte rank;
   public boolean visible;
   public boolean locked;
   public int amount;
   public String title;
}
