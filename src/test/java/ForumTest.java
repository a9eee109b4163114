/*
 * Exercises the forum and microblog screens end to end: list loading, reading a topic, the login
 * flow inside TopicPostCanvas, posting and replying, the input checks, and a post sent while the
 * server is held. Each test restarts the phone and clears the user in AppContext, so login state
 * never carries over. loadedTopics polls until an ItemDetailScreen is loaded and idle, and titles
 * flattens its ArticleItems into comparable strings. login registers and then logs in, write fills
 * the post form, and view focuses a titled row and opens it in a ReaderScreen. Results are checked
 * both on screen and in the posts recorded by standin.ForumServices.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * 论坛 (the board list, a board's topics, a topic with its replies, a new topic
 * and a reply through TopicPostCanvas after a login) and My微博 (the user's entries and a new one),
 * against the stand-in's ForumServices.
 */
public class ForumTest {

    @Before
    public void start() throws Exception {
        TestPhone.start();
        // Clearing name, id and flag makes every test start logged out, which the 您尚未登录 checks
        // depend on.
        AppContext.userName = "";
        AppContext.userId = "";
        AppContext.loggedIn = false;
    }

    /** The topic or microblog list now shown, once loaded. */
    static ItemDetailScreen loadedTopics() {
        // Being loaded is not enough: busy must be false and no wait box may show before the items
        // are read.
        TestPhone.waitFor(() -> TestPhone.current() instanceof ItemDetailScreen
                && (Boolean) TestPhone.field(TestPhone.current(), "loaded")
                && !(Boolean) TestPhone.field(TestPhone.current(), "busy") && !PortalListTest.waiting());
        TestPhone.sync();
        return (ItemDetailScreen) TestPhone.current();
    }

    static List<String> titles(ItemDetailScreen s) {
        List<String> out = new ArrayList<>();
        for (Widget w : s.items) {
            ArticleItem a = (ArticleItem) w;
            // Each row becomes title|left|right, with [精华] in front when featured. For example,
            // the rules topic gives [精华]本版规则，发帖前请先阅读|版主|回复 0.
            out.add((a.featured ? "[精华]" : "") + a.title + "|" + a.leftText + "|" + a.rightText);
        }
        return out;
    }

    /** On the LoginCanvas now shown: registers the user (if new), logs in, and goes back. */
    static void login(String user, String password) {
        assertTrue(TestPhone.current() instanceof LoginCanvas);
        PortalListTest.workerIdle(TestPhone.current());
        // FIRE edits the user field, and DOWN then FIRE the password field. The 注册 answer is
        // dismissed with LSK whatever it says, so an existing name still goes on to 登录.
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type(user);
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        TestPhone.type(password);
        PortalListTest.menu("注册");
        waitForMessage();
        TestPhone.press(TestPhone.LSK);
        PortalListTest.menu("登录");
        waitForMessage();
        assertEquals("您已成功登录！", TestPhone.canvas().dialog.text);
        TestPhone.press(TestPhone.LSK);
        assertEquals(user, AppContext.userName);
    }

    static void waitForMessage() {
        // A message counts as shown once the wait box is up with a left soft key label.
        TestPhone.waitFor(() -> PortalListTest.waiting() && TestPhone.canvas().dialog.leftText.length() > 0);
    }

    /** On a TopicPostCanvas: types the title (unless null) and the content. */
    static void write(String title, String content) {
        PortalListTest.workerIdle(TestPhone.current());
        if (title != null) {
            // FIRE opens the title field, and DOWN then FIRE the content field; a reply passes
            // null and fills only the content.
            TestPhone.press(TestPhone.FIRE);
            TestPhone.type(title);
        }
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        TestPhone.type(content);
    }

