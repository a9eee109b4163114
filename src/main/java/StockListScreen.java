/*
 * Shows a watch list of stock quotes: two fixed index rows first, then the codes stored in the
 * default record. A worker thread builds a quote URL from the visible codes, has
 * AppContext.resultParser fetch and parse it, and copies each code's name, time, price and change
 * into its row. wake() lets another fetch run, and a Timer schedules a RefreshTask. The worker
 * also handles search replies when pendingAction is 74, showing a choice list or adding a single
 * match. Menu actions add, delete and reorder rows, set dirty, and saveAndExit writes the user
 * codes back before returning to the parent. Deleted rows stay in the array with a flag, so screen
 * positions count non-deleted rows only.
 */
import java.util.Timer;

import javax.microedition.lcdui.Graphics;

public final class StockListScreen extends MenuCanvas implements Runnable {
   private Thread worker = null;
   private MenuCanvas parent = null;
   /**
    * Action code handed to parseResponse; handleResponse reads it once per fetch, and
    * buildQuoteUrl sets it back to 73.
    */
   private int pendingAction = 0;
   private String quoteUrl;
   /**
    * Null until loadStocks runs; slots 0 and 1 hold the fixed index codes, and deleted rows keep
    * their slots.
    */
   private ContactInfo[] stocks = null;
   /**
    * Held true for the whole of a parse, so a second handleResponse spins until the first one
    * ends.
    */
   private boolean busy = false;
   /**
    * Set by add, delete and move; saveAndExit writes the record only when it is true.
    */
   private boolean dirty = false;
   /**
    * Position among non-deleted rows, not an index into stocks; -1 until the first quote reply or
    * an add.
    */
   private int selected = -1;
   protected InputBox searchForm = null;
   protected ChoiceList choiceMenu = null;
   private ReaderScreen detailForm = null;
   private Timer refreshTimer = null;
   private boolean firstRun = true;

   public StockListScreen(MenuCanvas parent, String title) {
      this.parent = parent;
      this.title = title;
      this.topBarVisible = true;
      this.bottomBarVisible = true;
      this.pendingAction = 73;
      this.softMenu.items = new String[6];
      this.softMenu.items[0] = "添加自选";
      this.softMenu.items[1] = "删除自选";
      this.softMenu.items[2] = "位置上移";
      this.softMenu.items[3] = "位置下移";
      this.softMenu.items[4] = "上滚一屏";
      this.softMenu.items[5] = "下滚一屏";
      this.softMenu.backLabel = "返回";
      this.setFullScreenMode(true);
   }

   /**
    * Starts from the two fixed codes and appends each non-deleted code from slot 2 in array order.
    * For example, rows a, b (deleted), c give "...,sz399001,a,c". loadStocks runs first, so stocks
    * is never null in the loop.
    */
   private void buildQuoteUrl() {
      this.pendingAction = 73;
      this.quoteUrl = "http://quotes.example/Query3.aspx?&id=stocklist&code=sh000001,sz399001";
      this.loadStocks();

      for(int i = 2; i < this.stocks.length; ++i) {
         if (!this.stocks[i].deleted) {
            this.quoteUrl = this.quoteUrl + "," + this.stocks[i].code;
         }
      }

   }

   public final void start() {
      // The wait dialog goes up before the worker starts, so its first fetch is covered; the timer
      // first fires after 20 s and then every 15 s.
      this.showNetworkWait("", "取消");
      this.worker = new Thread(this);
      this.worker.start();
      this.refreshTimer = new Timer();
      RefreshTask task = new RefreshTask(this);
      this.refreshTimer.schedule(task, 20000L, 15000L);
   }

   private void handleResponse() {
      // Polls every 50 ms rather than blocking, so callers outside the worker thread can share
      // this path.
      while(this.busy) {
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
         }
      }

