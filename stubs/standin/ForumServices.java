/*
 * Part of the stand-in web server (stubs/, not the phone application): the forum boards, topics and
 * replies, and the microblog (Query5.aspx forum and microblog ids), kept as clients post them.
 *
 * Boards come from stubs/data/forums/forums.txt, the first topics from stubs/data/forums/topics.txt
 * (formats at the top of those files); posted topics, replies and microblog entries are kept in
 * memory while the server runs. Queries (the ones ListScreen, ItemDetailScreen and TopicPostCanvas
 * send):
 * - forumsgetindexlist: the boards in the list framing, OK F(n) n x [F("<id>:0") F(name)];
 * - topiclist (uid, fid): the board's topics, newest first, and weibolist (uid): that user's entries,
 *   newest first, both as OK F(n) n x [F(id) F(title) F(featured 1/0) F(left text) F(right text)];
 * - topicview (fid, tid) and weiboview (uid, wid): OK F(title) F(subtitle) F(text), a topic's text
 *   followed by its replies;
 * - topiccreate (uid, fid, title, message), topicreply (uid, user, fid, tid, title, message) and
 *   weibocreate (uid, user, message): store the post and answer OK F(its id).
 * Anything not found, or a post without a user id, answers fail(reason).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ForumServices {

    /** A topic, a reply (in a topic's replies) or a microblog entry. */
    public static final class Post {
        public final String id;
        public final String board;
        public final boolean featured;
        public final String uid;
        public final String author;
        public final String title;
        public final String text;
        public final String time;
        public final List<Post> replies = new ArrayList<>();

        Post(String id, String board, boolean featured, String uid, String author, String title, String text) {
            this.id = id;
            this.board = board;
            this.featured = featured;
            this.uid = uid;
            this.author = author;
            this.title = title;
            this.text = text;
            this.time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        }
    }

    /** Board id -> name, in file order. */
    private final Map<String, String> boards = new LinkedHashMap<>();
    /** Topics of every board, oldest first. */
    public final List<Post> topics = new ArrayList<>();
    /** Microblog entries of every user, oldest first. */
    public final List<Post> entries = new ArrayList<>();
    /** User id -> user name, as the posts that carry both tell it. */
    private final Map<String, String> names = new HashMap<>();
    private int nextId = 1001;

    void register(StandInServer server) {
        try {
            load(new File(server.dataDir, "forums"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.register("query5.aspx", "forumsgetindexlist", this::boardList);
        server.register("query5.aspx", "topiclist", this::topicList);
        server.register("query5.aspx", "topicview", this::topicView);
        server.register("query5.aspx", "topiccreate", this::topicCreate);
        server.register("query5.aspx", "topicreply", this::topicReply);
        server.register("query5.aspx", "weibolist", this::entryList);
        server.register("query5.aspx", "weiboview", this::entryView);
        server.register("query5.aspx", "weibocreate", this::entryCreate);
    }

    private void load(File dir) throws IOException {
        for (String line : lines(new File(dir, "forums.txt"))) {
            String[] f = line.split("\\|", 2);
            boards.put(f[0], f[1]);
        }
        Post topic = null;
        for (String line : lines(new File(dir, "topics.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("T")) {
                topic = new Post(Integer.toString(nextId++), f[1], f[2].equals("1"), "", f[3], f[4], f[5].replace("\\n", "\r\n"));
                topics.add(topic);
            } else {
                topic.replies.add(new Post("", f[0], false, "", f[1], "", f[2].replace("\\n", "\r\n")));
            }
        }
    }

    private static List<String> lines(File f) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                out.add(line.trim());
            }
        }
        return out;
    }

    private synchronized String boardList(StandInServer.Request r) {
        List<String> fields = new ArrayList<>();
        fields.add(Integer.toString(boards.size()));
        for (Map.Entry<String, String> b : boards.entrySet()) {
            fields.add(b.getKey() + ":0");
            fields.add(b.getValue());
        }
        return StandInServer.ok(fields.toArray(new String[0]));
    }

    private synchronized String topicList(StandInServer.Request r) {
        if (!boards.containsKey(r.get("fid"))) {
            return StandInServer.fail("没有这个版块");
        }
        List<Post> found = new ArrayList<>();
        for (Post t : topics) {
            if (t.board.equals(r.get("fid"))) {
                found.add(0, t);
            }
        }
        return rows(found, true);
    }

    private synchronized String entryList(StandInServer.Request r) {
        if (r.get("uid").isEmpty()) {
            return StandInServer.fail("请先登录");
        }
        List<Post> found = new ArrayList<>();
        for (Post e : entries) {
            if (e.uid.equals(r.get("uid"))) {
                found.add(0, e);
            }
        }
        return rows(found, false);
    }

    /** The list reply: id, title, featured, then the author and the reply count (topics) or the time (entries). */
    private static String rows(List<Post> posts, boolean topicRows) {
        List<String> fields = new ArrayList<>();
        fields.add(Integer.toString(posts.size()));
        for (Post p : posts) {
            fields.add(p.id);
            fields.add(p.title);
            fields.add(p.featured ? "1" : "0");
            fields.add(p.author);
            fields.add(topicRows ? "回复 " + p.replies.size() : p.time);
        }
        return StandInServer.ok(fields.toArray(new String[0]));
    }

    private synchronized String topicView(StandInServer.Request r) {
        Post t = find(topics, r.get("tid"));
        if (t == null || !t.board.equals(r.get("fid"))) {
            return StandInServer.fail("帖子不存在");
        }
        StringBuilder text = new StringBuilder(t.text);
        for (Post reply : t.replies) {
            text.append("\r\n----------\r\n").append(reply.author).append("：");
            if (!reply.title.isEmpty()) {
                text.append(reply.title).append("\r\n");
            }
            text.append(reply.text);
        }
        return StandInServer.ok(t.title, "作者：" + t.author + "  回复：" + t.replies.size(), text.toString());
    }

    private synchronized String entryView(StandInServer.Request r) {
        Post e = find(entries, r.get("wid"));
        if (e == null || !e.uid.equals(r.get("uid"))) {
            return StandInServer.fail("微博不存在");
        }
        return StandInServer.ok(e.author + "的微博", e.time, e.text);
    }

    private synchronized String topicCreate(StandInServer.Request r) {
        if (r.get("uid").isEmpty()) {
            return StandInServer.fail("请先登录");
        }
        if (!boards.containsKey(r.get("fid"))) {
            return StandInServer.fail("没有这个版块");
        }
        if (r.get("title").trim().isEmpty()) {
            return StandInServer.fail("标题不能为空");
        }
        Post t = new Post(Integer.toString(nextId++), r.get("fid"), false, r.get("uid"), nameOf(r.get("uid")), r.get("title"), r.get("message"));
        topics.add(t);
        return StandInServer.ok(t.id);
    }

    private synchronized String topicReply(StandInServer.Request r) {
        if (r.get("uid").isEmpty()) {
            return StandInServer.fail("请先登录");
        }
        names.put(r.get("uid"), r.get("user"));
        Post t = find(topics, r.get("tid"));
        if (t == null || !t.board.equals(r.get("fid"))) {
            return StandInServer.fail("帖子不存在");
        }
        Post reply = new Post("", t.board, false, r.get("uid"), r.get("user"), r.get("title"), r.get("message"));
        t.replies.add(reply);
        return StandInServer.ok(t.id);
    }

    private synchronized String entryCreate(StandInServer.Request r) {
        if (r.get("uid").isEmpty()) {
            return StandInServer.fail("请先登录");
        }
        if (r.get("message").trim().isEmpty()) {
            return StandInServer.fail("内容不能为空");
        }
        names.put(r.get("uid"), r.get("user"));
        String text = r.get("message");
        String title = text.length() > 20 ? text.substring(0, 20) + "..." : text;
        Post e = new Post(Integer.toString(entries.size() + 1), "", false, r.get("uid"), r.get("user"), title, text);
        entries.add(e);
        return StandInServer.ok(e.id);
    }

    /** The name a user id posted under, or "网友<id>" while none is known (topiccreate sends no name). */
    private String nameOf(String uid) {
        String name = names.get(uid);
        return name != null ? name : "网友" + uid;
    }

    private static Post find(List<Post> posts, String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
