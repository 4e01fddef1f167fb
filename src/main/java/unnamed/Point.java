/*
 * A mutable coordinate pair carrying an int value, a short state that starts at 0 and an owner
 * that starts at -1.
 */
package unnamed;

public final class Point {

  public int x;
  public int y;
  public int value;
  public short state = 0;
  public short owner = -1;

  /**
   * value keeps its default of 0.
   */
  public Point() {
    this.x = 0;
    this.y = 0;
  }

  public Point(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Point(int x, int y, int value) {
    this.x = x;
    this.y = y;
    this.value = value;
  }
}
