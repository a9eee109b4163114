import javax.microedition.lcdui.Graphics;

/**
 * A full-screen browser over the phone's file system (JSR-75 FileConnection). Paths are relative to
 * "file:///" and end in '/', e.g. "root1/books/"; the empty path is the list of roots. Each row is
 * one entry of the current folder, and folders are the entries ending in '/'. A ".." row above the
 * entries goes up one level. FIRE, a tap or the left soft key (打开) opens the focused folder. The
 * right soft key (返回) closes the browser and goes back to the parent without telling the
 * listener.
 *
 * mode and filter are the arguments of FileAndRecordStore.listFiles: 0 shows folders and the files
 * that match the ';'-separated "*.ext" filter, 1 shows folders only, 2 shows matching files only.
 *
 * Choosing a file (modes 0 and 2) sets fileName to the chosen entry, i.e. the file's name, and
 * folder to the folder path it lies in, so the file is "file:///" + folder + fileName. In mode 1
 * the menu item 选择此目录 sets savePath to the focused folder, or to the current folder on the
 * ".." row. Either way the listener's onConfirm is then called, and the listener switches the
 * display itself.
 */
public final class FileBrowser extends MenuCanvas {
    /** The chosen file's name (the entry picked in its folder). */
    public String fileName = "";
    /** The folder path of the chosen file, ending in '/'. */
    public String folder = "";
    /** The folder confirmed in mode 1, ending in '/'. */
    public String savePath = "";

    private String startPath;
    private String path = "";
    private String filter;
    private int mode;
    private ScreenHandler handler = null;
    private FileAndRecordStore files = new FileAndRecordStore();

    /**
     * The last argument is false at every call site, and nothing shows what it would switch, so it
     * is not used.
     */
    public FileBrowser(MenuCanvas parent, String startFolder, String filter, int mode, boolean unused) {
        this.parentCanvas = parent;
        this.startPath = startFolder == null ? "" : startFolder;
        this.filter = filter;
        this.mode = mode;
        this.title = "文件浏览";
        this.items = new Widget[0];
        setFullScreenMode(true);
        if (mode == 1) {
            this.softMenu.items = new String[2];
            this.softMenu.items[0] = "打开";
            this.softMenu.items[1] = "选择此目录";
        } else {
            this.softMenu.items = new String[1];
            this.softMenu.items[0] = "打开";
        }
        this.softMenu.backLabel = "返回";
    }

    public final void setListener(ScreenHandler handler) {
        this.handler = handler;
    }

    /**
     * Lists the start folder and paints it. Callers show the browser first and then call this.
     */
    public final void show() {
        listFolder(this.startPath);
        repaint();
    }

    /**
     * Replaces the rows with the entries of newPath. A folder that cannot be read, or is empty,
     * shows only the ".." row.
     */
    private void listFolder(String newPath) {
        String[] names = this.files.listFiles(newPath, this.mode, this.filter);
        this.path = newPath;
        this.title = newPath.equals("") ? "文件浏览" : "/" + newPath;
        int first = newPath.equals("") ? 0 : 1;
        int count = names == null ? 0 : names.length;
        ImageButton[] rows = new ImageButton[first + count];
        if (first == 1) {
            rows[0] = new ImageButton("..");
        }
        for (int i = 0; i < count; i++) {
            rows[first + i] = new ImageButton(names[i]);
        }

        int rowHeight = AppContext.font.getHeight() + 6;
        int top = computeBarHeight() + 2;
        int viewHeight = getHeight() - (computeBarHeight() << 1);
        this.contentHeight = rows.length * (rowHeight + 2) + 4;
        this.scrollable = this.contentHeight > viewHeight;
        // The scroll bar takes the 4 pixels at the right edge while the list scrolls.
        int right = getWidth() - 2 - (this.scrollable ? 4 : 0);
        for (int i = 0; i < rows.length; i++) {
            rows[i].setStyle(ImageButton.iconLeftStyle);
            rows[i].tag = i;
            rows[i].bounds.set(2, top + i * (rowHeight + 2), right, top + i * (rowHeight + 2) + rowHeight);
        }
        this.items = rows;
        this.scrollOffset.x = 0;
        this.scrollOffset.y = 0;
        this.focusedItem = null;
        if (rows.length > 0) {
            layoutGrid(this.items, 1);
            this.focusedItem = rows[0];
            this.focusedItem.setFocused(true);
        }
    }

