/*
 * Shows stored reading history, collected links and bookmarks from three record stores as a list
 * of buttons, and lets the user open or delete entries. setupMode reads the stores that the mode
 * selects into Vectors of "a||b" strings, createItems makes one button per record tagged with a
 * group, and layoutItems places them. In mode 0, three header buttons act as tabs, and their
 * caption decides whether their rows are laid out. onMenuSelect deletes a record from its store,
 * its Vector and its button array, then lays the list out again; the static save methods add
 * records to the same stores and skip duplicates.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShelfScreen
  extends MenuCanvas
{
  /**
   * Cached in setupMode and used by layoutItems for the layout rectangle.
   */
  private int screenHeight;
  private int screenWidth;
  /**
   * Opened by the load methods and closed together by closeStores; a store stays non-null even
   * when opening it threw.
   */
  private FileAndRecordStore novelStore;
  private FileAndRecordStore markStore;
  private FileAndRecordStore collectStore;
  /**
   * One string per record. Null when the store could not be read, which layoutItems treats the
   * same as an empty list.
   */
  private Vector novels;
  private Vector marks;
  private Vector collects;
  private String filterName;
  private String filterPath;
  /**
   * 0 shows all three lists under tab headers, 1 only history, 2 only collections, 3 bookmarks
   * filtered by filterName and filterPath.
   */
  private int mode;
  /**
   * Only the static accessors read or write this value.
   */
  private long savedPosition;
  /**
   * Next free slot in items while layoutItems fills it; after a layout it equals the number of
   * visible rows.
   */
  private int itemCount;
  /**
   * The three header buttons exist only in mode 0.
   */
  private ImageButton browseHistoryItem;
  private ImageButton collectionItem;
  private ImageButton bookmarkItem;
  /**
   * Parallel to the Vectors. After deletions only the first Vector-size entries are meaningful,
   * because fillItems stops at the Vector's size.
   */
  private ImageButton[] novelItems;
  private ImageButton[] markItems;
  private ImageButton[] collectItems;
  private BookOpenListener novelListener;
  private FileOpenListener collectListener;
  private DownloadLinkListener markListener;
  /**
   * Even indexes are the expanded state whose rows layoutItems shows, and odd indexes are the
   * collapsed state; toggleTab swaps each header between its pair.
   */
  private static final String[] tabLabels = { "浏览记录>>", "浏览记录<<", "历史收藏>>", "历史收藏<<", "所有书签>>", "所有书签<<" };
  
  /**
   * Always builds the tabbed mode 0 view of all three stores.
   */
  public ShelfScreen(String title, MenuCanvas parentCanvas, int mode)
  {
    this.novelStore = null;
    this.markStore = null;
    this.collectStore = null;
    this.novels = null;
    this.marks = null;
    this.collects = null;
    this.savedPosition = 0L;
    this.itemCount = 0;
    this.browseHistoryItem = null;
    this.collectionItem = null;
    this.bookmarkItem = null;
    this.novelItems = null;
    this.markItems = null;
    this.collectItems = null;
    this.novelListener = null;
    this.collectListener = null;
    this.markListener = null;
    this.parentCanvas = parentCanvas;
    this.title = title;
    this.mode = 0;
    setupMode(0);
    repaint();
    // The filter fields are set after setupMode here, because loadMarks reads them only in mode 3.
    this.filterName = "";
    this.filterPath = "";
  }
  
  /**
   * Builds mode 3, which lists only the bookmarks whose file name and path match the given values.
   */
  public ShelfScreen(String title, MenuCanvas parentCanvas, int mode, String fileName, String path)
  {
    this.novelStore = null;
    this.markStore = null;
    this.collectStore = null;
    this.novels = null;
    this.marks = null;
    this.collects = null;
    this.savedPosition = 0L;
    this.itemCount = 0;
    this.browseHistoryItem = null;
    this.collectionItem = null;
    this.bookmarkItem = null;
    this.novelItems = null;
    this.markItems = null;
    this.collectItems = null;
    this.novelListener = null;
    this.collectListener = null;
    this.markListener = null;
    this.parentCanvas = parentCanvas;
    this.title = title;
    // Mode and filters must be set before setupMode, because loadMarks reads them to choose the
    // filtered query.
    this.mode = 3;
    this.filterName = fileName;
    this.filterPath = path;
    setupMode(3);
    repaint();
  }
  
  private void setupMode(int workingMode)
  {
    setFullScreenMode(true);
    // The positions matter: onMenuSelect treats index 0 as select and index 1 as delete.
    this.softMenu.items = new String[2];
    this.softMenu.items[0] = "确定";
    this.softMenu.items[1] = "删除";
    this.softMenu.backLabel = "返回";
    
    this.screenHeight = getHeight();
    this.screenWidth = getWidth();
    
   
    switch (workingMode)
    {
      case 0: 
        loadNovels();
        loadCollects();
        loadMarks();
        break;
      case 1: 
        loadNovels();
        break;
      case 2: 
        loadCollects();
        break;
      case 3: 
        loadMarks();
        break;
      case 4: 
          // Mode 4 reads every bookmark unfiltered, the same as loadMarks outside mode 3.
          try {
            this.markStore = new FileAndRecordStore();
            this.markStore.openRecordStore("lrbd_mark");
            this.marks = this.markStore.readAllRecords();
        }
        catch (Exception e)
        {
          this.marks = null;
        }
        break;
      default: 
        break;
    }
    // The history header starts expanded and the other two start collapsed, so at first only
    // history rows appear under the headers; focus starts on the history header.
    if (workingMode == 0)
    {
      BackCommand listener = new BackCommand(this);
      this.browseHistoryItem = new ImageButton(tabLabels[0]);
      this.browseHistoryItem.setNormalColor(255);
      this.browseHistoryItem.setListener(listener);
      this.browseHistoryItem.setStyle(ImageButton.iconLeftStyle);
      
      this.collectionItem = new ImageButton(tabLabels[3]);
      this.collectionItem.setNormalColor(255);
      this.collectionItem.setStyle(ImageButton.iconLeftStyle);
      this.collectionItem.setListener(listener);
      
      this.bookmarkItem = new ImageButton(tabLabels[5]);
      this.bookmarkItem.setNormalColor(255);
      this.bookmarkItem.setStyle(ImageButton.iconLeftStyle);
      this.bookmarkItem.setListener(listener);
      
      this.focusedItem = this.browseHistoryItem;
      this.focusedItem.setFocused(true);
    }
    // Buttons are built only for non-empty lists, so each button array stays null for an empty or
    // unreadable store.
    if ((this.novels != null) && (!this.novels.isEmpty()))
    {
      this.novelListener = new BookOpenListener(this, this);
      this.novelItems = new ImageButton[this.novels.size()];
      // Group 0, 1 and 2 tell onMenuSelect which store and list a row belongs to.
      createItems(this.novelItems, this.novels, 0, this.novelListener);
    }
    if ((this.collects != null) && (!this.collects.isEmpty()))
    {
      this.collectListener = new FileOpenListener(this, this);
      this.collectItems = new ImageButton[this.collects.size()];
      createItems(this.collectItems, this.collects, 1, this.collectListener);
    }
    if ((this.marks != null) && (!this.marks.isEmpty()))
    {
      this.markListener = new DownloadLinkListener(this, this);
      this.markItems = new ImageButton[this.marks.size()];
      createItems(this.markItems, this.marks, 2, this.markListener);
    }
    layoutItems(workingMode);
  }
  
  /**
   * Runs in two passes. First it counts the rows that will show, then fills items in display order
   * and sizes the layout area. It also runs after every tab toggle and deletion.
   */
  private void layoutItems(int screenMode)
  {
    int rowHeight = AppContext.font.getHeight() + 6;
    int scrollbarWidth = 0;
    int totalHeight = 0;
    this.itemCount = 0;
    this.items = null;
    if (screenMode == 0)
    {
      // the three tab headers are always shown
      totalHeight = 3;
      // A list counts only while its header shows the expanded label.
      if ((this.browseHistoryItem != null) && (this.browseHistoryItem.caption.equals(tabLabels[0])) && (this.novels != null)) {
        totalHeight += this.novels.size();
      }
      if ((this.collectionItem != null) && (this.collectionItem.caption.equals(tabLabels[2])) && (this.collects != null)) {
        totalHeight += this.collects.size();
      }
      if ((this.bookmarkItem != null) && (this.bookmarkItem.caption.equals(tabLabels[4])) && (this.marks != null)) {
        totalHeight += this.marks.size();
      }
    }
    else
    {
      if (this.novels != null) {
        totalHeight += this.novels.size();
      }
      if (this.collects != null) {
        totalHeight += this.collects.size();
      }
      if (this.marks != null) {
        totalHeight += this.marks.size();
      }
    }
    // This can only happen outside mode 0, where there are no headers; items stays null and paint
    // then draws no rows.
    if (totalHeight == 0) {
      this.focusedItem = null;
      return;
    }
    this.items = new Widget[totalHeight];
    if (screenMode == 0)
    {
      // Each header is followed directly by its rows, so the order of the three blocks is also the
      // on-screen order.
      this.items[(this.itemCount++)] = this.browseHistoryItem;
      if ((this.browseHistoryItem.caption.equals(tabLabels[0])) && (this.novels != null)) {
        fillItems(this.novelItems, this.novels);
      }
      this.items[(this.itemCount++)] = this.collectionItem;
      if ((this.collectionItem.caption.equals(tabLabels[2])) && (this.collects != null)) {
        fillItems(this.collectItems, this.collects);
      }
      this.items[(this.itemCount++)] = this.bookmarkItem;
      if ((this.bookmarkItem.caption.equals(tabLabels[4])) && (this.marks != null)) {
        fillItems(this.markItems, this.marks);
      }
    }
    else
    {
      if (this.novels != null) {
        fillItems(this.novelItems, this.novels);
      }
      if (this.collects != null) {
        fillItems(this.collectItems, this.collects);
      }
      if (this.marks != null) {
        fillItems(this.markItems, this.marks);
      }
      // Outside mode 0, focus is reset to the first row on every layout. In mode 0 the current
      // focus is kept, which is why deletion moves focus before relaying out.
      if (this.focusedItem != null) {
        this.focusedItem.setFocused(false);
      }
      this.focusedItem = this.items[0];
      this.focusedItem.setFocused(true);
    }
    // For example, a font height of 14 gives a row height of 20, and 15 rows give 300. If the
    // screen is 320 high and the bar is 30, 300 exceeds 320 − 60 = 260, so a 4-pixel scrollbar is
    // reserved.
    this.contentHeight = (rowHeight * this.items.length);
    this.scrollable = false;
    if (this.contentHeight > getHeight() - (computeBarHeight() << 1))
    {
      scrollbarWidth = 4;
      this.scrollable = true;
      totalHeight = this.contentHeight;
    }
    else
    {
      totalHeight = 0;
    }
    int top = computeBarHeight() + 2;
    int rowGap = 1;
    int columnGap = 0;
    int columns = 1;
    int align = 9;
    
    // When scrolling, the area is extended by the whole content height; in the example above the
    // bottom becomes 260 + 300 = 560, otherwise it stays at 260.
    int bottom = this.screenHeight - (computeBarHeight() << 1) + totalHeight;
    Rect area = new Rect(0, top, this.screenWidth - scrollbarWidth, bottom);
    
    layoutItemsInRect(this.items, area, rowHeight, this.screenWidth - scrollbarWidth, rowGap, columnGap,
      columns, align);
    
    layoutGrid(this.items, 1);
  }
  
  /**
   * Only makes empty buttons with their listener and group; captions and tags are set later by
   * fillItems on each layout.
   */
  private static void createItems(ImageButton[] items, Vector sourceItems, int group, ScreenHandler listener)
  {
    for (int i = 0; i < sourceItems.size(); i++) {
      items[i] = new ImageButton();
      items[i].setListener(listener);
      items[i].group = group;
    }
  }
  
  /**
   * Copies each record into its button and appends the button to items at itemCount. Null slots
   * are skipped.
   */
  private void fillItems(ImageButton[] items, Vector sourceItems)
  {
    for (int i = 0; i < sourceItems.size(); i++) {
      if (items[i] != null)
      {
        // records are stored as "title||rest"
        String title = "";
        String rest = sourceItems.elementAt(i).toString();
        int idx;
        // For example, "Book||/a/b" gives caption "Book" and directory "/a/b". When "||" is
        // missing or at index 0, the caption stays empty and the whole string becomes the
        // directory.
        if ((idx = rest.indexOf("||")) > 0)
        {
          title = rest.substring(0, idx);
          rest = rest.substring(idx + 2);
        }
        items[i].caption = title;
        items[i].directory = rest;
        // tag is the row's index in its list, and onMenuSelect uses it to find the record. Each relayout
        // reassigns it, so it stays in step after deletions.
        items[i].tag = i;
        this.items[(this.itemCount++)] = items[i];
      }
    }
  }
  
  /**
   * Any exception leaves novels null, so the list is hidden rather than failing the screen.
   */
  private void loadNovels()
  {
    try
    {
      this.novelStore = new FileAndRecordStore();
      this.novelStore.openRecordStore("lrbd_novel");
      this.novels = this.novelStore.readAllRecords();
    }
    catch (Exception e)
    {
      this.novels = null;
    }
  }
  
  private void loadCollects()
  {
    try
    {
      this.collectStore = new FileAndRecordStore();
      this.collectStore.openRecordStore("lrbd_collect");
      this.collects = this.collectStore.readAllRecords();
    }
    catch (Exception e)
    {
      this.collects = null;
    }
  }
  
  private void loadMarks()
  {
    try
    {
      this.markStore = new FileAndRecordStore();
      this.markStore.openRecordStore("lrbd_mark");
      // The -1L position passed with the filter values selects bookmarks by file name and path
      // only.
      if (this.mode == 3) {
        this.marks = this.markStore.readRecords(new RecordMatcher(this.filterName, this.filterPath, -1L), null, false);
      } else {
        this.marks = this.markStore.readAllRecords();
      }
    }
    catch (Exception e)
    {
      this.marks = null;
    }
  }
  
  /**
   * Both the select menu item and the confirm action land here, and the focused button's own
   * refresh does the actual work.
   */
  protected final void onSelect()
  {
    if (this.focusedItem != null)
    {
      this.focusedItem.refresh();
    }
  }
  
  /**
   * Fills the clip with the bar color, then paints only rows that overlap the clip, shifted by the
   * scroll offset.
   */
  protected final void paint(Graphics g)
  {
    g.setFont(AppContext.font);
    g.setColor(this.barColor);
    g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    int clipTop = g.getClipY();
    int clipBottom = clipTop + g.getClipHeight();
    if (this.items != null) {
      for (int i = 0; i < this.items.length; i++)
      {
        int top = this.items[i].bounds.top - this.scrollOffset.y;
        int bottom = this.items[i].bounds.bottom - this.scrollOffset.y;
        // A row is drawn if its top lies inside the clip, or if it starts above the clip and
        // reaches into it. For a clip of 40..100, a row spanning 30..50 is drawn by the second
        // test.
        if (((top >= clipTop) && (top <= clipBottom)) || ((top <= clipTop) && (bottom >= clipTop))) {
          this.items[i].paint(g, this.scrollOffset);
        }
      }
    }
    if (this.focusedItem != null) {
      this.focusedItem.drawOverlay(g, this.scrollOffset);
    }
    // The bars and the dialog are painted after the rows so that they cover any row that scrolls
    // under them.
    paintScrollbar(g);
    paintTitleBar(g);
    paintBottomBar(g);
    paintDialog(g);
  }
  
  private void closeStores()
  {
    if (this.novelStore != null) {
      this.novelStore.closeRecordStore();
    }
    if (this.markStore != null) {
      this.markStore.closeRecordStore();
    }
    if (this.collectStore != null) {
      this.collectStore.closeRecordStore();
    }
  }
  
  /**
   * Closes an open soft menu first. Only when none is open does it close the stores and return to
   * the parent canvas. When a dialog is visible, it is dismissed only if its text is non-empty;
   * otherwise the key does nothing.
   */
  protected final void handleRightSoftKey()
  {
    if ((this.dialog == null) || (!this.dialog.visible))
    {
      if (this.softMenu.open)
      {
        this.softMenu.setOpen(false);
        repaint();
      }
      else
      {
        closeStores();
        this.parentCanvas.goBack(this, 0);
      }
    }
    else if (this.dialog.text.length() > 0) {
      dismissDialog();
    }
  }
  
  /**
   * Index 0 selects and index 1 deletes the focused row. For a delete, the record is split by
   * "||", the same string is rebuilt from its fields and removed from the store, and then the
   * Vector, focus and button array are updated before relaying out.
   */
  public final void onMenuSelect(int index)
  {
    switch (index)
    {
    case 0: 
      onSelect();
      break;
    case 1: 
        Vector fields;
        FileAndRecordStore novelStore;
        FileAndRecordStore collectStore;
        FileAndRecordStore markStore;
      // With nothing focused, -1 matches no case and the delete does nothing.
      switch (this.focusedItem == null ? -1 : this.focusedItem.group)
      {
      case 0: 
        // tag is the row's index in its Vector, set by the last fillItems.
        if ((fields = AppContext.split(this.novels.elementAt(this.focusedItem.tag).toString(), "||")) != null)
        {
          boolean findItem = false;
          int pos;
          // Finds the focused button by identity so that pos is its slot in this group's array; if
          // it is not there, nothing is deleted.
          for (pos = 0; (this.novelItems != null) && (pos < this.novelItems.length); pos++) {
            if (this.focusedItem == this.novelItems[pos])
            {
              findItem = true;
              break;
            }
          }
          if (findItem)
          {
            String name = fields.elementAt(0).toString();
            String folder = fields.elementAt(1).toString();
            novelStore = new FileAndRecordStore();
            novelStore.openRecordStore("lrbd_novel");
            novelStore.deleteRecords(name + "||" + folder);
            novelStore.closeRecordStore();
            // The Vector entry is removed before layoutItems runs, because the Vector's size
            // bounds how many buttons fillItems reads.
            this.novels.removeElementAt(this.focusedItem.tag);
            // Focus moves before the button leaves the array, while its neighbor links still point
            // at rows that remain.
            selectNextItem();
            removeItemAt(this.novelItems, pos);
            layoutItems(this.mode);
          }
        }
        break;
      case 1: 
        // Collection records carry three fields, and the delete string rebuilds all three.
        if ((fields = AppContext.split(this.collects.elementAt(this.focusedItem.tag).toString(), "||")) != null)
        {
          boolean findItem = false;
          int pos;
          for (pos = 0; (this.collectItems != null) && (pos < this.collectItems.length); pos++) {
            if (this.focusedItem == this.collectItems[pos])
            {
              findItem = true;
              break;
            }
          }
          if (findItem)
          {
            String title = fields.elementAt(0).toString();
            String url = fields.elementAt(1).toString();
            // The type field is parsed back to int, so a non-numeric third field throws
            // NumberFormatException here.
            int type = Integer.parseInt(fields.elementAt(2).toString());
            collectStore = new FileAndRecordStore();
            collectStore.openRecordStore("lrbd_collect");
            collectStore.deleteRecords(title + "||" + url + "||" + Integer.toString(type));
            collectStore.closeRecordStore();
            this.collects.removeElementAt(this.focusedItem.tag);
            selectNextItem();
            removeItemAt(this.collectItems, pos);
            layoutItems(this.mode);
          }
        }
        break;
      case 2: 
        if ((fields = AppContext.split(this.marks.elementAt(this.focusedItem.tag).toString(), "||")) != null)
        {
          boolean findItem = false;
          int pos;
          for (pos = 0; (this.markItems != null) && (pos < this.markItems.length); pos++) {
            if (this.focusedItem == this.markItems[pos])
            {
              findItem = true;
              break;
            }
          }
          String name;
          if (findItem)
          {
            name = fields.elementAt(0).toString();
            String fileName = fields.elementAt(1).toString();
            String path = fields.elementAt(2).toString();
            // A non-numeric fourth field throws NumberFormatException here, before anything is
            // deleted.
            long position = Long.parseLong(fields.elementAt(3).toString());
            markStore = new FileAndRecordStore();
            markStore.openRecordStore("lrbd_mark");
            // Bookmarks hold four fields, the same order saveMark writes: name, fileName,
            // path, position.
            markStore.deleteRecords(name + "||" + fileName + "||" + path + "||" + 
              Long.toString(position));
            markStore.closeRecordStore();
            this.marks.removeElementAt(this.focusedItem.tag);
            selectNextItem();
            removeItemAt(this.markItems, pos);
            layoutItems(this.mode);
          }
        }
      }
      break;
    }
  }
  
  /**
   * Shifts the entries after pos one slot left. For example, [A, B, null] with pos 0 becomes [B,
   * null, null]. With no null, the last slot keeps its old value: [A, B, C] with pos 1 becomes [A,
   * C, C], and the shortened Vector keeps that last slot unread.
   */
  private static void removeItemAt(ImageButton[] items, int pos)
  {
    int targetIndex = pos;
    for (int selectedIndex = pos + 1; selectedIndex < items.length; selectedIndex++) {
      if (items[selectedIndex] == null)
      {
        items[(selectedIndex - 1)] = null;
        break;
      }
      items[(targetIndex++)] = items[selectedIndex];
    }
  }
  
  /**
   * Prefers the left neighbor, then the right neighbor, and clears focus when the row has neither.
   */
  private void selectNextItem()
  {
    if (this.focusedItem.leftNeighbor != null)
    {
      this.focusedItem.setFocused(false);
      this.focusedItem = this.focusedItem.leftNeighbor;
      this.focusedItem.setFocused(true);
    }
    else if (this.focusedItem.rightNeighbor != null)
    {
      this.focusedItem.setFocused(false);
      this.focusedItem = this.focusedItem.rightNeighbor;
      this.focusedItem.setFocused(true);
    }
    else
    {
      this.focusedItem.setFocused(false);
      this.focusedItem = null;
    }
  }
  
  /**
   * Adds "name||folder" only when no record with that exact string exists yet.
   */
  public static void saveNovel(String name, String folder)
  {
    FileAndRecordStore store = new FileAndRecordStore();
    store.openRecordStore("lrbd_novel");
    if (store.countRecords(name + "||" + folder) <= 0) {
      store.addStringRecord(name + "||" + folder);
    }
    store.closeRecordStore();
  }
  
  public static void saveCollect(String title, String url, int type)
  {
    FileAndRecordStore store = new FileAndRecordStore();
    store.openRecordStore("lrbd_collect");
    // The stored third field is always 1, and onMenuSelect deletes by this same full string.
    if (store.countRecords(title + "||" + url + "||" + Integer.toString(1)) <= 0) {
      store.addStringRecord(title + "||" + url + "||" + Integer.toString(1));
    }
    store.closeRecordStore();
  }
  
  /**
   * The record is written in the four-field order that onMenuSelect splits and rebuilds when
   * deleting.
   */
  public static void saveMark(String name, String fileName, String path, long position)
  {
    FileAndRecordStore store = new FileAndRecordStore();
    store.openRecordStore("lrbd_mark");
    // Duplicates are found by fileName, path and position; the name is not part of the match.
    if (store.countMatching(new RecordMatcher(fileName, path, position)) <= 0) {
      store.addStringRecord(name + "||" + fileName + "||" + path + "||" + 
      Long.toString(position));
    }
    store.closeRecordStore();
  }
  
  /**
   * Called when a child canvas returns. It makes this screen current again and restores
   * full-screen mode, running the garbage collector only when a canvas is given.
   */
  public final void goBack(MenuCanvas canvas, int param)
  {
    if (canvas != null) {
      System.gc();
    }
    AppContext.midlet.display.setCurrent(this);
    setFullScreenMode(true);
  }
  
  /**
   * Switches the focused header between its expanded and collapsed label and relays out. Any focus
   * other than the first two headers, including a row, toggles the bookmark header.
   */
  static void toggleTab(ShelfScreen screen)
  {
    if (screen.focusedItem == screen.browseHistoryItem)
    {
      if (screen.browseHistoryItem.caption.equals(tabLabels[0]))
      {
        screen.browseHistoryItem.caption = tabLabels[1];
        screen.layoutItems(screen.mode);
      }
      else
      {
        screen.browseHistoryItem.caption = tabLabels[0];
        screen.layoutItems(screen.mode);
      }
    }
    else if (screen.focusedItem == screen.collectionItem)
    {
      if (screen.collectionItem.caption.equals(tabLabels[2]))
      {
        screen.collectionItem.caption = tabLabels[3];
        screen.layoutItems(screen.mode);
      }
      else
      {
        screen.collectionItem.caption = tabLabels[2];
        screen.layoutItems(screen.mode);
      }
    }
    else if (screen.bookmarkItem.caption.equals(tabLabels[4]))
    {
      screen.bookmarkItem.caption = tabLabels[5];
      screen.layoutItems(screen.mode);
    }
    else
    {
      screen.bookmarkItem.caption = tabLabels[4];
      screen.layoutItems(screen.mode);
    }
    screen.repaint();
  }
  
  static int getMode(ShelfScreen screen)
  {
    return screen.mode;
  }
  
  /**
   * Stores the position and returns it unchanged.
   */
  static long setSavedPosition(ShelfScreen screen, long position)
  {
    screen.savedPosition = position;
    return position;
  }
  
  static long getSavedPosition(ShelfScreen screen)
  {
    return screen.savedPosition;
  }
  
  /**
   * Lets code outside the instance close all three stores.
   */
  static void closeStoresFor(ShelfScreen screen)
  {
    screen.closeStores();
  }
}
