/*
 * Shows a list of posts fetched over HTTP by one worker thread, which the constructor starts and
 * which sleeps in wait() between jobs. Menu actions and returns from child screens set text and
 * call wakeWorker(); the thread then sends any pending microblog text, reloads the list and lays
 * out the rows. The busy and loaded flags are shared by the worker and the key handlers, so menu
 * keys, selection and taps do nothing while a request runs or the rows are being rebuilt. Reader,
 * post and login screens come back through goBack, which refocuses a row or reloads the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 帖子列表屏。类型 1 是论坛版块(id 为版块号, 如在线评书为 "13"), 类型 2 是当前用户的"我的微博"。
 * 列表由工作线程从论坛服务器取得, 每行一个 ArticleItem。选中一行用阅读界面查看帖子及其回复;
 * 论坛版块可发表新帖和回复(TopicPostCanvas), 微博经输入框(TextInputListener)发表。
 *
 * 请求(均为 http://www.forum-host.example/Query5.aspx):
 *   帖子列表  &id=topiclist&uid=<用户号>&fid=<版块号>
 *   微博列表  &id=weibolist&uid=<用户号>
 *   查看帖子  &id=topicview&uid=<用户号>&fid=<版块号>&tid=<帖子号>
 *   查看微博  &id=weiboview&uid=<用户号>&wid=<微博号>
 *   发表微博  &id=weibocreate&uid=<用户号>&user=<用户名>&message=<内容>
 * 列表应答: 0000011 F(条数) 条数×[F(编号) F(标题) F(精华 "1"/"0") F(左侧信息) F(右侧信息)],
 * F(s) 为 6 位长度加内容; 0000010 F(原因) 为失败。查看应答为阅读界面的 F(标题) F(副标题) F(正文)。
 */
public final class ItemDetailScreen extends MenuCanvas implements Runnable {

	public static int KIND_FORUM = 1;	//论坛版块
	public static int KIND_WEIBO = 2;	//我的微博

	private static String SERVER = "http://www.forum-host.example/Query5.aspx?";

	private int kind = KIND_FORUM;			//列表类型
	private String forumId = "";		//版块号
	private int returnTag = -1;			//返回上级屏时交回的数据
	private boolean loaded = false;		//列表是否装载完成
	/**
	 * Starts true because the constructor starts the worker at once; only run() clears it, after
	 * each job.
	 */
	private boolean busy = true;		//工作线程是否正在联网
	private String text = "";			//待发表的微博内容
	private String notice = "";			//列表为空时的提示
	private Thread worker = null;		//联网线程

	InputBox inputBox = null;			//微博输入框
	private ReaderScreen reader = null;			//帖子阅读界面
	private TopicPostCanvas postScreen = null;	//发帖/回复界面
	private LoginCanvas loginScreen = null;		//登录界面

