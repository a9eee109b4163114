import javax.microedition.lcdui.Graphics;

/**
 * A framed text box. It only shows its text: editing goes through an InputBox, which writes the
 * typed text back into text. A masked field shows one '*' per character; a multiline field wraps
 * its text inside its bounds.
 */
public class MaskedTextField extends Widget {
    public String text;
    public boolean masked = false;
    public boolean multiline = false;

    public MaskedTextField(String text) {
        super();
        this.text = text;
        this.normalColor = 0x808080;
    }

    public void paint(Graphics g, Point offset) {
        int oldColor = g.getColor();
        int x = bounds.left - offset.x;
        int y = bounds.top - offset.y;
        int w = bounds.width();
        int h = bounds.height();
        g.setColor(0xffffff);
        g.fillRect(x, y, w, h);
        g.setColor(focused ? focusColor : normalColor);
        g.drawRect(x, y, w - 1, h - 1);
        if (focused) {
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
        String shown = text == null ? "" : text;
        if (masked) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.setColor(0x000000);
        if (multiline) {
            NetUtil.drawWrappedText(g, shown, x + 3, y + 2, w - 6, y + h);
        } else {
            NetUtil.drawEllipsized(g, shown, x + 3, y + (h - g.getFont().getHeight()) / 2, w - 6, true);
        }
        g.setColor(oldColor);
    }
}
