/*
 * Builds a scrollable SMS form whose three buttons are its only focusable items: two open an
 * InputBox that writes text back into the recipient or content box, and one starts a worker thread
 * that reads the phone book into a choice list. The left soft key checks both boxes and starts the
 * same thread to send. pendingAction tells run which task to do, and working keeps a second thread
 * from starting until run ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 发送短信界面: 收件人号码(多个号码以空格分隔)和短信内容。收件人可从本机通讯录选择
 * (ListSelectListener), 也可直接输入; 内容经输入框编辑。发送在工作线程中逐个号码进行。
 */
public final class SmsForm extends MenuCanvas implements Runnable {

	ChoiceList recipientList = null;	//收件人选择列表
	String[] entries = null;			//通讯录条目 "姓名 号码"

	private MaskedTextField recipientBox = null;	//收件人号码
	private MaskedTextField contentBox = null;	//短信内容
	private ImageButton pickButton = null;			//选择收件人
	private ImageButton numberButton = null;		//输入号码
	private ImageButton contentButton = null;		//输入内容
	private InputBox inputScreen = null;		//输入框

	/**
	 * Set on the UI thread just before the thread starts, because run reads it to pick its task.
	 */
	private int pendingAction = 0;		//工作线程任务: 0 发送, 1 读通讯录
	private boolean working = false;	//工作线程是否在运行
	/**
	 * Never reset to false, so after one successful send any later dialog closed with the left key
	 * also leaves the form.
	 */
	private boolean sent = false;		//是否已发送成功

	private int recipientLabelTop = 0;	//"收件人"标题位置
	private int contentLabelTop = 0;		//"短信内容"标题位置

	/**
	 * @param parent		父屏
	 * @param caption		标题
	 * @param recipients	收件人号码
	 * @param body			短信内容
	 */
	public SmsForm(MenuCanvas parent, String caption, String recipients, String body) {
		parentCanvas = parent;
		title = caption;
		setFullScreenMode(true);

		softMenu.items = new String[1];
		softMenu.items[0] = "发送";
		softMenu.backLabel = "返回";

		int lineHeight = AppContext.font.getHeight();
		int width = getWidth() - 4;
		// Layout example with a 12-pixel font and a 20-pixel bar: label at 24, recipient box 38 to
		// 54, buttons 57 to 75, content label 81, content box 95 to 169, content button 172 to
		// 190, and top ends at 194.
		int top = computeBarHeight() + 4;

		recipientLabelTop = top;
		top += lineHeight + 2;

		recipientBox = new MaskedTextField(recipients);
		recipientBox.bounds.set(2, top, width, top + lineHeight + 4);
		top += lineHeight + 4 + 3;

		pickButton = new ImageButton("选择收件人...");
		int pickWidth = AppContext.font.stringWidth(pickButton.caption) + 6;
		pickButton.bounds.set(2, top, 2 + pickWidth, top + lineHeight + 6);

		numberButton = new ImageButton("输入号码...");
		int numberWidth = AppContext.font.stringWidth(numberButton.caption) + 6;
		numberButton.bounds.set(2 + pickWidth + 6, top, 2 + pickWidth + 6 + numberWidth, top + lineHeight + 6);
		top += lineHeight + 6 + 6;

		contentLabelTop = top;
		top += lineHeight + 2;

		contentBox = new MaskedTextField(body);
		contentBox.multiline = true;
		contentBox.bounds.set(2, top, width, top + (lineHeight + 2) * 5 + 4);
		top += (lineHeight + 2) * 5 + 4 + 3;

		contentButton = new ImageButton("输入内容...");
		int contentWidth = AppContext.font.stringWidth(contentButton.caption) + 6;
		contentButton.bounds.set(2, top, 2 + contentWidth, top + lineHeight + 6);
		top += lineHeight + 6 + 4;

		items = new Widget[3];
		items[0] = pickButton;
		items[1] = numberButton;
		items[2] = contentButton;
		// The pick and number buttons share one row, so their up and down links are set here after
		// the grid layout.
		layoutGrid(items, 1);
		pickButton.upNeighbor = numberButton;
		numberButton.downNeighbor = pickButton;

		// Height is measured from below the title bar; in the example above 194 minus 20 gives
		// 174, and scrolling is turned on only when the bottom passes the screen height less the
		// bar.
		contentHeight = top - computeBarHeight();
		if (top > getHeight() - computeBarHeight()) {
			scrollable = true;
		}

		// Focus starts where input is still missing: on the pick button when no recipients were
		// given, else on the content button.
		if (recipients.length() == 0) focusedItem = pickButton;
		else focusedItem = contentButton;
		focusedItem.setFocused(true);
	}

	static MaskedTextField getRecipientBox(SmsForm form) {
		return form.recipientBox;
	}

	/**
	 * 读通讯录或逐个号码发送短信。
	 */
	public final void run() {
		if (pendingAction == 1) {
			readContacts();
		} else {
			sendMessages();
		}
		// Cleared only after the task has shown its dialog or list, so onSelect and send return
		// early until then.
		working = false;
	}

