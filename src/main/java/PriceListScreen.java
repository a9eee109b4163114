/*
 * Shows a scrollable table of price rows fetched over the network on a background thread. load
 * stores the URL, opens a wait dialog and starts the worker; run parses once, then reparses each
 * time it wakes from wait(). parseData fills rows, selectedIndex and loading, which the UI
 * thread's paint and key handlers read; loading keeps paint away from a half-built array. paint
 * draws the rows under a header that stays fixed while rows scroll, dropping columns from the
 * second one onward as hiddenColumns grows. Keys, soft menu items and taps move the selection,
 * hide or restore columns, scroll a page, close the dialog, or interrupt the worker and return to
 * parent.
 */
import javax.microedition.lcdui.Graphics;

public final class PriceListScreen extends MenuCanvas implements Runnable {

    /**
     * Created by load and interrupted when the user goes back, which ends run.
     */
    private Thread worker = null;
    /**
     * Receives goBack(this, 0) when this screen is left.
     */
    private MenuCanvas parent = null;
    private String requestUrl = null;
    /**
     * Replaced as a whole by each successful parse and null until the first one.
     */
    private PriceItem[] rows = null;
    /**
     * -1 means no row is selected; a parse that yields at least one row sets it to 0.
     */
    private int selectedIndex = -1;
    /**
     * Counts hidden columns starting at the second one. The LEFT and RIGHT keys keep it in 0..6,
     * so the name column and the last column always stay visible.
     */
    private int hiddenColumns = 0;  // 0 == 不隐藏任何列
    /**
     * Lets the first pass of run parse at once instead of waiting for a wake-up.
     */
    private boolean needsLoad = true;
    /**
     * Starts true, so nothing is drawn until a parse has completed.
     */
    private boolean loading = true;

