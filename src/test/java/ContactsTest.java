/*
 * Exercises the 通讯录 screens end to end by key presses: the phone book listed from the PIM data, a
 * number dialled and an SMS sent from that list, a backup uploaded and downloaded for a logged-in
 * user, the error dialogs for refused, missing, wrongly keyed and broken replies, and the closing
 * of phone book lists. Dialled numbers are caught from the emulator's message log into
 * telRequests. The helpers wait on the screen's worker thread, so each step starts only once the
 * previous request has finished.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

import standin.ContactServices;

/**
 * 通讯录: the phone book listed (and a number dialled or texted from it), backed up to the
 * stand-in server by a logged-in user, and downloaded again; users log in through the real
 * LoginCanvas (registered there first).
 */
public class ContactsTest {
    /**
     * Shared by all tests and guarded by its own lock, since the log listener may add to it while
     * a test is reading it.
     */
    private static final List<String> telRequests = new ArrayList<>();
    private static boolean listening;

    @Before
    public void start() throws Exception {
        TestPhone.start();
        synchronized (telRequests) {
            // Registered only on the first start, so later tests add no second listener and each
            // request is recorded once.
            if (!listening) {
                listening = true;
                // The headless emulator hands a platformRequest to its message log.
                org.microemu.app.ui.Message.addListener((level, title, text, t) -> {
                    synchronized (telRequests) {
                        if (text != null && text.contains("tel:")) {
                            // Keeps the text from tel: on, so a log line ending in
                            // tel:010-62345678 is stored as tel:010-62345678.
                            telRequests.add(text.substring(text.indexOf("tel:")));
                        }
                    }
                });
            }
        }
    }

    // ---- helpers (also used by StocksTest) ----

    /** From the home screen, opens the grid button with this label, whatever its category. */
    static void open(String label) throws Exception {
        TestPhone.start();
        HomeScreen home = TestPhone.home;
        // Tries four rows in turn: leaves the grid by pressing LEFT until no button is focused,
        // presses UP four times and DOWN c times, then RIGHT through at most twelve buttons
        // looking for the caption.
        for (int c = 0; c < 4; c++) {
            for (int i = 0; i < 20 && TestPhone.field(home, "focusedButton") != null; i++) {
                TestPhone.press(TestPhone.LEFT);
            }
            TestPhone.press(TestPhone.UP, TestPhone.UP, TestPhone.UP, TestPhone.UP);
            for (int i = 0; i < c; i++) {
                TestPhone.press(TestPhone.DOWN);
            }
            TestPhone.press(TestPhone.RIGHT);
            for (int i = 0; i < 12 && TestPhone.field(home, "focusedButton") != null; i++) {
                if (label.equals(((ImageButton) TestPhone.field(home, "focusedButton")).caption)) {
                    TestPhone.press(TestPhone.FIRE);
                    return;
                }
                TestPhone.press(TestPhone.RIGHT);
            }
        }
        // Reached only when no row holds a button with this caption.
        throw new AssertionError("no button " + label);
    }


    static MessageBox dialog() {
        return TestPhone.canvas().dialog;
    }

    /** Waits until the screen's worker has finished and shows no wait dialog. */
    private static void waitIdle(ContactSyncCanvas screen) {
        // The worker counts as idle when its thread is WAITING and no type 2 wait dialog is shown.
        Thread worker = (Thread) TestPhone.field(screen, "task");
        TestPhone.waitFor(() -> worker.getState() == Thread.State.WAITING
                && (screen.dialog == null || screen.dialog.type != 2));
        TestPhone.sync();
    }

    /** Registers a new user and logs in with it on the real LoginCanvas (home menu 注册/登录). */
    static String login(String user, String password) throws Exception {
        TestPhone.start();
        TestPhone.menu(1);
        LoginCanvas login = (LoginCanvas) TestPhone.current();
        // Keys are pressed only once the login screen's worker waits, as is done for the contacts
        // screen.
        TestPhone.waitFor(() -> ((Thread) TestPhone.field(login, "worker")).getState() == Thread.State.WAITING);
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type(user);
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        TestPhone.type(password);
        // Menu entry 1 registers and entry 0 below logs in; each ends with a type 1 message.
        TestPhone.menu(1);
        TestPhone.waitFor(() -> login.dialog != null && login.dialog.visible && login.dialog.type == 1);
        // The dialog text is the assertion message, so a refused registration shows its reason.
        assertTrue(login.dialog.text, login.dialog.text.startsWith("注册成功"));
        TestPhone.press(TestPhone.LSK);
        TestPhone.menu(0);
        TestPhone.waitFor(() -> login.dialog != null && login.dialog.visible && login.dialog.type == 1);
        assertEquals("您已成功登录！", login.dialog.text);
        assertEquals(user, AppContext.userName);
        assertEquals(TestPhone.server.accounts.idOf(user), AppContext.userId);
        TestPhone.press(TestPhone.LSK);
        assertSame(TestPhone.home, TestPhone.current());
        return AppContext.userId;
    }