    private void notifyListener() {
        this.files.closeFile();
        if (this.handler != null) {
            this.handler.onConfirm(this);
        } else {
            this.parentCanvas.goBack(this, 0);
        }
    }

    /**
     * ".." goes up, a folder is entered, and a file is chosen.
     */
    protected final void onSelect() {
        if (this.focusedItem == null) {
            return;
        }
        String name = ((ImageButton) this.focusedItem).caption;
        if (name.equals("..")) {
            listFolder(FileAndRecordStore.getParentPath(this.path));
        } else if (FileAndRecordStore.isDirectory(name)) {
            listFolder(this.path + name);
        } else {
            this.fileName = name;
            this.folder = this.path;
            notifyListener();
            return;
        }
        repaint();
    }

    /**
     * Mode 1 only: the focused folder, or the current one on the ".." row, becomes savePath. The
     * list of roots itself cannot be chosen.
     */
    private void chooseFolder() {
        String chosen = this.path;
        if (this.focusedItem != null) {
            String name = ((ImageButton) this.focusedItem).caption;
            if (!name.equals("..") && FileAndRecordStore.isDirectory(name)) {
                chosen = this.path + name;
            }
        }
        if (chosen.equals("")) {
            showDialog("提示", "请选择一个文件夹", "确定", "");
            repaint();
            return;
        }
        this.savePath = chosen;
        notifyListener();
    }

    public final void onMenuSelect(int index) {
        switch (index) {
            case 0:
                onSelect();
                break;
            case 1:
                if (this.mode == 1) {
                    chooseFolder();
                }
                break;
            default:
                break;
        }
    }

    protected final void handleLeftSoftKey() {
        if ((this.dialog != null) && (this.dialog.visible)) {
            super.handleLeftSoftKey();
        } else if (this.softMenu.items.length > 1) {
            this.softMenu.setOpen(true);
            repaint();
        } else {
            onSelect();
        }
    }

    protected final void handleRightSoftKey() {
        if (((this.dialog == null) || (!this.dialog.visible)) && !this.softMenu.open) {
            this.files.closeFile();
        }
        super.handleRightSoftKey();
    }

    /**
     * Only the first row under the tap is focused and opened, because opening a folder replaces the
     * rows.
     */
    protected final void focusItemAt(int x, int y) {
        Point point = new Point(x, y);
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].intersects(point, this.scrollOffset)) {
                if (this.focusedItem != null) {
                    this.focusedItem.setFocused(false);
                }
                this.focusedItem = this.items[i];
                this.focusedItem.setFocused(true);
                onSelect();
                return;
            }
        }
    }

    protected final void paint(Graphics g) {
        g.setFont(AppContext.font);
        g.setColor(this.barColor);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();
        for (int i = 0; i < this.items.length; i++) {
            int top = this.items[i].bounds.top - this.scrollOffset.y;
            int bottom = this.items[i].bounds.bottom - this.scrollOffset.y;
            if (bottom >= clipTop && top <= clipBottom) {
                this.items[i].paint(g, this.scrollOffset);
            }
        }
        if (this.focusedItem != null) {
            this.focusedItem.drawOverlay(g, this.scrollOffset);
        }
        if (this.items.length == 0) {
            g.setColor(this.textColor);
            g.drawString("没有找到文件", getWidth() / 2, computeBarHeight() + 4, Graphics.TOP | Graphics.HCENTER);
        }
        paintScrollbar(g);
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }
}
