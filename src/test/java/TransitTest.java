import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

/**
 * 查交通 and 周边搜 (BusRouteScreen) against the stand-in's places, stations, bus lines and
 * roads (stubs/data/transit).
 */
public class TransitTest {
    private BusRouteScreen screen;

    /**
     * The first test asserts that the region field starts as "北京 北京", built from these two values.
     */
    @Before
    public void settings() {
        // the province and city as the settings store them
        AppContext.province = "北京";
        AppContext.city = "北京";
    }

    /** Opens 查交通 or 周边搜 from the 常用 category of the main menu. */
    private BusRouteScreen open(String label) throws Exception {
        // TestPhone.start launches the emulator only once per JVM; later calls just put the home
        // screen back.
        TestPhone.start();
        // Pressing LEFT until no button is focused, at most 20 times, gives a known starting point
        // whatever focus an earlier test left behind.
        for (int i = 0; i < 20 && TestPhone.field(TestPhone.home, "focusedButton") != null; i++) {
            TestPhone.press(TestPhone.LEFT);
        }
        // The counts of this fixed sequence follow the home screen's layout; they bring focus onto
        // the 常用 category's buttons.
        TestPhone.press(TestPhone.UP, TestPhone.UP, TestPhone.UP, TestPhone.DOWN, TestPhone.DOWN, TestPhone.RIGHT);
        // RIGHT is pressed at most 12 times, stopping as soon as the focused caption equals label.
        // If the label is never found, FIRE opens whatever button is focused.
        for (int i = 0; i < 12 && !label.equals(((ImageButton) TestPhone.field(TestPhone.home, "focusedButton")).caption); i++) {
            TestPhone.press(TestPhone.RIGHT);
        }
        TestPhone.press(TestPhone.FIRE);
        screen = (BusRouteScreen) TestPhone.current();
        // a user takes longer than its worker thread does to reach its wait()
        TestPhone.waitFor(() -> ((Thread) TestPhone.field(screen, "worker")).getState() == Thread.State.WAITING);
        return screen;
    }



    /** Presses FIRE on the focused button and types the text into the InputBox it opens. */
    private static void enter(String text) {
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type(text);
    }

    /** As enter, for an input the form's worker looks up: waits until it has the answer. */
    private void lookup(String text) {
        int sent = TestPhone.server.received.size();
        enter(text);
        TestPhone.waitFor(() -> TestPhone.server.received.size() > sent && !busy(screen));
        TestPhone.sync();
    }

    /** The screen has its network wait dialog up. */
    private static boolean busy(MenuCanvas c) {
        MessageBox d = (MessageBox) TestPhone.field(c, "dialog");
        return d != null && d.type == 2;
    }

    private static String text(MenuCanvas c, String name) {
        return ((MaskedTextField) TestPhone.field(c, name)).text;
    }

    private static String dialogText(MenuCanvas c) {
        MessageBox d = (MessageBox) TestPhone.field(c, "dialog");
        return d == null ? null : d.text;
    }

    /** Waits for the ReaderScreen to show its answer and returns its lines, one per row. */
    private static String reader() {
        // Three conditions must all hold: the reader is the current screen, it sets ready, and no
        // wait dialog covers it.
        TestPhone.waitFor(() -> TestPhone.current() instanceof ReaderScreen
                && (Boolean) TestPhone.field(TestPhone.current(), "ready") && !busy(TestPhone.canvas()));
        Vector lines = (Vector) TestPhone.field(TestPhone.current(), "lines");
        StringBuilder sb = new StringBuilder();
        // A null lines vector gives an empty string. Every line, the last included, gets a
        // trailing '\n', which the assertions expect.
        for (int i = 0; lines != null && i < lines.size(); i++) {
            sb.append(lines.elementAt(i)).append('\n');
        }
        // The painted image is thrown away; painting only exercises the reader's drawing of the
        // answer.
        TestPhone.paint();
        return sb.toString();
    }