    /** The state of a phone nobody has logged in on. */
    private static void logOut() {
        AppContext.userName = "";
        AppContext.password = "";
        AppContext.userId = "";
        AppContext.loggedIn = false;
    }

    /** 通讯录 opened, with the encryption key typed in (none when key is null). */
    private static ContactSyncCanvas contacts(String key) throws Exception {
        open("通讯录");
        ContactSyncCanvas screen = (ContactSyncCanvas) TestPhone.current();
        // A pick made before the new screen's worker waits would be lost: a user is never that quick.
        waitIdle(screen);
        if (key != null) {
            TestPhone.press(TestPhone.FIRE);
            TestPhone.type(key);
        }
        return screen;
    }

    /** Runs a contacts menu entry and waits for the worker to finish. */
    private static void run(ContactSyncCanvas screen, int entry) {
        // Request count before the menu entry, so the wait below can tell this entry has started;
        // listing the phone book sends nothing, so a change of screen also counts.
        long sent = contactRequests();
        TestPhone.menu(entry);
        // Started: a request has gone out, or the list is on screen.
        TestPhone.waitFor(() -> contactRequests() > sent || TestPhone.current() != screen);
        waitIdle(screen);
    }

    private static List<String> names(ListForm form) {
        return Arrays.asList((String[]) TestPhone.field(form, "names"));
    }

    private static List<Object> details(ListForm form, int i) {
        return new ArrayList<>(((Vector[]) TestPhone.field(form, "details"))[i]);
    }

    private static long contactRequests() {
        synchronized (TestPhone.server.received) {
            // Locked while counted, since the server can add a query while the stream runs.
            return TestPhone.server.received.stream().filter(q -> q.contains("&id=contacts&")).count();
        }
    }

    /** Lists the PIM stand-in holds open: opened by the program and not closed yet. */
    private static int openLists() throws Exception {
        // Read by reflection because the counter is not public; it is a static field, hence get
        // with null.
        java.lang.reflect.Field f = Class.forName("javax.microedition.pim.PhoneBookFile").getDeclaredField("openLists");
        f.setAccessible(true);
        return f.getInt(null);
    }

