import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//----------------------------------------------------------------------------
// 通讯录同步界面
//----------------------------------------------------------------------------
public final class ContactSyncCanvas extends MenuCanvas implements Runnable {
	// Constructor
	public ContactSyncCanvas(MenuCanvas par, String caption) {
		// Record parent
		parentScreen = par;

		// Set caption
		this.title = caption;

		// Initialize worker
		task = new Thread(this);
		task.start();

		// Set full screen
		setFullScreenMode(true);

		// Prepare menu
		softMenu.items = new String[3];
		softMenu.items[0] = "本机通讯录";
		softMenu.items[1] = "备份通讯录";
		softMenu.items[2] = "下载通讯录";
		softMenu.backLabel = "返回";

		// Layout
		int barHeight = computeBarHeight();
		int y1 = barHeight + 2;
		int sw = getWidth() - 4;

		// Add upload checkbox
		uploadCheckBox = new ImageButton("上传加密密钥");
		uploadCheckBox.select(true);
		int y2 = y1 + AppContext.font.getHeight() + 6;
		uploadCheckBox.bounds.set(
			2,
			y1,
			2 + (24 + AppContext.font.stringWidth(uploadCheckBox.caption)),
			y2);
		y1 = y2 + 6;

		// Add key input box
		keyBox = new MaskedTextField("");
		y2 = y1 + AppContext.font.getHeight() + 4;
		keyBox.bounds.set(
			2,
			y1,
			sw - 4,
			y2);
		y1 = y2 + 3;

		// Add key input label
		keyButton = new ImageButton("输入加密密钥...");
		y2 = y1 + AppContext.font.getHeight() + 6;
		keyButton.bounds.set(
			2,
			y1,
			2 + (6 + AppContext.font.stringWidth(keyButton.caption)),
			y2);
		y1 = y2 + 6;

		// Add info text box
		String strInfo1 = "提示：独创通讯录加密备份方式，您可选择：\r\n";
		String strInfo2 = "1.输入密钥但不上传密钥，安全性最高，忘记密钥后将无法解密。\r\n";
		String strInfo3 = "2.输入密钥且上传密钥，安全性次之，忘记密钥可在网站上查询。\r\n";
		String strInfo4 = "3.不输入密钥，存储时采用非加密方式。";
		infoBox = new MaskedTextField(strInfo1 + strInfo2 + strInfo3 + strInfo4);
		y2 = 
			y1 + (AppContext.font.stringWidth(strInfo1) / (sw - 2)
				+ AppContext.font.stringWidth(strInfo2) / (sw - 2)
				+ AppContext.font.stringWidth(strInfo3) / (sw - 2)
				+ AppContext.font.stringWidth(strInfo4) / (sw - 2)
				+ 5) * (AppContext.font.getHeight() + 2) + 6;
		infoBox.multiline = true;
		infoBox.bounds.set(
			2,
			y1,
			sw - 4,
			y2);

		// Determine new content height
		if (y2 > getHeight() - barHeight) {
			contentHeight = y2 - barHeight;
			scrollable = true;
		}

		// Set focus
		keyButton.setFocused(true);
		uploadCheckBox.upNeighbor = keyButton;
		uploadCheckBox.rightNeighbor = keyButton;
		keyButton.downNeighbor = uploadCheckBox;
		keyButton.leftNeighbor = uploadCheckBox;
	} // ContactSyncCanvas constructor

	// Handle backward transition
	public final void goBack(
		MenuCanvas from,
		int param) {

		AppContext.midlet.display.setCurrent(this);
		setFullScreenMode(true);

		if (from == listScreen) {
			listScreen = null;

			// Garbage collect
			System.gc();
		}
	} // goBack

