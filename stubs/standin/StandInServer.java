/*
 * Stand-in web server (not part of the phone application): one small HTTP server on loopback that
 * answers every request the program makes, in the reply format the program parses. The program
 * reaches it as the JVM's HTTP proxy (http.proxyHost/http.proxyPort) for every host it names, so no
 * run or test reaches a real host. Answers are computed from the data files under stubs/data and
 * from what clients stored here (see the Service classes beside this one).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One query service: answers a POSTed query (path and parameters) with a reply body. */
    public interface Service {
        String answer(Request request) throws IOException;
    }

    /** A POST query as NetUtil.postRequest writes it: body = the UTF-8 bytes of "&id=...&k=v...". */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public final AccountService accounts = new AccountService();
    public final FormServices forms = new FormServices();
    public final ListServices lists = new ListServices();
    public final ForumServices forums = new ForumServices();
    public final BookShareService books = new BookShareService();
    public final TransitServices transit = new TransitServices();
    public final ContactServices contacts = new ContactServices();
    public final StockServices stocks = new StockServices();

    private final HttpServer server;
    private final Map<String, Service> services = new HashMap<>();
    public final File dataDir;
    /** Every query received, oldest first, as "path?query" (for tests and the log). */
    public final java.util.List<String> received = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        Services.registerAll(this);
    }

    /** Starts a server on the loopback port given (0 = a free one) over the data folder given. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer s = new StandInServer(port, dataDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a service for a script name (e.g. "query2.aspx") and the query's id. */
    public void register(String script, String id, Service service) {
        services.put(script.toLowerCase() + "|" + id, service);
    }

    /** Answers the first frame of a reply: success "0000011" followed by fields. */
    public static String ok(String... fields) {
        StringBuilder sb = new StringBuilder("0000011");
        for (String f : fields) {
            sb.append(field(f));
        }
        return sb.toString();
    }

    /** A failure reply: "0000010" followed by the message field. */
    public static String fail(String message) {
        return "0000010" + field(message);
    }

    /** One field: its length in Java chars, six digits, then the text. */
    public static String field(String s) {
        String len = Integer.toString(s.length());
        return "000000".substring(len.length()) + len + s;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("X-Online-Host");
            if (host == null) {
                host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
                        : ex.getRequestHeaders().getFirst("Host");
            }
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                Downloads.serve(this, ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String query = decodeBody(body);
            received.add(path + "?" + query);
            Map<String, String> params = parseQuery(query);
            String script = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
            Service service = services.get(script + "|" + params.get("id"));
            String reply = service == null ? fail("unknown query " + script + " id=" + params.get("id"))
                    : service.answer(new Request(host, path, params));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** The body is a form body, read as it is: UTF-8 text. */
    static String decodeBody(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** Splits "&a=1&b=2" on '&' and the first '='; values that carry %XX escapes are decoded as UTF-8. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(key, percentDecode(value));
        }
        return params;
    }

    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
                bo.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int next = i + Character.charCount(s.codePointAt(i));
                byte[] b = s.substring(i, next).getBytes(StandardCharsets.UTF_8);
                bo.write(b, 0, b.length);
                i = next;
            }
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }
}
