/*
 * Offers two ways to get a URL: download it inside the app to a typed path, or hand it to the
 * phone's browser. A third button opens a file browser for the save path. Key and touch handlers
 * move focus, swap the chosen method and set pendingAction before waking a background thread
 * started by the constructor. That thread does the network or platform work behind a wait dialog,
 * then either dismisses the dialog or replaces it with an error. The chosen method is kept in
 * AppContext.directDownload. Leaving the screen interrupts the worker and returns to the parent.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/**
 * The two method buttons work as a pair in which the highlighted one decides what the worker does.
 * Focus, the cursor, is tracked separately and steps download, browser, path.
 */
public final class DownloadScreen extends MenuCanvas
        implements Runnable {
    /**
     * Plain static ints used as values of pendingAction; the worker acts only when it equals
     * STATE_REQUESTED.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_REQUESTED = 1;
    private Thread worker;
    private MenuCanvas parentScreen;
    private String url;
    /**
     * Set to STATE_REQUESTED by the left soft key or a tap in the left soft-key zone. It is reset
     * to STATE_IDLE only when the path browser opens, and the worker never clears it.
     */
    private int pendingAction;
    /**
     * Start folder handed to the file browser; empty until set through setSavePath.
     */
    private String savePath;
    private ImageButton browserItem;
    private ImageButton downloadItem;
    private ImageButton pathItem;
    private MaskedTextField pathField;
    private FileBrowser fileBrowser;

    public DownloadScreen(String title, MenuCanvas parentScreen, String url) {
        this.worker = null;
        this.parentScreen = null;
        this.pendingAction = STATE_IDLE;
        this.savePath = "";
        this.browserItem = null;
        this.downloadItem = null;
        this.pathItem = null;
        this.pathField = null;
        this.fileBrowser = null;
        this.title = title;
        this.parentScreen = parentScreen;
        this.url = url;
        // The thread starts before the buttons below exist, but it touches them only after a
        // notify, which comes from input on the finished screen.
        this.worker = new Thread(this);
        this.worker.start();
        this.softMenu.items = new String[1];
        this.softMenu.items[0] = "下载";
        this.softMenu.backLabel = "返回";
        setFullScreenMode(true);
        byte gapY = 8;
        // Rows run top to bottom. Each bounds call passes left, top, right, and then top plus row
        // height, and the next row starts below that bottom after a gap. With a bar height of 30
        // and a font height of 20, the rows are: download 32–58, browser 61–87, path field 95–119
        // (after the 8-pixel gap), path button 122–148.
        int y = computeBarHeight() + 2;
        int w = getWidth();
        // Each method button is as wide as its caption plus this room for the left icon.
        int itemIconWidth = 40;
        int itemWidth = w - 4;
        this.downloadItem = new ImageButton("用懒人宝典下载");
        // Both method buttons are marked checked, so the highlight alone shows which one is
        // chosen; download starts chosen and browser does not.
        this.downloadItem.checked = true;
        this.downloadItem.setHighlighted(true);
        this.downloadItem.setStyle(ImageButton.iconLeftStyle);
        this.downloadItem.bounds.set(2, y, 2 + AppContext.font.stringWidth(this.downloadItem.caption) + itemIconWidth, y + AppContext.font.getHeight() + 6);
        int y1 = y + AppContext.font.getHeight() + 6 + 3;
        this.browserItem = new ImageButton("用手机浏览器下载");
        this.browserItem.checked = true;
        this.browserItem.setStyle(ImageButton.iconLeftStyle);
        this.browserItem.setHighlighted(false);
        this.browserItem.bounds.set(2, y1, 2 + AppContext.font.stringWidth(this.browserItem.caption) + itemIconWidth, y1 + AppContext.font.getHeight() + 6);
        int y2 = y1 + AppContext.font.getHeight() + 6 + gapY;
        this.pathField = new MaskedTextField(AppContext.downloadPath);
        this.pathField.bounds.set(2, y2, itemWidth, y2 + AppContext.font.getHeight() + 4);
        int y3 = y2 + AppContext.font.getHeight() + 4 + 3;
        this.pathItem = new ImageButton("选择文件存储路径");
        this.pathItem.bounds.set(2, y3, 2 + AppContext.font.stringWidth(this.pathItem.caption) + 6, y3 + AppContext.font.getHeight() + 6);
        this.downloadItem.setFocused(true);
        // These neighbor links are not read by this class's own key handling, which moves focus
        // through moveFocusLeft and moveFocusRight.
        this.downloadItem.upNeighbor = this.browserItem;
        this.downloadItem.rightNeighbor = this.browserItem;
        this.browserItem.downNeighbor = this.downloadItem;
        this.browserItem.leftNeighbor = this.downloadItem;
        this.browserItem.upNeighbor = this.pathItem;
        this.pathItem.rightNeighbor = this.pathItem;
        this.pathItem.downNeighbor = this.browserItem;
        this.pathItem.leftNeighbor = this.browserItem;
    }

    /**
     * The monitor is held except inside wait(), so notifyWorker calls from key handlers block
     * until a running download returns. Leaving the screen interrupts the worker, which then ends.
     */
    public final synchronized void run() {
        while (true) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
            // The wait dialog goes up before the blocking call, so it stays on screen while the
            // download or platform request runs.
            if (this.pendingAction == STATE_REQUESTED) {
                showNetworkWait("", "取消");
                repaint();
                if (this.downloadItem.getHighlighted()) {
                    // Saves the chosen method, raising settingsChanged only when the stored value
                    // actually flips.
                    if (!AppContext.directDownload) {
                        AppContext.directDownload = true;
                        AppContext.settingsChanged = true;
                    }
                    if (!AppContext.resultParser.net.downloadFile(this.url, "file:///" + this.pathField.text, 80000)) {
                        showDialog("错误提示", "下载失败，请检查网络和保存路径。", "", "确定");
                        repaint();
                        continue;
                    }
                } else {
                    if (AppContext.directDownload) {
                        AppContext.directDownload = false;
                        AppContext.settingsChanged = true;
                    }
                    try {
                        // The URL is handed to the platform browser. If the platform cannot handle
                        // it, the wait dialog gives way to a message the right soft key closes.
                        AppContext.midlet.platformRequest(this.url);
                    } catch (ConnectionNotFoundException e) {
                        showDialog("错误提示", "手机浏览器无法打开该下载地址。", "", "确定");
                        repaint();
                        continue;
                    }
                }

                // Reached only after success; removes the wait dialog.
                dismissDialog();
                repaint();
            }
        }
    }

    private synchronized void notifyWorker() {
        // Wakes the worker for one pass over the current pendingAction.
        notify();
    }

    /**
     * Only the clip area is refilled. The focused button's overlay is drawn after all buttons so
     * it sits on top, and the dialog is drawn last to cover everything.
     */
    protected final void paint(Graphics g) {
        g.setColor(barColor);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setFont(AppContext.font);
        this.browserItem.paint(g, this.scrollOffset);
        this.downloadItem.paint(g, this.scrollOffset);
        this.pathItem.paint(g, this.scrollOffset);
        this.pathField.paint(g, this.scrollOffset);
        if (this.browserItem.isFocused()) {
            this.browserItem.drawOverlay(g, this.scrollOffset);
        } else if (this.downloadItem.isFocused()) {
            this.downloadItem.drawOverlay(g, this.scrollOffset);
        } else if (this.pathItem.isFocused()) {
            this.pathItem.drawOverlay(g, this.scrollOffset);
        }
        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

    /**
     * On the path button, opens the file browser at savePath with a ReturnAction listener and
     * clears any pending request. On either method button, flips both highlights, so one stays
     * chosen as long as they start opposite, as the constructor sets them.
     */
    protected final void onSelect() {
        if (this.pathItem.isFocused()) {
            this.fileBrowser = new FileBrowser(this, this.savePath, "", 1, false);
            AppContext.midlet.display.setCurrent(this.fileBrowser);
            this.fileBrowser.setListener(new ReturnAction(this, this));
            this.fileBrowser.show();
            this.pendingAction = STATE_IDLE;
        } else if ((this.downloadItem.isFocused()) || (this.browserItem.isFocused())) {
            this.downloadItem.setHighlighted(!this.downloadItem.getHighlighted());
            this.browserItem.setHighlighted(!this.browserItem.getHighlighted());
            repaint();
        }
    }

    /**
     * Steps focus back one place in the order download, browser, path; at the download button
     * nothing happens.
     */
    protected final void moveFocusLeft() {
        if (this.browserItem.isFocused()) {
            this.downloadItem.setFocused(true);
            this.browserItem.setFocused(false);
            repaint();
        } else if (this.pathItem.isFocused()) {
            this.pathItem.setFocused(false);
            this.browserItem.setFocused(true);
            repaint();
        }
    }

    /**
     * Steps focus forward one place; at the path button nothing happens.
     */
    protected final void moveFocusRight() {
        if (this.downloadItem.isFocused()) {
            this.downloadItem.setFocused(false);
            this.browserItem.setFocused(true);
            repaint();
        } else if (this.browserItem.isFocused()) {
            this.pathItem.setFocused(true);
            this.browserItem.setFocused(false);
            repaint();
        }
    }

    /**
     * An open soft menu takes every key. The left soft key requests a download unless a dialog is
     * showing. The right soft key closes a visible dialog, or else stops the worker and returns to
     * the parent with -1. Up shares a step with left, and down with right.
     */
    protected final void keyPressed(int keyCode) {
        if (this.softMenu.open) {
            this.softMenu.handleKey(keyCode, this);
            repaint();
            return;
        }
        if (keyCode == AppContext.leftSoftKey) {
            if ((this.dialog == null) || (!this.dialog.visible)) {
                this.pendingAction = STATE_REQUESTED;
                notifyWorker();
            }
        } else if (keyCode == AppContext.rightSoftKey) {
            if ((this.dialog != null) && (this.dialog.visible)) {
                AppContext.resultParser.net.setCancelled(false);
                this.dialog.close();
                repaint();
                return;
            }
            this.worker.interrupt();
            this.parentScreen.goBack(this, -1);
            return;
        }
        switch (getGameAction(keyCode)) {
            case UP:
            case LEFT:
                moveFocusLeft();
                break;
            case RIGHT:
            case DOWN:
                moveFocusRight();
                break;
            case FIRE:
                onSelect();
                break;
            default:
                break;
        }
    }

    protected final void keyRepeated(int keyCode) {
        // A held key repeats the full press handling, soft keys included.
        keyPressed(keyCode);
    }

    /**
     * Tests the two bottom-bar corners, each as wide as a fixed label plus 4 pixels and as tall as
     * the bar. For example, on a 240×320 screen with a 30-pixel bar and a 24-pixel label, the left
     * zone is x 0–28 and the right zone x 212–240, both at y 290–320. Any tap inside a zone
     * returns true, so it never reaches the buttons.
     */
    protected final boolean handleSoftKeyTap(int x, int y) {
        int screenH = getHeight();
        int screenW = getWidth();
        int barH = computeBarHeight();
        int zoneSize = AppContext.font.stringWidth("菜单") + 4;
        if ((x >= 0) && (x <= zoneSize) && (y >= screenH - barH) && (y <= screenH)) {
            if ((this.dialog == null) || (!this.dialog.visible)) {
                this.pendingAction = STATE_REQUESTED;
                notifyWorker();
            }
            return true;
        }
        // Mirrors the right soft key, except that the parent gets 0 as the action.
        if ((x <= screenW) && (x >= screenW - zoneSize) && (y >= screenH - barH) && (y <= screenH)) {
            if ((this.dialog != null) && (this.dialog.visible)) {
                AppContext.resultParser.net.setCancelled(false);
                this.dialog.close();
                repaint();
            } else {
                this.worker.interrupt();
                this.parentScreen.goBack(this, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Tapping a method button focuses and chooses it in one step. Tapping the path button focuses
     * it and opens the browser at once. Taps outside all three buttons do nothing.
     */
    protected final void focusItemAt(int x, int y) {
        Point event = new Point(x, y);
        if (this.downloadItem.intersects(event, this.scrollOffset)) {
            this.downloadItem.setFocused(true);
            this.browserItem.setFocused(false);
            this.pathItem.setFocused(false);
            this.downloadItem.setHighlighted(true);
            this.browserItem.setHighlighted(false);
            repaint();
        } else if (this.browserItem.intersects(event, this.scrollOffset)) {
            this.downloadItem.setFocused(false);
            this.browserItem.setFocused(true);
            this.pathItem.setFocused(false);
            this.downloadItem.setHighlighted(false);
            this.browserItem.setHighlighted(true);
            repaint();
        } else if (this.pathItem.intersects(event, this.scrollOffset)) {
            this.downloadItem.setFocused(false);
            this.browserItem.setFocused(false);
            this.pathItem.setFocused(true);
            repaint();
            onSelect();
        }
    }

    protected final void handleTap(int x, int y) {
        // Soft-key zones come first, then an open soft menu, then the buttons.
        if (!handleSoftKeyTap(x, y)) {
            if (this.softMenu.open) {
                this.softMenu.handlePointer(this, x, y, 0, getHeight() - computeBarHeight());
            } else {
                focusItemAt(x, y);
            }
        }
    }

    /**
     * Runs when the file browser hands control back; both arguments are ignored, and this screen
     * is shown again in full-screen mode.
     */
    public final void goBack(MenuCanvas fromScreen, int action) {
        AppContext.midlet.display.setCurrent(this);
        setFullScreenMode(true);
    }

    /**
     * These static accessors let code outside the class read or set the private save path, browser
     * and path field.
     */
    static void setSavePath(DownloadScreen screen, String path) {
        screen.savePath = path;
    }

    static String getSavePath(DownloadScreen screen) {
        return screen.savePath;
    }

    static FileBrowser getFileBrowser(DownloadScreen screen) {
        return screen.fileBrowser;
    }

    static MaskedTextField getPathField(DownloadScreen screen) {
        return screen.pathField;
    }
}