	// Worker
	public final synchronized void run() {
		for (;;) {
			try {
				wait();
			} catch (InterruptedException e) {
			} // try

			showNetworkWait("", "取消");
			repaint();

			// Retries allowed until the user cancels the wait
			AppContext.resultParser.net.cancelled = true;

			// Do whatever requested
			boolean ok;
			String url;
			int i, count, j;
			ItemInfo cinfo;
			Vector v;
				
			switch (pendingAction) {
			case 0:
				// Read all contact fields from contact app
				v = ContactInfo.readAllFields();

				// Prepare URL for upload
				url = "http://www.contactsync.example/Query5.aspx?"
					+ "&id=contacts"
					+ "&user="
					+ AppContext.userId
					+ "&type="
					+ "1"
					+ "&data=";

				// Prepare data
				// {number}{contacts}
				// {contact}:{contactIndex}{fieldId}{attributes}{dataType}{length}{value}
				// {length} -- # of characters
				// {value} -- items joined by " *|* "

				// Number of contacts
				count = v.size();

				// If > 0, post
				if (count > 0) {
					// Append count
					url += NetUtil.padNumber(count, 6);

					// Append contacts
					StringBuffer sb = new StringBuffer("");

					for (i = 0; i < count; ++i) {
						cinfo = (ItemInfo) (v.elementAt(i));

						// Contact index, field id, attributes, data type
						sb.append(NetUtil.padNumber(cinfo.contactIndex, 6));
						sb.append(NetUtil.padNumber(cinfo.fieldId, 6));
						sb.append(NetUtil.padNumber(cinfo.attributes, 6));
						sb.append(NetUtil.padNumber(cinfo.dataType, 6));

						// Value
						String value = "";

						if (cinfo.items != null) {
							for (j = 0; j < cinfo.items.length; ++j) {
								if (j > 0)
									value += " *|* ";

								if (cinfo.items[j] != null)
									value += cinfo.items[j];
							} // for
						} // if

						// Length
						sb.append(NetUtil.padNumber(value.length(), 6));

						// Add value
						sb.append(value);
					} // for

					url += AppContext.urlEncode(sb.toString());

					// Key
					url += "&key=" + AppContext.urlEncode(keyBox.text);

					// Save
					if (uploadCheckBox.getHighlighted())
						url += "&save=" + "1";
					else
						url += "&save=" + "0";

					// Get
					ok = AppContext.resultParser.net.postRequest(url, 40);

					// If not, repeat
					if (!ok && AppContext.resultParser.net.cancelled)
						ok = AppContext.resultParser.net.postRequest(url, 40);

					// If still not, alert
					if (!ok)
						showDialog("提示", "网络连接错误。", "确定", "");
				} // if
				break;

			case 1:
				// Download
				try {
					downloadContacts();
				} catch (RuntimeException e) {
					// A reply cut short or with non-numeric fields
					showDialog("提示", "返回结果有误。", "确定", "");
				} // try
				break;

			case 2:
				// List current contacts
				v = ContactInfo.readAllFields();
				listScreen = new ListForm(this, "通讯录信息");
				listScreen.setItems(v);
				AppContext.midlet.display.setCurrent(listScreen);
				break;
			} // switch

			// Dismiss dialog
			// Only the wait dialog: a message put up by the action must stay visible
			if (dialog != null && dialog.type == 2)
				dismissDialog();
			repaint();
		} // for
	} // run

