/*
 * Base type for focusable screen elements. Each one holds a bounds rectangle, a focus flag, a
 * normal and a focus colour, a label, an int tag and group, four neighbour links and a handler.
 * intersects tests a point against the bounds shifted by a scroll offset. paint, drawOverlay and
 * refresh are overridable hooks.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Widget {
    public Rect bounds;
    protected boolean focused;
    protected Font font;
    protected int normalColor;
    protected int focusColor;

    public String label;
    
    public int tag;
    public int group;

    public Widget leftNeighbor;
    public Widget rightNeighbor;
    public Widget upNeighbor;
    public Widget downNeighbor;

    protected ScreenHandler listener;
    
    public Widget() {
        bounds = new Rect(0,0,0,0);
        focused = false;
        font = null;
        // Colours are 0xRRGGBB values, as taken by Graphics.setColor.
        normalColor = 0xffffff;
        focusColor = 0xB5B500;
        tag = -1;
        group = -1;

        label = "";
        leftNeighbor = null;
        rightNeighbor = null;
        upNeighbor = null;
        downNeighbor = null;

        listener = null;
    }

    public final void setListener(ScreenHandler listener) {
        this.listener = listener;
    }
    
    public void refresh() {}

    /**
     * The offset is subtracted so that bounds in content coordinates can be compared with a screen
     * point. For example, a top of 100 with an offset y of 40 puts the area's top at 60.
     */
    public final boolean intersects(Point point, Point offset) {
        Rect area = new Rect(this.bounds.left - offset.x,
                this.bounds.top - offset.y,
                this.bounds.right - offset.x,
                this.bounds.bottom - offset.y);
        return area.contains(point);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final boolean isFocused() {
        return this.focused;
    }

    public final void setNormalColor(int color) {
        normalColor = color;
    }

    public final void setFocusColor(int color) {
        focusColor = color;
    }

    public void drawOverlay(Graphics g, Point event) {
    }
    
    /**
     * Sets the colour for the focus state and then restores the previous colour, so the graphics
     * colour is unchanged when the method returns.
     */
    public void paint(Graphics g, Point event) {
        int oldColor = g.getColor();
        if (focused) {
            g.setColor(focusColor);
        }
        else {
            g.setColor(normalColor);
        }
        
        g.setColor(oldColor);
    }
}
