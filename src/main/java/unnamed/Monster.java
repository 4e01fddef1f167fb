/*
 * A MovingUnit that wanders over random spots around Board.origin and, once loaded with itemId
 * set, heads for the shared target and hands the item in through Board.collect. The static fields
 * are shared by all monsters, and each constructed monster increments count.
 */
package unnamed;

public final class Monster extends MovingUnit {

  public static Point target;
  public static Point spawnPoint;
  public static byte count = 0;
  public static byte limit = 5;
  public static short itemId = -1;

  public Monster() {}

  public Monster(int id, byte variant) {
      super(0, 0, id, variant);
      count++;
  }

  public final void beginReturn() {

      // Returning starts only for a loaded monster that is not already returning, and only while
      // itemId is not -1.
      if (loaded && !returning
              && Monster.itemId != -1) {
          returning = true;
      }
  }

  public final void placeNearBoard() {
    setPosition(Board.origin.x + 48 + (ByteCodec.nextInt((Board.size - 2) * 6) << 2),
            Board.origin.y + 24 + (ByteCodec.nextInt(12) << 2));
  }

  public final void chooseDestination() {
      destination = new Point();
      if (!returning) {
        destination = new Point(Board.origin.x + 12 + (ByteCodec.nextInt(Board.size * 6) << 2), Board.origin.y + 12 + (ByteCodec.nextInt(18) << 2));
      } else {
          destination = Monster.target;
      }
  }

  public final void update() {
      super.update();

      // Arrival means within 20 pixels horizontally and 15 vertically of the target; it clears
      // both flags before collecting.
      if (returning) {

          if (ByteCodec.abs(Monster.target.x - x) < 20
                  && ByteCodec.abs(Monster.target.y - y) < 15) {

              returning = false;
              loaded = false;
              Board.getInstance();
              Board.collect(Monster.itemId, type);
          }
      }
      // The delay is 100 at level 50 and changes by 50 per level.
      super.delay = 100 + 50 * (level - 50);
  }
}
