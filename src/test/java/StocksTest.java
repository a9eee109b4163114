/*
 * Tests the 股票 list screen against TestPhone.server, whose stocks object answers quote queries and
 * advances a clock with each answered refresh. open() stores the saved codes, opens the screen
 * through ContactsTest.open and waits until it is idle: rows loaded, no query out and no visible
 * dialog. Assertions read the screen's private fields by reflection and compare each visible row
 * with server.stocks.quote(code, t), where t is the clock value of the refresh that was answered;
 * lastQuery and queries search the server's log of received queries. refresh() runs a RefreshTask
 * directly instead of waiting for the timer, and search() waits for the answer to the stockcode
 * query it caused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * 股票: quotes of the index rows and the saved stocks from the stand-in's quote service,
 * refreshed by the timer's task; stocks added by search; the detail page; editing the list and
 * reading it back on the next start.
 */
public class StocksTest {
    /**
     * Eighteen codes which, with the two index rows, make the list taller than one screen, as the
     * editing test asserts before scrolling.
     */
    private static final String[] ALL = {"sh600000", "sh110059", "sh600036", "sz000001", "sz000002", "sh600519",
        "sh601318", "sh601398", "sh601988", "sh600028", "sh601857", "sh600104", "sz000858", "sz000333",
        "sz300750", "sh600276", "sz002594", "sh601166"};

    @Before
    public void start() throws Exception {
        TestPhone.start();
    }

    /** Opens 股票 with these saved codes and waits for the first quotes. */
    private static StockListScreen open(String savedCodes) throws Exception {
        // The list is built from this record, so an empty string leaves only the two index rows.
        AppContext.saveDefaultRecord(savedCodes);
        ContactsTest.open("股票");
        StockListScreen screen = (StockListScreen) TestPhone.current();
        waitIdle(screen);
        return screen;
    }

    private static void waitIdle(StockListScreen screen) {
        // stocks stays null until the first answer; busy is set while a query is out, and a
        // visible dialog means a wait or error prompt is still up.
        TestPhone.waitFor(() -> TestPhone.field(screen, "stocks") != null && !(Boolean) TestPhone.field(screen, "busy")
                && (screen.dialog == null || !screen.dialog.visible));
        TestPhone.sync();
    }

    /** The rows on screen (not deleted), in order. */
    private static List<ContactInfo> rows(StockListScreen screen) {
        List<ContactInfo> rows = new ArrayList<>();
        for (ContactInfo c : (ContactInfo[]) TestPhone.field(screen, "stocks")) {
            // Deleted rows stay in the array with a flag, so visible positions differ from array
            // indexes; the helpers here count visible rows only.
            if (!c.deleted) {
                rows.add(c);
            }
        }
        return rows;
    }

    private static List<String> codes(StockListScreen screen) {
        List<String> codes = new ArrayList<>();
        for (ContactInfo c : rows(screen)) {
            codes.add(c.code);
        }
        return codes;
    }

    private static int selected(StockListScreen screen) {
        return (Integer) TestPhone.field(screen, "selected");
    }

    /** Every row shows the stand-in's quote of refresh t: name, time, price and change. */
    private static void assertQuotes(StockListScreen screen, int t) {
        for (ContactInfo row : rows(screen)) {
            // q[1] to q[4] are name, time, price and change at refresh t; the title shows the time
            // from the sh000001 quote.
            String[] q = TestPhone.server.stocks.quote(row.code, t);
            assertEquals(Arrays.asList(q[1], q[2], q[3], q[4]),
                    Arrays.asList(row.name, row.time, row.price, row.change));
        }
        assertEquals("行情时间：" + TestPhone.server.stocks.quote("sh000001", t)[2], screen.title);
    }

    /** A refresh as the timer runs it (RefreshTask), waited for. */
    private static void refresh(StockListScreen screen) {
        // Waiting until the clock passes its value from before the run proves the server answered
        // this refresh before the idle wait starts.
        int clock = TestPhone.server.stocks.clock();
        new RefreshTask(screen).run();
        TestPhone.waitFor(() -> TestPhone.server.stocks.clock() > clock);
        waitIdle(screen);
    }

    private static String lastQuery(String id) {
        // received is filled from the server's side, so it is read under its own lock; matching
        // "&id=stock&" with the trailing ampersand keeps stocklist queries from counting as stock
        // ones.
        synchronized (TestPhone.server.received) {
            String last = null;
            for (String q : TestPhone.server.received) {
                if (q.contains("&id=" + id + "&")) {
                    last = q;
                }
            }
            return last;
        }
    }

