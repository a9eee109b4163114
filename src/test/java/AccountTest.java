/*
 * Drives the account screens only through key presses and typed text, then checks what reached the
 * local server and its account store, the login state in AppContext, and the saved configuration.
 * enter and pick depend on the login screen's layout and menu order, and every test starts from
 * the home screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * 注册/登录 (LoginCanvas against the stand-in's user store, Query5.aspx id=register / id=login)
 * and 反馈建议 (FeedbackThread, id=feedback), and what a logged-in user writes shown back (My微博).
 * Helpers from SettingsTest.
 */
public class AccountTest {
    static final int UP = TestPhone.UP, DOWN = TestPhone.DOWN, FIRE = TestPhone.FIRE, LSK = TestPhone.LSK,
            RSK = TestPhone.RSK;

    @Before
    public void start() throws Exception {
        SettingsTest.home();
    }

    static void press(int... keys) {
        SettingsTest.press(keys);
    }

    /** On the login screen: types the user name and the password into their boxes. */
    static void enter(String user, String password) throws Exception {
        // The user box sits above the password box: UP then FIRE opens the name input, DOWN then
        // FIRE the password input.
        press(UP, FIRE);
        TestPhone.type(user);
        press(DOWN, FIRE);
        TestPhone.type(password);
    }

    /** Picks 登录 (0) or 注册 (1) from the login screen's menu and waits for the message it ends with. */
    static MessageBox pick(int entry) {
        LoginCanvas login = (LoginCanvas) TestPhone.current();
        // After LSK and UP the menu selection is on entry 0, 登录; one DOWN moves it to entry 1, 注册.
        press(LSK, UP);
        if (entry == 1) {
            press(DOWN);
        }
        press(FIRE);
        // Type 1 is the message dialog, as opposed to the type 2 wait dialog shown while the
        // request runs.
        TestPhone.waitFor(() -> login.dialog != null && login.dialog.visible && login.dialog.type == 1);
        return login.dialog;
    }

    @Test
    public void registerThenLogInStoresTheUserForOtherScreensAndTheNextStart() throws Exception {
        SettingsTest.menu(1);
        enter("lanren", "secret123");
        assertTrue(pick(1).text.startsWith("注册成功"));
        String id = TestPhone.server.accounts.idOf("lanren");
        assertNotNull(id);
        press(LSK);
        assertEquals("您已成功登录！", pick(0).text);
        assertTrue(AppContext.loggedIn);
        assertEquals(id, AppContext.userId);
        assertEquals("lanren", AppContext.userName);
        assertEquals("secret123", AppContext.password);
        // Entries 10, 11 and 12 of the saved configuration hold the name, the password and the id,
        // which the restart below reads back.
        assertEquals("lanren", SettingsTest.config().elementAt(10));
        assertEquals("secret123", SettingsTest.config().elementAt(11));
        assertEquals(id, SettingsTest.config().elementAt(12));
        press(LSK);
        assertSame(TestPhone.home, TestPhone.current());

        // contacts backup (通讯录管理) sees the login: 下载通讯录 asks the server for this user's book
        press(DOWN, DOWN, TestPhone.RIGHT, FIRE);
        assertTrue(TestPhone.current() instanceof ContactSyncCanvas);
        // In 通讯录管理, LSK, DOWN, DOWN, FIRE picks 下载通讯录 from the menu.
        press(LSK, DOWN, DOWN, FIRE);
        TestPhone.waitFor(() -> TestPhone.server.received.stream().anyMatch(
                q -> q.startsWith("/Query5.aspx?&id=contacts&user=" + id + "&type=2")));
        TestPhone.waitFor(() -> TestPhone.canvas().dialog == null || TestPhone.canvas().dialog.type != 2);
        // Backs out with the right soft key, at most four times, until home is current.
        for (int i = 0; i < 4 && TestPhone.current() != TestPhone.home; i++) {
            press(RSK);
        }

        SettingsTest.exitAndStartAgain();
        assertEquals(id, AppContext.userId);
        assertEquals("lanren", AppContext.userName);
        assertEquals("secret123", AppContext.password);
        SettingsTest.menu(1);
        // After the restart the login form's name box is filled from the stored user name.
        assertEquals("lanren", ((MaskedTextField) TestPhone.field(TestPhone.current(), "userBox")).text);
        press(RSK);
    }

