/*
 * Turns a vector of contact fields into one list row per contact, each row showing the contact's
 * name and then one "title：value" line per filled field. setItems builds three parallel arrays
 * indexed by contact, names, details and numbers, and gives each row a tag equal to that index,
 * which paint and openNumbers use to reach the arrays. The menu opens a ChoiceList of the focused
 * contact's numbers with a dial or SMS handler attached.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 通讯录信息列表: 每个联系人一块, 先是姓名, 再是其各项信息("标题：内容")。
 * 菜单可对焦点联系人的电话号码拨号(BackListener)或发送短信(SmsSendListener);
 * 号码多于一个时先在选择列表中选定。
 */
public final class ListForm extends MenuCanvas {

	ChoiceList dialList = null;		//拨号号码选择列表
	ChoiceList smsList = null;		//短信号码选择列表
	SmsForm smsForm = null;			//发送短信界面

	private String[] names = null;		//联系人姓名
	private Vector[] details = null;	//联系人各项信息(String)
	private Vector[] numbers = null;	//联系人电话号码(String)

	/**
	 * @param parent	父屏
	 * @param caption	标题
	 */
	public ListForm(MenuCanvas parent, String caption) {
		parentCanvas = parent;
		title = caption;
		setFullScreenMode(true);

		softMenu.items = new String[2];
		softMenu.items[0] = "拨打电话";
		softMenu.items[1] = "发送短信";
		softMenu.backLabel = "返回";
	}

	/**
	 * 按联系人分组显示通讯录字段。
	 * @param v	ItemInfo 集合(本机读取或从服务器下载)
	 */
	public final void setItems(Vector v) {
		Vector groups = ContactInfo.groupFieldsByContact(v, -1);
		int n = groups.size();
		names = new String[n];
		details = new Vector[n];
		numbers = new Vector[n];

		for (int i = 0; i < n; i++) {
			DisplayGroup dg = (DisplayGroup) groups.elementAt(i);
			details[i] = new Vector(5, 5);
			numbers[i] = new Vector(2, 2);
			names[i] = null;
			for (int j = 0; j < dg.entries.size(); j++) {
				BookInfo info = (BookInfo) dg.entries.elementAt(j);
				// Entries with titles and values arrays are multi-part fields: every non-empty
				// part becomes its own detail line and the parts are joined with spaces; pairs
				// beyond the shorter array are dropped.
				if (info.titles != null && info.values != null) {
					String whole = "";
					for (int k = 0; k < info.titles.length && k < info.values.length; k++) {
						if (info.values[k] != null && info.values[k].length() > 0) {
							details[i].addElement(info.titles[k] + "：" + info.values[k]);
							if (whole.length() > 0) whole += " ";
							whole += info.values[k];
						}
					}
					// A multi-part 名字 field names the contact only if no name is set yet; parts A
					// and B give "A B".
					if (names[i] == null && info.title.equals("名字") && whole.length() > 0) names[i] = whole;
				} else if (info.value != null && info.value.length() > 0) {
					details[i].addElement(info.title + "：" + info.value);
					// Only single-value fields whose title starts with 电话 or 手机 count as dialable
					// numbers.
					if (info.title.startsWith("电话") || info.title.startsWith("手机")) {
						numbers[i].addElement(info.value);
					}
					// A 姓名 field always sets the name, even over one taken from a 名字 field, and
					// the last such field wins.
					if (info.title.equals("姓名")) names[i] = info.value;
				}
			}
			// A contact with no name gets a numbered label, so the third becomes 联系人3.
			if (names[i] == null) names[i] = "联系人" + (i + 1);
		}

		//每个联系人一行, 行高随其信息条数
		int nameHeight = AppContext.titleFont.getHeight() + 4;
		int lineHeight = AppContext.font.getHeight() + 2;
		int top = computeBarHeight();
		int width = getWidth();
		int y = top;
		// Row height is a name line, one line per detail and 4 pixels; with a 16-pixel title font,
		// a 14-pixel font and three details that is 20 + 3*16 + 4 = 72.
		for (int i = 0; i < n; i++) y += nameHeight + details[i].size() * lineHeight + 4;
		contentHeight = y - top;
		int shrink = 0;
		// Rows lose 4 pixels of width for the scroll bar when the content is taller than the space
		// between the bars.
		if (contentHeight > getHeight() - top * 2) {
			shrink = 4;
			scrollable = true;
		}

		Widget[] rows = new Widget[n];
		y = top;
		for (int i = 0; i < n; i++) {
			rows[i] = new Widget();
			// The tag links the row to its index in names, details and numbers.
			rows[i].tag = i;
			int h = nameHeight + details[i].size() * lineHeight + 4;
			rows[i].bounds.set(0, y, width - shrink, y + h);
			rows[i].setFocusColor(0xb5b500);
			y += h;
		}
		if (n > 0) {
			layoutGrid(rows, 1);
			focusedItem = rows[0];
			focusedItem.setFocused(true);
		}
		scrollOffset.y = 0;
		items = rows;
		repaint();
	}

