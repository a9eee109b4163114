import javax.microedition.lcdui.Graphics;

/**
 * Shows a scrollable price table, one PriceItem per row. The first column is always drawn;
 * LEFT/RIGHT hide or reveal up to six of the following seven columns, starting from the left.
 */
public final class PriceListScreen extends MenuCanvas implements Runnable {

    private Thread worker = null;
    private MenuCanvas parent = null;
    private String priceData = null;
    private PriceItem[] items3 = null;
    private int selectedIndex = -1;
    private int hiddenColumns = 0;  // 0 == 不隐藏任何列
    private boolean needsLoad = true;
    private boolean loading = true;

    public PriceListScreen(MenuCanvas c1, String s) {
        parent = c1;
        title = s;
        topBarVisible = true;
        bottomBarVisible = true;
        softMenu.items = new String[2];
        softMenu.items[0] = "\u4E0A\u6EDA\u4E00\u5C4F";
        softMenu.items[1] = "\u4E0B\u6EDA\u4E00\u5C4F";
        softMenu.backLabel = "\u8FD4\u56DE";
        setFullScreenMode(true);
    }
    /**
     * Keeps the request data for parseData, then starts the worker. parseData dismisses the wait
     * dialog shown here.
     */
    public final void load(String s) {
        priceData = s;
        // The wait box goes up before the worker starts: a quick answer closes it, never the reverse.
        showNetworkWait("", "\u53D6\u6D88");
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Synchronized because wait() needs the monitor. The first pass parses once via needsLoad.
     * After that, every wake-up reparses; the interrupt sent when the screen goes back ends the
     * worker, since the screen is not shown again.
     */
    public final synchronized void run() {
        PriceListScreen priceListcanvas = null;
        for(;;) {
            priceListcanvas = this;
            if(needsLoad) {
                priceListcanvas.needsLoad = false;
                priceListcanvas.parseData();
            }
            try {
                wait();
            }
            catch(InterruptedException interruptedexception) {
                return;
            }
            parseData();
        }
    }
    private void parseData() {
        AppContext.resultParser.buffer.setCancelled(false);
        // When the fetch fails, items3 is left as it was, but the dialog is still dismissed and
        // the screen repainted.
        if(AppContext.resultParser.parseResponse(priceData, 72)) {
            PriceListScreen priceListcanvas = null;
            // Each field takes 6 positions plus its text length. For example, a count "12" read at
            // 7 puts the first item field at 7 + 6 + 2 = 15.
            int i = 6;
            priceListcanvas = this;
            // Held true while items3 is rebuilt, so paint skips a half-filled array.
            priceListcanvas.loading = true;
            String s = AppContext.resultParser.readField(7);
            int j = 7 + (i + s.length());
            // A non-numeric count throws NumberFormatException here. A count of 0 leaves
            // selectedIndex unchanged.
            int k = Integer.parseInt(s);
            priceListcanvas.items3 = new PriceItem[k];
            for(int l = 0; l < k; l++) {
                priceListcanvas.items3[l] = new PriceItem(priceListcanvas);
                // The eight fields per item must be read in this exact order, because each offset
                // depends on the previous field's length.
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].currencyName = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].cashBuy = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].cashSell = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].sellPrice = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].basePrice = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].conversionPrice = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].publishDate = s;
                s = AppContext.resultParser.readField(j);
                j += i + s.length();
                priceListcanvas.items3[l].publishTime = s;
            }

            if(k > 0)
                priceListcanvas.selectedIndex = 0;
            priceListcanvas.loading = false;
        }
        dismissDialog();
        repaint();
    }
    protected final void paint(Graphics graphics) {
        graphics.setFont(AppContext.font);
        graphics.setColor(barColor);
        // Clears the whole clip so rows scrolled away leave no trace.
        graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());

        Graphics g = graphics;
        PriceListScreen parentCanvas = this;

        if(parentCanvas.items3 != null && parentCanvas.items3.length > 0) {
            if(!parentCanvas.loading) {
                int i = parentCanvas.getWidth();
                parentCanvas.getHeight();
                int k = computeBarHeight();
                int l = AppContext.font.getHeight();
                // Column widths come from the width of a reference label plus padding, not from
                // the data, so longer values are clipped by drawEllipsized.
                int col1Width = AppContext.font.stringWidth("\u6FB3\u5927\u5229\u4E9A\u5143") + 6;
                int col2Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;
                int col3Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;
                int col4Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;
                int col5Width = AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165") + 5;

                // \u5230\u4E2D\u884C\u6298\u7B97\u4EF7\u4E3A\u6B62\u7684 \u5168\u90FD\u4EE5\u53C2\u8003\u503C\u5BBD\u5EA6\u7684\u3002\u800C\u53D1\u5E03\u65F6\u95F4\u548C\u53D1\u5E03\u65E5\u671F\u7684\u5BBD\u5EA6\u5219\u4EE5\u56FA\u5B9A\u7684\u4E3A\u51C6
                int col6Width = AppContext.font.stringWidth("\u4E2D\u884C\u6298\u7B97\u4EF7") + 4;
                int col7Width = AppContext.font.stringWidth("2010-03-11") + 2;
                int col8Width = AppContext.font.stringWidth("09:00:47") + 2;

                // The header sits at the bar height; rows follow with a pitch of font height + 2.
                // With bar 20, font 14 and scrollY 0, the header is at 20, row 0 at 36 and row 1
                // at 52.
                int m2y = (k - parentCanvas.scrollOffset.y);
                // rows start below the header row
                int m1y = m2y + (l + 2);
                for(int _i = 0; _i < parentCanvas.items3.length; _i++) {
                    g.setColor(240, 248, 156);
                    // Centers the text in its column. The offset goes negative when the text is
                    // wider than the column.
                    int m = 2 + (col1Width - AppContext.font.stringWidth(parentCanvas.items3[_i].currencyName)) / 2;
                    NetUtil.drawEllipsized(g, parentCanvas.items3[_i].currencyName, m, m1y, col1Width, false);
                    int i1 = 2 + col1Width;
                    // Column n+1 is drawn only while hiddenColumns <= n. For example,
                    // hiddenColumns = 2 skips cashBuy and cashSell, so sellPrice follows the
                    // currency column.
                    if(parentCanvas.hiddenColumns <= 0) {
                        int j1 = 0 + (col2Width - AppContext.font.stringWidth(parentCanvas.items3[_i].cashBuy)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].cashBuy, i1 + j1, m1y, col2Width, false);
                        i1 += col2Width;
                    }
                    if(parentCanvas.hiddenColumns <= 1) {
                        int k1 = 0 + (col3Width - AppContext.font.stringWidth(parentCanvas.items3[_i].cashSell)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].cashSell, i1 + k1, m1y, col3Width, false);
                        i1 += col3Width;
                    }
                    if(parentCanvas.hiddenColumns <= 2) {
                        int l1 = 0 + (col4Width - AppContext.font.stringWidth(parentCanvas.items3[_i].sellPrice)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].sellPrice, i1 + l1, m1y, col4Width, false);
                        i1 += col4Width;
                    }
                    if(parentCanvas.hiddenColumns <= 3) {
                        int i2 = 0 + (col5Width - AppContext.font.stringWidth(parentCanvas.items3[_i].basePrice)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].basePrice, i1 + i2, m1y, col5Width, false);
                        i1 += col5Width;
                    }
                    if(parentCanvas.hiddenColumns <= 4) {
                        int j2 = 0 + (col6Width - AppContext.font.stringWidth(parentCanvas.items3[_i].conversionPrice)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].conversionPrice, i1 + j2, m1y, col6Width, false);
                        i1 += col6Width;
                    }
                    if(parentCanvas.hiddenColumns <= 5) {
                        int k2 = 0 + (col7Width - AppContext.font.stringWidth(parentCanvas.items3[_i].publishDate)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].publishDate, i1 + k2, m1y, col7Width, false);
                        i1 += col7Width;
                    }
                    // hiddenColumns never exceeds 6, so publishTime is always drawn.
                    if(parentCanvas.hiddenColumns <= 6) {
                        int l2 = 0 + (col8Width - AppContext.font.stringWidth(parentCanvas.items3[_i].publishTime)) / 2;
                        NetUtil.drawEllipsized(g, parentCanvas.items3[_i].publishTime, i1 + l2, m1y, col8Width, false);
                    }

                    g.setColor(138, 138, 138);
                    g.setStrokeStyle(1);
                    g.drawLine(2, m1y + l, i, m1y + l);
                    m1y += l + 2;
                }
                if(parentCanvas.selectedIndex >= 0) {
                    // Must match the row y used above: bar + header pitch + index * pitch -
                    // scrollY.
                    int j2 = k + (l + 2) + parentCanvas.selectedIndex * (l + 2) - parentCanvas.scrollOffset.y;
                    g.setColor(181, 181, 0);
                    g.setStrokeStyle(0);
                    g.drawRoundRect(1, j2 - 2, i - 2, l + 2, 4, 4);
                }
                // The header is painted after the rows so rows scrolled upward are covered by it.
                g.setColor(0x73AA);
                m2y = 2 - parentCanvas.scrollOffset.x;
                g.fillRect(m2y, k, i - 2, l);
                g.setColor(0xFF9BFF);
                NetUtil.drawEllipsized(g, "\u8D27\u5E01\u540D\u79F0", m2y + (col1Width - AppContext.font.stringWidth("\u8D27\u5E01\u540D\u79F0")) / 2, k + 1, col1Width, false);
                m2y += col1Width;
                if(parentCanvas.hiddenColumns <= 0) {
                    NetUtil.drawEllipsized(g, "\u73B0\u6C47\u4E70\u5165", m2y + (col2Width - AppContext.font.stringWidth("\u73B0\u6C47\u4E70\u5165")) / 2, k + 1, col2Width, false);
                    m2y += col2Width;
                }
                if(parentCanvas.hiddenColumns <= 1) {
                    NetUtil.drawEllipsized(g, "\u73B0\u949E\u4E70\u5165", m2y + (col3Width - AppContext.font.stringWidth("\u73B0\u949E\u4E70\u5165")) / 2, k + 1, col3Width, false);
                    m2y += col3Width;
                }
                if(parentCanvas.hiddenColumns <= 2) {
                    NetUtil.drawEllipsized(g, "\u5356\u51FA\u4EF7", m2y + (col4Width - AppContext.font.stringWidth("\u5356\u51FA\u4EF7")) / 2, k + 1, col4Width, false);
                    m2y += col4Width;
                }
                if(parentCanvas.hiddenColumns <= 3) {
                    NetUtil.drawEllipsized(g, "\u57FA\u51C6\u4EF7", m2y + (col5Width - AppContext.font.stringWidth("\u57FA\u51C6\u4EF7")) / 2, k + 1, col5Width, false);
                    m2y += col5Width;
                }
                if(parentCanvas.hiddenColumns <= 4) {
                    NetUtil.drawEllipsized(g, "\u4E2D\u884C\u6298\u7B97\u4EF7", m2y + (col6Width - AppContext.font.stringWidth("\u4E2D\u884C\u6298\u7B97\u4EF7")) / 2, k + 1, col6Width, false);
                    m2y += col6Width;
                }
                if(parentCanvas.hiddenColumns <= 5) {
                    NetUtil.drawEllipsized(g, "\u53D1\u5E03\u65E5\u671F", m2y + (col7Width - AppContext.font.stringWidth("\u53D1\u5E03\u65E5\u671F")) / 2, k + 1, col7Width, false);
                    m2y += col7Width;
                }
                if(parentCanvas.hiddenColumns <= 6) {
                    NetUtil.drawEllipsized(g, "\u53D1\u5E03\u65F6\u95F4", m2y + (col8Width - AppContext.font.stringWidth("\u53D1\u5E03\u65F6\u95F4")) / 2, k + 1, col8Width, false);
                }
            }
        }

        // Bars and dialog are painted last so they overlay the table.
        paintTitleBar(graphics);
        paintBottomBar(graphics);
        paintDialog(graphics);
    }

    /**
     * Adjusts scrollY so the selected row lies between the header (innerTop + one pitch) and the
     * top of the bottom bar (height - innerTop).
     */
    private void selectItem(int itemIndex) {
        selectedIndex = itemIndex;
        int itemHeight = AppContext.font.getHeight();
        int innerTop = computeBarHeight();
        int selectedItemTop = innerTop + selectedIndex * (itemHeight + 2) - scrollOffset.y + (itemHeight + 2);
        int selectedItemBottom = selectedItemTop + itemHeight + 2;
        // The row is above the header: scroll up by the gap. With innerTop 20 and font 14, the row
        // must start at 36 or below.
        if(selectedItemTop < innerTop + (itemHeight + 2)) {
            scrollOffset.y -= (innerTop + (itemHeight + 2)) - selectedItemTop;
        } else if(selectedItemBottom > getHeight() - innerTop) {
            // The row's bottom passes the bottom bar: scroll down by the overflow, since the
            // subtracted value is negative.
            scrollOffset.y -= getHeight() - innerTop - selectedItemBottom;
        }
    }

    protected final void keyPressed(int keyCode) {
        // While the soft menu is open it consumes every key.
        if(softMenu.open) { // 软菜单状态
            softMenu.handleKey(keyCode, this);
            repaint();
            return;
        }

        // The left soft key opens the menu only when no dialog is showing.
        if(keyCode == AppContext.leftSoftKey) {
            if(dialog == null || !dialog.visible) {
                softMenu.setOpen(true);
                repaint();
                return;
            }
        } else if(keyCode == AppContext.rightSoftKey) {
            if(dialog != null && dialog.visible) {
                AppContext.resultParser.buffer.setCancelled(false);
                dialog.close();
                repaint();
            } else {
                worker.interrupt();
                parent.goBack(this, 0);
            }
            return;
        }

        int gameAction = getGameAction(keyCode);
        switch(gameAction) {
            case 1: // Canvas.UP
                if(selectedIndex > 0) {
                    selectItem(selectedIndex - 1);
                    repaint();
                }
                break;
            case 2: // Canvas.LEFT
                if(hiddenColumns > 0) {
                    hiddenColumns--;
                    repaint();
                }
                break;
            case 5: // Canvas.RIGHT
                // Caps hiddenColumns at 6, keeping the range 0..6 that paint relies on.
                if(hiddenColumns < 6) {
                    hiddenColumns++;
                    repaint();
                }
                break;
            case 6: // Canvas.DOWN
                // Bounded by the last index. With an empty list, -1 < -1 is false, so nothing
                // moves.
                if(items3 != null && selectedIndex < items3.length - 1) {
                    selectItem(selectedIndex + 1);
                    repaint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Held keys repeat the same action as a single press.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }


    public final void onIdle(int code) {
        switch(code) {
        case 0: // 向上滚动一屏 上一页
            if(items3 != null && items3.length > 0) {
                int itemHeight = AppContext.font.getHeight();
                int innerTop = computeBarHeight();
                // The visible row area is height minus top and bottom bars minus the header. With
                // height 320, bar 20 and font 14: 320 - 40 - 16 = 264.
                int screenHeight = getHeight() - innerTop * 2 - (itemHeight + 2);
                // Page up never scrolls above 0.
                if(scrollOffset.y >= screenHeight) {
                    scrollOffset.y -= screenHeight;
                } else {
                    scrollOffset.y = 0;
                }
                repaint();
            }
            break;
        case 1: // 向下滚动一屏 下一页
            if(items3 != null && items3.length > 0) {
                int itemHeight = AppContext.font.getHeight();
                int innerTop = computeBarHeight();
                int screenHeight = getHeight() - innerTop * 2 - (itemHeight + 2);
                // remain is how far the last row's bottom extends past the top of the bottom bar.
                // Page down scrolls by that amount or by a full page, whichever is smaller.
                // A table that already ends above the bottom bar does not move.
                int remain =
                    innerTop + (itemHeight + 2) - scrollOffset.y + items3.length * (itemHeight + 2);
                remain -= (getHeight() - innerTop);
                if(remain >= screenHeight) {
                    scrollOffset.y += screenHeight;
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
     * Returns true when the tap hit a soft-key area, so handleTap stops there. Each area is as
     * wide as the left label plus 4, and spans the bottom bar's height.
     */
    protected final boolean handleSoftKeyTap(int x, int y) {
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        int innerTop = computeBarHeight();
        int softKeyWidth = AppContext.font.stringWidth("\u83DC\u5355") + 4;
        if (x >= 0 && x <= softKeyWidth
                && y >= (canvasHeight - innerTop) && y <= canvasHeight) {
            if (dialog == null || !dialog.visible) {
                softMenu.setOpen(!softMenu.open);
                repaint();
            }
            return true;
        }

        // The right area mirrors the right soft key: it closes a showing dialog, then an open
        // menu, and only otherwise goes back.
        if (x <= canvasWidth && x >= (canvasWidth - softKeyWidth)
                && y >= (canvasHeight - innerTop) && y <= canvasHeight) {
            if (dialog != null && dialog.visible) {
                AppContext.resultParser.buffer.setCancelled(false);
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
     * Only y is used; x plays no part in choosing a row.
     */
    protected final void focusItemAt(int x, int y) {
        int itemHeight = AppContext.font.getHeight();
        int innerTop = computeBarHeight();
        int yItemEnd = innerTop + (itemHeight + 2) - scrollOffset.y + (itemHeight + 2);
        // Taps on the title bar or the header select nothing.
        if (y < innerTop + (itemHeight + 2)) {
            return;
        }
        if (items3 == null) {
            return;
        }

        int itemIndex;
        for (itemIndex = 0; itemIndex < items3.length; itemIndex++) {
            // Both bounds are inclusive, so a tap on a border line selects the upper row, which is
            // checked first.
            if (y >= (yItemEnd - (itemHeight + 2)) && y <= yItemEnd) {
                selectItem(itemIndex);
                repaint();
                break;
            }
            yItemEnd += (itemHeight + 2);
        }
    }

    protected final void handleTap(int x, int y) {
        // Order matters: soft keys first, then an open menu gets the area above the bottom bar,
        // and only then row selection.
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
