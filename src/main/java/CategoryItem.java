/*
 * Draws a heading row of a scrolled list: a dark filled bar with a divider line at its foot, the
 * name on the left cut with an ellipsis to fit, and an optional right-aligned hint whose width is
 * taken from the name's space.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 分类标题行: 左边显示分类名称(name), 右边显示"更多.."提示(moreLabel, 为空时不显示)。
 * label 保存打开该分类完整列表的地址, tag 保持 -1, 以便与内容行区分。
 */
public final class CategoryItem extends Widget {
	public String name = "";		//分类名称
	public String moreLabel = "";	//更多提示

	public CategoryItem(String name) {
		super();
		this.name = name;
	}

	/**
	 * 以滚动偏移换算成屏幕坐标绘制: 深灰底色, 分类名称在左(过长时省略), 提示文字靠右。
	 */
	public void paint(Graphics g, Point offset) {
		int x = bounds.left - offset.x;
		int y = bounds.top - offset.y;
		int w = bounds.width();
		int h = bounds.height();

		g.setFont(AppContext.font);
		g.setColor(0x4d4d4d);
		g.fillRect(x, y, w, h);
		g.setColor(0x636363);
		g.drawLine(x, y + h - 1, x + w, y + h - 1);

		// Centres the text vertically; a 30-pixel row with a 14-pixel font gives ty = y + 8.
		int ty = y + (h - AppContext.font.getHeight()) / 2;
		int moreWidth = 0;
		if (moreLabel.length() > 0) {
			moreWidth = AppContext.font.stringWidth(moreLabel);
			g.setColor(0xb5b500);
			g.drawString(moreLabel, x + w - 4 - moreWidth, ty, 0);
			// Six more pixels keep a gap between the hint and the clipped name.
			moreWidth += 6;
		}

		if (focused) {
			g.setColor(focusColor);
		} else {
			g.setColor(normalColor);
		}
		NetUtil.drawEllipsized(g, name, x + 4, ty, w - 8 - moreWidth, true);
	}

	/**
	 * 焦点框, 与按钮的焦点框相同。
	 */
	public void drawOverlay(Graphics g, Point offset) {
		if (!focused) return;
		g.setColor(focusColor);
		g.drawRoundRect(bounds.left - offset.x + 1, bounds.top - offset.y + 1, bounds.width() - 2, bounds.height() - 2, 4, 4);
	}
}
