/*
 * Part of the stand-in web server (stubs/, not the phone application): shared books (sharebook.aspx),
 * kept as clients upload them. The phone sends a book in chunks: type=0 starts the book of that user
 * and book name (replacing an earlier upload of it), type=1 appends the next chunk. The queries carry
 * no id, so the service is registered under the id the server finds for them (none: "null").
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BookShareService {
    /** "user/book name" -> the text received so far. */
    private final Map<String, StringBuilder> books = new LinkedHashMap<>();

    void register(StandInServer server) {
        server.register("sharebook.aspx", null, this::share);
    }

    private synchronized String share(StandInServer.Request r) {
        String user = r.get("username");
        String name = r.get("bookname");
        if (user.isEmpty() || name.isEmpty()) {
            return StandInServer.fail("没有用户名或书名");
        }
        String key = user + "/" + name;
        StringBuilder book = books.get(key);
        if (r.get("type").equals("0")) {
            book = new StringBuilder();
            books.put(key, book);
        } else if (book == null) {
            return StandInServer.fail("书籍" + name + "尚未开始上传");
        }
        book.append(r.get("content"));
        return StandInServer.ok(Integer.toString(book.length()));
    }

    /** The text of a shared book, or null when that user has not shared a book of that name. */
    public synchronized String book(String user, String name) {
        StringBuilder book = books.get(user + "/" + name);
        return book == null ? null : book.toString();
    }
}