	/**
	 * @param parent	父屏
	 * @param value		标题
	 * @param type		1 论坛版块, 2 我的微博
	 * @param id		版块号
	 * @param tag		返回父屏时交回的数据(列表行号)
	 */
	public ItemDetailScreen(MenuCanvas parent, String value, int type, String id, int tag) {
		parentCanvas = parent;
		title = value;
		kind = type;
		forumId = id;
		returnTag = tag;
		setFullScreenMode(true);

		if (kind == KIND_WEIBO) {
			softMenu.items = new String[4];
			softMenu.items[0] = "查看";
			softMenu.items[1] = "发表微博";
			softMenu.items[2] = "刷新";
			softMenu.items[3] = "登录/注册";
		} else {
			softMenu.items = new String[4];
			softMenu.items[0] = "查看";
			softMenu.items[1] = "发表新帖";
			softMenu.items[2] = "回复";
			softMenu.items[3] = "刷新";
		}
		softMenu.backLabel = "返回";

		// The first pass of run() loads the list, so the screen needs no other call to fill
		// itself.
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * 首次运行装载列表, 之后每次唤醒先发表待发的微博内容(如有), 成功后重新装载列表。
	 */
	public final synchronized void run() {
		while (true) {
			boolean reload = true;
			// A failed send returns false, so the old rows stay on screen under the error dialog
			// instead of being reloaded.
			if (text.length() > 0) {
				reload = sendText();
			}
			if (reload) {
				loadItems();
			}
			busy = false;
			try {
				// wait() releases this object's lock, which is what lets wakeWorker() enter; an
				// interrupt just runs one more pass of the loop with whatever text holds.
				wait();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 唤醒工作线程。线程正在联网时调用者要等到它结束。
	 */
	synchronized void wakeWorker() {
		busy = true;
		notify();
	}

	void setText(String value) {
		text = value;
	}

	String getText() {
		return text;
	}

	/**
	 * 发出请求, 失败时再试一次(用户取消后不再重试)。
	 */
	private boolean post(String url) {
		// The flag is set to true before the first request, and the retry follows a failure only
		// while it is still true; the 取消 button of the wait dialog calls setCancelled(false)
		// through handleRightSoftKey.
		AppContext.resultParser.net.cancelled = true;
		boolean ok = AppContext.resultParser.net.postRequest(url, AppContext.timeout);
		if (!ok && AppContext.resultParser.net.cancelled) {
			ok = AppContext.resultParser.net.postRequest(url, AppContext.timeout);
		}
		return ok;
	}

	/**
	 * 发表微博。成功返回 true, 失败时显示原因并返回 false。内容随即清空。
	 */
	private boolean sendText() {
		showNetworkWait("", "取消");
		repaint();
		String url = SERVER + "&id=weibocreate&uid=" + AppContext.userId
				+ "&user=" + AppContext.urlEncode(AppContext.userName)
				+ "&message=" + AppContext.urlEncode(text);
		boolean ok = post(url);
		// Cleared whether or not the post succeeded, so the next wake-up reloads the list rather
		// than sending the same text again.
		text = "";
		dismissDialog();
		if (!ok) {
			showDialog("错误提示", "网络访问出错，请重试或者返回。", "确定", "");
			repaint();
			return false;
		}
		String response = AppContext.resultParser.net.response;
		if (response.startsWith("0000010")) {
			showDialog("错误提示", "发表失败：" + AppContext.resultParser.readField(7), "确定", "");
			repaint();
			return false;
		}
		return true;
	}

	/**
	 * 取列表并建立行。我的微博要求已登录。
	 */
	private void loadItems() {
		loaded = false;
		notice = "";
		Widget[] rows = new Widget[0];

		// Without a user number no request is made; the list stays empty and paint shows this
		// notice.
		if (kind == KIND_WEIBO && AppContext.userId.length() == 0) {
			notice = "您尚未登录，请点击菜单栏《登录/注册》项进行注册或登录。";
		} else {
			showNetworkWait("", "取消");
			repaint();
			String url;
			if (kind == KIND_WEIBO) {
				url = SERVER + "&id=weibolist&uid=" + AppContext.userId;
			} else {
				url = SERVER + "&id=topiclist&uid=" + AppContext.userId + "&fid=" + forumId;
			}
			if (!post(url)) {
				notice = "网络访问出错，请选择菜单《刷新》重试或者返回。";
			} else {
				rows = parseItems();
			}
			dismissDialog();
		}

		// Each row holds two title-font lines and one body line; with a 16-pixel title font and a
		// 14-pixel font a row is (16+2)*2+14+8 = 58 pixels.
		int rowHeight = (AppContext.titleFont.getHeight() + 2) * 2 + AppContext.font.getHeight() + 8;
		int top = computeBarHeight();
		// Height left once a bar of computeBarHeight() is taken at the top and at the bottom.
		int visible = getHeight() - top * 2;
		int shrink = 0;
		contentHeight = rows.length * rowHeight;
		scrollable = false;
		if (contentHeight > visible) {
			// Four pixels at the right edge are left for the scroll bar.
			shrink = 4;
			scrollable = true;
		}
		scrollOffset.y = 0;
		focusedItem = null;
		if (rows.length > 0) {
			Rect area = new Rect(0, top, getWidth() - shrink, top + contentHeight);
			layoutItemsInRect(rows, area, rowHeight, getWidth() - shrink, 0, 0, 1, 0);
			layoutGrid(rows, 1);
			focusedItem = rows[0];
			focusedItem.setFocused(true);
		}
		items = rows;
		// Set only after items points at the new rows, so paint and the key handlers never work on
		// a half-built list.
		loaded = true;
		repaint();
	}

	/**
	 * 解析列表应答。失败时把原因放入 notice。
	 */
	private Widget[] parseItems() {
		LotteryResultParser parser = AppContext.resultParser;
		String response = parser.net.response;
		Widget[] rows = new Widget[0];
		try {
			if (response.startsWith("0000010")) {
				notice = parser.readField(7);
				if (notice.length() == 0) notice = "返回结果有误。";
				return rows;
			}
			if (!response.startsWith("0000011")) {
				notice = "返回结果有误。";
				return rows;
			}
			// readField takes the offset of a 6-digit length prefix, so each field occupies 6 +
			// its length characters; a count of "12" gives next = 7 + 6 + 2 = 15 for the first
			// row's number.
			String count = parser.readField(7);
			int next = 7 + 6 + count.length();
			// A count that is not a number throws here and lands in the catch below, giving the
			// generic error notice.
			int n = Integer.parseInt(count);
			Vector found = new Vector(20, 10);
			for (int i = 0; i < n; i++) {
				ArticleItem item = new ArticleItem();
				item.label = parser.readField(next);
				next += 6 + item.label.length();
				item.title = parser.readField(next);
				next += 6 + item.title.length();
				String flag = parser.readField(next);
				next += 6 + flag.length();
				item.featured = flag.equals("1");
				item.leftText = parser.readField(next);
				next += 6 + item.leftText.length();
				item.rightText = parser.readField(next);
				next += 6 + item.rightText.length();
				// order is the row's index, which onSelect hands to the reader and goBack matches
				// against the returned data.
				item.order = i;
				found.addElement(item);
			}
			rows = new Widget[found.size()];
			found.copyInto(rows);
		} catch (Exception e) {
			notice = "返回结果有误。";
			return new Widget[0];
		}
		if (rows.length == 0) {
			if (kind == KIND_WEIBO) notice = "您还没有发表过微博，请选择菜单《发表微博》。";
			else notice = "本版暂无帖子，请选择菜单《发表新帖》。";
		}
		return rows;
	}

	/**
	 * 查看一行的请求地址。
	 */
	private String viewUrl(ArticleItem item) {
		if (kind == KIND_WEIBO) {
			return SERVER + "&id=weiboview&uid=" + AppContext.userId + "&wid=" + item.label;
		}
		return SERVER + "&id=topicview&uid=" + AppContext.userId + "&fid=" + forumId + "&tid=" + item.label;
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

		if (loaded) {
			Widget[] rows = items;
			if (rows != null && rows.length > 0) {
				int clipTop = g.getClipY();
				int clipBottom = clipTop + g.getClipHeight();
				for (int i = 0; i < rows.length; i++) {
					int top = rows[i].bounds.top - scrollOffset.y;
					int bottom = rows[i].bounds.bottom - scrollOffset.y;
					if (bottom >= clipTop && top <= clipBottom) {
						rows[i].paint(g, scrollOffset);
					}
				}
			} else if (notice.length() > 0) {
				g.setFont(AppContext.font);
				g.setColor(0x524b49);
				NetUtil.drawWrappedText(g, notice, 4, computeBarHeight() + 8, getWidth() - 8, getHeight() - computeBarHeight());
			}
		}

		g.setFont(AppContext.font);
		paintScrollbar(g);
		paintTitleBar(g);
		paintBottomBar(g);
		paintDialog(g);
	}

	/**
	 * 用阅读界面查看选中的帖子; 上一条/下一条在本列表的帖子间移动。
	 */
	protected final void onSelect() {
		// Ignored while the worker runs or the rows are being rebuilt, since items may be replaced
		// underneath.
		if (busy || !loaded || focusedItem == null) return;
		ArticleItem item = (ArticleItem) focusedItem;
		Vector history = new Vector(10, 10);
		// Built in row order, so index item.order in this vector is the selected post's own
		// address.
		for (int i = 0; i < items.length; i++) {
			history.addElement(viewUrl((ArticleItem) items[i]));
		}
		reader = new ReaderScreen(this, item.title);
		AppContext.midlet.display.setCurrent(reader);
		reader.setHistory(history, item.order);
		reader.startLoad(viewUrl(item), 0);
	}

	public final void onMenuSelect(int type) {
		if (busy) return;
		// Actions are matched by label, not by index, because the two kinds put 刷新 and the other
		// entries at different menu positions.
		String action = softMenu.items[type];
		if (action.equals("查看")) {
			onSelect();
		} else if (action.equals("刷新")) {
			text = "";
			wakeWorker();
		} else if (action.equals("发表新帖")) {
			postScreen = new TopicPostCanvas(this, TopicPostCanvas.MODE_CREATE, forumId, "", "");
			AppContext.midlet.display.setCurrent(postScreen);
		} else if (action.equals("回复")) {
			if (!loaded || focusedItem == null) {
				showDialog("提示", "请先选择要回复的帖子。", "确定", "");
				repaint();
				return;
			}
			ArticleItem item = (ArticleItem) focusedItem;
			postScreen = new TopicPostCanvas(this, TopicPostCanvas.MODE_REPLY, forumId, item.label, item.title);
			AppContext.midlet.display.setCurrent(postScreen);
		} else if (action.equals("发表微博")) {
			if (AppContext.userName.length() == 0) {
				showDialog("错误提示", "您尚未登录，无法进行该操作，请点击菜单栏《登录/注册》项进行注册或登录。", "确定", "");
				repaint();
				return;
			}
			inputBox = new InputBox("请输入微博内容", "", 0);
			inputBox.setReturnScreen(this);
			inputBox.setHandler(new TextInputListener(this));
			AppContext.midlet.display.setCurrent(inputBox);
		} else if (action.equals("登录/注册")) {
			loginScreen = new LoginCanvas(this, "注册登录");
			AppContext.midlet.display.setCurrent(loginScreen);
		}
	}

	protected final void handleRightSoftKey() {
		// Only a dialog with a right button, such as the network wait with 取消, reacts; an OK-only
		// dialog ignores this key.
		if (dialog != null && dialog.visible) {
			if (dialog.rightText.length() > 0) {
				AppContext.resultParser.net.setCancelled(false);
				dismissDialog();
				repaint();
			}
		} else if (softMenu.open) {
			softMenu.setOpen(false);
			repaint();
		} else {
			parentCanvas.goBack(this, returnTag);
		}
	}

	protected final void focusItemAt(int x, int y) {
		if (loaded && items != null && focusedItem != null) {
			super.focusItemAt(x, y);
		}
	}

	/**
	 * 行不是按钮, 没有可滚动的标签。
	 */
	protected final ImageButton getFocusedButton() {
		return null;
	}

	/**
	 * 从阅读界面返回时定位到最后查看的帖子; 发帖成功或登录后重新装载列表。
	 */
	public final void goBack(MenuCanvas screen, int data) {
		AppContext.midlet.display.setCurrent(this);
		setFullScreenMode(true);
		if (screen == reader) {
			reader = null;
			if (loaded && items != null && focusedItem != null) {
				for (int i = 0; i < items.length; i++) {
					// data is the order of the post last shown in the reader; if no row matches,
					// focus stays where it was.
					if (((ArticleItem) items[i]).order == data) {
						focusedItem.setFocused(false);
						focusedItem = items[i];
						focusedItem.setFocused(true);
						scrollToRect(focusedItem.bounds);
						break;
					}
				}
			}
		} else if (screen == postScreen) {
			boolean posted = postScreen.posted;
			postScreen = null;
			// Reloads only after a successful post and only while the worker is idle, since
			// wakeWorker would otherwise block this thread until the running request ended.
			if (posted && !busy) {
				text = "";
				wakeWorker();
			}
		} else if (screen == loginScreen) {
			loginScreen = null;
			// Only the microblog list depends on the login; a forum list is left as it is.
			if (kind == KIND_WEIBO && AppContext.userId.length() > 0 && !busy) {
				text = "";
				wakeWorker();
			}
		}
		System.gc();
		repaint();
	}
}