    /** Runs a contacts menu entry while every request gets this body, as from a broken link or server. */
    private static void runAnswered(ContactSyncCanvas screen, int entry, String body) throws Exception {
        // Binds to any free loopback port (port 0), so it never clashes with the regular test
        // server.
        com.sun.net.httpserver.HttpServer fake = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        int[] hits = {0};
        fake.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is how the empty reply below
            // is sent.
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
            hits[0]++;
        });
        fake.start();
        // Requests go to this server while the property names its port; the finally block restores
        // the regular server's port even when a wait fails.
        System.setProperty("http.proxyPort", Integer.toString(fake.getAddress().getPort()));
        try {
            TestPhone.menu(entry);
            // Waits for at least one hit before waiting for idle, so the worker is known to have
            // taken the request.
            TestPhone.waitFor(() -> hits[0] > 0);
            waitIdle(screen);
        } finally {
            System.setProperty("http.proxyPort", Integer.toString(TestPhone.server.port()));
            fake.stop(0);
        }
    }

    // ---- tests ----

    @Test
    public void phoneBookIsListedPerContactAndANumberDialledOrTexted() throws Exception {
        ContactSyncCanvas screen = contacts(null);
        run(screen, 0);
        ListForm list = (ListForm) TestPhone.current();
        // One name per contact, with the space in 王 五 kept.
        assertEquals(Arrays.asList("张三", "李四", "王 五", "赵六"), names(list));
        List<Object> zhang = details(list, 0);
        assertTrue(zhang.toString(), zhang.containsAll(Arrays.asList("姓名：张三", "姓：张", "名：三", "手机：13800000000",
                "电话(家庭)：010-62345678", "传真（工作）：010-62345679", "Email(工作)：zhangsan@example.com",
                "街道：中关村大街1号", "邮政编码：100080", "公司：示例科技有限公司", "职务：工程师")));
        assertTrue(details(list, 1).contains("手机（家庭）：13912345678"));
        assertTrue(details(list, 2).containsAll(Arrays.asList("昵称：老王", "电话：020-87654321", "传真：020-87654322",
                "网址(工作)：http://www.example.com/wangwu", "地址(工作)：广州市天河区体育西路100号")));
        TestPhone.paint();

        // 拨打电话: the focused contact's numbers (not its fax) are offered; the chosen one is dialled.
        TestPhone.menu(0);
        ChoiceList numbers = (ChoiceList) TestPhone.current();
        // Only the mobile and home phone numbers are offered; the fax number 010-62345679 is left
        // out.
        assertEquals(2, numbers.items.length);
        assertEquals("13800000000", numbers.items[0].text);
        assertEquals("010-62345678", numbers.items[1].text);
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        // Choosing a number returns to the list at once; the dial shows up later in the message
        // log, hence the wait.
        assertSame(list, TestPhone.current());
        TestPhone.waitFor(() -> {
            synchronized (telRequests) {
                return telRequests.contains("tel:010-62345678");
            }
        });

        // 发送短信 to the next contact's mobile number.
        TestPhone.press(TestPhone.DOWN);
        // Focus is now on 李四; entry 1 is 发送短信, and DOWN, FIRE picks its second number, which fills
        // the recipient box.
        TestPhone.menu(1);
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        SmsForm sms = (SmsForm) TestPhone.current();
        assertEquals("13912345678", SmsForm.getRecipientBox(sms).text);
        int before = org.microemu.cldc.sms.Connection.sent().size();
        // Focus starts on 输入内容... because the recipient is filled, so FIRE opens the content input
        // and LSK then sends.
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type("周末一起吃饭");
        TestPhone.press(TestPhone.LSK);
        TestPhone.waitFor(() -> org.microemu.cldc.sms.Connection.sent().size() > before);
        org.microemu.cldc.sms.Connection.SentMessage m = (org.microemu.cldc.sms.Connection.SentMessage)
                org.microemu.cldc.sms.Connection.sent().lastElement();
        assertEquals("13912345678", m.number());
        assertEquals("周末一起吃饭", m.text);
        // Type 1 is the result message; closing it after a successful send leaves the form for the
        // list.
        TestPhone.waitFor(() -> sms.dialog != null && sms.dialog.type == 1);
        TestPhone.press(TestPhone.LSK);
        assertSame(list, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void backupIsRefusedWithoutLoginAndUploadsThePhoneBookAfterIt() throws Exception {
        logOut();
        ContactSyncCanvas screen = contacts(null);
        long sent = contactRequests();
        TestPhone.menu(1);
        assertTrue(dialog().visible);
        assertTrue(dialog().text.startsWith("您没有登录，无法上传通讯录"));
        // The refusal happens before any request is sent.
        assertEquals(sent, contactRequests());
        // LSK closes the refusal and RSK leaves the screen before logging in.
        TestPhone.press(TestPhone.LSK, TestPhone.RSK);

        String id = login("backup01", "secret1");
        screen = contacts("abc123");
        run(screen, 1);
        ContactServices.Backup b = TestPhone.server.contacts.backupOf(id);
        assertNotNull(b);
        assertEquals("abc123", b.key);
        assertTrue(b.save);
        // One record per value line of the phone book file.
        int values = 0;
        // Counts the lines that are not comments and contain a colon, which the backup must report
        // as its record count.
        for (String line : Files.readAllLines(new File("stubs/data/contacts.txt").toPath(), StandardCharsets.UTF_8)) {
            values += !line.startsWith("#") && line.contains(":") ? 1 : 0;
        }
        assertEquals(values, b.count);
        // The data must start with the record count padded to six digits; the fixed strings after
        // it are compared as given.
        assertTrue(b.data.startsWith(String.format("%06d", values) + "000000000105000000000004000002张三"));
        assertTrue(b.data.contains("000000000106000000000005000022张 *|* 三 *|*  *|*  *|* "));
        assertTrue(b.data.contains("000000000115000016000004000011" + "13800000000"));
        assertTrue(b.data.contains("000003000102000000000003000003201"));
        String query = TestPhone.server.received.get(TestPhone.server.received.size() - 1);
        // The data travels URL-encoded as one parameter, followed by the key and save=1.
        assertTrue(query.startsWith("/Query5.aspx?&id=contacts&user=" + id + "&type=1&data=" + AppContext.urlEncode(b.data)));
        assertTrue(query.endsWith("&key=abc123&save=1"));
        assertFalse(dialog() != null && dialog().visible);
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void downloadListsTheBackupAsThePhoneBookWasListed() throws Exception {
        String id = login("restore01", "secret2");
        ContactSyncCanvas screen = contacts(null);
        run(screen, 0);
        ListForm local = (ListForm) TestPhone.current();
        TestPhone.press(TestPhone.RSK);
        // 上传加密密钥 unticked: the backup is made with save=0.
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        run(screen, 1);
        assertFalse(TestPhone.server.contacts.backupOf(id).save);

        run(screen, 2);
        // A download carries empty data, and with no key typed also an empty key and save=0.
        assertTrue(TestPhone.server.received.get(TestPhone.server.received.size() - 1)
                .endsWith("&id=contacts&user=" + id + "&type=2&data=&key=&save=0"));
        ListForm restored = (ListForm) TestPhone.current();
        // A new list is built from the downloaded data, yet every name and every detail list must
        // equal the local one.
        assertTrue(restored != local);
        assertEquals(names(local), names(restored));
        for (int i = 0; i < 4; i++) {
            assertEquals(details(local, i), details(restored, i));
        }
        TestPhone.paint();
        TestPhone.press(TestPhone.RSK);
        assertSame(screen, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void downloadErrorsStayOnScreen() throws Exception {
        // No backup yet.
        login("nobackup01", "secret3");
        ContactSyncCanvas screen = contacts("k1");
        run(screen, 2);
        // A download error keeps the contacts screen current and shows the reason in a dialog.
        assertSame(screen, TestPhone.current());
        assertTrue(screen.dialog.visible);
        assertEquals("错误原因：您还没有备份通讯录。", screen.dialog.text);
        TestPhone.press(TestPhone.LSK);
        assertFalse(screen.dialog != null && screen.dialog.visible);

        // A backup made with key k1 cannot be read with another key.
        run(screen, 1);
        // FIRE and typing k2 set a different key before the second download.
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type("k2");
        run(screen, 2);
        assertTrue(screen.dialog.visible);
        assertEquals("错误原因：密钥不正确，无法解密通讯录。", screen.dialog.text);
        TestPhone.press(TestPhone.LSK, TestPhone.RSK);
    }

    @Test
    public void failedBackupAndBrokenDownloadAreShownAndTheScreenGoesOn() throws Exception {
        login("broken01", "secret4");
        ContactSyncCanvas screen = contacts("k1");
        // No answer to either upload attempt.
        runAnswered(screen, 1, "");
        // An empty reply body is reported as a network error.
        assertTrue(screen.dialog.visible);
        assertEquals("网络连接错误。", screen.dialog.text);
        TestPhone.press(TestPhone.LSK);
        // A download reply cut short after its first field.
        runAnswered(screen, 2, "0000011000001000000");
        assertTrue(screen.dialog.visible);
        assertEquals("返回结果有误。", screen.dialog.text);
        TestPhone.press(TestPhone.LSK);
        // The worker still takes the next request.
        run(screen, 2);
        assertEquals("错误原因：您还没有备份通讯录。", screen.dialog.text);
        TestPhone.press(TestPhone.LSK, TestPhone.RSK);
    }

    /** From the phone book list: 发送短信, then 选择收件人... (above the focused 输入内容...). */
    private static SmsForm pickRecipients() {
        TestPhone.menu(1);
        TestPhone.press(TestPhone.FIRE);
        SmsForm sms = (SmsForm) TestPhone.current();
        // Focus starts on 输入内容... below the pick button, so at most three UP presses reach
        // 选择收件人....
        for (int i = 0; i < 3 && !"选择收件人...".equals(((ImageButton) sms.focusedItem).caption); i++) {
            TestPhone.press(TestPhone.UP);
        }
        TestPhone.press(TestPhone.FIRE);
        // The phone book is read on the form's worker thread, so the list appears only after it
        // finishes.
        TestPhone.waitFor(() -> TestPhone.current() instanceof ChoiceList);
        return sms;
    }

    @Test
    public void phoneBookListsAreClosedAfterListingBackupAndSms() throws Exception {
        // Counter taken before any phone book use; listing, backup and recipient picking together
        // must leave it unchanged.
        int before = openLists();
        login("closed01", "secret5");
        ContactSyncCanvas screen = contacts(null);
        run(screen, 1);
        run(screen, 0);
        pickRecipients();
        assertEquals(before, openLists());
        TestPhone.press(TestPhone.RSK);
    }

    @Test
    public void smsRecipientsComeFromThePhoneBookWithoutFaxNumbers() throws Exception {
        ContactSyncCanvas screen = contacts(null);
        run(screen, 0);
        SmsForm sms = pickRecipients();
        // One entry per non-fax number, hyphens removed, for example 010-62345678 as 01062345678,
        // and a contact without a name shown as 无名.
        assertEquals(Arrays.asList("张三 13800000000", "张三 01062345678", "李四 02158881234", "李四 13912345678",
                "无名 02087654321", "赵六 +8613500001111", "赵六 13600002222"), Arrays.asList(sms.entries));
        TestPhone.press(TestPhone.RSK);
        // Leaving the recipient list returns to the SMS form, not to the phone book list.
        assertSame(sms, TestPhone.current());
    }
}
