/*
 * Drives the query forms of the main menu with simulated key presses and checks both the query
 * string the server receives and the text the result page shows. Each test opens a form with open,
 * fills fields by pressing FIRE and then typing or calling choose for a pick list, and then calls
 * submit, which presses the left soft key and waits in loaded until the ReaderScreen has finished.
 * back returns from that page to the form. Other tests cover the result page's menu and history,
 * the error dialog for empty fields, reply framing in the result parser, URL encoding and paging
 * on the price board. TestPhone.waitFor polls because screens load on worker threads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The query forms of the 工具, 常用 and 娱乐 buttons, filled through their own input boxes
 * and lists, answered by the stand-in server (FormServices) and shown on the result page.
 */
public class QueryFormTest {
    /**
     * Each value is the number of DOWN presses open makes from the first category, so
     * ENTERTAINMENT needs none and COMMON needs two.
     */
    private static final int ENTERTAINMENT = 0, TOOLS = 1, COMMON = 2;
    /**
     * Short names for the TestPhone key codes, so that key sequences in the tests stay readable.
     */
    private static final int UP = TestPhone.UP, DOWN = TestPhone.DOWN, LEFT = TestPhone.LEFT, RIGHT = TestPhone.RIGHT,
            FIRE = TestPhone.FIRE, LSK = TestPhone.LSK, RSK = TestPhone.RSK;

    @Before
    public void start() throws Exception {
        // Resets the phone before every test. open calls start again, so a test that opens several
        // forms begins each one from the home screen.
        TestPhone.start();
    }

    /** Opens the form of a main-menu button, as the user would: category, then button, then FIRE. */
    private static QueryFormScreen open(int category, String label) throws Exception {
        // Restarting here lets emptyRequiredFieldsShowTheFormsErrorAndSendNothing call open in a
        // loop without walking back from the previous form.
        TestPhone.start();
        // LEFT moves the focus off the button row until no button is focused. The cap of 20 stops
        // the loop if the focus never clears.
        for (int i = 0; i < 20 && TestPhone.field(TestPhone.home, "focusedButton") != null; i++) {
            TestPhone.press(LEFT);
        }
        // Three UP presses bring the focus to the first category, so the category argument counts
        // DOWN presses from there. TOOLS, which is 1, gives one DOWN.
        TestPhone.press(UP, UP, UP);
        for (int i = 0; i < category; i++) {
            TestPhone.press(DOWN);
        }
        // RIGHT enters the button row. Further RIGHT presses move along it until the caption
        // matches, up to 20 presses. If nothing matches, FIRE acts on whichever button has the
        // focus.
        TestPhone.press(RIGHT);
        for (int i = 0; i < 20 && !label.equals(((ImageButton) TestPhone.field(TestPhone.home, "focusedButton")).caption); i++) {
            TestPhone.press(RIGHT);
        }
        TestPhone.press(FIRE);
        // The form replaces the home screen only after FIRE has been handled, so the test waits
        // for it. The single paint makes the form's drawing code run.
        TestPhone.waitFor(() -> TestPhone.current() instanceof QueryFormScreen);
        TestPhone.paint();
        return (QueryFormScreen) TestPhone.current();
    }


    /** Picks row index of the choice list on show. */
    private static void choose(int index) {
        // Choosing starts from the list's first row, so index equals the number of DOWN presses.
        // In the lottery test, choose(1) gives 福彩3D.
        TestPhone.waitFor(() -> TestPhone.current() instanceof ChoiceList);
        for (int i = 0; i < index; i++) {
            TestPhone.press(DOWN);
        }
        TestPhone.press(FIRE);
        // FIRE on a row closes the list and hands the value back to the form. Waiting for the form
        // keeps the next key press from going to the list.
        TestPhone.waitFor(() -> TestPhone.current() instanceof QueryFormScreen);
    }

    /** Presses 查询 and waits for the result page to show its answer. */
    private static ReaderScreen submit() {
        // The left soft key is 查询 on every form used here. On the forex form it opens the price
        // board instead, which is why that test does not call submit.
        TestPhone.press(LSK);
        return loaded();
    }