	/**
	 * 通讯录中的号码做成 "姓名 号码" 条目, 再显示选择列表。
	 */
	private void readContacts() {
		Vector v = null;
		try {
			v = ContactInfo.readPhoneEntries();
		} catch (Throwable e) {
			// Any failure to read the phone book is handled like an empty one.
			v = null;
		}
		dismissDialog();
		if (v == null || v.size() == 0) {
			showDialog("提示", "本机通讯录中没有可用的电话号码。", "确定", "");
			repaint();
			return;
		}
		entries = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			TextPair pair = (TextPair) v.elementAt(i);
			String name = pair.first;
			if (name == null || name.trim().length() == 0) name = "无名";
			// Blank names become 无名, and spaces and hyphens are removed from the number, for
			// example 010-62345678 becomes 01062345678.
			entries[i] = name.trim() + " " + stripNumber(pair.second);
		}
		recipientList = new ChoiceList(this, "选择收件人", entries, true, false);
		ListSelectListener listener = new ListSelectListener(this);
		listener.returnScreen = this;
		recipientList.setHandler(listener);
		AppContext.midlet.display.setCurrent(recipientList);
	}

	/**
	 * 去掉号码中的空格和连字符, 使它在收件人中成为一个号码。
	 */
	private static String stripNumber(String number) {
		if (number == null) return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c != ' ' && c != '-') sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 收件人以空格、逗号或分号分隔, 每个号码发送一次。
	 */
	private void sendMessages() {
		String numbers = recipientBox.text;
		String failed = "";
		int start = 0;
		// The bound includes the length so the last segment is read; splitting "138 139," gives
		// 138, 139 and an empty segment, which is skipped, so two messages are sent.
		while (start <= numbers.length()) {
			int end = start;
			while (end < numbers.length() && " ,;，；".indexOf(numbers.charAt(end)) < 0) end++;
			String number = numbers.substring(start, end).trim();
			if (number.length() > 0) {
				if (!NetUtil.sendSms(number, contentBox.text)) {
					failed += number + " ";
				}
			}
			start = end + 1;
		}
		dismissDialog();
		// sent becomes true only when every number succeeded; otherwise the failed numbers are
		// listed, separated by spaces.
		if (failed.length() == 0) {
			sent = true;
			showDialog("提示", "短信已发送。", "确定", "");
		} else {
			showDialog("错误提示", "以下号码发送失败：" + failed.trim(), "确定", "");
		}
		repaint();
	}

	/**
	 * 检查收件人和内容后, 在工作线程中发送。
	 */
	private void send() {
		if (working) return;
		// The recipients are checked after trimming but the content is not, so content made only
		// of spaces is accepted.
		if (recipientBox.text.trim().length() == 0) {
			showDialog("错误提示", "收件人不能为空，请选择或输入收件人号码", "确定", "");
			repaint();
			return;
		}
		if (contentBox.text.length() == 0) {
			showDialog("错误提示", "内容不能为空，请输入内容", "确定", "");
			repaint();
			return;
		}
		working = true;
		pendingAction = 0;
		showLoading("发送短信", "", "");
		repaint();
		new Thread(this).start();
	}

	protected final void paint(Graphics g) {
		g.setColor(barColor);
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

		g.setFont(AppContext.font);
		g.setColor(textColor);
		g.drawString("收件人：", 2 - scrollOffset.x, recipientLabelTop - scrollOffset.y, 0);
		g.drawString("短信内容：", 2 - scrollOffset.x, contentLabelTop - scrollOffset.y, 0);
		recipientBox.paint(g, scrollOffset);
		contentBox.paint(g, scrollOffset);
		pickButton.paint(g, scrollOffset);
		numberButton.paint(g, scrollOffset);
		contentButton.paint(g, scrollOffset);
		if (focusedItem != null) focusedItem.drawOverlay(g, scrollOffset);

		paintScrollbar(g);
		paintTitleBar(g);
		paintBottomBar(g);
		// Painted last so a dialog covers the form and both bars.
		paintDialog(g);
	}

	/**
	 * 执行焦点按钮: 选择收件人、输入号码或输入内容。
	 */
	protected final void onSelect() {
		if (working) return;
		if (focusedItem == pickButton) {
			working = true;
			pendingAction = 1;
			showLoading("读取通讯录", "", "");
			repaint();
			new Thread(this).start();
			return;
		}
		if (focusedItem == numberButton) {
			inputScreen = new InputBox("请输入收件人号码", recipientBox.text, 0);
			inputScreen.setTextTarget(recipientBox);
		} else {
			inputScreen = new InputBox("请输入内容", contentBox.text, 0);
			inputScreen.setTextTarget(contentBox);
		}
		inputScreen.setReturnScreen(this);
		AppContext.midlet.display.setCurrent(inputScreen);
	}

	/**
	 * 对话框显示时关闭它(发送成功后随即返回父屏), 否则发送。
	 */
	protected final void handleLeftSoftKey() {
		if (dialog != null && dialog.visible) {
			// A dialog whose left label is empty is not closed by this key.
			if (dialog.leftText.length() > 0) {
				dismissDialog();
				repaint();
				if (sent) {
					parentCanvas.goBack(this, 0);
				}
			}
		} else {
			send();
		}
	}

	protected final ImageButton getFocusedButton() {
		// The cast holds because items contains only the three buttons.
		if (focusedItem != null) return (ImageButton) focusedItem;
		return null;
	}
}