    public PriceListScreen(MenuCanvas parentScreen, String screenTitle) {
        parent = parentScreen;
        title = screenTitle;
        topBarVisible = true;
        bottomBarVisible = true;
        // The menu item indices 0 and 1 are the codes onMenuSelect receives: 0 scrolls up a page
        // and 1 scrolls down.
        softMenu.items = new String[2];
        softMenu.items[0] = "\u4E0A\u6EDA\u4E00\u5C4F";
        softMenu.items[1] = "\u4E0B\u6EDA\u4E00\u5C4F";
        softMenu.backLabel = "\u8FD4\u56DE";
        setFullScreenMode(true);
    }
    public final void load(String url) {
        requestUrl = url;
        // The wait box goes up before the worker starts: a quick answer closes it, never the reverse.
        showNetworkWait("", "\u53D6\u6D88");
        // run is synchronized on this screen, so the worker holds the monitor except while it sits
        // in wait().
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Synchronized because wait() needs the monitor. The first pass parses once via needsLoad.
     * After that, every wake-up reparses; the interrupt sent when the screen goes back ends the
     * worker, since the screen is not shown again.
     */
    public final synchronized void run() {
        for(;;) {
            if(needsLoad) {
                needsLoad = false;
                parseData();
            }
            try {
                wait();
            }
            catch(InterruptedException e) {
                return;
            }
            parseData();
        }
    }
    private void parseData() {
        // The shared parser's cancel flag is cleared first, so a value left by an earlier request
        // does not carry into this one.
        AppContext.resultParser.net.setCancelled(false);
        // When the fetch fails, rows is left as it was, but the dialog is still dismissed and
        // the screen repainted.
        if(AppContext.resultParser.parseResponse(requestUrl, 72)) {
            int headerLength = 6;
            // Held true while rows is rebuilt, so paint skips a half-filled array.
            loading = true;
            // The field at position 7 is the row count, as decimal text.
            String field = AppContext.resultParser.readField(7);
            // Each field takes headerLength plus its text length, so the first row starts after
            // the count. Example: a count of "12" puts the first field at 7 + 6 + 2 = 15; a name
            // of length 3 then moves the next field to 15 + 9 = 24.
            int offset = 7 + (headerLength + field.length());
            int count = Integer.parseInt(field);
            rows = new PriceItem[count];
            // Each row reads eight fields in a fixed order. Any change to the response layout must
            // keep this sequence and the offset arithmetic in step.
            for(int i = 0; i < count; i++) {
                rows[i] = new PriceItem(this);
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].currencyName = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].cashBuy = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].cashSell = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].sellPrice = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].basePrice = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].conversionPrice = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].publishDate = field;
                field = AppContext.resultParser.readField(offset);
                offset += headerLength + field.length();
                rows[i].publishTime = field;
            }

            // With a count of zero, selectedIndex keeps its old value, but paint draws no rows and
            // DOWN cannot move.
            if(count > 0)
                selectedIndex = 0;
            loading = false;
        }
        // Closes the wait dialog opened by load, whether or not the parse succeeded.
        dismissDialog();
        repaint();
    }
    protected final void paint(Graphics g) {
        g.setFont(AppContext.font);
        g.setColor(barColor);
        // Clears the whole clip area to the bar colour before anything else is drawn.
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());


        // With no rows, or while a parse is rebuilding them, only the bars and the dialog are
        // painted.
        if(rows != null && rows.length > 0) {
            if(!loading) {
                int width = getWidth();
                int barHeight = computeBarHeight();
                int lineHeight = AppContext.font.getHeight();
                // Each width is a fixed sample string's pixel width plus padding, so column sizes
                // depend only on the font, never on the data.
                int col1Width = AppContext.font.stringWidth("\u6FB3\u5927\u5229\u4E9A\u5143") + 6;
                int col2Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;
                int col3Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;
                int col4Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;
                int col5Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;

                // \u5230\u4E2D\u884C\u6298\u7B97\u4EF7\u4E3A\u6B62\u7684 \u5168\u90FD\u4EE5\u53C2\u8003\u503C\u5BBD\u5EA6\u7684\u3002\u800C\u53D1\u5E03\u65F6\u95F4\u548C\u53D1\u5E03\u65E5\u671F\u7684\u5BBD\u5EA6\u5219\u4EE5\u56FA\u5B9A\u7684\u4E3A\u51C6
                int col6Width = AppContext.font.stringWidth("\u4E2D\u884C\u6298\u7B97\u4EF7") + 4;
                // The date and time columns are sized by fixed samples of the expected text shape.
                int col7Width = AppContext.font.stringWidth("2010-03-11") + 2;
                int col8Width = AppContext.font.stringWidth("09:00:47") + 2;

                int headerY = (barHeight - scrollOffset.y);
                // rows start below the header row
                int rowY = headerY + (lineHeight + 2);
                for(int i = 0; i < rows.length; i++) {
                    g.setColor(240, 248, 156);
                    // Centres the text in its column: with col1Width 60 and a text width of 40,
                    // nameX = 2 + 10 = 12.
                    int nameX = 2 + (col1Width - AppContext.font.stringWidth(rows[i].currencyName)) / 2;
                    NetUtil.drawEllipsized(g, rows[i].currencyName, nameX, rowY, col1Width, false);
                    int x = 2 + col1Width;
                    // A column k (2..8) is drawn only when hiddenColumns <= k - 2. Example: with
                    // hiddenColumns 2, cashBuy and cashSell are skipped and sellPrice starts at 2
                    // + col1Width.
                    if(hiddenColumns <= 0) {
                        int offset = (col2Width - AppContext.font.stringWidth(rows[i].cashBuy)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].cashBuy, x + offset, rowY, col2Width, false);
                        x += col2Width;
                    }
                    if(hiddenColumns <= 1) {
                        int offset = (col3Width - AppContext.font.stringWidth(rows[i].cashSell)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].cashSell, x + offset, rowY, col3Width, false);
                        x += col3Width;
                    }
                    if(hiddenColumns <= 2) {
                        int offset = (col4Width - AppContext.font.stringWidth(rows[i].sellPrice)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].sellPrice, x + offset, rowY, col4Width, false);
                        x += col4Width;
                    }
                    if(hiddenColumns <= 3) {
                        int offset = (col5Width - AppContext.font.stringWidth(rows[i].basePrice)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].basePrice, x + offset, rowY, col5Width, false);
                        x += col5Width;
                    }
                    if(hiddenColumns <= 4) {
                        int offset = (col6Width - AppContext.font.stringWidth(rows[i].conversionPrice)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].conversionPrice, x + offset, rowY, col6Width, false);
                        x += col6Width;
                    }
                    if(hiddenColumns <= 5) {
                        int offset = (col7Width - AppContext.font.stringWidth(rows[i].publishDate)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].publishDate, x + offset, rowY, col7Width, false);
                        x += col7Width;
                    }
                    if(hiddenColumns <= 6) {
                        int offset = (col8Width - AppContext.font.stringWidth(rows[i].publishTime)) / 2;
                        NetUtil.drawEllipsized(g, rows[i].publishTime, x + offset, rowY, col8Width, false);
                    }

                    g.setColor(138, 138, 138);
                    g.setStrokeStyle(1);
                    // Draws a separator just below the text; each row then takes lineHeight + 2
                    // pixels.
                    g.drawLine(2, rowY + lineHeight, width, rowY + lineHeight);
                    rowY += lineHeight + 2;
                }
                if(selectedIndex >= 0) {
                    // Uses the same arithmetic as rowY for the selected row. Example: barHeight
                    // 20, lineHeight 12, scroll 0, selectedIndex 2 gives 20 + 14 + 28 = 62.
                    int selectedY = barHeight + (lineHeight + 2) + selectedIndex * (lineHeight + 2) - scrollOffset.y;
                    g.setColor(181, 181, 0);
                    g.setStrokeStyle(0);
                    g.drawRoundRect(1, selectedY - 2, width - 2, lineHeight + 2, 4, 4);
                }
                // The header is drawn after the rows, at barHeight regardless of scrollOffset.y,
                // so it covers rows scrolled up beneath it and stays in place.
                g.setColor(0x73AA);
                int headerX = 2 - scrollOffset.x;
                g.fillRect(headerX, barHeight, width - 2, lineHeight);
                g.setColor(0xFF9BFF);
                NetUtil.drawEllipsized(g, "\u8D27\u5E01\u540D\u79F0", headerX + (col1Width - AppContext.font.stringWidth("\u8D27\u5E01\u540D\u79F0")) / 2, barHeight + 1, col1Width, false);
                headerX += col1Width;
                if(hiddenColumns <= 0) {
                    NetUtil.drawEllipsized(g, "\u73B0\u6C47\u4E70\u5165", headerX + (col2Width - AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165")) / 2, barHeight + 1, col2Width, false);
                    headerX += col2Width;
                }
                if(hiddenColumns <= 1) {
                    NetUtil.drawEllipsized(g, "\u73B0\u949E\u4E70\u5165", headerX + (col3Width - AppContext.font.stringWidth("\u73B0\u949E\u4E70\u5165")) / 2, barHeight + 1, col3Width, false);
                    headerX += col3Width;
                }
                if(hiddenColumns <= 2) {
                    NetUtil.drawEllipsized(g, "\u5356\u51FA\u4EF7", headerX + (col4Width - AppContext.font.stringWidth("\u5356\u51FA\u4EF7")) / 2, barHeight + 1, col4Width, false);
                    headerX += col4Width;
                }
                if(hiddenColumns <= 3) {
                    NetUtil.drawEllipsized(g, "\u57FA\u51C6\u4EF7", headerX + (col5Width - AppContext.font.stringWidth("\u57FA\u51C6\u4EF7")) / 2, barHeight + 1, col5Width, false);
                    headerX += col5Width;
                }
                if(hiddenColumns <= 4) {
                    NetUtil.drawEllipsized(g, "\u4E2D\u884C\u6298\u7B97\u4EF7", headerX + (col6Width - AppContext.font.stringWidth("\u4E2D\u884C\u6298\u7B97\u4EF7")) / 2, barHeight + 1, col6Width, false);
                    headerX += col6Width;
                }
                if(hiddenColumns <= 5) {
                    NetUtil.drawEllipsized(g, "\u53D1\u5E03\u65E5\u671F", headerX + (col7Width - AppContext.font.stringWidth("\u53D1\u5E03\u65E5\u671F")) / 2, barHeight + 1, col7Width, false);
                    headerX += col7Width;
                }
                if(hiddenColumns <= 6) {
                    NetUtil.drawEllipsized(g, "\u53D1\u5E03\u65F6\u95F4", headerX + (col8Width - AppContext.font.stringWidth("\u53D1\u5E03\u65F6\u95F4")) / 2, barHeight + 1, col8Width, false);
                }
            }
        }

        // The bars and the dialog are painted last so they overlay the table.
        paintTitleBar(g);
        paintBottomBar(g);
        paintDialog(g);
    }

    /**
     * Keeps the selected row between the bottom of the header and the top of the bottom bar. The
     * bottom bar is taken to be as tall as the top bar (innerTop). Example: innerTop 20,
     * itemHeight 12, height 200, scroll 0, index 11 gives top 188 and bottom 202; since 202 > 180,
     * scroll grows by 22.
     */
    private void selectItem(int itemIndex) {
        selectedIndex = itemIndex;
        int itemHeight = AppContext.font.getHeight();
        int innerTop = computeBarHeight();
        int selectedItemTop = innerTop + selectedIndex * (itemHeight + 2) - scrollOffset.y + (itemHeight + 2);
        int selectedItemBottom = selectedItemTop + itemHeight + 2;
        if(selectedItemTop < innerTop + (itemHeight + 2)) {
            scrollOffset.y -= (innerTop + (itemHeight + 2)) - selectedItemTop;
        } else if(selectedItemBottom > getHeight() - innerTop) {
            scrollOffset.y -= getHeight() - innerTop - selectedItemBottom;
        }
    }

    protected final void keyPressed(int keyCode) {
        // While the soft menu is open, every key goes to the menu.
        if(softMenu.open) { // 软菜单状态
            softMenu.handleKey(keyCode, this);
            repaint();
            return;
        }

        if(keyCode == AppContext.leftSoftKey) {
            // With a visible dialog the left soft key does not return here, so it falls through to
            // the game-action switch below.
            if(dialog == null || !dialog.visible) {
                softMenu.setOpen(true);
                repaint();
                return;
            }
        } else if(keyCode == AppContext.rightSoftKey) {
            // The right soft key first closes a visible dialog; only without one does it end the
            // worker and leave the screen.
            if(dialog != null && dialog.visible) {
                AppContext.resultParser.net.setCancelled(false);
                dialog.close();
                repaint();
            } else {
                worker.interrupt();
                parent.goBack(this, 0);
            }
            return;
        }

        switch(getGameAction(keyCode)) {
            case UP:
                // Also stops at -1, so UP does nothing while no row is selected.
                if(selectedIndex > 0) {
                    selectItem(selectedIndex - 1);
                    repaint();
                }
                break;
            case LEFT:
                // LEFT shows one hidden column again and RIGHT hides one more; both stop at the
                // ends of the 0..6 range.
                if(hiddenColumns > 0) {
                    hiddenColumns--;
                    repaint();
                }
                break;
            case RIGHT:
                if(hiddenColumns < 6) {
                    hiddenColumns++;
                    repaint();
                }
                break;
            case DOWN:
                if(rows != null && selectedIndex < rows.length - 1) {
                    selectItem(selectedIndex + 1);
                    repaint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A held key repeats its pressed action, so selection, scrolling and column hiding continue
     * while the key is held.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }


    public final void onMenuSelect(int code) {
        switch(code) {
        case 0: // 向上滚动一屏 上一页
            if(rows != null && rows.length > 0) {
                int itemHeight = AppContext.font.getHeight();
                int innerTop = computeBarHeight();
                // A page is the area between the bars minus the header row. Example: height 200,
                // innerTop 20, itemHeight 12 gives 200 - 40 - 14 = 146.
                int pageHeight = getHeight() - innerTop * 2 - (itemHeight + 2);
                // Scrolls back one page but never below 0.
                if(scrollOffset.y >= pageHeight) {
                    scrollOffset.y -= pageHeight;
                } else {
                    scrollOffset.y = 0;
                }
                repaint();
            }
            break;
        case 1: // 向下滚动一屏 下一页
            if(rows != null && rows.length > 0) {
                int itemHeight = AppContext.font.getHeight();
                int innerTop = computeBarHeight();
                int pageHeight = getHeight() - innerTop * 2 - (itemHeight + 2);
                // remain is how far the last row's bottom extends past the top of the bottom bar.
                // Page down scrolls by that amount or by a full page, whichever is smaller.
                // A table that already ends above the bottom bar does not move.
                int remain =
                    innerTop + (itemHeight + 2) - scrollOffset.y + rows.length * (itemHeight + 2);
                // Example: 20 rows, scroll 0, innerTop 20, itemHeight 12, height 200 gives remain
                // = 20 + 14 + 280 - 180 = 134. That is less than a page of 146, so scroll grows by
                // 134, and a second page down finds remain 0 and does not move.
                remain -= (getHeight() - innerTop);
                if(remain >= pageHeight) {
                    scrollOffset.y += pageHeight;
                } else if(remain > 0) {
                    scrollOffset.y += remain;
                }
                repaint();
            }
            break;
        default:
            break;
        }
    }


    /**
     * Returns true for any tap inside either soft key zone of the bottom bar, even when that zone
     * takes no action. The caller then does not treat the tap as a row or menu tap.
     */
    protected final boolean handleSoftKeyTap(int x, int y) {
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        int innerTop = computeBarHeight();
        // Both zones are as wide as a fixed label plus 4 pixels and as tall as the bar height.
        int softKeyWidth = AppContext.font.stringWidth("\u83DC\u5355") + 4;
        if (x >= 0 && x <= softKeyWidth
                && y >= (canvasHeight - innerTop) && y <= canvasHeight) {
            if (dialog == null || !dialog.visible) {
                softMenu.setOpen(!softMenu.open);
                repaint();
            }
            return true;
        }

        if (x <= canvasWidth && x >= (canvasWidth - softKeyWidth)
                && y >= (canvasHeight - innerTop) && y <= canvasHeight) {
            // Priority on the right zone: close a visible dialog, else close the open menu, else
            // go back.
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.net.setCancelled(false);
                dialog.close();
                repaint();
            } else if (softMenu.open) {
                softMenu.setOpen(false);
                repaint();
            } else {
                worker.interrupt();
                parent.goBack(this, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Maps a tap's y to a row and ignores x. Taps on the header or above it, and taps below the
     * last row, select nothing.
     */
    protected final void focusItemAt(int x, int y) {
        int itemHeight = AppContext.font.getHeight();
        int innerTop = computeBarHeight();
        // Starts at the bottom edge of row 0: the top bar, then the header row, then one row
        // height, minus scroll.
        int yItemEnd = innerTop + (itemHeight + 2) - scrollOffset.y + (itemHeight + 2);
        if (y < innerTop + (itemHeight + 2)) {
            return;
        }
        if (rows == null) {
            return;
        }

        int itemIndex;
        for (itemIndex = 0; itemIndex < rows.length; itemIndex++) {
            // Bounds are inclusive, so a tap on a boundary selects the upper row. Example:
            // innerTop 20, itemHeight 12, scroll 0 gives row 0 at 34..48 and row 1 at 48..62, so y
            // = 48 picks row 0.
            if (y >= (yItemEnd - (itemHeight + 2)) && y <= yItemEnd) {
                selectItem(itemIndex);
                repaint();
                break;
            }
            yItemEnd += (itemHeight + 2);
        }
    }

    protected final void handleTap(int x, int y) {
        // The soft keys take precedence, then the open menu, and rows only when neither handled
        // the tap.
        if (handleSoftKeyTap(x, y)) {
            return;
        }

        // use default handling for menu
        if (softMenu.open) {
            softMenu.handlePointer(this, x, y, 0, getHeight() - computeBarHeight());
            return;
        }

        focusItemAt(x, y);
    }
}