    /**
     * Focus is taken to start on the first entry, so pick(21) presses DOWN 21 times and then FIRE
     * on the 22nd entry.
     */
    private static void pick(int index) {
        for (int i = 0; i < index; i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        TestPhone.press(TestPhone.FIRE);
    }

    @Test
    public void regionStartsAtTheSettingsAndTheChosenCityIsSent() throws Exception {
        open("查交通");
        assertEquals("北京 北京", text(screen, "regionField"));
        TestPhone.press(TestPhone.UP, TestPhone.LEFT, TestPhone.FIRE); // 选择省份
        assertEquals("请选择省份", TestPhone.canvas().title);
        TestPhone.press(TestPhone.FIRE); // 安徽
        assertEquals("安徽", text(screen, "regionField"));
        TestPhone.press(TestPhone.RIGHT, TestPhone.FIRE); // 选择城市
        assertEquals("请选择城市", TestPhone.canvas().title);
        pick(21);
        assertEquals("安徽 合肥", text(screen, "regionField"));
        TestPhone.press(TestPhone.DOWN);
        lookup("逍遥津");
        assertEquals("逍遥津公园", text(screen, "startField"));
        // The query carries the newly chosen city, 合肥. Field lookups send type=1 with all=0, while
        // the nearby search below sends all=1.
        assertTrue(TestPhone.lastQuery(), TestPhone.lastQuery().endsWith("&id=poi&type=1&city=" + AppContext.urlEncode("合肥") + "&key=" + AppContext.urlEncode("逍遥津") + "&all=0"));
        TestPhone.paint();
    }

    @Test
    public void addressLookupFillsTheFieldOffersAListOrShowsTheError() throws Exception {
        open("查交通");
        // 天安门 matches two addresses, so a ChoiceList opens. pick(1) takes the second one and
        // stores its coordinates as "longitude,latitude".
        lookup("天安门");
        assertEquals("请选择匹配的地址", TestPhone.canvas().title);
        assertEquals(2, ((ChoiceList) TestPhone.current()).items.length);
        pick(1);
        assertEquals("天安门城楼", text(screen, "startField"));
        assertEquals("116.3972,39.9087", TestPhone.field(screen, "startLocation"));
        TestPhone.press(TestPhone.DOWN);
        lookup("国贸大厦");
        assertEquals("国贸大厦", text(screen, "destinationField"));
        assertEquals("116.461,39.9093", TestPhone.field(screen, "endLocation"));
        assertNull(TestPhone.field(screen, "dialog"));
        // A failed lookup shows the error dialog and clears endLocation to ""; LSK closes the
        // dialog.
        lookup("火星");
        assertTrue(dialogText(screen).startsWith("查询地址失败，服务端未找到匹配的结果"));
        assertEquals("", TestPhone.field(screen, "endLocation"));
        TestPhone.press(TestPhone.LSK);
        assertNull(TestPhone.field(screen, "dialog"));
    }

    @Test
    public void stationQueryListsTheLinesThroughEachStation() throws Exception {
        open("查交通");
        // On this form, menu entries 0, 1 and 3 switch the query kind (station, line, drive), and
        // entry 4 runs the query.
        TestPhone.menu(0);
        assertEquals("公交站点查询", screen.title);
        enter("天安门");
        TestPhone.menu(4);
        assertEquals("天安门西\n共 1 条线路:\n1路（复兴门—四惠）\n天安门东\n共 2 条线路:\n1路（复兴门—四惠）\n4路（前门—国贸）\n",
                reader());
        assertTrue(TestPhone.lastQuery().endsWith("&id=bus&type=4&city=" + AppContext.urlEncode("北京") + "&key=" + AppContext.urlEncode("天安门") + "&begin=&end="));
        // RSK leaves the reader and returns to the form, where the keyword is entered again.
        TestPhone.press(TestPhone.RSK);
        enter("火星");
        TestPhone.menu(4);
        assertEquals("没有找到与“火星”匹配的公交站点\n", reader());
    }

    @Test
    public void lineQueryResolvesTheNameThenShowsItsStationsAndLength() throws Exception {
        open("查交通");
        TestPhone.menu(1);
        // "52" has one match, so the field is replaced directly; "1" has several, so a ChoiceList
        // opens.
        lookup("52");
        assertEquals("52路", text(screen, "keywordField"));
        assertNull("the wait dialog is closed", TestPhone.field(screen, "dialog"));
        lookup("1");
        assertEquals("请选择匹配的线路", TestPhone.canvas().title);
        pick(1);
        assertEquals("10路", text(screen, "keywordField"));
        assertNull(TestPhone.field(screen, "dialog"));
        TestPhone.menu(4);
        assertEquals("线路总长度：6.2公里\n10路（前门—雍和宫）\n经过站点：前门、崇文门、东单、东四、雍和宫\n", reader());
        assertTrue(TestPhone.lastQuery().endsWith("&id=bus&type=2&city=" + AppContext.urlEncode("北京") + "&key=" + AppContext.urlEncode("10路") + "&begin=&end="));
    }

    @Test
    public void transferGivesDirectLinesOrOneChange() throws Exception {
        open("查交通");
        lookup("天安门广场");
        TestPhone.press(TestPhone.DOWN);
        lookup("国贸大厦");
        TestPhone.menu(4);
        String direct = reader().replace("\n", ""); // the text as shown, without the wrapping
        assertTrue(direct, direct.startsWith("共 2 种乘坐方案：[方案1]步行约342米到天安门东站，乘1路（往四惠方向）坐5站到国贸站下车，步行约33米到达终点"));
        assertTrue(direct, direct.endsWith("[方案2]步行约342米到天安门东站，乘4路（往国贸方向）坐5站到国贸站下车，步行约33米到达终点"));
        // A transfer query sends an empty key; begin and end are the coordinates stored by the two
        // lookups.
        assertTrue(TestPhone.lastQuery().endsWith("&id=bus&type=3&city=" + AppContext.urlEncode("北京") + "&key=&begin=116.3975,39.9055&end=116.461,39.9093"));
        TestPhone.press(TestPhone.RSK);
        lookup("雍和宫");
        TestPhone.menu(4);
        String change = reader().replace("\n", "");
        assertTrue(change, change.startsWith("共 2 种乘坐方案：[方案1]"));
        assertTrue(change, change.contains("乘1路（往四惠方向）坐2站到东单站下车，换乘10路（往雍和宫方向）坐2站到雍和宫站下车"));
    }

    @Test
    public void driveRouteFollowsThePlanChosen() throws Exception {
        open("查交通");
        TestPhone.menu(3);
        assertEquals("自驾线路查询", screen.title);
        lookup("天安门广场");
        TestPhone.press(TestPhone.DOWN);
        lookup("首都机场");
        TestPhone.press(TestPhone.DOWN);
        String[] routes = new String[4];
        // Each pass picks plan index plan from the list, so the query's type equals plan. After
        // the loop, the caption checked is the one for the last plan picked, index 3.
        for (int plan = 0; plan < 4; plan++) {
            TestPhone.press(TestPhone.FIRE);
            assertEquals("请选择自驾方式", TestPhone.canvas().title);
            pick(plan);
            TestPhone.menu(4);
            routes[plan] = reader();
            assertTrue(TestPhone.lastQuery().endsWith("&id=drive&type=" + plan + "&begin=116.3975,39.9055&end=116.5871,40.0799"));
            assertTrue(routes[plan], routes[plan].startsWith("全程 2"));
            TestPhone.press(TestPhone.RSK);
        }
        assertEquals("自驾方案：综合考虑", ((ImageButton) TestPhone.field(screen, "drivePlanButton")).caption);
        assertTrue(routes[0], routes[0].startsWith("全程 27.1公里\n从起点出发，驶往天安门东\n"));
        assertTrue(routes[0], routes[0].contains("沿机场高速（高速）行驶20.1公里到首都机场"));
        assertTrue(routes[2], routes[2].startsWith("全程 27.5公里"));
        assertTrue(routes[2], routes[2].contains("沿京顺路（主干道）行驶17.6公里到首都机场"));
        // Only the route from plan index 2 is checked to avoid any 高速 road.
        assertFalse(routes[2], routes[2].contains("高速"));
    }

    @Test
    public void nearbySearchByKeywordOrAroundACentre() throws Exception {
        open("周边搜");
        assertEquals("周边搜索", screen.title);
        enter("银行");
        TestPhone.press(TestPhone.LSK);
        String city = reader();
        assertTrue(city, city.startsWith("工商银行东单支行\n地址：东城区东单北大街1号\n电话：010-65221234\n中国银行西单支行\n"));
        assertTrue(TestPhone.lastQuery().endsWith("&id=poi&type=1&city=" + AppContext.urlEncode("北京") + "&key=" + AppContext.urlEncode("银行") + "&all=1"));
        TestPhone.press(TestPhone.RSK);

        // Two UP presses move focus from the keyword to the centre field. The query below then
        // carries the centre's coordinates instead of only the city.
        TestPhone.press(TestPhone.UP, TestPhone.UP);
        lookup("百货大楼");
        assertEquals("王府井百货大楼", text(screen, "centerField"));
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        pick(0);
        // pick(0) selects the first radius, 1公里, which the query sends as range=1000.
        assertEquals("搜索半径：1公里 ", ((ImageButton) TestPhone.field(screen, "radiusButton")).caption);
        TestPhone.press(TestPhone.LSK);
        assertEquals("工商银行东单支行\n距离搜索中心：792 米\n地址：东城区东单北大街1号\n电话：010-65221234\n", reader());
        assertTrue(TestPhone.lastQuery().endsWith("&id=poi&type=2&city=" + AppContext.urlEncode("北京") + "&center=116.4112,39.9145&range=1000&key=" + AppContext.urlEncode("银行") + "&all=1"));
        TestPhone.press(TestPhone.RSK, TestPhone.FIRE);
        // pick(2) selects a wider radius. The check expects the results ordered by distance from
        // the centre: 792, then 3220, then 4197 metres.
        pick(2);
        TestPhone.press(TestPhone.LSK);
        String wide = reader();
        assertTrue(wide, wide.indexOf("工商银行东单支行") < wide.indexOf("中国银行西单支行\n距离搜索中心：3220 米")
                && wide.indexOf("中国银行西单支行") < wide.indexOf("建设银行国贸支行\n距离搜索中心：4197 米"));
    }

    @Test
    public void anEmptyRequiredInputShowsTheFormsErrorAndSendsNothing() throws Exception {
        open("查交通");
        int sent = TestPhone.server.received.size();
        String[] expected = {"请输入公交站点名称。", "请输入公交站点名称。", "找不到与起点匹配的地理位置", "找不到与起点匹配的地理位置"};
        // Mode n is chosen with menu(n - 1) and run with menu(4); each mode's empty input must
        // show its own message.
        for (int mode = 1; mode <= 4; mode++) {
            TestPhone.menu(mode - 1);
            TestPhone.menu(4);
            assertEquals(expected[mode - 1], dialogText(screen));
            TestPhone.press(TestPhone.LSK);
            assertNull(TestPhone.field(screen, "dialog"));
        }
        // RSK leaves the form, so open can reach 周边搜 from the home screen.
        TestPhone.press(TestPhone.RSK);
        open("周边搜");
        TestPhone.press(TestPhone.LSK);
        // Here the check waits for the message instead of reading it at once, because it may only
        // appear after the key press returns.
        TestPhone.waitFor(() -> "请输入关键字。".equals(dialogText(screen)));
        assertEquals(sent, TestPhone.server.received.size());
    }
}