	// Download contacts
	private void downloadContacts() {
		// If we are not logged in, alert
		if (AppContext.userId.length() == 0) {
			showDialog(
				"提示",
				"您没有登录，无法上传通讯录，您可以点击返回按钮返回到主界面，选择菜单项《注册/登录》注册账号或者使用已有账号登录。",
				"确定",
				"");

			repaint();
			return;
		} // if

		// Prepare URL for download
		String url = "http://www.contactsync.example/Query5.aspx?"
			+ "&id=contacts"
			+ "&user="
			+ AppContext.userId
			+ "&type="
			+ "2"
			+ "&data=";

		url += "&key=" + AppContext.urlEncode(keyBox.text);

		// Not save
		url += "&save=0";

		// Get
		boolean ok = AppContext.resultParser.net.postRequest(url, 40);

		// If not, repeat
		if (!ok && (!AppContext.resultParser.net.cancelled
				|| !AppContext.resultParser.net.postRequest(url, 40))) {
			showDialog("提示", "网络连接错误。", "确定", "");
			repaint();
			return;
		} // if

		// If result is ok, parse, else alert
		if (AppContext.resultParser.net.response.length() <= 7) {
			showDialog("提示", "返回结果有误。", "确定", "");
			repaint();
			return;
		} // if

		// Prepare parse
		Vector vContacts = new Vector(50, 10);
		int iPos = 0;

		String strCode;

		strCode =
			AppContext.resultParser.net.response.substring(0, 7);
		iPos += 7;

		if (strCode.compareTo("0000011") != 0) {
			if (strCode.compareTo("0000010") == 0) {
				String strErr = AppContext.resultParser.net.response.substring(8);
				showDialog(
					"错误提示",
					"错误原因：" + strErr,
					"确定",
					"");
				repaint();
				return;
			} else {
				return;
			} // if
		} // else 

		strCode =
			AppContext.resultParser.net.response.substring(iPos, iPos + 6);
		iPos += 6;

		int iCount = Integer.parseInt(strCode);
		int iLen;

		// Loop to parse items
		for (int i = 0; i < iCount; ++i) {
			// New record
			ItemInfo info = new ItemInfo();

			// Read CONTACT INDEX
			int iStart = 0;

			strCode =
				AppContext.resultParser.net.response.substring(iPos, iPos + 6);
			iPos += 6;
			info.contactIndex = Integer.parseInt(strCode);

			// Read FIELD ID
			strCode =
				AppContext.resultParser.net.response.substring(iPos, iPos + 6);
			iPos += 6;
			info.fieldId = Integer.parseInt(strCode);

			// Read ATTRIBUTES
			strCode =
				AppContext.resultParser.net.response.substring(iPos, iPos + 6);
			iPos += 6;
			info.attributes = Integer.parseInt(strCode);

			// Read DATA TYPE
			strCode =
				AppContext.resultParser.net.response.substring(iPos, iPos + 6);
			iPos += 6;
			info.dataType = Integer.parseInt(strCode);

			// Length
			strCode =
				AppContext.resultParser.net.response.substring(iPos, iPos + 6);
			iPos += 6;
			iLen = Integer.parseInt(strCode);

			// Value
			String value =
				AppContext.resultParser.net.response.substring(iPos, iPos + iLen);
			iPos += iLen;

			// Parse to items
			int iItems = 1;
			int iDelPos;

			iDelPos = value.indexOf(" *|* ");
			while (iDelPos >= 0) {
				++iItems;
				iDelPos = value.indexOf(" *|* ", iDelPos + 5);
			} // while

			info.items = new String[iItems];

			iStart = 0;

			int j;

			for (j = 0; j < iItems; ++j) {
				// Delimiter
				iDelPos = value.indexOf(" *|* ", iStart);

				if (iDelPos >= 0)
					info.items[j] = value.substring(iStart, iDelPos);
				else
					info.items[j] = value.substring(iStart);

				// Next start
				iStart = iDelPos + 5;
			} // for

			vContacts.addElement(info);
		} // for i

		// Create a list view
		listScreen = new ListForm(this, "通讯录信息");
		listScreen.setItems(vContacts);
		AppContext.midlet.display.setCurrent(listScreen);
	} // downloadContacts

	// Wake worker
	private synchronized void wakeWorker() {
		notify();
	} // wakeWorker

	// Handle move focus up
	protected final void moveFocusUp() {
		if (uploadCheckBox.isFocused()) {
			uploadCheckBox.setFocused(false);
			keyButton.setFocused(true);
		} else {
			if (!scrollable)
				return;

			// Calculate text height
			int h = computeBarHeight();

			// Calculate visible height
			int avail = getHeight();

			if (topBarVisible)
				avail -= h;

			if (bottomBarVisible)
				avail -= h;

			// Adjust scroll position
			scrollOffset.y -= (AppContext.font.getHeight() << 1);

			// Check range
			if (scrollOffset.y < 0)
				scrollOffset.y = 0;

			if (scrollOffset.y > contentHeight - avail)
				scrollOffset.y = contentHeight - avail;
		} // else

		repaint();
	} // moveFocusUp