	protected final void paint(Graphics g) {
		g.setColor(barColor);
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

		int nameHeight = AppContext.titleFont.getHeight() + 4;
		int lineHeight = AppContext.font.getHeight() + 2;
		if (items == null || items.length == 0) {
			g.setFont(AppContext.font);
			g.setColor(textColor);
			g.drawString("没有联系人信息。", 4, computeBarHeight() + 8, 0);
		} else {
			int clipTop = g.getClipY();
			int clipBottom = clipTop + g.getClipHeight();
			for (int i = 0; i < items.length; i++) {
				Widget row = items[i];
				int x = row.bounds.left - scrollOffset.x;
				int y = row.bounds.top - scrollOffset.y;
				if (y > clipBottom || y + row.bounds.height() < clipTop) continue;
				int w = row.bounds.width();
				// A focused row gets a dark fill and a rounded frame in the focus colour; other
				// rows keep the background.
				if (row.isFocused()) {
					g.setColor(0x4d4d4d);
					g.fillRect(x, y, w, row.bounds.height());
					g.setColor(0xb5b500);
					g.drawRoundRect(x + 1, y + 1, w - 2, row.bounds.height() - 2, 4, 4);
				}
				g.setColor(0x636363);
				g.drawLine(x, y + row.bounds.height() - 1, x + w, y + row.bounds.height() - 1);

				g.setFont(AppContext.titleFont);
				g.setColor(row.isFocused() ? 0xb5b500 : textColor);
				NetUtil.drawEllipsized(g, names[i], x + 4, y + 2, w - 8, true);
				y += nameHeight;
				g.setFont(AppContext.font);
				g.setColor(0xcccccc);
				for (int j = 0; j < details[i].size(); j++) {
					NetUtil.drawEllipsized(g, (String) details[i].elementAt(j), x + 8, y, w - 12, true);
					y += lineHeight;
				}
			}
		}

		g.setFont(AppContext.font);
		paintScrollbar(g);
		paintTitleBar(g);
		paintBottomBar(g);
		paintDialog(g);
	}

	/**
	 * 焦点联系人的号码选择列表; 没有号码时提示。
	 */
	private ChoiceList openNumbers(String caption) {
		if (focusedItem == null) return null;
		Vector v = numbers[focusedItem.tag];
		if (v.size() == 0) {
			showDialog("提示", "该联系人没有电话号码。", "确定", "");
			repaint();
			return null;
		}
		String[] labels = new String[v.size()];
		v.copyInto(labels);
		// The list is shown for any non-empty number vector, one row per number in field order.
		return new ChoiceList(this, caption, labels, false, false);
	}

	public final void onMenuSelect(int item) {
		switch (item) {
		case 0: //拨打电话
			dialList = openNumbers("拨打电话");
			if (dialList != null) {
				BackListener listener = new BackListener(this);
				// Each handler is given this screen through its own field before the list is
				// shown.
				listener.previousScreen = this;
				dialList.setHandler(listener);
				AppContext.midlet.display.setCurrent(dialList);
			}
			break;
		case 1: //发送短信
			smsList = openNumbers("发送短信");
			if (smsList != null) {
				SmsSendListener listener = new SmsSendListener(this);
				listener.parentScreen = this;
				smsList.setHandler(listener);
				AppContext.midlet.display.setCurrent(smsList);
			}
			break;
		}
	}

	/**
	 * 确定键打开菜单。
	 */
	protected final void onSelect() {
		// FIRE only opens the menu, where dialing or SMS is chosen.
		if (focusedItem != null) {
			softMenu.setOpen(true);
			repaint();
		}
	}

	protected final void focusItemAt(int x, int y) {
		if (items != null && focusedItem != null) {
			super.focusItemAt(x, y);
		}
	}

	protected final ImageButton getFocusedButton() {
		return null;
	}

	public final void goBack(MenuCanvas c, int data) {
		AppContext.midlet.display.setCurrent(this);
		setFullScreenMode(true);
		// Only the SMS form reference is released; other child screens come back with nothing else
		// done.
		if (c == smsForm) {
			smsForm = null;
			System.gc();
		}
	}
}
