/*
 * Draws one article entry in a list: a separator line near its bottom edge, the title wrapped to
 * at most two lines, and a line of left and right text below it. Bounds are shifted by the scroll
 * offset first, so every coordinate drawn is on screen. The title colour follows the focus flag.
 * The right text is right-aligned when it fits beside the left text; otherwise it starts after the
 * left text and is cut with an ellipsis.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ArticleItem extends Widget {
   public String summary = "";
   public String title = "";
   public String leftText = "";
   public String rightText = "";
   public int order = 0;
   public boolean featured = false;

   public final void paint(Graphics g, Point scroll) {
      // Bounds are kept in content coordinates, so subtracting the scroll point turns them into
      // screen coordinates.
      Rect r = new Rect(this.bounds.left - scroll.x, this.bounds.top - scroll.y, this.bounds.right - scroll.x, this.bounds.bottom - scroll.y);
      g.setColor(99, 113, 152);
      g.drawLine(r.left + 2, r.bottom - 3, r.right - 2, r.bottom - 3);
      int tx = r.left + 2;
      int ly = r.top + 1;
      if (this.focused) {
         g.setColor(166, 0, 0);
      } else {
         g.setColor(82, 75, 73);
      }

      g.setFont(AppContext.titleFont);
      // The featured prefix is added before wrapping, so its width counts toward the line breaks;
      // lines past the second are never drawn.
      Vector lines = NetUtil.wrapText(this.featured ? "[精华]" + this.title : this.title, AppContext.titleFont, r.width() - 4);
      if (lines.size() > 0) {
         g.drawString((String)lines.elementAt(0), tx, ly, 0);
         ly += AppContext.titleFont.getHeight() + 2;
         if (lines.size() > 1) {
            NetUtil.drawEllipsized(g, (String)lines.elementAt(1), tx, ly, r.width() - 4, true);
         }

         // This advance runs even for a one-line title, so the text line below sits at the same
         // height whatever the title length.
         ly += AppContext.titleFont.getHeight() + 2;
      }

      ly = ly + 1;
      g.setFont(AppContext.font);
      g.setColor(137, 129, 124);
      g.drawString(this.leftText, tx, ly, 0);
      g.setColor(104, 167, 204);
      // Width left for the right text once the left text and a 6-pixel gap are taken from the
      // 4-pixel-narrowed row.
      int availLeft = r.width() - 4 - AppContext.font.stringWidth(this.leftText) - 6;
      int rightWidth = AppContext.font.stringWidth(this.rightText);
      if (rightWidth > availLeft) {
         tx += AppContext.font.stringWidth(this.leftText) + 6;
         NetUtil.drawEllipsized(g, this.rightText, tx, ly, availLeft - 6, true);
      } else {
         // Right-aligns so the text ends 4 pixels inside the right edge: for width 100 and
         // rightWidth 30, tx becomes r.left + 66 and the text ends at r.left + 96.
         tx += r.width() - 2 - rightWidth - 4;
         g.drawString(this.rightText, tx, ly, 0);
      }

   }
}