    static ReaderScreen view(String title) {
        ItemDetailScreen s = (ItemDetailScreen) TestPhone.current();
        // DOWN is pressed at most once per item, so an absent title cannot loop forever; FIRE then
        // opens whichever row has focus.
        for (int i = 0; i < s.items.length && !((ArticleItem) s.focusedItem).title.equals(title); i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        TestPhone.press(TestPhone.FIRE);
        return PortalListTest.loadedReader();
    }

    @Test
    public void forumTopicsRepliesAndPostingAfterALogin() {
        PortalListTest.openHome("娱乐", "论坛");
        ListScreen boards = PortalListTest.loadedList();
        assertEquals(Arrays.asList("手机综合", "笑话灌水", "在线评书"), PortalListTest.rows(boards));
        TestPhone.press(TestPhone.FIRE);
        ItemDetailScreen topics = loadedTopics();
        assertEquals("手机综合", topics.title);
        assertEquals(Arrays.asList("手机看小说怎么调大字体？|小李|回复 2", "[精华]本版规则，发帖前请先阅读|版主|回复 0"), titles(topics));
        TestPhone.paint();

        ReaderScreen topic = view("手机看小说怎么调大字体？");
        // The reader shows title, byline and body, with each reply after a dashed separator; RSK
        // must return to the very same list object.
        assertEquals("手机看小说怎么调大字体？|作者：小李  回复：2|在设置里找不到，求教。----------老王：在设置里选择字体，有大中小三种。----------小李：找到了，谢谢！",
                PortalListTest.shown(topic));
        TestPhone.press(TestPhone.RSK);
        assertSame(topics, TestPhone.current());

        // a new topic needs a login
        PortalListTest.menu("发表新帖");
        TopicPostCanvas post = (TopicPostCanvas) TestPhone.current();
        assertEquals("您尚未登录，请先登录", post.title);
        write("新人报到", "大家好，请多关照");
        PortalListTest.menu("发表");
        // Posting while logged out only shows a message. After login the same TopicPostCanvas is
        // current again with the typed text kept, so 发表 succeeds without retyping.
        assertTrue(post.dialog.text.startsWith("您尚未登录"));
        TestPhone.press(TestPhone.LSK);
        PortalListTest.menu("登录/注册");
        login("forumfan", "secret1");
        assertSame(post, TestPhone.current());
        assertEquals("forumfan 已登录", post.title);
        PortalListTest.menu("发表");
        topics = loadedTopics();
        // The new topic comes first, with 网友 plus the user id as author; the server stores its
        // text after a <手机发布> line.
        assertEquals("新人报到|网友" + AppContext.userId + "|回复 0", titles(topics).get(0));
        assertEquals("新人报到|<手机发布>\r\n大家好，请多关照", lastTopic());

        // a reply to it
        PortalListTest.menu("回复");
        post = (TopicPostCanvas) TestPhone.current();
        write(null, "欢迎欢迎");
        PortalListTest.menu("发表");
        topics = loadedTopics();
        // The reply raises the count to 1 and ends the topic signed with the user name and marked
        // <手机回复>.
        assertEquals("新人报到|网友" + AppContext.userId + "|回复 1", titles(topics).get(0));
        assertTrue(PortalListTest.shown(view("新人报到")).endsWith("forumfan：<手机回复>欢迎欢迎"));
        PortalListTest.home();
    }

    @Test
    public void postingChecksTheContentAndTheTitle() {
        newTopicAs("jokefan", "secret2");
        TopicPostCanvas post = (TopicPostCanvas) TestPhone.current();
        PortalListTest.menu("发表");
        // Content is checked before the title: an empty form reports the content, and content
        // alone reports the missing title.
        assertEquals("内容不能为空，请输入内容", post.dialog.text);
        TestPhone.press(TestPhone.LSK);
        write(null, "只有内容");
        PortalListTest.menu("发表");
        assertEquals("标题不能为空，请输入标题", post.dialog.text);
        TestPhone.press(TestPhone.LSK);
        // Counts taken before leaving prove that RSK from an unposted form neither added a topic
        // nor fetched topiclist again.
        int posts = TestPhone.server.forums.topics.size();
        int lists = PortalListTest.requests("&id=topiclist");
        TestPhone.press(TestPhone.RSK);
        // nothing was posted, so the list is not read again
        assertTrue(TestPhone.current() instanceof ItemDetailScreen);
        assertEquals(posts, TestPhone.server.forums.topics.size());
        assertEquals(lists, PortalListTest.requests("&id=topiclist"));
        PortalListTest.home();
    }

    /** Opens 发表新帖 on the 笑话灌水 board and logs in there as a new user. */
    static void newTopicAs(String user, String password) {
        PortalListTest.openHome("娱乐", "论坛");
        PortalListTest.loadedList();
        PortalListTest.focus("笑话灌水");
        TestPhone.press(TestPhone.FIRE);
        loadedTopics();
        PortalListTest.menu("发表新帖");
        PortalListTest.menu("登录/注册");
        login(user, password);
    }

    static String lastTopic() {
        standin.ForumServices.Post t = TestPhone.server.forums.topics.get(TestPhone.server.forums.topics.size() - 1);
        return t.title + "|" + t.text;
    }

    @Test
    public void aPostArrivesWholeAndPostingAgainWhileItIsSentIsIgnored() {
        newTopicAs("askfan", "secret4");
        // The & and % in both fields show, through lastTopic, that the text reaches the server
        // whole.
        write("Q & A 问答", "50% off & 1+1=2");
        int sent = PortalListTest.requests("&id=topiccreate");
        boolean[] done = {false};
        // the stand-in holds its answer while its lock is taken: the post is on its way meanwhile
        synchronized (TestPhone.server.forums) {
            PortalListTest.menu("发表");
            TestPhone.waitFor(() -> PortalListTest.requests("&id=topiccreate") == sent + 1);
            // 取消 closes the wait box; 发表 again neither waits for the post nor sends it twice
            TestPhone.press(TestPhone.RSK);
            // The second 发表 runs on its own thread, so the test thread holding the lock cannot
            // hang; done turning true shows that call returned while the answer was still held.
            new Thread(() -> {
                PortalListTest.menu("发表");
                done[0] = true;
            }).start();
            TestPhone.waitFor(() -> done[0]);
        }
        // sent once: 取消 dropped its answer, so the screen says 网络访问出错
        waitForMessage();
        assertEquals("Q & A 问答|<手机发布>\r\n50% off & 1+1=2", lastTopic());
        // Exactly one topiccreate request arrived even though 发表 was chosen twice.
        assertEquals(sent + 1, PortalListTest.requests("&id=topiccreate"));
        TestPhone.press(TestPhone.LSK);
        PortalListTest.home();
    }

    @Test
    public void myMicroblogListsTheEntriesOfTheLoggedInUserAndPostsANewOne() {
        PortalListTest.openHome("娱乐", "My微博");
        ItemDetailScreen blog = loadedTopics();
        // Logged out, the list is empty and its notice asks for a login; after login the notice
        // says no entries exist yet.
        assertEquals(0, blog.items.length);
        assertTrue(((String) TestPhone.field(blog, "notice")).startsWith("您尚未登录"));
        PortalListTest.menu("登录/注册");
        login("blogger", "secret3");
        blog = loadedTopics();
        assertEquals("您还没有发表过微博，请选择菜单《发表微博》。", TestPhone.field(blog, "notice"));

        PortalListTest.menu("发表微博");
        // No confirm key follows the typing; the test waits for the reloaded list, which must hold
        // the one new entry.
        TestPhone.type("今天天气不错 & 出去走走");
        blog = loadedTopics();
        assertEquals(1, blog.items.length);
        assertEquals("今天天气不错 & 出去走走", ((ArticleItem) blog.items[0]).title);
        assertEquals("blogger", ((ArticleItem) blog.items[0]).leftText);
        standin.ForumServices.Post e = TestPhone.server.forums.entries.get(TestPhone.server.forums.entries.size() - 1);
        // The stored entry carries the user id, the name and the text exactly as typed.
        assertEquals(AppContext.userId + "|blogger|今天天气不错 & 出去走走", e.uid + "|" + e.author + "|" + e.text);
        TestPhone.paint();
        ReaderScreen entry = view("今天天气不错 & 出去走走");
        // The reader heads the entry with the author's name followed by 的微博.
        assertTrue(PortalListTest.shown(entry).startsWith("blogger的微博|"));
        assertTrue(PortalListTest.shown(entry).endsWith("今天天气不错 & 出去走走"));
        PortalListTest.home();
    }
}
