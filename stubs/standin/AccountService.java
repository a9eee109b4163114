/*
 * Part of the stand-in web server (stubs/, not the phone application): the user store behind
 * register and login (Query5.aspx id=register / id=login) and the feedback box (id=feedback).
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountService {
    /** user name -> {password, user id} */
    private final Map<String, String[]> users = new HashMap<>();
    /** Feedback received, oldest first: {user, title, content}. */
    public final List<String[]> feedback = new ArrayList<>();
    private int nextId = 10001;

    void register(StandInServer server) {
        server.register("query5.aspx", "register", this::registerUser);
        server.register("query5.aspx", "login", this::login);
        server.register("query5.aspx", "feedback", this::feedback);
    }

    private synchronized String registerUser(StandInServer.Request r) {
        String user = r.get("user");
        if (user.isEmpty() || r.get("pwd").isEmpty()) {
            return StandInServer.fail("用户名和密码不能为空");
        }
        if (users.containsKey(user)) {
            return StandInServer.fail("用户名" + user + "已被注册");
        }
        String id = Integer.toString(nextId++);
        users.put(user, new String[] {r.get("pwd"), id});
        return StandInServer.ok(id);
    }

    private synchronized String login(StandInServer.Request r) {
        String[] entry = users.get(r.get("user"));
        if (entry == null) {
            return StandInServer.fail("用户" + r.get("user") + "不存在");
        }
        if (!entry[0].equals(r.get("pwd"))) {
            return StandInServer.fail("密码错误");
        }
        return StandInServer.ok(entry[1]);
    }

    /** The user id of a registered user, or null. */
    public synchronized String idOf(String user) {
        String[] entry = users.get(user);
        return entry == null ? null : entry[1];
    }

    private synchronized String feedback(StandInServer.Request r) {
        feedback.add(new String[] {r.get("user"), r.get("title"), r.get("content")});
        return StandInServer.ok("感谢您的建议");
    }
}