	// Handle move focus down
	protected final void moveFocusDown() {
		if (keyButton.isFocused()) {
			keyButton.setFocused(false);
			uploadCheckBox.setFocused(true);
		} else {
			if (!scrollable)
				return;
			
			// Calculate text height
			int h = computeBarHeight();

			// Calculate visible height
			int avail = getHeight();

			if (topBarVisible)
				avail -= h;

			if (bottomBarVisible)
				avail -= h;

			// Adjust scroll position
			scrollOffset.y += (AppContext.font.getHeight() << 1);

			// Check range
			if (scrollOffset.y < 0)
				scrollOffset.y = 0;

			if (scrollOffset.y > contentHeight - avail)
				scrollOffset.y = contentHeight - avail;
		} // else
			
		repaint();
	} // moveFocusDown

	// Handle select
	protected final void onSelect() {
		if (keyButton.isFocused()) {
			keyDialog = new InputBox("输入密钥", "", 0);
			keyDialog.setReturnScreen(this);
			keyDialog.setTextTarget(keyBox);
			AppContext.midlet.display.setCurrent(keyDialog);
			return;
		} // if

		uploadCheckBox.setHighlighted(!uploadCheckBox.getHighlighted());
		repaint();
	} // onSelect

	// Handle key press
	protected final void keyPressed(int keyCode) {
		if (softMenu.open) {
			softMenu.handleKey(keyCode, this);
			repaint();
			return;
		} // if

		// Check whether we are trying to open softMenu
		if (keyCode == AppContext.leftSoftKey) {
			if (dialog == null || !dialog.visible) {
				softMenu.setOpen(true);
				repaint();
				return;
			} else {
				// Is this still going on?
				if (dialog != null && dialog.visible) {
					if (dialog.leftText.length() > 0) {
						// If it is network wait message, does nothing
						dialog.close();
						repaint();
					} // if
				} // if
			} // else
		} else if (keyCode == AppContext.rightSoftKey) {
			// Is a dialog in progress?
			if (dialog != null && dialog.visible) {
				AppContext.resultParser.net.setCancelled(false);
				dialog.close();
				repaint();
				return;
			} else {
				parentScreen.goBack(this, 0);
				return;
			} // else
		} // if

		// Handle
		int keyAction = getGameAction(keyCode);

		switch (keyAction) {
		case UP:
		case LEFT:
			moveFocusUp();
			break;

		case DOWN:
		case RIGHT:
			moveFocusDown();
			break;

		case FIRE:
			onSelect();
			break;
		} // switch
	} // keyPressed

