import javax.microedition.lcdui.Graphics;

/**
 * A plain text label on a form. It has no listener and never takes focus. When backgroundColor is
 * set (not -1) the bounds are filled with it first. The text is drawn in textColor when that is
 * set, otherwise in the normal colour.
 */
public final class ListItem extends Widget {
    public int backgroundColor = -1;
    public int textColor = -1;

    public ListItem(String label) {
        super();
        this.label = label;
    }

    public final void paint(Graphics g, Point offset) {
        int oldColor = g.getColor();
        int x = bounds.left - offset.x;
        int y = bounds.top - offset.y;
        int w = bounds.width();
        int h = bounds.height();
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, w, h);
        }
        g.setColor(textColor != -1 ? textColor : normalColor);
        NetUtil.drawEllipsized(g, label, x, y + (h - g.getFont().getHeight()) / 2, w, true);
        g.setColor(oldColor);
    }
}
