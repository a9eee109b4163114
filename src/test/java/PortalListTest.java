import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

/**
 * The reading lists (ListScreen mode 0) against the stand-in's list data
 * (stubs/data/lists), the reader's 上一条/下一条 and 书签, keyword search, and a text of 常用短信 sent
 * by SMS from the reader. Also holds the helpers the other portal-list tests use.
 */
public class PortalListTest {
    static final String FILE = "http://www.portal.example/query4.aspx?&id=file&path=";

    @Before
    public void start() throws Exception {
        TestPhone.start();
        AppContext.bookmarkUrl = "";
        AppContext.bookmarkOffset = 0;
        AppContext.autoBufferNext = true;
    }

    // ---- helpers (also used by DownloadTest, ForumTest, UpdateTest) ----

    static ImageButton focusedButton() {
        return (ImageButton) TestPhone.field(TestPhone.home, "focusedButton");
    }

    /** Presses FIRE on a main-menu button, reached from the home screen by its category and label. */
    static void openHome(String category, String button) {
        for (int i = 0; i < 20 && focusedButton() != null; i++) {
            TestPhone.press(TestPhone.LEFT);
        }
        TestPhone.press(TestPhone.UP, TestPhone.UP, TestPhone.UP);
        for (int i = 0; i < 4 && !category.equals(((ImageButton) TestPhone.field(TestPhone.home, "currentCategory")).caption); i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        TestPhone.press(TestPhone.RIGHT);
        for (int i = 0; i < 20 && !button.equals(focusedButton().caption); i++) {
            TestPhone.press(TestPhone.RIGHT);
        }
        assertEquals(button, focusedButton().caption);
        TestPhone.press(TestPhone.FIRE);
    }

    /** The list now shown, once its worker has loaded it and the wait dialog is gone. */
    static ListScreen loadedList() {
        TestPhone.waitFor(() -> TestPhone.current() instanceof ListScreen
                && (Boolean) TestPhone.field(TestPhone.current(), "loaded") && !waiting());
        TestPhone.sync();
        return (ListScreen) TestPhone.current();
    }

    static boolean waiting() {
        MenuCanvas c = TestPhone.canvas();
        return c.dialog != null && c.dialog.visible;
    }

    static String label(Widget w) {
        return w instanceof CategoryItem ? ((CategoryItem) w).name : ((ImageButton) w).caption;
    }

    /** The labels of a list's rows, header rows in brackets. */
    static List<String> rows(MenuCanvas c) {
        List<String> out = new ArrayList<>();
        for (Widget w : c.items) {
            out.add(w.tag == -1 ? "[" + label(w) + "]" : label(w));
        }
        return out;
    }

    /** Moves the focus down the current list to the row with this label. */
    static void focus(String label) {
        MenuCanvas c = TestPhone.canvas();
        for (int i = 0; i < c.items.length * 2 && !label.equals(label(c.focusedItem)); i++) {
            TestPhone.press(TestPhone.UP);
        }
        for (int i = 0; i < c.items.length && !label.equals(label(c.focusedItem)); i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        assertEquals(label, label(c.focusedItem));
    }

    /** Picks an entry of the current screen's soft menu (the left soft key opens it). */
    static void menu(String item) {
        MenuCanvas c = TestPhone.canvas();
        int index = Arrays.asList(c.softMenu.items).indexOf(item);
        assertTrue(item + " in " + Arrays.asList(c.softMenu.items), index >= 0);
        TestPhone.press(TestPhone.LSK);
        assertTrue(c.softMenu.open);
        for (int i = 0; i < c.softMenu.items.length; i++) {
            TestPhone.press(TestPhone.UP);
        }
        for (int i = 0; i < index; i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        TestPhone.press(TestPhone.FIRE);
    }

    /** The reader now shown, once its page (and the auto-buffered next one) is loaded. */
    static ReaderScreen loadedReader() {
        TestPhone.waitFor(() -> TestPhone.current() instanceof ReaderScreen
                && (Boolean) TestPhone.field(TestPhone.current(), "ready")
                && !(Boolean) TestPhone.field(TestPhone.current(), "loading") && !waiting());
        TestPhone.sync();
        return (ReaderScreen) TestPhone.current();
    }

    @SuppressWarnings("unchecked")
    static String shown(ReaderScreen r) {
        return TestPhone.field(r, "pageTitle") + "|" + TestPhone.field(r, "subtitle") + "|"
                + String.join("", (Vector<String>) TestPhone.field(r, "lines"));
    }

    /**
     * Waits until a screen's worker thread (its field "worker") waits for work: a wake-up sent
     * before that would be lost, which a user's pace never risks but a test's might.
     */
    static void workerIdle(Object screen) {
        TestPhone.waitFor(() -> ((Thread) TestPhone.field(screen, "worker")).getState() == Thread.State.WAITING);
    }


    static void home() {
        for (int i = 0; i < 6 && TestPhone.current() != TestPhone.home; i++) {
            TestPhone.press(TestPhone.RSK);
        }
        assertSame(TestPhone.home, TestPhone.current());
    }

    static int requests(String part) {
        int n = 0;
        synchronized (TestPhone.server.received) {
            for (String q : TestPhone.server.received) {
                if (q.contains(part)) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---- reading lists ----

    @Test
    public void newsListOpensCategoriesSubfoldersAndItemsInTheReader() {
        openHome("娱乐", "读报");
        ListScreen root = loadedList();
        assertTrue(requests("&id=alllist&path=yule/dubao/alllist.txt&page=6") > 0);
        assertEquals(Arrays.asList("[国内新闻]", "春运首日铁路发送旅客逾千万", "多地出台措施鼓励夜间消费", "城市公交推出手机扫码乘车",
                "[国际新闻]", "国际空间站迎来新一批航天员", "多国气象部门预测今夏偏热",
                "[科技新闻]", "新一代手机电池充电更快", "网络小说阅读用户持续增长", "专题：春节返乡记"), rows(root));
        assertEquals("更多..", ((CategoryItem) root.items[4]).moreLabel);
        TestPhone.paint();

        // 更多.. : the whole category, no header rows
        focus("国际新闻");
        TestPhone.press(TestPhone.FIRE);
        ListScreen category = loadedList();
        assertEquals("国际新闻", category.title);
        assertEquals(Arrays.asList("国际空间站迎来新一批航天员", "多国气象部门预测今夏偏热"), rows(category));
        TestPhone.press(TestPhone.RSK);
        assertSame(root, TestPhone.current());

        // a subfolder, and its item in the reader
        focus("专题：春节返乡记");
        TestPhone.press(TestPhone.FIRE);
        ListScreen folder = loadedList();
        assertEquals(Arrays.asList("返乡路上的年货", "团圆饭桌上的新变化"), rows(folder));
        focus("团圆饭桌上的新变化");
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen reader = loadedReader();
        assertTrue(shown(reader), shown(reader).startsWith("团圆饭桌上的新变化|春节返乡记之二|今年的团圆饭上"));
        TestPhone.paint();
        home();
    }

    @Test
    public void readerStepsThroughTheListAndBuffersTheNextItem() {
        openHome("常用", "知识");
        loadedList();
        focus("每天喝多少水合适");
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen reader = loadedReader();
        assertTrue(shown(reader).startsWith("每天喝多少水合适|健康常识|一般成年人每天"));
        // auto-buffering (the setting) has fetched the next item already
        assertEquals(1, requests("path=changyong/zhishi/jiankang/0002.txt"));
        assertEquals("下一条：饭后不宜马上运动", reader.title);

        menu("下一条");
        TestPhone.waitFor(() -> shown(reader).startsWith("饭后不宜马上运动|健康常识|刚吃完饭"));
        loadedReader();
        // shown from the buffer: no second request for it; the one after it is buffered in turn
        assertEquals(1, requests("path=changyong/zhishi/jiankang/0002.txt"));
        assertEquals(1, requests("path=changyong/zhishi/qiaomen/0001.txt"));

        menu("上一条");
        TestPhone.waitFor(() -> shown(reader).startsWith("每天喝多少水合适"));
        loadedReader();
        menu("下一条");
        TestPhone.waitFor(() -> shown(reader).startsWith("饭后不宜马上运动"));
        loadedReader();
        TestPhone.press(TestPhone.RSK);
        // back in the list, the focus is on the item last read
        assertEquals("饭后不宜马上运动", label(TestPhone.canvas().focusedItem));
        home();
    }

    @Test
    public void keywordSearchOnlineAndInThePage() {
        openHome("娱乐", "读报");
        ListScreen root = loadedList();
        menu("查询");
        TestPhone.type("空间站");
        assertTrue(root.dialog.visible);
        assertEquals("联网查询", root.dialog.leftText);
        TestPhone.press(TestPhone.LSK);
        ListScreen found = loadedList();
        assertEquals("查询列表", found.title);
        // the name of one item and the text of another hold the keyword
        assertEquals(Arrays.asList("国际空间站迎来新一批航天员"), rows(found));
        assertTrue(requests("&id=search&path=yule/dubao/alllist.txt&cond=%E7%A9%BA%E9%97%B4%E7%AB%99") > 0);
        TestPhone.press(TestPhone.FIRE);
        assertTrue(shown(loadedReader()).startsWith("国际空间站迎来新一批航天员"));
        TestPhone.press(TestPhone.RSK);
        TestPhone.press(TestPhone.RSK);

        // no match: an empty list that still works
        menu("查询");
        TestPhone.type("没有这个词");
        TestPhone.press(TestPhone.LSK);
        TestPhone.waitFor(() -> requests("cond=%E6%B2%A1%E6%9C%89%E8%BF%99%E4%B8%AA%E8%AF%8D") > 0 && !waiting());
        ListScreen none = (ListScreen) TestPhone.current();
        assertEquals("查询列表", none.title);
        assertEquals(0, none.items == null ? 0 : none.items.length);
        TestPhone.press(TestPhone.FIRE, TestPhone.LSK);
        TestPhone.paint();
        TestPhone.press(TestPhone.RSK);
        assertSame(root, TestPhone.current());

        // 本页查找: the rows of this page whose name holds the keyword
        menu("查询");
        TestPhone.type("手机");
        TestPhone.press(TestPhone.RSK);
        ListScreen local = (ListScreen) TestPhone.current();
        assertEquals(Arrays.asList("城市公交推出手机扫码乘车", "新一代手机电池充电更快"), rows(local));
        TestPhone.press(TestPhone.RSK);
        // a subfolder found in the page opens as its list
        menu("查询");
        TestPhone.type("专题");
        TestPhone.press(TestPhone.RSK, TestPhone.FIRE);
        assertEquals(Arrays.asList("返乡路上的年货", "团圆饭桌上的新变化"), rows(loadedList()));
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
        menu("查询");
        TestPhone.type("火星");
        TestPhone.press(TestPhone.RSK);
        assertSame(root, TestPhone.current());
        assertEquals("查询失败", TestPhone.field(root.dialog, "title"));
        TestPhone.press(TestPhone.LSK);
        home();
    }

    @Test
    public void subfolderRowsDoNotCountInTheReadersPlaceAndLeavingEndsTheWorkers() {
        openHome("娱乐", "笑笑");
        ListScreen root = loadedList();
        assertEquals(Arrays.asList("笑话精选", "[冷笑话]", "会算数的狗", "最怕的东西", "[校园笑话]", "迟到的理由", "作文题目"), rows(root));
        focus("最怕的东西");
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen reader = loadedReader();
        assertEquals("下一条：迟到的理由", reader.title);
        menu("下一条");
        TestPhone.waitFor(() -> shown(reader).startsWith("迟到的理由"));
        loadedReader();
        Thread list = (Thread) TestPhone.field(root, "worker"), read = (Thread) TestPhone.field(reader, "worker");
        TestPhone.press(TestPhone.RSK);
        assertEquals("迟到的理由", label(root.focusedItem));
        home();
        TestPhone.waitFor(() -> !list.isAlive() && !read.isAlive());
    }

    @Test
    public void bookmarkReopensTheItemAtItsPlaceAfterARestart() throws Exception {
        openHome("娱乐", "读报");
        loadedList();
        focus("国际空间站迎来新一批航天员");
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen reader = loadedReader();
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN);
        int y = reader.scrollOffset.y;
        assertTrue(y > 0);
        menu("保存书签");
        assertEquals(FILE + "yule/dubao/guoji/0001.txt", AppContext.bookmarkUrl);
        assertEquals(y, AppContext.bookmarkOffset);
        home();

        // a restart reads the settings again from the record store
        AppContext.bookmarkUrl = "";
        AppContext.bookmarkOffset = 0;
        AppContext.loadConfig();
        assertEquals(FILE + "yule/dubao/guoji/0001.txt", AppContext.bookmarkUrl);

        openHome("娱乐", "读报");
        ListScreen root = loadedList();
        assertEquals(Arrays.asList("确定", "查询", "书签"), Arrays.asList(root.softMenu.items));
        menu("书签");
        ReaderScreen again = loadedReader();
        assertTrue(shown(again).startsWith("国际空间站迎来新一批航天员"));
        assertEquals(y, again.scrollOffset.y);
        // its place in the list: 上一条 is the item above it
        assertEquals(3, TestPhone.field(again, "historyIndex"));
        menu("上一条");
        TestPhone.waitFor(() -> shown(again).startsWith("城市公交推出手机扫码乘车"));
        home();
    }

    @Test
    public void bookmarkAtLevelZeroOpensTheReaderNotTheSearch() {
        openHome("常用", "短信");
        ListScreen root = loadedList();
        assertEquals(Arrays.asList("每日一句：早安问候", "[新年祝福]", "[生日祝福]"), rows(root));
        assertEquals(Arrays.asList("确定"), Arrays.asList(root.softMenu.items));
        TestPhone.press(TestPhone.FIRE);
        loadedReader();
        menu("保存书签");
        home();

        openHome("常用", "短信");
        root = loadedList();
        assertEquals(Arrays.asList("确定", "书签"), Arrays.asList(root.softMenu.items));
        menu("书签");
        assertTrue(shown(loadedReader()).startsWith("每日一句：早安问候"));
        home();
    }

    // ---- a text of 常用短信 sent by SMS ----

    @Test
    public void smsTextIsSentToAContactFromTheReader() {
        int before = org.microemu.cldc.sms.Connection.sent().size();
        openHome("常用", "短信");
        loadedList();
        focus("新年祝福");
        TestPhone.press(TestPhone.FIRE);
        ListScreen category = loadedList();
        assertEquals(Arrays.asList("新年快乐", "万事如意"), rows(category));
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen reader = loadedReader();
        menu("发送好友");
        SmsForm form = (SmsForm) TestPhone.current();
        TestPhone.paint();
        TestPhone.press(TestPhone.FIRE);     // 选择收件人...
        TestPhone.waitFor(() -> TestPhone.current() instanceof ChoiceList);
        ChoiceList contacts = (ChoiceList) TestPhone.current();
        assertEquals("张三 13800000000", contacts.items[0].text);
        TestPhone.press(TestPhone.FIRE);
        assertSame(form, TestPhone.current());
        assertEquals("13800000000", SmsForm.getRecipientBox(form).text);
        TestPhone.press(TestPhone.LSK);      // 发送
        TestPhone.waitFor(() -> org.microemu.cldc.sms.Connection.sent().size() == before + 1);
        org.microemu.cldc.sms.Connection.SentMessage sms =
                (org.microemu.cldc.sms.Connection.SentMessage) org.microemu.cldc.sms.Connection.sent().lastElement();
        assertEquals("13800000000", sms.number());
        assertEquals("新年到了，祝你和家人身体健康，新年快乐！", sms.text);
        TestPhone.waitFor(() -> waiting() && form.dialog.leftText.length() > 0);
        TestPhone.press(TestPhone.LSK);
        assertSame(reader, TestPhone.current());
        home();
    }
}
