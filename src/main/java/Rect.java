/**
 * Axis-aligned rectangle stored by its edges. width and height are plain differences, while
 * contains accepts points on all four edges, right and bottom included. The no-argument
 * constructor leaves every edge at 0.
 */
public class Rect {
    public int left;
    public int right;
    public int top;
    public int bottom;

    public Rect() {

    }

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int width() {
        return right - left;
    }

    public final int height() {
        return bottom - top;
    }

    public final boolean contains(Point event) {
        if(event.x < left || event.x > right) {
            return false;
        }
        if(event.y < top || event.y > bottom) {
            return false;
        }
        return true;
    }

}
