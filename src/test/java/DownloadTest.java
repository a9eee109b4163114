/*
 * Drives the download lists on the emulated phone. Each download test opens an item's
 * DownloadScreen, picks the first file-system root through FileBrowser and starts the download
 * with the left soft key. It then polls until the saved file matches its copy under FILES, and
 * checks the request line the test server logged, including its byte range. A listener installed
 * once for the class collects the addresses handed to the phone, so the browser cases can wait for
 * them. Every test restarts the phone first and returns home at its end. Route and proxy settings
 * changed along the way are put back in finally blocks.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The download lists (铃声, 游戏, 主题, 网站; ListScreen mode 1): an item saved into
 * the phone's file system through DownloadScreen (folder chosen in FileBrowser; a partial file
 * resumed with the Range header), or handed to the phone's browser.
 */
public class DownloadTest {
    /**
     * Copies of the files the server offers; each expected download is read from here and compared
     * byte for byte with what lands under TestPhone.fileRoot.
     */
    static final File FILES = new File("stubs/data/files/mobile");
    /** The addresses handed to the phone (MicroEmulator's headless platformRequest reports them as messages). */
    static final List<String> handed = new Vector<>();

    @BeforeClass
    public static void listen() {
        // Installed once for the whole class, so the list keeps every address handed since the
        // first test; the checks therefore use contains, never an exact match or a size.
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> {
            String prefix = "MIDlet requests that the device handle the following URL: ";
            if (text != null && text.startsWith(prefix)) {
                // Only the part after the fixed prefix is kept. For example, a message made of the
                // prefix followed by a game's jar address stores just that address.
                handed.add(text.substring(prefix.length()));
            }
        });
    }

    @Before
    public void start() throws Exception {
        TestPhone.start();
    }

    /** Opens the download screen of a list's item. */
    static DownloadScreen openItem(String button, String item) {
        // The 网站 list sits under the 常用 category; 铃声, 游戏 and 主题 sit under 娱乐.
        PortalListTest.openHome(button.equals("网站") ? "常用" : "娱乐", button);
        PortalListTest.loadedList();
        PortalListTest.focus(item);
        TestPhone.press(TestPhone.FIRE);
        // The cast fails at once if FIRE on the focused row opened some other screen.
        DownloadScreen screen = (DownloadScreen) TestPhone.current();
        PortalListTest.workerIdle(screen);
        return screen;
    }

    /** Chooses the save folder through the folder browser: the first root. Returns the folder. */
    static String chooseFirstRoot(DownloadScreen screen) {
        // Two RIGHT moves reach the folder option before FIRE opens the browser. The first entry's
        // caption is joined straight onto file names below, so it doubles as the saved file's path
        // prefix.
        TestPhone.press(TestPhone.RIGHT, TestPhone.RIGHT, TestPhone.FIRE);
        FileBrowser browser = (FileBrowser) TestPhone.current();
        String root = ((ImageButton) browser.items[0]).caption;
        PortalListTest.menu("选择此目录");
        // Choosing the folder must return to the same DownloadScreen object and put that root into
        // its path field.
        assertTrue(TestPhone.current() == screen);
        assertEquals(root, DownloadScreen.getPathField(screen).text);
        return root;
    }

    @Test
    public void ringtoneIsDownloadedIntoTheChosenFolderAndAPartialFileResumed() throws Exception {
        DownloadScreen screen = openItem("铃声", "欢乐颂(和弦)");
        TestPhone.paint();
        String root = chooseFirstRoot(screen);
        TestPhone.press(TestPhone.LSK);     // 下载
        byte[] whole = Files.readAllBytes(new File(FILES, "yule/lingsheng/huanle.mid").toPath());
        File saved = new File(TestPhone.fileRoot, root + "huanle.mid");
        // The download runs in the background, so the test polls until the file reaches full size
        // and no wait box is left before comparing bytes.
        TestPhone.waitFor(() -> saved.length() == whole.length && !PortalListTest.waiting());
        assertArrayEquals(whole, Files.readAllBytes(saved.toPath()));
        // The server logs each request with its range; a file that does not exist yet starts at
        // byte 0, giving the open-ended bytes=0-.
        assertTrue(TestPhone.server.received.contains("GET /mobile/yule/lingsheng/huanle.mid bytes=0-"));
        PortalListTest.home();

        // a file cut short is resumed from its size
        byte[] other = Files.readAllBytes(new File(FILES, "yule/lingsheng/xiaoxing.mid").toPath());
        File part = new File(TestPhone.fileRoot, root + "xiaoxing.mid");
        // Keeping the first 1000 bytes sets up the resume: the request must ask for bytes=1000-
        // and the rest must be appended so the result equals the whole file.
        Files.write(part.toPath(), Arrays.copyOf(other, 1000));
        screen = openItem("铃声", "小星星(和弦)");
        chooseFirstRoot(screen);
        TestPhone.press(TestPhone.LSK);
        TestPhone.waitFor(() -> part.length() == other.length && !PortalListTest.waiting());
        assertArrayEquals(other, Files.readAllBytes(part.toPath()));
        assertTrue(TestPhone.server.received.contains("GET /mobile/yule/lingsheng/xiaoxing.mid bytes=1000-"));
        PortalListTest.home();
    }

    @Test
    public void aDownloadOverTheGatewayRouteFetchesTheFile() throws Exception {
        DownloadScreen screen = openItem("铃声", "滴答闹钟");
        String root = chooseFirstRoot(screen);
        byte[] whole = Files.readAllBytes(new File(FILES, "yule/lingsheng/dida.mid").toPath());
        File saved = new File(TestPhone.fileRoot, root + "dida.mid");
        saved.delete();
        // as on a start whose saved route is the gateway 10.0.0.172 (route 1)
        java.lang.reflect.Field pinned = NetUtil.class.getDeclaredField("preferredMode");
        // The field is private, so it is reached by reflection; its old value is kept in mode for
        // the finally block.
        pinned.setAccessible(true);
        NetUtil net = AppContext.resultParser.net;
        int mode = pinned.getInt(net);
        pinned.setInt(net, -1);
        NetUtil.serverIndex = 1;
        try {
            TestPhone.press(TestPhone.LSK);
            TestPhone.waitFor(() -> saved.length() == whole.length && !PortalListTest.waiting());
            assertArrayEquals(whole, Files.readAllBytes(saved.toPath()));
            assertTrue(TestPhone.server.received.contains("GET /mobile/yule/lingsheng/dida.mid bytes=0-"));
        } finally {
            pinned.setInt(net, mode);
            NetUtil.serverIndex = mode;
        }
        PortalListTest.home();
    }

    @Test
    public void aDownloadThatCannotReachTheServerSaysItFailed() throws Exception {
        chooseFirstRoot(openItem("铃声", "欢乐颂(和弦)"));
        int closed;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves a
        // port that refuses connections.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Pointing http.proxyPort at the closed port makes the download's connection fail. The
        // finally block puts back the test server's port so later tests still reach it.
        System.setProperty("http.proxyPort", Integer.toString(closed));
        try {
            TestPhone.press(TestPhone.LSK);     // 下载
            TestPhone.waitFor(() -> PortalListTest.waiting() && TestPhone.canvas().dialog.type == 1);
        } finally {
            System.setProperty("http.proxyPort", Integer.toString(TestPhone.server.port()));
        }
        // The failure shows as dialog type 1 titled 错误提示, and RSK must close it and end the
        // waiting state.
        assertEquals("错误提示", TestPhone.field(TestPhone.canvas().dialog, "title"));
        TestPhone.press(TestPhone.RSK);
        assertFalse(PortalListTest.waiting());
        PortalListTest.home();
    }

    @Test
    public void themesListTheirCategoriesAndAGameGoesToThePhonesBrowser() {
        // 主题 is read at level 0: the categories are the entries
        PortalListTest.openHome("娱乐", "主题");
        assertEquals(Arrays.asList("[风景主题]", "[卡通主题]"), PortalListTest.rows(PortalListTest.loadedList()));
        // Entering a category reads the level below, whose rows are the items; FIRE on the single
        // item opens its download screen.
        PortalListTest.focus("卡通主题");
        TestPhone.press(TestPhone.FIRE);
        assertEquals(Arrays.asList("可爱小猫"), PortalListTest.rows(PortalListTest.loadedList()));
        TestPhone.press(TestPhone.FIRE);
        assertTrue(TestPhone.current() instanceof DownloadScreen);
        PortalListTest.home();

        openItem("游戏", "中国象棋");
        TestPhone.press(TestPhone.RIGHT, TestPhone.FIRE);   // 用手机浏览器下载
        TestPhone.press(TestPhone.LSK);
        // The game's jar address must reach the phone, and directDownload must stay false after
        // the browser option is used.
        TestPhone.waitFor(() -> handed.contains("http://www.portal.example/mobile/yule/youxi/xiangqi.jar"));
        assertFalse(AppContext.directDownload);
        PortalListTest.home();
    }

    @Test
    public void aWebsiteIsHandedToThePhoneAndATapChoosesTheOption() {
        DownloadScreen screen = openItem("网站", "天气预报网");
        // The option buttons are private fields read by name; each tap must leave exactly one of
        // the two highlighted.
        ImageButton download = (ImageButton) TestPhone.field(screen, "downloadItem");
        ImageButton browser = (ImageButton) TestPhone.field(screen, "browserItem");
        tap(screen, browser);
        assertTrue(browser.getHighlighted());
        assertFalse(download.getHighlighted());
        tap(screen, download);
        assertTrue(download.getHighlighted());
        assertFalse(browser.getHighlighted());
        tap(screen, browser);
        TestPhone.press(TestPhone.LSK);
        // With the browser option chosen, LSK hands the site's address to the phone instead of
        // saving a file.
        TestPhone.waitFor(() -> handed.contains("http://wap.weather.example.cn"));
        PortalListTest.home();
    }

    static void tap(MenuCanvas screen, Widget w) {
        // Taps the centre of the widget's bounds. For example, left 10, right 50, top 100 and
        // bottom 120 give the point (30, 110). Press then release mirrors a real touch, and sync
        // runs before the caller checks the result.
        int x = (w.bounds.left + w.bounds.right) / 2;
        int y = (w.bounds.top + w.bounds.bottom) / 2;
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
        TestPhone.sync();
    }
}
