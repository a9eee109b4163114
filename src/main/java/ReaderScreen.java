/*
 * Shows one text page on a full-screen canvas and steps back and forth through a list of page
 * addresses. startLoad records the address and source type, raises a wait box and starts a worker
 * thread. The worker runs loadCurrent once, then waits on the screen's monitor and runs it again
 * each time a step left or right wakes it. loadCurrent has the shared AppContext.resultParser
 * fetch the page and wraps its text to the screen width. It also works out whether scrolling is
 * needed and may fetch the next entry ahead of time, so a later step right needs no fetch.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ReaderScreen extends MenuCanvas implements Runnable {
    /**
     * Wrapped body text, one String per screen line. It is null until content is set.
     */
    private Vector lines;
    private String pageTitle;
    private String subtitle;
    // 原始地址
    private String currentUrl;
    /**
     * Passed to the parser on every fetch. Only type 0 shows pageTitle and subtitle and takes the
     * screen title from the page.
     */
    private int sourceType;
    /**
     * True when the parser already holds the next history entry, fetched ahead by loadCurrent. The
     * next load then only moves the index.
     */
    private boolean fromCache;
    private Thread worker;
    /**
     * Addresses stepped through with left and right, or null when the page was opened on its own.
     */
    private Vector history;
    private int historyIndex;
    /**
     * Makes run load once at start, before its first wait.
     */
    private boolean firstRun;
    /**
     * True for the whole of loadCurrent, prefetch included. Steps left and right are ignored
     * during that time.
     */
    private boolean loading;
    private SmsForm smsDialog;
    /**
     * paint skips the text while this is false, so it does not draw a layout that is being
     * rebuilt.
     */
    private boolean ready;
    /**
     * Once setPosition has been called, loads no longer reset the vertical scroll to the top.
     */
    private boolean keepPosition;
    
    /**
     * The five menu labels are in the same order as the onMenuSelect action numbers 0 to 4.
     */
    public ReaderScreen(MenuCanvas parentCanvas, String title) {
        this.lines = null;
        this.pageTitle = "";
        this.subtitle = "";
        this.currentUrl = "";
        this.sourceType = 0;
        this.fromCache = false;
        this.history = null;
        this.historyIndex = 0;
        this.firstRun = true;
        this.loading = false;
        this.smsDialog = null;
        this.ready = false;
        keepPosition = false;
        topBarVisible = true;
        bottomBarVisible = true;
        this.parentCanvas = parentCanvas;
        this.title = title;
        softMenu.items = new String[5];
        softMenu.items[0] = "上一条";
        softMenu.items[1] = "下一条";
        softMenu.items[2] = "保存书签";
        softMenu.items[3] = "加入收藏";
        softMenu.items[4] = "发送好友";
        softMenu.backLabel = "返回";
        setFullScreenMode(true);
    }
    
    /**
     * Shows the given text directly, without a fetch. The layout is worked out the same way as in
     * loadCurrent.
     */
    public final void setContent(String title, String subtitle, String text) {
        this.ready = false;
        this.pageTitle = title;
        this.subtitle = subtitle;
        // The wrap width is the screen width less 2 and 4 pixels of margin. paint starts each line
        // at x 2.
        this.lines = NetUtil.wrapText(text, AppContext.font, getWidth() - 2 - 4);
        if (!this.keepPosition) {
            this.scrollOffset.y = 0;
        }
        this.scrollable = false;
        
        // Matches the step paint uses from one body line to the next.
        int lineHeight = AppContext.font.getHeight() + 2;
        
        int availHeight = getHeight();
        if (topBarVisible) availHeight -= computeBarHeight();
        if (bottomBarVisible) availHeight -= computeBarHeight();
        
        // The title and subtitle each add one line for every full wrap width they fill, by integer
        // division, and 2 lines are added as margin. For example, a 300 px title on a 240 px
        // screen adds 300/234 = 1 line, so with 20 body lines the count is 1 + 0 + 20 + 2 = 23.
        int lineCount = AppContext.font.stringWidth(pageTitle) / (getWidth() - 2 - 4);
        lineCount += AppContext.font.stringWidth(subtitle) / (getWidth() - 2 - 4);
        lineCount += (lines == null ? 0 : lines.size()) + 2;
        
        // Scrolling is turned on only when the content is taller than the space between the bars,
        // and contentHeight then gets 8 extra pixels. For example, 23 lines at 18 px is 414 px,
        // which against a 280 px area makes the page scrollable with contentHeight 422.
        if (lineCount * lineHeight > availHeight) {
            this.scrollable = true;
            this.contentHeight = lineCount * lineHeight + 8;
        }
        
        this.ready = true;
    }

    /**
     * Uses the given point itself as the scroll offset. From then on, loads keep the y
     * position.
     */
    public final void setPosition(Point position) {
        keepPosition = true;
        this.scrollOffset = position;
    }
    
    public final void startLoad(String url, int type) {
        this.currentUrl = url;
        this.sourceType = type;
        // The wait box goes up before the worker starts: a quick answer closes it, never the reverse.
        showNetworkWait("", "取消");
        // While firstRun is still set, the new worker loads this address straight away, before it
        // starts waiting.
        this.worker = new Thread(this);
        this.worker.start();
        repaint();
    }
    
    /**
     * Synchronized so that wait and notify can use this monitor. After the first load, each
     * wake-up triggers exactly one load. A notify only counts if the worker is already waiting.
     * Leaving the screen interrupts the worker, which then ends.
     */
    public final synchronized void run() {
        while(true){
            if (this.firstRun) {
                this.firstRun = false;
                loadCurrent();
            }
            try {
                // Sleeps until wakeLoader notifies. An interrupt, whether it comes now or is
                // already pending from during a load, ends the thread here.
                wait();
            } catch (InterruptedException ex) {
                return;
            }
            // Loads whatever currentUrl and fromCache the step that woke the worker has set.
            loadCurrent();
        }
    }
    
    /**
     * Because it is synchronized, the call blocks until the monitor is free. run holds the monitor
     * at all times except while it waits.
     */
    private synchronized void wakeLoader() {
        notify();
    }
    
    /**
     * Runs on the worker thread. It either fetches currentUrl through the shared parser or, when
     * the next entry was prefetched, only moves historyIndex on, since the parser already holds
     * that page. It then lays out the parser's title, subtitle and text, closes the wait box and
     * repaints. When autoBufferNext is on and a later entry exists, it then fetches that entry
     * into the parser.
     */
    private void loadCurrent() {
        this.loading = true;
        // 先检查缓存
        if (!this.fromCache) {
            AppContext.resultParser.parseResponse(this.currentUrl, this.sourceType);
        } else {
            // The index moves here rather than in moveFocusRight, so it points at the page the
            // parser holds.
            if (this.historyIndex < this.history.size() - 1) {
                this.historyIndex++;
                this.currentUrl = this.history.elementAt(this.historyIndex).toString();
            }
        }
        // Cleared before the prefetch, so a skipped or failed prefetch makes the next step fetch
        // normally.
        this.fromCache = false;
        // Only type 0 takes the screen title from the page. Paint also draws pageTitle and subtitle
        // only for type 0.
        if (this.sourceType == 0) {
            this.title = AppContext.resultParser.title;
        }

        ready = false;
        this.pageTitle = AppContext.resultParser.title;
        this.subtitle = AppContext.resultParser.subtitle;
        this.lines = NetUtil.wrapText(AppContext.resultParser.text, AppContext.font, getWidth() - 2 - 4);
        if (!keepPosition) {
            this.scrollOffset.y = 0;
        }
        this.scrollable = false;
        
        int lineHeight = AppContext.font.getHeight() + 2;
        
        int availHeight = getHeight();
        if (topBarVisible) availHeight -= computeBarHeight();
        if (bottomBarVisible) availHeight -= computeBarHeight();

        // The same line count as in setContent.
        int lineCount = AppContext.font.stringWidth(this.pageTitle) / (getWidth() - 2 - 4);
        lineCount += AppContext.font.stringWidth(this.subtitle) / (getWidth() - 2 - 4);
        lineCount += (lines == null ? 0 : lines.size()) + 2;
        
        if (lineCount * lineHeight > availHeight) {
            this.scrollable = true;
            this.contentHeight = lineCount * lineHeight + 8;
        }
            
        this.ready = true;
        
        // Closes the wait box raised before the worker was started or woken.
        dismissDialog();
        repaint();

        // 开始预加载下一个链接
        if (AppContext.autoBufferNext && this.history != null) {
            if (this.historyIndex < this.history.size() - 1) {
                String nextUrl = this.history.elementAt(this.historyIndex + 1).toString();
                this.title = "正在缓冲下一条";
                // Sets the parser's network cancel flag to false before fetching ahead.
                AppContext.resultParser.net.setCancelled(false);
                // After this call the parser holds the next page, not the one on screen. The shown
                // text was already copied out above, so only the title bar is repainted to name
                // the page that is ready.
                if (AppContext.resultParser.parseResponse(nextUrl, this.sourceType)) {
                    this.title = "下一条：" + AppContext.resultParser.title;
                    this.fromCache = true;
                    repaint(0, 0, getWidth(), computeBarHeight());
                } else {
                    this.fromCache = false;
                }
            }
        }
        this.loading = false;
    }
    
    /**
     * curIdx must be a valid index into history, because steps and the collect action read
     * elementAt(historyIndex).
     */
    public final void setHistory(Vector history, int curIdx) {
        this.history = history;
        this.historyIndex = curIdx;
    }

    /**
     * Fills the clip with colour 0 and then draws in colour 1. y starts at the negated scroll
     * offset and is pushed below the top bar when that bar shows.
     */
    protected final void paint(Graphics g) {
        g.setColor(AppContext.colorOf(0));
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setFont(AppContext.font);
        
        if (ready) {
            int y = -scrollOffset.y;
            int bottom = getHeight();
            // top is one font height above the top bar's edge, so a line that is partly visible
            // under the bar is still drawn.
            int top = -AppContext.font.getHeight();
            int barHeight = computeBarHeight();
            if (topBarVisible) {
                y += barHeight;
                top += barHeight;
            }
            if (bottomBarVisible) bottom -= barHeight;
            g.setColor(AppContext.colorOf(1));
            if (this.sourceType == 0) {
                if (this.pageTitle.length() > 0) {
                    if (AppContext.font.stringWidth(this.pageTitle) > getWidth() - 2 - 4) {
                        // A long title is wrapped by drawWrappedText, which returns the height it
                        // used. A short one is centred on a single line.
                        y += NetUtil.drawWrappedText(g, this.pageTitle, 2 - scrollOffset.x, y, getWidth() - 4, bottom);
                    } else {
                        g.drawString(this.pageTitle, (getWidth() - AppContext.font.stringWidth(this.pageTitle)) / 2, y, 0);
                        y += AppContext.font.getHeight() + 2;
                    }
                }
                if (this.subtitle.length() > 0) {
                    if (AppContext.font.stringWidth(this.subtitle) > getWidth() - 2 - 4) {
                        y += NetUtil.drawWrappedText(g, this.subtitle, 2, y, getWidth() - 4, bottom);
                    } else {
                        g.drawString(this.subtitle, (getWidth() - AppContext.font.stringWidth(this.subtitle)) / 2, y, 0);
                        // A single-line subtitle leaves 6 pixels below it instead of the 2 used
                        // elsewhere.
                        y += AppContext.font.getHeight() + 6;
                    }
                }
            }
            if (this.lines != null) {
                int i = 0;
                while (i < this.lines.size()) {
                    // Lines above the visible band are skipped but still move y on. The loop stops
                    // after the first line whose advance goes past the bottom bar.
                    if (y >= top && y <= bottom) {
                        g.drawString((String)lines.elementAt(i), 2 , y, 0);
                    }
                    y += AppContext.font.getHeight() + 2;
                    if (y > bottom) break;
                    i++;
                }
            }
        }
        // The bars and the dialog are drawn after the text, so they cover any line drawn under
        // them.
        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }
    
    /**
     * A steps value of 0 moves one page less two font heights, so some text stays in view.
     * Otherwise each step is one line height. With a 280 px area and a 16 px font, a page move is
     * 248 px and three steps are 54 px. The result is clamped at 0.
     */
    private void scrollUp(int steps) {
        if (this.scrollable) {
            int barHeight = computeBarHeight();
            int availHeight = getHeight();
            if (topBarVisible) availHeight -= barHeight;
            if (bottomBarVisible) availHeight -= barHeight;
            if (steps == 0) {
                // 整屏滚动
                this.scrollOffset.y -= availHeight - (AppContext.font.getHeight() << 1);
            } else {
                this.scrollOffset.y -= (AppContext.font.getHeight() + 2) * steps;
            }
            if (this.scrollOffset.y < 0) {
                this.scrollOffset.y = 0;
            }
            repaint(0, barHeight, getWidth(), availHeight);
        }
    }
    
    private void scrollDown(int steps) {
        if (this.scrollable) {
            int barHeight = computeBarHeight();
            int availHeight = getHeight();
            if (topBarVisible) availHeight -= barHeight;
            if (bottomBarVisible) availHeight -= barHeight;
            if (steps == 0) {
                // 整屏滚动
                this.scrollOffset.y += availHeight - (AppContext.font.getHeight() << 1);
            } else {
                this.scrollOffset.y += (AppContext.font.getHeight() + 2) * steps;
            }
            // Clamped so that the end of contentHeight lines up with the bottom of the area.
            // contentHeight is always larger than that area while scrollable is true.
            if (this.scrollOffset.y > this.contentHeight - availHeight) {
                this.scrollOffset.y = this.contentHeight - availHeight;
            }
            repaint();
        }
    }
    
    /**
     * A step back always fetches. fromCache is cleared so that the prefetched next page is not
     * used.
     */
    protected final void moveFocusLeft() {
        if (this.history == null || this.loading) return;
        if (this.historyIndex > 0) {
            this.fromCache = false;
            this.historyIndex--;
            this.currentUrl = this.history.elementAt(this.historyIndex).toString();
            // As in startLoad, the wait box goes up before the worker is woken.
            showNetworkWait("", "取消");
            wakeLoader();
            repaint();
        }
    }
    
    /**
     * A prefetched next entry is shown by loadCurrent, which advances the index itself. Otherwise
     * the index moves on here and the next entry is fetched.
     */
    protected final void moveFocusRight() {
        if (this.history == null || this.loading) return;
        if (this.historyIndex < this.history.size() - 1) {
            if (!this.fromCache) {
                this.historyIndex++;
                this.currentUrl = this.history.elementAt(this.historyIndex).toString();
                // No wait box is raised for a prefetched page, because no fetch follows.
                showNetworkWait("", "取消");
            }
            wakeLoader();
        }
    }
    
    /**
     * While the soft menu is open it takes every key. The left soft key opens the menu, but when a
     * dialog shows it falls through to the game-action switch. The right soft key closes a visible
     * dialog, or else leaves the screen. Keys 1 and 3 move a whole page down and up, and the arrow
     * keys scroll three lines or step through the history.
     */
    protected final void keyPressed(int key) {
        if (softMenu.open) {
            softMenu.handleKey(key, this);
            repaint();
            return;
        }
        if (key == AppContext.leftSoftKey) {
            if (dialog != null && dialog.visible) {
                // 点击左侧软键时没有其他作用
            } else {
                softMenu.setOpen(true);
                repaint();
                return;
            }
        } else if (key == AppContext.rightSoftKey) {
            if (dialog != null && dialog.visible) {
                dialog.close();
                repaint();
                return;
            } else {
                // The interrupt makes run end at its next wait at the latest, so the worker does
                // not keep running after the screen is left.
                if (worker != null) worker.interrupt();
                parentCanvas.goBack(this, this.historyIndex);
                return;
            }
        } else {
            switch (key) {
                case '1':
                    scrollDown(0);
                    return;
                case '3':
                    scrollUp(0);
                    return;
            }
        }

        switch (getGameAction(key)) {
            case DOWN:
                scrollDown(3);
                break;
            case LEFT:
                moveFocusLeft();
                break;
            case RIGHT:
                moveFocusRight();
                break;
            case UP:
                scrollUp(3);
                break;
        }
    }
    
    /**
     * A held key repeats its action, so scrolling and stepping continue.
     */
    protected final void keyRepeated(int key) {
        keyPressed(key);
    }

    public final void onMenuSelect(int action) {
        switch (action) {
            case 0:
                // 上一条
                moveFocusLeft();
                break;
            case 1:
                // 下一条
                moveFocusRight();
                break;
            case 2:{
                // 保存书签
                if (this.currentUrl.length() > 0) {
                    // The address and vertical offset are stored globally and the config is saved
                    // at once.
                    AppContext.bookmarkUrl = this.currentUrl;
                    AppContext.bookmarkOffset = this.scrollOffset.y;
                    AppContext.settingsChanged = true;
                    AppContext.saveConfig();
                }
                break;}
            // It saves pageTitle with the entry at historyIndex.
            case 3:{
                // 收藏本条
                // A page opened without a history (a query result) has no entry to save.
                if (history != null)
                ShelfScreen.saveCollect(pageTitle,
                    history.elementAt(historyIndex).toString(), 1);
                }break;
            case 4:{
                // 发送此条
                StringBuffer text = new StringBuffer("");
                // The wrapped lines are joined with no separator between them.
                for (int i = 0; i < lines.size(); i++) {
                    text.append(lines.elementAt(i));
                }
                // The form comes back through goBack, which then drops this reference.
                smsDialog = new SmsForm(this, "发送短信", "", text.toString());
                AppContext.midlet.display.setCurrent(smsDialog);
            }break;
        }
    }
    
    /**
     * The touch zones are as wide as the text 菜单 plus 4 pixels. A tap in the top band steps to the
     * next entry when the top bar shows. Bottom-left toggles the menu unless a dialog is up.
     * Bottom-right cancels a dialog, closes the menu or leaves the screen. The method returns
     * false when no zone was hit.
     */
    protected final boolean handleSoftKeyTap(int x, int y) {
        int barHeight = computeBarHeight();
        int zoneSize = AppContext.font.stringWidth("菜单") + 4;
        if (topBarVisible && y <= zoneSize) {
            // 向右滚动页面（下一页）
            moveFocusRight();
            return true;
        }
        if (x >= 0 && x <= zoneSize && y >= getHeight() - barHeight && y <= getHeight()) {
            if (dialog != null && dialog.visible) {
                // 点击左侧软键时没有其他作用
            } else {
                softMenu.setOpen(!softMenu.open);
                repaint();
            }
            return true;
        }
        if (x <= getWidth() && x >= getWidth() - zoneSize && y >= getHeight() - barHeight && y <= getHeight()) {
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.net.setCancelled(false);
                dialog.close();
                repaint();
            } else {
                if (softMenu.open) {
                    softMenu.setOpen(false);
                    repaint();
                } else {
                    if (worker != null) worker.interrupt();
                    parentCanvas.goBack(this, this.historyIndex);
                }
            }
            return true;
        }
        return false;
    }
    
    protected final void handleTap(int x, int y) {
        if (!handleSoftKeyTap(x, y)) {
            // 处理下拉菜单点击
            if (softMenu.open) {
                // The menu is given the area from y 0 down to the top of the bottom bar.
                softMenu.handlePointer(this, x, y, 0, getHeight() - computeBarHeight());
            }
        }
    }
    
    /**
     * Called when a child screen such as the SMS form returns. It restores full-screen mode and
     * releases the form only when the form is the screen that is returning.
     */
    public final void goBack(MenuCanvas screen, int idx) {
        AppContext.midlet.display.setCurrent(this);
        setFullScreenMode(true);
        if (screen == this.smsDialog) {
            this.smsDialog = null;
            System.gc();
        }
    }
}