    private static long queries(String id) {
        synchronized (TestPhone.server.received) {
            return TestPhone.server.received.stream().filter(q -> q.contains("&id=" + id + "&")).count();
        }
    }

    /** Searches on 添加自选 and waits for the answer. */
    private static void search(StockListScreen screen, String text) throws Exception {
        // Counting first makes the wait end on the answer to this search, not an earlier one.
        long before = queries("stockcode");
        TestPhone.menu(0);
        assertEquals("股票名称/拼音/代码", ((InputBox) TestPhone.current()).getTitle());
        TestPhone.type(text);
        TestPhone.waitFor(() -> queries("stockcode") > before && !(Boolean) TestPhone.field(screen, "busy"));
        TestPhone.sync();
    }

    /** Whether the price and change columns of visible row i hold a pixel of this colour. */
    private static boolean rowHasColour(StockListScreen screen, int i, int colour) {
        Image image = TestPhone.paint();
        int lineHeight = AppContext.font.getHeight();
        // Row i's top is the bar height plus a 2-pixel margin plus i rows of font height plus 2,
        // less the scroll; for example bar 20 and font 16 give 20 + 2 + 2 × 18 = 58 for row 2 at
        // zero scroll.
        int top = screen.computeBarHeight() + 2 + i * (lineHeight + 2) - screen.scrollOffset.y;
        // The scan starts past the width of 股票名称 plus 4 pixels, so the name column is left out.
        int left = AppContext.font.stringWidth("股票名称") + 4;
        int[] px = new int[(240 - left) * lineHeight];
        image.getRGB(px, 0, 240 - left, left, top, 240 - left, lineHeight);
        for (int p : px) {
            // Alpha is masked off so only the RGB part is compared.
            if ((p & 0xFFFFFF) == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void quotesAreShownColouredBySignAndRefreshedByTheTimer() throws Exception {
        StockListScreen screen = open("sh600000,sz000001,sh600036");
        // The index rows sh000001 and sz399001 come first, then the saved codes in order, and one
        // stocklist query carries all five.
        assertEquals(Arrays.asList("sh000001", "sz399001", "sh600000", "sz000001", "sh600036"), codes(screen));
        assertEquals("/Query3.aspx?&id=stocklist&code=sh000001,sz399001,sh600000,sz000001,sh600036",
                lastQuery("stocklist"));
        // The rows show the refresh answered last, one step before the current clock.
        int t = TestPhone.server.stocks.clock() - 1;
        assertQuotes(screen, t);
        for (int k = 0; k < 2; k++) {
            List<ContactInfo> rows = rows(screen);
            for (int i = 0; i < rows.size(); i++) {
                String change = rows.get(i).change;
                // A change counts as rising when it has no minus sign and is not 0.00%, so a flat
                // row must show neither colour.
                boolean up = !change.contains("-") && !change.equals("0.00%");
                assertEquals(change, change.contains("-"), rowHasColour(screen, i, 0x00E600));
                assertEquals(change, up, rowHasColour(screen, i, 0xFF3232));
            }
            // Each round checks the colours, then a timer refresh must show the quotes of the next
            // clock step.
            refresh(screen);
            assertQuotes(screen, ++t);
        }
        TestPhone.press(TestPhone.RSK);
        assertSame(TestPhone.home, TestPhone.current());
    }

    @Test
    public void stocksAreAddedByPinyinNameOrCodeOnce() throws Exception {
        StockListScreen screen = open("");
        // One match (pinyin initials) is added at once.
        search(screen, "zsyh");
        assertEquals(Arrays.asList("sh000001", "sz399001", "sh600036"), codes(screen));
        assertEquals("招商银行", rows(screen).get(2).name);
        assertEquals(2, selected(screen));
        // Several (name) are offered in 请选择股票.
        search(screen, "浦发");
        ChoiceList choices = (ChoiceList) TestPhone.current();
        assertEquals("请选择股票", choices.title);
        assertEquals("浦发银行 sh600000", choices.items[0].text);
        assertEquals("浦发转债 sh110059", choices.items[1].text);
        // DOWN moves to the second offer, so 浦发转债 is added, not 浦发银行.
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        assertSame(screen, TestPhone.current());
        assertEquals(Arrays.asList("sh000001", "sz399001", "sh600036", "sh110059"), codes(screen));
        assertEquals("浦发转债", rows(screen).get(3).name);
        // A stock already listed (code) is refused.
        search(screen, "600036");
        assertEquals(4, rows(screen).size());
        // The next refresh quotes the added stocks too.
        refresh(screen);
        assertTrue(lastQuery("stocklist").endsWith("&code=sh000001,sz399001,sh600036,sh110059"));
        assertQuotes(screen, TestPhone.server.stocks.clock() - 1);
        TestPhone.press(TestPhone.RSK);
        // Leaving the screen saves only the user's codes, without the index rows, comma separated.
        assertEquals("sh600036,sh110059", AppContext.readDefaultRecord());
    }

    @Test
    public void searchesTooShortOrWithoutMatchAddNothing() throws Exception {
        StockListScreen screen = open("");
        long before = queries("stockcode");
        TestPhone.menu(0);
        // One letter sends no query and opens no dialog.
        TestPhone.type("z");
        assertEquals(before, queries("stockcode"));
        assertFalse(screen.dialog != null && screen.dialog.visible);

        // No match: the stand-in answers a failure; the wait dialog stays until 取消.
        search(screen, "xyz");
        assertTrue(screen.dialog.visible);
        assertEquals("取消", screen.dialog.rightText);
        TestPhone.press(TestPhone.RSK);
        assertFalse(screen.dialog != null && screen.dialog.visible);
        assertSame(screen, TestPhone.current());
        // Only the two index rows remain.
        assertEquals(2, rows(screen).size());
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void fireOnARowShowsTheStocksDetail() throws Exception {
        StockListScreen screen = open("sh600519");
        // Rows 0 and 1 are index rows, so two DOWNs reach the saved sh600519.
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN, TestPhone.FIRE);
        ReaderScreen detail = (ReaderScreen) TestPhone.current();
        assertEquals("贵州茅台", detail.title);
        // The detail page loads through its own query; ready together with lines set means its
        // text is in.
        TestPhone.waitFor(() -> (Boolean) TestPhone.field(detail, "ready") && TestPhone.field(detail, "lines") != null);
        assertEquals("/Query3.aspx?&id=stock&code=sh600519", lastQuery("stock"));
        List<String> lines = new ArrayList<>();
        for (Object l : (Vector) TestPhone.field(detail, "lines")) {
            lines.add(l.toString().trim());
        }
        String[] q = TestPhone.server.stocks.quote("sh600519", TestPhone.server.stocks.clock() - 1);
        assertEquals(24, lines.size());
        assertEquals("贵州茅台 sh600519", lines.get(0));
        assertEquals("行情时间：" + q[2], lines.get(1));
        assertEquals("当前价：" + q[3], lines.get(2));
        assertEquals("昨收价：1725.00", lines.get(3));
        assertEquals("今开价：1730.00", lines.get(4));
        assertEquals("涨跌幅：" + q[4], lines.get(8));
        String[] labels = {"涨跌额", "最低价", "最高价", "涨跌幅", "成交量", "成交额", "竞买价", "竞卖价", "委比",
            "申买1", "申买2", "申买3", "申买4", "申买5", "申卖1", "申卖2", "申卖3", "申卖4", "申卖5"};
        for (int i = 0; i < labels.length; i++) {
            String line = lines.get(5 + i);
            assertTrue(line, line.startsWith(labels[i] + "：") && line.length() > labels[i].length() + 1);
            // The last ten labels, from 申买1, must end in a two-decimal price, two spaces and a
            // whole number, such as "申买1：1729.50  300".
            if (i >= 9) {
                assertTrue(line, line.matches(".*：\\d+\\.\\d\\d  \\d+"));
            }
        }
        TestPhone.press(TestPhone.RSK);
        assertSame(screen, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void editedListIsSavedAndReadBackOnTheNextStart() throws Exception {
        StockListScreen screen = open(String.join(",", ALL));
        List<String> expected = new ArrayList<>(Arrays.asList("sh000001", "sz399001"));
        expected.addAll(Arrays.asList(ALL));
        assertEquals(expected, codes(screen));

        // Three DOWNs select row 3, the second saved code, and 位置上移 swaps it with row 2.
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN, TestPhone.DOWN);
        TestPhone.menu(2); // 位置上移
        expected.add(2, expected.remove(3));
        assertEquals(expected, codes(screen));
        assertEquals(2, selected(screen));
        // Row 2 is the top saved row, so a further move up changes nothing.
        TestPhone.menu(2); // not into the index rows
        TestPhone.menu(1); // 删除自选
        expected.remove(2);
        assertEquals(expected, codes(screen));
        // Row 1 is an index row, so 删除自选 there leaves the list as it was.
        TestPhone.press(TestPhone.UP);
        TestPhone.menu(1); // the index rows stay
        TestPhone.press(TestPhone.DOWN);
        // Back on row 2, 位置下移 swaps it with row 3 and the selection follows it.
        TestPhone.menu(3); // 位置下移
        expected.add(3, expected.remove(2));
        assertEquals(expected, codes(screen));
        assertEquals(3, selected(screen));

        int bar = screen.computeBarHeight();
        // page is the screen less both bars and a margin, overflow how far the last row ends below
        // the bottom bar; 下滚一屏 stops at the end, so with height 320, bar 20, font 16 and 19 rows
        // it scrolls min(278, 64) = 64.
        int page = screen.getHeight() - bar * 2 - 2;
        int overflow = bar + 2 + expected.size() * (AppContext.font.getHeight() + 2) - (screen.getHeight() - bar);
        assertTrue(overflow > 0);
        TestPhone.menu(5); // 下滚一屏
        assertEquals(Math.min(page, overflow), screen.scrollOffset.y);
        TestPhone.menu(4); // 上滚一屏
        assertEquals(0, screen.scrollOffset.y);
        refresh(screen);
        // The refresh URL follows the edited order.
        assertTrue(lastQuery("stocklist").endsWith("&code=" + String.join(",", expected)));

        TestPhone.press(TestPhone.RSK);
        // The saved record holds the user's codes, entries 2 onward of the expected list.
        assertEquals(String.join(",", expected.subList(2, expected.size())), AppContext.readDefaultRecord());
        // Reopening builds a new screen from that record, in the same order and with fresh quotes.
        ContactsTest.open("股票");
        StockListScreen again = (StockListScreen) TestPhone.current();
        assertTrue(again != screen);
        waitIdle(again);
        assertEquals(expected, codes(again));
        assertNotNull(rows(again).get(2).price);
        assertQuotes(again, TestPhone.server.stocks.clock() - 1);
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void aRowDeletedWhileItsRefreshIsOnTheWayLeavesTheOtherRowsQuotesRight() throws Exception {
        StockListScreen screen = open("sh600000,sh999999,sh600036"); // sh999999: a code without quotes
        // The URL is built while sh600000 is still listed, so the answer holds a quote for a row
        // that is gone by the time it is applied.
        StockListScreen.rebuildQuoteUrl(screen); // the timer's task builds the refresh...
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN);
        TestPhone.menu(1); // ...浦发银行 is deleted before it goes out
        int t = TestPhone.server.stocks.clock();
        // wake() sends the prepared refresh, answered at clock t.
        screen.wake();
        TestPhone.waitFor(() -> TestPhone.server.stocks.clock() > t);
        waitIdle(screen);
        String[] q = TestPhone.server.stocks.quote("sh600036", t);
        // Visible row 3 is sh600036 after the index rows and sh999999; it must show its own quote,
        // not one shifted by the deleted row's entry.
        ContactInfo row = rows(screen).get(3);
        assertEquals(Arrays.asList(q[1], q[2], q[3], q[4]), Arrays.asList(row.name, row.time, row.price, row.change));
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void aTapOnTheRowAfterADeletedOneOpensThatRowOnly() throws Exception {
        StockListScreen screen = open("sh600000,sz000001,sh600036");
        // Three DOWNs select row 3, sz000001, which 删除自选 removes.
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN, TestPhone.DOWN);
        TestPhone.menu(1); // 平安银行 deleted
        long sent = queries("stock");
        int lineHeight = AppContext.font.getHeight();
        // The middle of visible row 3, now 招商银行: bar, margin, three rows and half a line, less the
        // scroll.
        int y = screen.computeBarHeight() + 2 + 3 * (lineHeight + 2) + lineHeight / 2 - screen.scrollOffset.y;
        screen.pointerPressed(100, y);
        screen.pointerReleased(100, y);
        TestPhone.sync();
        ReaderScreen detail = (ReaderScreen) TestPhone.current();
        TestPhone.waitFor(() -> (Boolean) TestPhone.field(detail, "ready") && TestPhone.field(detail, "lines") != null);
        assertEquals("招商银行", detail.title);
        // The tap sends exactly one stock query, and it is for sh600036.
        assertEquals(sent + 1, queries("stock"));
        assertEquals("/Query3.aspx?&id=stock&code=sh600036", lastQuery("stock"));
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
    }
}
