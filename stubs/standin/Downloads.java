/*
 * Part of the stand-in web server (stubs/, not the phone application): plain GET downloads of the
 * files under stubs/data/files, honouring "Range: bytes=N-" so that a partial file is resumed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

final class Downloads {
    private Downloads() {
    }

    static void serve(StandInServer server, HttpExchange ex, String path) throws IOException {
        File root = new File(server.dataDir, "files").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        server.received.add("GET " + path + " " + ex.getRequestHeaders().getFirst("Range"));
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1).trim());
        }
        if (from > data.length || (from == data.length && from > 0)) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return;
        }
        byte[] part = Arrays.copyOfRange(data, from, data.length);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, part.length == 0 ? -1 : part.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(part);
        }
        ex.close();
    }
}