      this.busy = true;
      int action = this.pendingAction;
      // On a failed parse only busy is cleared: the dialog stays up and nothing is repainted.
      if (!AppContext.resultParser.parseResponse(this.quoteUrl, action)) {
         this.busy = false;
      } else {
         switch(action) {
         case 73:
            // every field takes 6 characters more than its text
            String countText = AppContext.resultParser.readField(7);
            // Fields are read by character offset; the count sits at 7, so a count of "3" puts the
            // next field at 7 + 6 + 1 = 14.
            int offset = 7 + (6 + countText.length());
            int count = Integer.parseInt(countText);
            // A reply listing more codes than there are visible rows is ignored, though the dialog
            // is still dismissed and the screen repainted below.
            if (count <= this.countActive()) {
               for(int n = 0; n < count; ++n) {
                  // Lowercased to match the stored codes, which loadStocks lowercases when it
                  // reads the record.
                  String code = AppContext.resultParser.readField(offset).toLowerCase();
                  offset += 6 + code.length();
                  int index = -1;

                  for(int i = 0; i < this.stocks.length; ++i) {
                     // Deleted rows are skipped so a removed code cannot take the data of a
                     // visible row with the same code; the first match wins.
                     if (!this.stocks[i].deleted && this.stocks[i].code.compareTo(code) == 0) {
                        index = i;
                        break;
                     }
                  }

                  // The four fields after the code, in order, go to name, time, price and change.
                  // paint and the title read them in that order.
                  if (index >= 0) {
                     String field = AppContext.resultParser.readField(offset);
                     offset += 6 + field.length();
                     this.stocks[index].name = field;
                     field = AppContext.resultParser.readField(offset);
                     offset += 6 + field.length();
                     this.stocks[index].time = field;
                     field = AppContext.resultParser.readField(offset);
                     offset += 6 + field.length();
                     this.stocks[index].price = field;
                     field = AppContext.resultParser.readField(offset);
                     offset += 6 + field.length();
                     this.stocks[index].change = field;
                  } else {
                     // A code with no visible row (deleted since the URL was built): skip its four fields.
                     for(int k = 0; k < 4; ++k) {
                        offset += 6 + AppContext.resultParser.readField(offset).length();
                     }
                  }
               }

               if (this.stocks.length > 0) {
                  // The first reply with data selects the top row if nothing is selected yet.
                  if (this.selected < 0) {
                     this.selected = 0;
                  }

                  // The title takes the time field of the first fixed row.
                  this.title = "行情时间：" + this.stocks[0].time;
               }
            }
            break;
         case 74:
            this.showChoices();
            break;
         default:
            break;
         }

         // Runs after both actions, so the wait dialog closes whether quotes or search results
         // arrived.
         this.dismissDialog();
         this.repaint();
         this.busy = false;
      }
   }

   /**
    * Holds the monitor except while inside wait, so wake() blocks until the worker has finished
    * handling a reply. The first pass fetches at once; later passes wait for a notify and then use
    * whatever quoteUrl and pendingAction are set at that moment. An interrupt also leads to a
    * fetch.
    */
   public final synchronized void run() {
      while(true) {
         if (this.firstRun) {
            this.firstRun = false;
            this.buildQuoteUrl();
            this.handleResponse();
         }

         try {
            this.wait();
         } catch (InterruptedException e) {
         }

         this.handleResponse();
      }
   }

   public final synchronized void wake() {
      this.notify();
   }

   /**
    * Visible rows, including the two fixed ones, which are never flagged deleted here.
    */
   private int countActive() {
      int count = 0;

      for(int i = 0; i < this.stocks.length; ++i) {
         if (!this.stocks[i].deleted) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Reads the record only on the first call; later calls keep the rows already in memory.
    */
   private void loadStocks() {
      if (this.stocks == null) {
         int count = 0;
         String codes = AppContext.readDefaultRecord();

         int comma;
         // Counts comma-separated entries: "a,b" gives 2, an empty record gives 0 (only the fixed
         // rows), and "a," gives 1 because pos reaches the end after the comma.
         for(int pos = 0; pos < codes.length(); pos = comma + 1) {
            ++count;
            if ((comma = codes.indexOf(",", pos)) < 0) {
               break;
            }
         }

         // the first two entries are fixed
         ContactInfo[] rows = new ContactInfo[count + 2];
         rows[0] = new ContactInfo(this);
         rows[1] = new ContactInfo(this);
         rows[0].code = "sh000001";
         rows[1].code = "sz399001";
         int pos = 0;

         // A second pass over the same string fills slots from 2 in record order, lowercasing each
         // code.
         for(int slot = 2; pos < codes.length(); ++slot) {
            int next = codes.indexOf(",", pos);
            rows[slot] = new ContactInfo(this);
            if (next < 0) {
               rows[slot].code = codes.substring(pos);
               rows[slot].code = rows[slot].code.toLowerCase();
               break;
            }

            rows[slot].code = codes.substring(pos, next);
            rows[slot].code = rows[slot].code.toLowerCase();
            pos = next + 1;
         }

         // the rows are shown only once they are all built: paint may run meanwhile
         this.stocks = rows;
      }

   }

   /**
    * Search replies use the same layout as quotes: a count at offset 7, then name and code fields
    * in pairs. A count of zero does nothing, several matches open a choice list, and exactly one
    * is added directly.
    */
   private void showChoices() {
      String countText = AppContext.resultParser.readField(7);
      int offset = 7 + (6 + countText.length());
      int count = Integer.parseInt(countText);
      if (count > 0) {
         if (count > 1) {
            String[] choices = new String[count];

            for(int i = 0; i < count; ++i) {
               String name = AppContext.resultParser.readField(offset);
               offset += 6 + name.length();
               choices[i] = name;
               String code = AppContext.resultParser.readField(offset);
               offset += 6 + code.length();
               // The space between name and code is what StockChoiceListener splits on later.
               choices[i] = choices[i] + " " + code;
            }

            StockChoiceListener listener = new StockChoiceListener(this);
            listener.returnScreen = this;
            // Kept in a field so the listener can read the selection and drop the list afterward.
            this.choiceMenu = new ChoiceList(this, "请选择股票", choices, false, false);
            this.choiceMenu.setHandler(listener);
            AppContext.midlet.display.setCurrent(this.choiceMenu);
         } else {
            String name = AppContext.resultParser.readField(offset);
            int codeOffset = offset + (6 + name.length());
            String code = AppContext.resultParser.readField(codeOffset);
            if (this.addStock(code, name)) {
               this.repaint();
            }
         }
      }

   }

   /**
    * Rejects a code that a non-deleted row already has and returns false; a deleted row with the
    * same code does not block it. The array grows by one slot per add, keeping old references and
    * deleted rows. The new row is selected at the last visible position and scrolled into view.
    */
   protected final boolean addStock(String code, String name) {
      if (this.stocks == null) {
         this.loadStocks();
      }

      for(int i = 0; i < this.stocks.length; ++i) {
         if (!this.stocks[i].deleted && this.stocks[i].code.compareTo(code) == 0) {
            return false;
         }
      }

      ContactInfo[] grown = new ContactInfo[this.stocks.length + 1];

      for(int i = 0; i < this.stocks.length; ++i) {
         grown[i] = this.stocks[i];
      }

      grown[grown.length - 1] = new ContactInfo(this);
      grown[grown.length - 1].code = code;
      grown[grown.length - 1].name = name;
      this.stocks = grown;
      this.dirty = true;
      this.setSelected(this.countActive() - 1);
      return true;
   }

   protected final void paint(Graphics g) {
      g.setFont(AppContext.font);
      g.setColor(AppContext.colorOf(0));
      // Clears the clip area with theme colour 0 before drawing rows.
      g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
      if (this.stocks != null && this.stocks.length > 0) {
         int width = this.getWidth();
         int barHeight = this.computeBarHeight();
         int lineHeight = AppContext.font.getHeight();
         int nameWidth = AppContext.font.stringWidth("股票名称") + 2;
         int priceWidth = AppContext.font.stringWidth("12507.66") + 2;
         // Splits the space left after the three sample-string column widths and 2-pixel margins
         // into three gaps. For example, width 240 with widths 50, 50 and 44 gives (240 - 4 - 144)
         // / 3 = 30, so each column steps 80 pixels.
         int gap = (width - 4 - nameWidth - priceWidth - (AppContext.font.stringWidth("-10.28%") + 2)) / 3;
         int nameColumn = nameWidth + gap;
         int priceColumn = priceWidth + gap;
         int textColor = 15792284;
         if (AppContext.theme == 2 || AppContext.theme == 0) {
            textColor = AppContext.colorOf(1);
         }

         int y = barHeight - this.scrollOffset.y + 2;

         for(int i = 0; i < this.stocks.length; ++i) {
            if (!this.stocks[i].deleted) {
               g.setColor(textColor);
               NetUtil.drawEllipsized(g, this.stocks[i].name, 2, y, nameColumn, false);
               int changeColor = 16724530;
               // A minus sign anywhere picks one colour, exactly "0.00%" uses the text colour, and
               // any other value uses the default.
               if (this.stocks[i].change.indexOf("-") >= 0) {
                  changeColor = 58880;
               } else if (this.stocks[i].change.compareTo("0.00%") == 0) {
                  changeColor = textColor;
               }

               int x = nameColumn + 2;
               g.setColor(changeColor);
               NetUtil.drawEllipsized(g, this.stocks[i].price, x, y, nameColumn, false);
               NetUtil.drawEllipsized(g, this.stocks[i].change, x + priceColumn, y, nameColumn, false);
               g.setColor(9079434);
               g.setStrokeStyle(1);
               g.drawLine(2, y + lineHeight, width - 2, y + lineHeight);
               // Only visible rows advance y, so each row sits at barHeight + 2 + position ×
               // (lineHeight + 2), matching the highlight below.
               y += lineHeight + 2;
            }
         }

         if (this.selected >= 0) {
            // Uses the same step as the row loop, so the box frames the selected visible row.
            int selectedY = barHeight + 2 + this.selected * (lineHeight + 2) - this.scrollOffset.y;
            g.setColor(11908352);
            g.setStrokeStyle(0);
            g.drawRoundRect(1, selectedY - 2, width - 2, lineHeight + 2, 4, 4);
         }
      }

      this.paintTitleBar(g);
      this.paintBottomBar(g);
      this.paintDialog(g);
   }

   /**
    * Scrolls just enough to keep the row between the bars. With lineHeight 12, barHeight 20,
    * scroll 28 and row 0, top is -6, so the scroll drops by 28 to 0. With height 320 and row 25 at
    * scroll 0, the bottom is 386, so the scroll grows by 86.
    */
   private void setSelected(int index) {
      this.selected = index;
      int lineHeight = AppContext.font.getHeight();
      int barHeight = this.computeBarHeight();
      int top = barHeight + 2 + this.selected * (lineHeight + 2) - this.scrollOffset.y;
      int bottom = top + lineHeight + 2;
      if (top < barHeight + 2) {
         this.scrollOffset.y -= barHeight + 2 - top;
      } else if (bottom > this.getHeight() - barHeight) {
         this.scrollOffset.y += bottom - (this.getHeight() - barHeight);
      }

   }

   /**
    * Maps a visible position to its row's code, or returns "" when no row has that position.
    */
   private String codeAt(int index) {
      String code = "";
      int visible = -1;

      for(int i = 0; i < this.stocks.length; ++i) {
         if (!this.stocks[i].deleted) {
            ++visible;
         }

         if (visible == index) {
            code = this.stocks[i].code;
            break;
         }
      }

      return code;
   }

   /**
    * Same mapping as codeAt, returning the row's name for the detail title.
    */
   private String nameAt(int index) {
      String name = "";
      int visible = -1;

      for(int i = 0; i < this.stocks.length; ++i) {
         if (!this.stocks[i].deleted) {
            ++visible;
         }

         if (visible == index) {
            name = this.stocks[i].name;
            break;
         }
      }

      return name;
   }

   /**
    * Opens a detail screen for the selected row and starts its load with action 75. detailForm is
    * kept so goBack can release it.
    */
   protected final void onSelect() {
      if (this.stocks != null && this.stocks.length > 0) {
         String url = "http://quotes.example/Query3.aspx?&id=stock&code=" + this.codeAt(this.selected);
         this.detailForm = new ReaderScreen(this, this.nameAt(this.selected));
         AppContext.midlet.display.setCurrent(this.detailForm);
         this.detailForm.startLoad(url, 75);
      }

   }

   protected final void keyPressed(int keyCode) {
      // An open soft menu takes every key.
      if (this.softMenu.open) {
         this.softMenu.handleKey(keyCode, this);
         this.repaint();
         return;
      }

      // With a dialog visible, the left soft key falls through to the direction handling below.
      if (keyCode == AppContext.leftSoftKey) {
         if (this.dialog == null || !this.dialog.visible) {
            this.softMenu.setOpen(true);
            this.repaint();
            return;
         }
      } else if (keyCode == AppContext.rightSoftKey) {
         if (this.dialog != null && this.dialog.visible) {
            // Resets the network cancel flag before closing the wait dialog; without a dialog, the
            // key saves and leaves.
            AppContext.resultParser.net.setCancelled(false);
            this.dialog.close();
            this.repaint();
         } else {
            this.saveAndExit();
         }
         return;
      }

      switch(this.getGameAction(keyCode)) {
      case UP:
         if (this.selected > 0) {
            this.setSelected(this.selected - 1);
            this.repaint();
         }
         break;
      case DOWN:
         // Stops at the last visible row.
         if (this.stocks != null && this.selected < this.countActive() - 1) {
            this.setSelected(this.selected + 1);
            this.repaint();
         }
         break;
      case FIRE:
         this.onSelect();
         break;
      default:
         break;
      }

   }

   protected final void keyRepeated(int keyCode) {
      // Holding a direction key keeps moving the selection.
      this.keyPressed(keyCode);
   }

   public final void onMenuSelect(int item) {
      switch(item) {
      case 0:
         StockQueryListener queryListener = new StockQueryListener(this);
         // The typed query is handled by StockQueryListener.
         this.searchForm = new InputBox("股票名称/拼音/代码", "", 0);
         this.searchForm.setReturnScreen(this);
         this.searchForm.setHandler(queryListener);
         AppContext.midlet.display.setCurrent(this.searchForm);
         break;
      case 1:
         // Starting at 1 while scanning from slot 2 makes visible match selected positions, so the
         // fixed rows at positions 0 and 1 are never deleted. Afterward the selection is clamped
         // to the last remaining row.
         int visible = 1;

         for(int i = 2; i < this.stocks.length; ++i) {
            if (!this.stocks[i].deleted) {
               ++visible;
            }

            if (visible == this.selected) {
               this.stocks[i].deleted = true;
               this.dirty = true;
               int active = this.countActive();
               if (this.selected >= active) {
                  this.selected = active - 1;
               }

               this.setSelected(this.selected);
               break;
            }
         }
         break;
      case 2:
         // Position 2 is the first user row and cannot move above the fixed rows. The swap
         // exchanges array slots with the previous visible row, skipping deleted slots in between.
         if (this.selected > 2) {
            int current = -1;
            int previous = -1;
            int position = -1;

            for(int i = 0; i < this.stocks.length; ++i) {
               if (!this.stocks[i].deleted) {
                  ++position;

                  if (position == this.selected) {
                     current = i;
                  }

                  if (position == this.selected - 1) {
                     previous = i;
                  }
               }
            }

            ContactInfo moved = this.stocks[current];
            this.stocks[current] = this.stocks[previous];
            this.stocks[previous] = moved;
            this.dirty = true;
            this.setSelected(this.selected - 1);
         }
         break;
      case 3:
         // Fixed rows and the last visible row cannot move down.
         if (this.selected >= 2 && this.selected < this.countActive() - 1) {
            int current = -1;
            int following = -1;
            int position = -1;

            for(int i = 0; i < this.stocks.length; ++i) {
               if (!this.stocks[i].deleted) {
                  ++position;

                  if (position == this.selected) {
                     current = i;
                  }

                  if (position == this.selected + 1) {
                     following = i;
                  }
               }
            }

            ContactInfo moved = this.stocks[current];
            this.stocks[current] = this.stocks[following];
            this.stocks[following] = moved;
            this.dirty = true;
            this.setSelected(this.selected + 1);
         }
         break;
      case 4:
         if (this.stocks != null && this.stocks.length > 0) {
            int barHeight = this.computeBarHeight();
            // A page is the height between the bars less 2; with height 320 and barHeight 20 it is
            // 278, and scrolling up stops at 0.
            int page = this.getHeight() - barHeight * 2 - 2;
            if (this.scrollOffset.y >= page) {
               this.scrollOffset.y -= page;
            } else {
               this.scrollOffset.y = 0;
            }

            this.repaint();
         }
         break;
      case 5:
         if (this.stocks != null && this.stocks.length > 0) {
            int lineHeight = AppContext.font.getHeight();
            int barHeight = this.computeBarHeight();
            int page = this.getHeight() - barHeight * 2 - 2;
            int contentBottom = barHeight + 2 - this.scrollOffset.y + this.countActive() * (lineHeight + 2);
            // Overflow is how far the last row ends below the bottom bar. With 40 rows of height
            // 12, it is 582 - 300 = 282 at scroll 0, so the view moves a full page to 278, and the
            // next press moves it only the remaining 4.
            int overflow = contentBottom - (this.getHeight() - barHeight);
            if (overflow >= page) {
               this.scrollOffset.y += page;
            } else if (overflow > 0) {
               this.scrollOffset.y += overflow;
            }

            this.repaint();
         }
         break;
      default:
         break;
      }

   }

   /**
    * Soft-key zones are as wide as the menu label plus 4, inside the bottom bar. Returns true when
    * the tap hit one, even if nothing changed.
    */
   protected final boolean handleSoftKeyTap(int x, int y) {
      int height = this.getHeight();
      int width = this.getWidth();
      int barHeight = this.computeBarHeight();
      int keyWidth = AppContext.font.stringWidth("菜单") + 4;
      if (x >= 0 && x <= keyWidth && y >= height - barHeight && y <= height) {
         if (this.dialog == null || !this.dialog.visible) {
            this.softMenu.setOpen(!this.softMenu.open);
            this.repaint();
         }

         return true;
      } else if (x <= width && x >= width - keyWidth && y >= height - barHeight && y <= height) {
         if (this.dialog != null && this.dialog.visible) {
            AppContext.resultParser.net.setCancelled(false);
            this.dialog.close();
            this.repaint();
         } else if (this.softMenu.open) {
            this.softMenu.setOpen(false);
            this.repaint();
         } else {
            this.saveAndExit();
         }

         return true;
      } else {
         return false;
      }
   }

   private void saveAndExit() {
      // Stops the refresh timer so no fetch is scheduled after leaving.
      if (this.refreshTimer != null) {
         this.refreshTimer.cancel();
      }

      if (this.dirty) {
         this.dirty = false;
         String codes = "";

         // Only user codes from slot 2 are saved; loadStocks adds the fixed pair again on the next
         // read.
         for(int i = 2; i < this.stocks.length; ++i) {
            if (!this.stocks[i].deleted) {
               codes = codes + this.stocks[i].code;
               if (i < this.stocks.length - 1) {
                  codes = codes + ",";
               }
            }
         }

         AppContext.saveDefaultRecord(codes);
      }

      this.parent.goBack(this, 0);
   }

   /**
    * Walks visible rows with the same step as paint; a tap inside a row's band selects that row
    * and opens its details.
    */
   protected final void focusItemAt(int x, int y) {
      int lineHeight = AppContext.font.getHeight();
      int top = this.computeBarHeight() - this.scrollOffset.y + 2;
      int bottom = top + lineHeight + 2;
      int visible = -1;

      for(int i = 0; i < this.stocks.length; ++i) {
         if (!this.stocks[i].deleted) {
            ++visible;
         }

         if (!this.stocks[i].deleted && y >= top && y <= bottom) {
            this.setSelected(visible);
            this.onSelect();
         }

         if (!this.stocks[i].deleted) {
            top += lineHeight + 2;
            bottom = top + lineHeight;
         }
      }

   }

   protected final void handleTap(int x, int y) {
      // Soft keys are checked first, then the open menu, then the rows.
      if (!this.handleSoftKeyTap(x, y)) {
         if (this.softMenu.open) {
            this.softMenu.handlePointer(this, x, y, 0, this.getHeight() - this.computeBarHeight());
         } else {
            this.focusItemAt(x, y);
         }
      }

   }

   /**
    * Called when a child screen returns; restores full-screen mode and drops the detail screen so
    * it can be collected.
    */
   public final void goBack(MenuCanvas from, int code) {
      AppContext.midlet.display.setCurrent(this);
      this.setFullScreenMode(true);
      if (from == this.detailForm) {
         this.detailForm = null;
         System.gc();
      }

   }

   /**
    * Static accessors give other classes in the package access to private fields and methods.
    */
   static boolean isBusy(StockListScreen screen) {
      return screen.busy;
   }

   static void rebuildQuoteUrl(StockListScreen screen) {
      screen.buildQuoteUrl();
   }

   static String setQuoteUrl(StockListScreen screen, String url) {
      screen.quoteUrl = url;
      return url;
   }

   static int useSearchAction(StockListScreen screen, int action) {
      // Marks the next worker fetch as a search, so handleResponse routes the reply to
      // showChoices.
      screen.pendingAction = 74;
      return 74;
   }
}
