/*
 * Shows a grid of six icon buttons, each opening another screen: a novel search list, a text-file
 * browser, an online library, a recent-reading shelf, a forum screen and a sharing flow. Sharing
 * needs a non-empty user id; without one, a dialog appears whose left soft key opens the login
 * screen. With a user id, sharing opens a file browser. A worker thread started by the constructor
 * waits for notifyWorker, then opens the chosen file, posts it in chunks and dismisses the dialog.
 * Child screens come back through goBack, which drops the menu's references to them and shows the
 * menu again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NovelMenu extends MenuCanvas
        implements Runnable {
    private int listHeight;
    private int listWidth;
    private int rowHeight;
    private ImageButton novelItem;
    private ImageButton fileItem;
    private ImageButton onlineLibraryItem;
    private ImageButton recentItem;
    private ImageButton commentItem;
    private ImageButton shareItem;
    private Thread worker;
    private FileAndRecordStore shareFile;
    /**
     * Checked before every chunk of an upload. Only the constructor or setShareRunning sets it
     * true; the right soft key on any dialog sets it false.
     */
    private boolean shareRunning;
    private FileBrowser fileBrowser;
    private ListScreen onlineLibrary;
    private ItemDetailScreen commentScreen;
    private BookReader bookReader;
    /**
     * Set when the not-logged-in dialog appears, so the left soft key on that dialog opens the
     * login screen; cleared once that happens.
     */
    private boolean loginRequested;

    public NovelMenu(MenuCanvas parent, String title) {
        this.rowHeight = 0;
        this.novelItem = null;
        this.fileItem = null;
        this.onlineLibraryItem = null;
        this.recentItem = null;
        this.commentItem = null;
        this.shareItem = null;
        this.worker = null;
        this.shareFile = null;
        this.shareRunning = true;
        this.fileBrowser = null;
        this.onlineLibrary = null;
        this.commentScreen = null;
        this.bookReader = null;
        this.loginRequested = false;
        this.parentCanvas = parent;
        this.title = title;
        setFullScreenMode(true);
        this.listHeight = getHeight() - computeBarHeight();
        this.listWidth = getWidth();
        // Four text lines plus 8 pixels, for example 72 with a font height of 16. It is passed as
        // both size arguments of the layout.
        this.rowHeight = AppContext.font.getHeight() * 4 + 8;
        this.softMenu.items = new String[1];
        this.softMenu.items[0] = "确定";
        try {
            // Icons load in button order. If one fails, the IOException skips the rest of the
            // buttons and the initial focus, leaving later slots null.
            this.items = new Widget[6];
            if (this.novelItem == null) {
                this.novelItem = new ImageButton("网络小说");
                this.novelItem.icon = Image.createImage("/novel/nw_nv.png");
                this.novelItem.requestRedraw(true);
                this.items[0] = this.novelItem;
            }
            if (this.fileItem == null) {
                this.fileItem = new ImageButton("文件浏览");
                this.fileItem.icon = Image.createImage("/novel/lc_nv.png");
                this.fileItem.requestRedraw(true);
                this.items[1] = this.fileItem;
            }
            if (this.onlineLibraryItem == null) {
                this.onlineLibraryItem = new ImageButton("在线书库");
                this.onlineLibraryItem.icon = Image.createImage("/novel/nw_stacks.png");
                this.onlineLibraryItem.requestRedraw(true);
                this.items[2] = this.onlineLibraryItem;
            }
            if (this.recentItem == null) {
                this.recentItem = new ImageButton("最近阅读");
                this.recentItem.icon = Image.createImage("/novel/bookmark.png");
                this.recentItem.requestRedraw(true);
                this.items[3] = this.recentItem;
            }
            if (this.commentItem == null) {
                this.commentItem = new ImageButton("在线评书");
                this.commentItem.icon = Image.createImage("/novel/ev_book.png");
                this.commentItem.requestRedraw(true);
                this.commentItem.spacing = 4;
                this.items[4] = this.commentItem;
            }
            if (this.shareItem == null) {
                this.shareItem = new ImageButton("小说共享");
                this.shareItem.icon = Image.createImage("/novel/nv_share.png");
                this.shareItem.requestRedraw(true);
                this.items[5] = this.shareItem;
            }
            // The layout area starts below the title bar and spans the full width.
            Rect bounds = new Rect(0, computeBarHeight(), this.listWidth, this.listHeight);
            layoutItemsInRect(this.items, bounds, this.rowHeight, this.rowHeight, 2, 2, 3, -1);
            layoutGrid(this.items, 3);
            // Focus starts on the first button, and the view scrolls to bring it into sight.
            this.focusedItem = this.novelItem;
            this.focusedItem.setFocused(true);
            scrollToRect(this.focusedItem.bounds);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.softMenu.backLabel = "返回";
        // The worker starts last, after the buttons exist.
        this.worker = new Thread(this);
        this.worker.start();
        repaint();
    }

    protected final void paint(Graphics g) {
        g.setColor(3223857);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(AppContext.font);
        if (this.items != null)
            for (int i = 0; i < this.items.length; i++)
                this.items[i].paint(g, this.scrollOffset);
        if (this.focusedItem != null) {
            this.focusedItem.drawOverlay(g, this.scrollOffset);
        }
        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

    protected final void handleLeftSoftKey() {
        if ((this.dialog != null) && (this.dialog.visible)) {
            // A dialog with an empty left label ignores this key.
            if (this.dialog.leftText.length() > 0) {
                dismissDialog();
                repaint();
                // Only the login prompt sets this flag, so other dialogs just close.
                if (this.loginRequested) {
                    LoginCanvas login = new LoginCanvas(this, "注册登录");
                    AppContext.midlet.display.setCurrent(login);
                    this.loginRequested = false;
                }
            }
        } else {
            // The menu holds one item, so this goes straight to onSelect on the focused button.
            if (this.softMenu.items.length > 1)
                this.softMenu.setOpen(true);
            else
                onSelect();
            repaint();
        }
    }

    protected final void handleRightSoftKey() {
        if ((this.dialog != null) && (this.dialog.visible)) {
            if (this.dialog.rightText.length() > 0) {
                // Cancelling any dialog stops an upload at the next chunk check; this includes the
                // cancel on the login prompt.
                this.shareRunning = false;
                dismissDialog();
                repaint();
            }

        } else if (this.softMenu.open) {
            this.softMenu.setOpen(false);
            repaint();
        } else {
            // The share handle is closed before leaving, so the next share creates a fresh one.
            if (this.shareFile != null) {
                this.shareFile.closeFile();
                this.shareFile = null;
            }
            this.parentCanvas.goBack(this, 0);
        }
    }

    /**
     * Opens the screen for whichever button has focus; with no button focused nothing happens.
     */
    protected final void onSelect() {
        if (this.novelItem.isFocused()) {
            ListScreen searchPanel = new ListScreen(this, "网络小说");
            AppContext.midlet.display.setCurrent(searchPanel);
            searchPanel.startSearch(
                    "http://www.novels.example/query4.aspx?&id=alllist&path=yule/xiaoshuo/alllist.txt",
                    "http://www.novels.example/query4.aspx?&id=file&path=yule/xiaoshuo",
                    "http://www.novels.example/query4.aspx?&id=search&path=yule/xiaoshuo/alllist.txt&cond=",
                    ListScreen.MODE_NONE, 10);
        } else if (this.fileItem
                .isFocused()) {
            this.fileBrowser = new FileBrowser(this, "", "*.txt;*.TXT", 0, false);
            BrowseListener listener = new BrowseListener(this, this);
            this.fileBrowser.setListener(listener);
            AppContext.midlet.display.setCurrent(this.fileBrowser);
            this.fileBrowser.show();
        } else if (this.recentItem
                .isFocused()) {
            ShelfScreen recent = new ShelfScreen("最近浏览", this, 0);
            AppContext.midlet.display.setCurrent(recent);
        } else if (this.shareItem
                .isFocused()) {
            // An empty user id is treated as not logged in.
            if (AppContext.userId.equals("")) {
                showDialog("信息提示", "您没有登录，请登录！", "确定", "取消");
                this.loginRequested = true;
                repaint();
            } else {
                // One FileAndRecordStore is reused for every share until the menu is left through
                // the right soft key.
                if (this.shareFile == null) {
                    this.shareFile = new FileAndRecordStore();
                }

                this.fileBrowser = new FileBrowser(this, "", "*.txt;*.TXT", 0, false);
                // SendCommand gets this menu. The upload itself runs in run() once the worker is
                // woken.
                SendCommand listener = new SendCommand(this, this);
                this.fileBrowser.setListener(listener);
                AppContext.midlet.display.setCurrent(this.fileBrowser);
                this.fileBrowser.show();
            }
        } else if (this.onlineLibraryItem
                .isFocused()) {
            this.onlineLibrary = new ListScreen(this, "在线书库");
            AppContext.midlet.display.setCurrent(this.onlineLibrary);
            // This uses the same search call as the novel list, but in folder mode with its own
            // base addresses.
            this.onlineLibrary.startSearch(
                    "http://www.novels.example/query4.aspx?&id=alllist&path=yule/shuku/alllist.txt",
                    "http://www.novels.example/mobile/yule/shuku",
                    "http://www.novels.example/query4.aspx?&id=search&path=yule/shuku/alllist.txt&cond=",
                    ListScreen.MODE_FOLDER, 10);
        } else if (this.commentItem
                .isFocused()) {
            this.commentScreen = new ItemDetailScreen(this, "在线评书", ItemDetailScreen.KIND_FORUM, "13", -1);
            AppContext.midlet.display.setCurrent(this.commentScreen);
        }
    }

    /**
     * Holds the monitor except inside wait(), so notifyWorker blocks while an upload runs. An
     * interrupt does not end the thread: it goes straight back to waiting without uploading.
     */
    public final synchronized void run() {
        while (true) {
            try {
                wait();
            } catch (InterruptedException e) {
                continue;
            }
            // Uploads the chosen book in 256-character chunks; the first chunk is sent with type=0
            try {
                StringBuffer buffer = new StringBuffer();
                this.shareFile.openFile("file:///" + this.fileBrowser.folder + this.fileBrowser.fileName, 1);
                this.fileBrowser = null;
                // The user name and book name are URL-encoded into a base URL shared by every
                // chunk.
                String url = "http://www.novels.example/sharebook.aspx?&username=" + AppContext.urlEncode(AppContext.userName);
                url = url + "&bookname=" + AppContext.urlEncode(this.shareFile.getFileName());
                int firstChunk = 1;
                String requestUrl = null;
                // For example, if readText yields 256, 256 and then 88 characters before returning
                // -1, three posts go out with type 0, 1 and 1. The loop ends early once
                // shareRunning turns false.
                while ((this.shareRunning) && (this.shareFile.readText(buffer, 256) != -1)) {
                    if (firstChunk != 0)
                        requestUrl = url + "&type=0";
                    else {
                        requestUrl = url + "&type=1";
                    }
                    // Each chunk is trimmed before encoding, so whitespace at chunk edges is not
                    // sent.
                    requestUrl = requestUrl + "&content=" + AppContext.urlEncode(buffer.toString().trim());
                    AppContext.resultParser.net.postRequest(requestUrl, AppContext.timeout);
                    firstChunk = 0;
                    // Empties the buffer so the next read starts from nothing.
                    buffer.delete(0, buffer.length());
                    buffer.setLength(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog();
            repaint();
        }
    }

    public final synchronized void notifyWorker() {
        notify();
    }

    public final void goBack(MenuCanvas fromScreen, int action) {
        // Each child screen reference is dropped and a collection is requested, so a closed screen
        // can be freed before this menu shows again.
        if (this.onlineLibrary != null) {
            this.onlineLibrary = null;
            System.gc();
        }
        if (this.commentScreen != null) {
            this.commentScreen = null;
            System.gc();
        }
        if (this.bookReader != null) {
            this.bookReader = null;
            System.gc();
        }
        AppContext.midlet.display.setCurrent(this);
        setFullScreenMode(true);
    }

    /**
     * These static accessors expose private fields. clearFileBrowser stores whatever browser it is
     * given, including null.
     */
    static void setBookReader(NovelMenu menu, BookReader reader) {
        menu.bookReader = reader;
    }

    static BookReader getBookReader(NovelMenu menu) {
        return menu.bookReader;
    }

    static FileBrowser getFileBrowser(NovelMenu menu) {
        return menu.fileBrowser;
    }

    static void clearFileBrowser(NovelMenu menu, FileBrowser browser) {
        menu.fileBrowser = browser;
    }

    static void setShareRunning(NovelMenu menu, boolean running) {
        menu.shareRunning = running;
    }
}