	// Handle key repeat
	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	} // keyRepeated

	// Handle menu selection
	public final void onMenuSelect(int item) {
		switch (item) {
		case 0:
			pendingAction = 2;
			wakeWorker();
			return;

		case 1:
			// First see if we are in, or alert
			if (AppContext.userId.length() == 0) {
				showDialog(
					"提示",
					"您没有登录，无法上传通讯录，您可以点击返回按钮返回到主界面，选择菜单项《注册/登录》注册账号或者使用已有账号登录。",
					"确定",
					"");

				repaint();
				return;
			} // if

			// Do work on other thread
			pendingAction = 0;
			wakeWorker();
			break;

		case 2:
			// First see if we are in, or alert
			if (AppContext.userId.length() == 0) {
				showDialog(
					"提示",
					"您没有登录，无法上传通讯录，您可以点击返回按钮返回到主界面，选择菜单项《注册/登录》注册账号或者使用已有账号登录。",
					"确定",
					"");

				repaint();
				return;
			} // if

			// Do work on other thread
			pendingAction = 1;
			wakeWorker();
			break;
		} // switch
	} // onMenuSelect

	// Handle soft key tap
	protected final boolean handleSoftKeyTap(int x, int y) {
		int h = getHeight();
		int w = getWidth();
		int barHeight = computeBarHeight();
		int iSoftMenuWidth = AppContext.font.stringWidth("菜单") + 4;

		if (x >= 0
			&& x <= iSoftMenuWidth
			&& y >= h - barHeight
			&& y <= h) {
			if (dialog != null && dialog.visible) {
				// Is this still going on?
				if (dialog != null && dialog.visible) {
					if (dialog.leftText.length() > 0) {
						// If it is network wait message, does nothing
						dialog.close();
						repaint();
					} // if
				} // if
			} else {
				softMenu.setOpen(!softMenu.open);
				repaint();
			} // else

			return true;
		} else if (
			x <= w
				&& x >= w - iSoftMenuWidth
				&& y >= h - barHeight
				&& y <= h) {
			// Is a dialog in progress?
			if (dialog != null && dialog.visible) {
				AppContext.resultParser.net.setCancelled(false);
				dialog.close();
				repaint();
				return true;
			} else {
				if (softMenu.open) {
					softMenu.setOpen(false);
					repaint();
				} else
					parentScreen.goBack(this, 0);

				return true;
			} // else
		} // else

		return false;
	} // handleSoftKeyTap

	// Handle pointer event
	protected final void handleTap(int x, int y) {
		if (!handleSoftKeyTap(x, y)) {
			if (softMenu.open) {
				// Nothing on top and bottom
				softMenu.handlePointer(
					this,
					x,
					y,
					0,
					getHeight() - computeBarHeight());

				return;
			} // if

			// Focus & select
			focusItemAt(x, y);
		} // if
	} // handleTap

	// Focus
	protected final void focusItemAt(int x, int y) {
		// Initialize pointer event
		Point e = new Point(x, y);

		// Check for input text box
		if (keyButton != null && keyButton.intersects(e, scrollOffset)) {
			uploadCheckBox.setFocused(false);
			keyButton.setFocused(true);

			keyDialog = new InputBox("输入密钥", "", 0);
			keyDialog.setReturnScreen(this);
			keyDialog.setTextTarget(keyBox);
			AppContext.midlet.display.setCurrent(keyDialog);
			return;
		} // if

		if (uploadCheckBox != null && uploadCheckBox.intersects(e, scrollOffset)) {
			uploadCheckBox.setFocused(true);
			uploadCheckBox.setHighlighted(!uploadCheckBox.getHighlighted());
			keyButton.setFocused(false);

			// Repaint
			repaint();
			return;
		} // if
	} // focusItemAt

	// Paint
	protected final void paint(Graphics g) {
		// Set background
		g.setColor(barColor);
		g.fillRect(
			g.getClipX(),
			g.getClipY(),
			g.getClipWidth(),
			g.getClipHeight());

		// Set font
		g.setFont(AppContext.font);

		// Paint items
		keyButton.paint(g, scrollOffset);
		uploadCheckBox.paint(g, scrollOffset);
		keyBox.paint(g, scrollOffset);
		infoBox.paint(g, scrollOffset);

		// Draw overlay
		if (keyButton.isFocused())
			keyButton.drawOverlay(g, scrollOffset);
		else
			uploadCheckBox.drawOverlay(g, scrollOffset);

		// Draw scrollbar
		paintScrollbar(g);

		// Paint title
		paintTitleBar(g);

		// Paint bottom bar
		paintBottomBar(g);

		// Paint dialog
		paintDialog(g);
	} // paint

	// Members
	private Thread task;
	private ImageButton keyButton;
	private ImageButton uploadCheckBox;
	private MaskedTextField keyBox;
	private MaskedTextField infoBox;

	// Parent screen
	private MenuCanvas parentScreen = null;

	// Pending action
	private int pendingAction = 0;

	// Key dialog
	private InputBox keyDialog = null;

	// List screen
	private ListForm listScreen = null;
} // ContactSyncCanvas
