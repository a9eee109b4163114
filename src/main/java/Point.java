/**
 * A point in screen or content coordinates: a tap position, or a canvas's scroll offset (y is the
 * vertical scroll in pixels; content coordinates minus the offset give screen coordinates).
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