    @Test
    public void shortEntriesTakenNamesAndWrongPasswordsAreRefused() throws Exception {
        SettingsTest.menu(1);
        // Request count before the refusals; both short inputs must be rejected on the phone
        // without any request.
        int sent = TestPhone.server.received.size();
        enter("ab", "secret123");
        assertEquals("用户名至少要输入3位长度。", pick(0).text);
        press(LSK);
        enter("refused", "12345");
        assertEquals("密码至少要输入6位长度。", pick(1).text);
        press(LSK);
        assertEquals("nothing is sent", sent, TestPhone.server.received.size());

        enter("refused", "right123");
        assertTrue(pick(1).text.startsWith("注册成功"));
        press(LSK);
        // The id registration stored; the failed register and login below must leave it and the
        // password unchanged.
        String id = AppContext.userId;
        assertEquals("失败原因:用户名refused已被注册", pick(1).text);
        press(LSK);
        enter("refused", "wrong123");
        MessageBox refused = pick(0);
        assertEquals("登录失败", TestPhone.field(refused, "title"));
        assertEquals("失败原因:密码错误", refused.text);
        assertEquals(id, AppContext.userId);
        assertEquals("right123", AppContext.password);
        press(LSK, RSK);
        assertSame(TestPhone.home, TestPhone.current());
    }

    @Test
    public void namesAndPasswordsReachTheServerAsTyped() throws Exception {
        SettingsTest.menu(1);
        // The name and password hold &, =, space, + and a Chinese character; the test passes only
        // if each reaches the server as one encoded value rather than as extra parameters.
        enter("懒人&pwd=x", "p=1&a b+c");
        assertTrue(pick(1).text.startsWith("注册成功"));
        assertNotNull(TestPhone.server.accounts.idOf("懒人&pwd=x"));
        press(LSK);
        // Differs from the registered password only in its last character, so the login must be
        // refused.
        enter("懒人&pwd=x", "p=1&a b+d");
        assertEquals("失败原因:密码错误", pick(0).text);
        press(LSK);
        enter("懒人&pwd=x", "p=1&a b+c");
        // The login query checked next must begin with %E6%87%92, the UTF-8 percent encoding of 懒,
        // the name's first character.
        assertEquals("您已成功登录！", pick(0).text);
        // the form body is the query alone, with nothing before it
        assertTrue(TestPhone.lastQuery().startsWith("/Query5.aspx?&id=login&user=%E6%87%92"));
        press(LSK);
        assertSame(TestPhone.home, TestPhone.current());
    }

    @Test
    public void aMicroblogEntryOfOneLongWordIsCutAtTheRowWidth() {
        // Logged out by clearing AppContext, so the forum login below is a fresh one.
        AppContext.userName = "";
        AppContext.userId = "";
        AppContext.loggedIn = false;
        PortalListTest.openHome("娱乐", "My微博");
        ForumTest.loadedTopics();
        PortalListTest.menu("登录/注册");
        ForumTest.login("wordy", "secret4");
        ForumTest.loadedTopics();
        PortalListTest.menu("发表微博");
        // One word with no space in it, so the row can only be cut inside the word; the shown text
        // must still end with all of it.
        String word = "Pneumonoultramicroscopicsilicovolcanoconiosis" + "Hippopotomonstrosesquippedaliophobia";
        TestPhone.type(word);
        ForumTest.loadedTopics();
        TestPhone.paint();
        assertTrue(PortalListTest.shown(ForumTest.view(word)).endsWith(word));
        PortalListTest.home();
    }

    @Test
    public void feedbackPostsNonEmptyTextWithTheUserId() throws Exception {
        int before = TestPhone.server.accounts.feedback.size();
        SettingsTest.menu(4);
        // Empty feedback returns to home with nothing posted; the count check further on proves
        // only one post was made.
        TestPhone.type("");
        assertSame(TestPhone.home, TestPhone.current());
        SettingsTest.menu(4);
        TestPhone.type("希望增加公交换乘查询");
        TestPhone.waitFor(() -> TestPhone.server.accounts.feedback.size() > before);
        TestPhone.waitFor(() -> TestPhone.home.dialog == null);
        assertEquals(before + 1, TestPhone.server.accounts.feedback.size());
        String[] posted = TestPhone.server.accounts.feedback.get(before);
        // The first field is the user id, or mobile when nobody is logged in.
        assertEquals(AppContext.userId.length() > 0 ? AppContext.userId : "mobile", posted[0]);
        assertEquals("意见反馈", posted[1]);
        assertEquals("希望增加公交换乘查询", posted[2]);

        SettingsTest.menu(4);
        // The & and = in the text must arrive unchanged in the posted feedback.
        TestPhone.type("bus & metro=yes");
        TestPhone.waitFor(() -> TestPhone.server.accounts.feedback.size() > before + 1);
        TestPhone.waitFor(() -> TestPhone.home.dialog == null);
        assertEquals("bus & metro=yes", TestPhone.server.accounts.feedback.get(before + 1)[2]);
    }
}
