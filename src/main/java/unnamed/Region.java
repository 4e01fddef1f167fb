/*
 * Holds a rectangle's position and size; the constructor takes height first and leaves extra at 0.
 */
package unnamed;

public final class Region {

    public int left;
    public int top;
    public int width;
    public int height;
    public int extra;

    public Region(int height, int left, int top, int width) {
        this.height = height;
        this.left = left;
        this.top = top;
        this.width = width;
    }
}