    private static ReaderScreen loaded() {
        // Loading takes two waits: first for the screen to switch, then for the page to be ready,
        // not loading, and free of the wait dialog. Asserting after only the first would read
        // lines that are still empty.
        TestPhone.waitFor(() -> TestPhone.current() instanceof ReaderScreen);
        ReaderScreen page = (ReaderScreen) TestPhone.current();
        TestPhone.waitFor(() -> (Boolean) TestPhone.field(page, "ready") && !(Boolean) TestPhone.field(page, "loading")
                && TestPhone.field(page, "dialog") == null);
        TestPhone.paint();
        return page;
    }

    /** The page's wrapped lines, joined (so a wrap never splits what a test looks for). */
    private static String text(ReaderScreen page) {
        // Lines are joined with no separator, so expected strings must leave out the line breaks
        // in the reply. If lines is null, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        Vector lines = (Vector) TestPhone.field(page, "lines");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            sb.append(lines.elementAt(i));
        }
        return sb.toString();
    }

    private static String title(Object screen) {
        return (String) TestPhone.field(screen, "title");
    }


    /** Goes back from the result page to its form. */
    private static QueryFormScreen back() {
        // The right soft key closes the result page. The tests then go on with the same form
        // object, whose fields keep their values.
        TestPhone.press(RSK);
        TestPhone.waitFor(() -> TestPhone.current() instanceof QueryFormScreen);
        return (QueryFormScreen) TestPhone.current();
    }


    @Test
    public void lotteryByIssueOfThePickedType() throws Exception {
        QueryFormScreen form = open(TOOLS, "彩票");
        // FIRE on the first field opens the lottery-type list. DOWN and FIRE then open the issue
        // box, and type fills it.
        TestPhone.press(FIRE);
        choose(1);
        assertEquals("福彩3D", form.firstInput.text);
        TestPhone.press(DOWN, FIRE);
        TestPhone.type("2010067");
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=lottery&type=sd&issue=2010067", TestPhone.lastQuery());
        assertEquals("彩票查询", title(page));
        String text = text(page);
        assertTrue(text, text.contains("[期号：2010067]中奖号码: 3 3 8号码总和: 14"));
        assertTrue(text, text.contains("组选3注数: 18251") && text.contains("开奖时间: 2010-03-15"));
        // The reply must hold only the issue that was asked for, not the one after it.
        assertFalse(text, text.contains("2010068"));
    }

    @Test
    public void lotteryLatestDrawButtons() throws Exception {
        open(TOOLS, "彩票");
        // The two latest-draw buttons sit below the issue field. The first sends num=1 and the one
        // below it sends num=5, as the five issue labels and the missing sixth show.
        TestPhone.press(DOWN, DOWN, FIRE);
        ReaderScreen page = loaded();
        assertEquals("/Query2.aspx?&id=lottery&type=ssq&num=1", TestPhone.lastQuery());
        assertTrue(text(page).contains("[期号：2010030]红球: 03 07 12 19 26 31蓝球: 09"));
        assertFalse(text(page).contains("2010029"));
        back();
        TestPhone.press(DOWN, DOWN, DOWN, FIRE);
        page = loaded();
        String text = text(page);
        assertEquals("/Query2.aspx?&id=lottery&type=ssq&num=5", TestPhone.lastQuery());
        for (String issue : new String[] {"2010030", "2010029", "2010028", "2010027", "2010026"}) {
            assertTrue(issue, text.contains("[期号：" + issue + "]"));
        }
        assertFalse(text.contains("2010025"));
    }

    @Test
    public void areaCodeToPlaceAndPlaceToAreaCode() throws Exception {
        open(TOOLS, "区号");
        // The first input sends type=0 with a code, and the second, reached with DOWN, sends
        // type=1 with a place name. Chinese values are checked against AppContext.urlEncode, so
        // the test never hard-codes their escapes.
        TestPhone.press(FIRE);
        TestPhone.type("0755");
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=areacode&type=0&code=0755", TestPhone.lastQuery());
        assertEquals("区号地址查询", title(page));
        assertEquals("区号0755：广东 深圳", text(page));
        back();
        TestPhone.press(DOWN, FIRE);
        TestPhone.type("安徽");
        page = submit();
        assertEquals("/Query2.aspx?&id=areacode&type=1&code=" + AppContext.urlEncode("安徽"), TestPhone.lastQuery());
        assertEquals("区号0551：安徽 合肥区号0556：安徽 安庆", text(page));
    }

    @Test
    public void postcodeToAddressAndAddressToPostcode() throws Exception {
        open(TOOLS, "邮编");
        TestPhone.press(FIRE);
        TestPhone.type("518031");
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=zipcode&type=0&code=518031", TestPhone.lastQuery());
        assertEquals("邮编地址查询", title(page));
        assertEquals("邮编518000：广东 深圳", text(page));
        back();
        TestPhone.press(DOWN, FIRE);
        TestPhone.type("安庆市");
        page = submit();
        assertEquals("/Query2.aspx?&id=zipcode&type=1&code=" + AppContext.urlEncode("安庆市"), TestPhone.lastQuery());
        assertEquals("邮编246000：安徽 安庆", text(page));
    }

    @Test
    public void mobileNumberRegion() throws Exception {
        QueryFormScreen form = open(TOOLS, "归属地");
        TestPhone.press(FIRE);
        TestPhone.type("13800138000");
        assertEquals("13800138000", form.firstInput.text);
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=mobile&num=13800138000", TestPhone.lastQuery());
        assertEquals("手机归属地查询", title(page));
        assertEquals("号码：13800138000省份：广东城市：深圳区号：0755邮编：518000运营商：中国移动卡类型：全球通", text(page));
    }

    @Test
    public void weatherForTheSettingsPlaceThenAPickedOne() throws Exception {
        // AppContext is static and outlives this test. The place is saved here and put back in
        // finally, so later tests see the values they had before.
        String province = AppContext.province;
        String city = AppContext.city;
        AppContext.province = "北京";
        AppContext.city = "北京";
        try {
            QueryFormScreen form = open(TOOLS, "天气");
            // The form fills its city box from the settings, so submitting at once queries 北京.
            assertEquals("北京", form.secondInput.text);
            ReaderScreen page = submit();
            assertEquals("/Query2.aspx?&id=weather&province=" + AppContext.urlEncode("北京") + "&city=" + AppContext.urlEncode("北京"),
                    TestPhone.lastQuery());
            assertEquals("天气查询", title(page));
            assertTrue(text(page), text(page).contains("-2℃~11℃ 晴 北风3-4级"));
            assertTrue(text(page), text(page).contains("2℃~10℃ 多云转阴 南风3级"));
            back();
            TestPhone.press(FIRE);
            // Picking a province (row 6, 广东) empties the city box. A city must then come from the
            // second list, where row 18 is 广州.
            choose(6);
            assertEquals("广东", form.firstInput.text);
            assertEquals("", form.secondInput.text);
            TestPhone.press(DOWN, FIRE);
            choose(18);
            assertEquals("广州", form.secondInput.text);
            page = submit();
            assertEquals("/Query2.aspx?&id=weather&province=" + AppContext.urlEncode("广东") + "&city=" + AppContext.urlEncode("广州"),
                    TestPhone.lastQuery());
            assertTrue(text(page), text(page).contains("15℃~22℃ 多云 微风"));
        } finally {
            AppContext.province = province;
            AppContext.city = city;
        }
    }

    @Test
    public void flightsBetweenTwoCitiesInATimeSlotOfAnAirline() throws Exception {
        QueryFormScreen form = open(TOOLS, "航班");
        // The date field is left at its default, so the expected query uses today's date. That
        // date is split 4-2-2 below into the yyyy-mm-dd form of the reply.
        String today = NetUtil.getDateString();
        // RIGHT moves across the form's fields. Row 14 of the time list, 20:00以后, is sent as
        // time=20:, and row 3 of the airline list, 南方航空公司, is sent as corp=CZ.
        TestPhone.press(RIGHT, FIRE);
        choose(14);
        assertEquals("20:00以后", form.secondInput.text);
        TestPhone.press(RIGHT, FIRE);
        TestPhone.type("北京");
        TestPhone.press(RIGHT, FIRE);
        TestPhone.type("广州");
        TestPhone.press(RIGHT, FIRE);
        choose(3);
        assertEquals("南方航空公司", form.fifthInput.text);
        ReaderScreen page = submit();
        assertEquals("/Query3.aspx?&id=flight&start=" + AppContext.urlEncode("北京") + "&end=" + AppContext.urlEncode("广州") + "&date=" + today + "&time=20:&corp=CZ", TestPhone.lastQuery());
        assertEquals("北京 -> 广州", title(page));
        String text = text(page);
        assertTrue(text, text.startsWith("共有 1 个航班[" + today.substring(0, 4) + "-" + today.substring(4, 6) + "-"
                + today.substring(6) + "]航班号：CZ3112机型：A380出发：21:00 北京首都机场T2到达：23:55 广州白云机场经济舱全价1700元夜航"));
    }

    @Test
    public void trainsThroughAStationByNumberAndBetweenTwoStations() throws Exception {
        open(TOOLS, "列车");
        TestPhone.press(FIRE);
        TestPhone.type("武昌");
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=train&type=0&station=" + AppContext.urlEncode("武昌") + "&train=&begin=&end=", TestPhone.lastQuery());
        assertEquals("车站：武昌", title(page));
        assertTrue(text(page), text(page).startsWith("共 5 次列车车次: T15列车类型: 特快起点: 北京西起点发车时间: 18:00经停站: 武昌"
                + "经停站到达时间: 04:38经停站发车时间: 04:46终点: 广州终点到达时间: 14:18"));

        back();
        // This key sequence switches the form to train-number mode and opens the input. The query
        // has type=1 with the station and both ends empty.
        TestPhone.press(DOWN, DOWN, FIRE, UP, UP, FIRE);
        TestPhone.type("d701");
        page = submit();
        assertEquals("/Query2.aspx?&id=train&type=1&station=&train=d701&begin=&end=", TestPhone.lastQuery());
        // The title echoes the lowercase d701 that was typed, while the reply's own text has D701.
        assertEquals("车次：d701", title(page));
        assertTrue(text(page), text(page).contains("[车次: D701]起点: 上海终点: 南京列车类型: 动车组全程301公里运行2小时15分"));
        assertTrue(text(page), text(page).contains("苏州(07:39-07:41) 已0.7小时84公里"));

        back();
        TestPhone.press(DOWN, DOWN, DOWN, FIRE, UP, UP, UP, FIRE);
        // One box holds both stations, separated by a space. Without the space the form shows an
        // error instead, as the empty-field test checks.
        TestPhone.type("深圳 武昌");
        page = submit();
        assertEquals("/Query2.aspx?&id=train&type=2&station=&train=&begin=" + AppContext.urlEncode("深圳") + "&end="
                + AppContext.urlEncode("武昌"), TestPhone.lastQuery());
        assertEquals("深圳 -> 武昌", title(page));
        assertTrue(text(page), text(page).contains("[车次: T96]发车起点: 深圳到达终点: 武昌列车类型: 特快出发地: 深圳"
                + "出发地发车时间: 13:20目的地: 武昌目的地到达时间: 01:45耗时: 12小时25分"));
        assertTrue(text(page), text(page).contains("[车次: K16]"));
    }

    @Test
    public void translatesChineseTextBetweenThePickedLanguages() throws Exception {
        QueryFormScreen form = open(TOOLS, "翻译");
        TestPhone.press(FIRE);
        TestPhone.type("你好世界");
        TestPhone.press(DOWN, FIRE);
        // Row 1 of the source list and row 0 of the target list give from=zh-CN and to=en. The
        // text travels as UTF-8 percent escapes.
        choose(1);
        TestPhone.press(RIGHT, FIRE);
        choose(0);
        assertEquals("中文(简体)", form.secondItem.caption);
        assertEquals("英语", form.thirdItem.caption);
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=translate&from=zh-CN&to=en&text=%E4%BD%A0%E5%A5%BD%E4%B8%96%E7%95%8C", TestPhone.lastQuery());
        assertEquals("中文(简体) >> 英语", title(page));
        assertEquals("翻译内容如下：hello world", text(page));
    }

    @Test
    public void idCardNumberToSexBirthAndRegionAndAWrongCheckDigit() throws Exception {
        open(TOOLS, "身份证");
        TestPhone.press(FIRE);
        TestPhone.type("440305198507123453");
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=idcard&code=440305198507123453", TestPhone.lastQuery());
        assertEquals("身份证查询", title(page));
        assertEquals("该身份证号对应信息如下：性别：男出生日期：1985年07月12日发证地：广东省深圳市南山区", text(page));
        back();
        TestPhone.press(FIRE);
        // Only the last digit differs from the valid number above. The reply explains the
        // check-digit error as page text, not as an error dialog.
        TestPhone.type("440305198507123454");
        page = submit();
        assertEquals("身份证号码440305198507123454的校验位错误，最后一位应为3。", text(page));
    }

    @Test
    public void forexBoardScrollsAndAnAmountIsExchanged() throws Exception {
        open(TOOLS, "汇率");
        TestPhone.press(LSK);
        // On the forex form the left soft key opens the price board, which loads with code empty.
        // The test waits until rows is set and the wait dialog has gone.
        TestPhone.waitFor(() -> TestPhone.current() instanceof PriceListScreen);
        PriceListScreen board = (PriceListScreen) TestPhone.current();
        TestPhone.waitFor(() -> TestPhone.field(board, "rows") != null && TestPhone.field(board, "dialog") == null);
        assertEquals("/Query3.aspx?&id=forex&code=", TestPhone.lastQuery());
        PriceItem[] rows = (PriceItem[]) TestPhone.field(board, "rows");
        assertEquals(18, rows.length);
        assertEquals("美元", rows[1].currencyName);
        assertEquals("682.69", rows[1].conversionPrice);
        assertEquals("09:00:47", rows[1].publishTime);
        TestPhone.paint();
        Point scroll = (Point) TestPhone.field(board, "scrollOffset");
        // Soft-menu entry 1 pages down and entry 0 pages up. Two page-downs reach the end, and a
        // third leaves the offset unchanged.
        TestPhone.menu(1);
        int firstPage = scroll.y;
        assertTrue(firstPage > 0);
        TestPhone.menu(1);
        int end = scroll.y;
        TestPhone.menu(1);
        assertEquals("the last page stays", end, scroll.y);
        // Each row takes the font height plus 2 pixels. The last row's bottom is the top bar, plus
        // one heading pitch, plus all the rows, minus the scroll. At the last page this equals the
        // screen height minus the bottom bar.
        int pitch = AppContext.font.getHeight() + 2;
        int barHeight = MenuCanvas.computeBarHeight();
        assertEquals("the last row ends at the bottom bar", board.getHeight() - barHeight,
                barHeight + pitch - end + rows.length * pitch);
        // The board took two page-downs to reach the end, so two page-ups bring the offset back to
        // 0.
        TestPhone.menu(0);
        TestPhone.menu(0);
        assertEquals(0, scroll.y);
        // The selection starts at row 0, so two DOWN presses leave it on row 2.
        TestPhone.press(DOWN, DOWN);
        assertEquals(2, TestPhone.field(board, "selectedIndex"));
        TestPhone.paint();
        TestPhone.press(RSK);

        QueryFormScreen form = (QueryFormScreen) TestPhone.current();
        // DOWN and FIRE move the highlight from the first item to the second, the source currency.
        // Row 8 of the target list is 日元, and the amount box takes 100.
        TestPhone.press(DOWN, FIRE);
        assertTrue(form.secondItem.getHighlighted());
        assertFalse(form.firstItem.getHighlighted());
        TestPhone.press(RIGHT, RIGHT, FIRE);
        choose(8);
        assertEquals("日元", form.fourthItem.caption);
        TestPhone.press(RIGHT, FIRE);
        TestPhone.type("100");
        ReaderScreen page = submit();
        assertEquals("/Query3.aspx?&id=exchange&from=" + AppContext.urlEncode("美元") + "&to=" + AppContext.urlEncode("日元") + "&count=100",
                TestPhone.lastQuery());
        assertEquals("汇率查询", title(page));
        assertEquals("兑换结果如下：100美元 = 9038.8995日元按中行折算价计算，牌价发布于2010-03-12 09:00:47。", text(page));
    }

    @Test
    public void plateToRegionAndRegionToPlates() throws Exception {
        open(TOOLS, "车牌");
        TestPhone.press(FIRE);
        TestPhone.type("粤B12345");
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=carplate&type=0&code=" + AppContext.urlEncode("粤B12345") + "&area=", TestPhone.lastQuery());
        assertEquals("车牌号码查询", title(page));
        assertEquals("粤B - 广东省深圳市", text(page));
        back();
        TestPhone.press(DOWN, FIRE);
        TestPhone.type("安徽");
        page = submit();
        assertEquals("/Query2.aspx?&id=carplate&type=1&code=&area=" + AppContext.urlEncode("安徽"), TestPhone.lastQuery());
        assertEquals("皖A - 安徽省合肥市皖H - 安徽省安庆市", text(page));
    }

    @Test
    public void programmeOfAChannelOnADate() throws Exception {
        QueryFormScreen form = open(COMMON, "节目单");
        assertEquals(NetUtil.getDateString(), form.firstInput.text);
        TestPhone.press(FIRE);
        TestPhone.type("20100313");
        TestPhone.press(DOWN, FIRE);
        choose(4);
        assertEquals("湖南卫视", form.secondInput.text);
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=tvspot&tv=" + AppContext.urlEncode("湖南卫视") + "&date=20100313", TestPhone.lastQuery());
        assertEquals("节目预告查询", title(page));
        assertEquals("07:30  湖南新闻联播(重播)19:35  快乐大本营22:00  晚间新闻", text(page));
    }

    @Test
    public void horoscopeOfASignByCategory() throws Exception {
        QueryFormScreen form = open(ENTERTAINMENT, "星座");
        // Submitting the form untouched sends its defaults: astro=1, type=2, other=2.
        ReaderScreen page = submit();
        assertEquals("/Query2.aspx?&id=astro&astro=1&type=2&other=2", TestPhone.lastQuery());
        assertEquals("星座运势", title(page));
        assertTrue(text(page), text(page).startsWith("白羊座 今日运势综合运势：★★★★☆"));
        back();
        TestPhone.press(FIRE);
        // Choosing 星座+血型 (row 7) sets the other option to O型. Row 3 of the blood-type list is then
        // AB型, and the query sends type=8 and other=4.
        choose(7);
        assertEquals("查询类别：星座+血型", form.firstItem.caption);
        assertEquals("其他选项：O型", form.thirdItem.caption);
        TestPhone.press(DOWN, DOWN, FIRE);
        choose(3);
        assertEquals("其他选项：AB型", form.thirdItem.caption);
        page = submit();
        assertEquals("/Query2.aspx?&id=astro&astro=1&type=8&other=4", TestPhone.lastQuery());
        assertEquals("白羊座AB型头脑冷静，反应快，常常出人意料。", text(page));
    }

    @Test
    public void resultPageCommands() throws Exception {
        open(TOOLS, "彩票");
        TestPhone.press(DOWN, DOWN, DOWN, FIRE);
        ReaderScreen page = loaded();
        TestPhone.press(DOWN);
        int y = ((Point) TestPhone.field(page, "scrollOffset")).y;
        assertTrue(y > 0);
        // Entry 2 saves a bookmark of the full URL and scroll offset. The test then reads the
        // first record of CONFIG_BD as a UTF string to show the URL was written to the record
        // store.
        TestPhone.menu(2);
        assertEquals("http://www.query-host.example/Query2.aspx?&id=lottery&type=ssq&num=5", AppContext.bookmarkUrl);
        assertEquals(y, AppContext.bookmarkOffset);
        RecordStore store = RecordStore.openRecordStore("CONFIG_BD", false);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        String config = new DataInputStream(new ByteArrayInputStream(records.nextRecord())).readUTF();
        store.closeRecordStore();
        assertTrue(config, config.contains(AppContext.bookmarkUrl));

        // This page was opened from a form and has no history set. Entries 3, 0 and 1 leave the
        // same page on screen and the server's request count unchanged.
        int sent = TestPhone.server.received.size();
        TestPhone.menu(3);
        TestPhone.menu(0);
        TestPhone.menu(1);
        assertSame(page, TestPhone.current());
        assertEquals(sent, TestPhone.server.received.size());

        String url = "http://www.lookup.example/Query2.aspx?&id=mobile&num=";
        Vector history = new Vector();
        history.addElement(url + "13800138000");
        history.addElement(url + "13905710000");
        history.addElement(url + "18607550000");
        // This reader gets a three-URL history with index 1 as its place. After startLoad, entry 1
        // moves to index 2 and entry 0 moves back, one item per press.
        ReaderScreen reader = new ReaderScreen(TestPhone.home, "归属地");
        reader.setHistory(history, 1);
        TestPhone.show(reader);
        reader.startLoad(history.elementAt(1).toString(), 52);
        TestPhone.waitFor(() -> (Boolean) TestPhone.field(reader, "fromCache") && !(Boolean) TestPhone.field(reader, "loading"));
        assertTrue(text(reader), text(reader).contains("城市：杭州"));
        TestPhone.menu(1);
        TestPhone.waitFor(() -> text(reader).contains("号码：18607550000") && !(Boolean) TestPhone.field(reader, "loading"));
        assertEquals(2, TestPhone.field(reader, "historyIndex"));
        TestPhone.menu(0);
        TestPhone.waitFor(() -> text(reader).contains("号码：13905710000") && !(Boolean) TestPhone.field(reader, "loading")
                && TestPhone.field(reader, "dialog") == null);
        TestPhone.menu(0);
        TestPhone.waitFor(() -> text(reader).contains("号码：13800138000"));
        assertEquals(0, TestPhone.field(reader, "historyIndex"));
        // After stepping back to index 0, the test waits for a load marked fromCache to finish
        // before painting.
        TestPhone.waitFor(() -> (Boolean) TestPhone.field(reader, "fromCache") && !(Boolean) TestPhone.field(reader, "loading"));
        TestPhone.paint();
    }

    /** Each form's own 出错啦 message for an empty required field; nothing goes out. */
    @Test
    public void emptyRequiredFieldsShowTheFormsErrorAndSendNothing() throws Exception {
        // Each row gives a category, a button label and the message for submitting that form with
        // nothing filled in.
        Object[][] forms = {
            {TOOLS, "彩票", "请填写要查询的彩票期号或期数。"},
            {TOOLS, "区号", "请填写区号或者地址。"},
            {TOOLS, "邮编", "请填写邮编或者地址。"},
            {TOOLS, "归属地", "请填写手机号码。"},
            {TOOLS, "航班", "请输入出发城市的中文名称或者拼音。"},
            {TOOLS, "列车", "请填写查询条件。"},
            {TOOLS, "翻译", "请填写待翻译的文本。"},
            {TOOLS, "身份证", "请输入身份证号码。"},
            {TOOLS, "车牌", "请填写车牌号或者地区名。"},
        };
        for (Object[] f : forms) {
            assertError(open((Integer) f[0], (String) f[1]), (String) f[2]);
        }

        QueryFormScreen form = open(TOOLS, "航班");
        // Only the departure city is filled here, so the arrival city becomes the missing field.
        TestPhone.press(RIGHT, RIGHT, FIRE);
        TestPhone.type("北京");
        assertError(form, "请输入到达城市的中文名称或者拼音。");

        form = open(TOOLS, "列车");
        TestPhone.press(DOWN, DOWN, DOWN, FIRE, UP, UP, UP, FIRE);
        // The stations are typed without a space, so the form rejects the missing separator rather
        // than an empty box.
        TestPhone.type("深圳武昌");
        assertError(form, "请以空格区分出发地与目的地。");

        form = open(TOOLS, "汇率");
        TestPhone.press(DOWN, FIRE, RIGHT, RIGHT, RIGHT, FIRE);
        // Typing an empty string leaves the box empty, which the form then reports as a missing
        // amount or date.
        TestPhone.type("");
        assertError(form, "请输入兑换数额。");

        form = open(COMMON, "节目单");
        TestPhone.press(FIRE);
        TestPhone.type("");
        assertError(form, "频道和日期不能为空。");
    }

    private static void assertError(QueryFormScreen form, String message) {
        // The request count is taken first so the test can prove the failed submit sent nothing.
        // The dialog text starts with \r\n before the message.
        int sent = TestPhone.server.received.size();
        TestPhone.press(LSK);
        MessageBox dialog = (MessageBox) TestPhone.field(form, "dialog");
        assertNotNull(message, dialog);
        assertTrue(dialog.visible);
        assertEquals("出错啦", TestPhone.field(dialog, "title"));
        assertEquals("\r\n" + message, dialog.text);
        TestPhone.paint();
        // The second left soft key press dismisses the dialog and sets the form's dialog field
        // back to null, with the form still shown.
        TestPhone.press(LSK);
        assertNull(TestPhone.field(form, "dialog"));
        assertSame(form, TestPhone.current());
        assertEquals(sent, TestPhone.server.received.size());
    }

    /** Replies: a 7-character status, then fields of a 6-digit length counted in characters. */
    @Test
    public void replyFramingAndFailureReplies() throws Exception {
        LotteryResultParser parser = AppContext.resultParser;
        // Traced through the reply: after the 7 status characters, 000011 gives the 11-character
        // number, and 000002 gives 安徽 and then 合肥. The parser turns these fields into label lines
        // ending in \r\n.
        assertTrue(parser.parseResponse("http://www.lookup.example/Query2.aspx?&id=mobile&num=13305510000", 52));
        assertTrue(parser.net.response.startsWith("000001100001113305510000000002安徽000002合肥"));
        assertEquals("号码：13305510000\r\n省份：安徽\r\n城市：合肥\r\n区号：0551\r\n邮编：230000\r\n运营商：中国电信\r\n卡类型：天翼\r\n",
                parser.text);

        // A failed reply makes parseResponse return false. Its single field, length 000022, is the
        // 22-character message, and that message becomes the text.
        assertFalse(parser.parseResponse("http://www.lookup.example/Query2.aspx?&id=mobile&num=19900000000", 52));
        assertEquals("0000010000022没有找到号码19900000000的归属地。", parser.net.response);
        assertEquals("没有找到号码19900000000的归属地。", parser.text);

        QueryFormScreen form = open(TOOLS, "彩票");
        TestPhone.press(DOWN, FIRE);
        TestPhone.type("2009001");
        // A form whose query finds nothing shows the server's message as the page text.
        assertEquals("没有找到第2009001期的开奖信息。", text(submit()));
    }

    @Test
    public void urlEncodeSendsChineseAsPercentEscapedUtf8() {
        // A space becomes %20, and &, = and + are escaped. Each non-ASCII character becomes its
        // UTF-8 bytes in percent form, while ASCII letters pass through unchanged.
        assertEquals("%E4%BD%A0%E5%A5%BD%20abc%26%3D%2B%E2%82%AC%C3%A9", AppContext.urlEncode("你好 abc&=+€é"));
    }

    @Test
    public void priceListPageDownOnAShortTableStaysPut() {
        // Three rows are put into rows directly through reflection, so the board needs no network
        // load before paging.
        PriceListScreen board = new PriceListScreen(TestPhone.home, "外汇牌价");
        PriceItem[] rows = {new PriceItem(board), new PriceItem(board), new PriceItem(board)};
        try {
            java.lang.reflect.Field items = PriceListScreen.class.getDeclaredField("rows");
            items.setAccessible(true);
            items.set(board, rows);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // With a table shorter than the screen, paging down keeps the scroll offset at 0.
        board.onMenuSelect(1);
        assertEquals(0, ((Point) TestPhone.field(board, "scrollOffset")).y);
    }
}
