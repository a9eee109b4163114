/*
 * Part of the stand-in web server (stubs/, not the phone application): the portal and novel lists
 * (query4.aspx alllist / file / search over the text files under stubs/data/lists), for both hosts
 * that ask them (www.portal.example and www.novels.example).
 *
 * Data format. The path the program sends (e.g. "yule/dubao/alllist.txt") names a file under
 * stubs/data/lists, UTF-8:
 * - a list file has one row a line, "<path>|<name>"; a line "[<name>]" starts a category, and rows
 *   before the first category belong to none; blank lines and lines starting with '#' are skipped;
 * - a row whose path holds ":0" after its first character is a leaf: an article path relative to the
 *   folder of the menu's root list ("guonei/0001.txt:0"), a file name under the menu's /mobile folder
 *   ("ring01.mid:0", served by Downloads from stubs/data/files/mobile/...) or a full address
 *   ("http://wap.example.cn:0"); any other row is a subfolder list, relative to the folder of the list
 *   that names it ("tiyu/alllist.txt"). The program numbers the leaves in row order and takes that
 *   number as the reader's place among them, so subfolder rows may stand anywhere in a list;
 * - an article file: line 1 the title, line 2 the subtitle, the rest the text (sent with \r\n breaks).
 * Queries (list replies are OK F(count) count x [F(path) F(name)], header rows having an empty path):
 * - id=alllist&path=P&type=C: the rows of category C of P; &page=N: the rows before the first
 *   category, then each category as a header row followed by its first N rows (N = 0: headers only);
 *   neither: every row of P, no header rows;
 * - id=file&path=P: the article P as OK F(title) F(subtitle) F(text);
 * - id=search&path=P&cond=K: the leaves of P and of its subfolder lists whose name or article holds K.
 * Anything not found answers fail(reason).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ListServices {
    private File root;

    /** One category of a list file (name null for the rows before the first category). */
    private static final class Category {
        final String name;
        final List<String[]> rows = new ArrayList<>();

        Category(String name) {
            this.name = name;
        }
    }

    void register(StandInServer server) {
        root = new File(server.dataDir, "lists");
        server.register("query4.aspx", "alllist", this::list);
        server.register("query4.aspx", "file", this::file);
        server.register("query4.aspx", "search", this::search);
    }

    private String list(StandInServer.Request r) throws IOException {
        List<Category> categories = read(r.get("path"));
        if (categories == null) {
            return StandInServer.fail("没有找到列表 " + r.get("path"));
        }
        List<String> fields = new ArrayList<>();
        String type = r.get("type");
        boolean paged = r.params.containsKey("page");
        int page = r.getInt("page", 0);
        for (Category c : categories) {
            if (type.length() > 0 && !type.equals(c.name)) {
                continue;
            }
            if (paged && c.name != null && type.length() == 0) {
                fields.add("");
                fields.add(c.name);
            }
            for (int i = 0; i < c.rows.size() && (!paged || c.name == null || i < page); i++) {
                fields.add(c.rows.get(i)[0]);
                fields.add(c.rows.get(i)[1]);
            }
        }
        if (type.length() > 0 && fields.isEmpty()) {
            return StandInServer.fail("没有找到分类 " + type);
        }
        return reply(fields);
    }

    private String file(StandInServer.Request r) throws IOException {
        File f = resolve(r.get("path"));
        if (f == null) {
            return StandInServer.fail("没有找到文章 " + r.get("path"));
        }
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        String title = lines.size() > 0 ? lines.get(0) : "";
        String subtitle = lines.size() > 1 ? lines.get(1) : "";
        return StandInServer.ok(title, subtitle, String.join("\r\n", lines.subList(Math.min(2, lines.size()), lines.size())));
    }

    private String search(StandInServer.Request r) throws IOException {
        String path = r.get("path");
        String base = path.substring(0, path.lastIndexOf('/') + 1);
        List<String> fields = new ArrayList<>();
        collect(path, base, r.get("cond"), fields);
        if (fields.isEmpty()) {
            return StandInServer.fail("没有查询到相关的符合记录");
        }
        return reply(fields);
    }

    /** Adds the matching leaves of the list at path and of its subfolder lists; base is the root list's folder. */
    private void collect(String path, String base, String cond, List<String> fields) throws IOException {
        List<Category> categories = read(path);
        if (categories == null) {
            return;
        }
        String folder = path.substring(0, path.lastIndexOf('/') + 1);
        for (Category c : categories) {
            for (String[] row : c.rows) {
                int leaf = row[0].indexOf(":0");
                if (leaf <= 0) {
                    collect(folder + row[0], base, cond, fields);
                } else if (row[1].contains(cond) || articleHolds(base + row[0].substring(0, leaf), cond)) {
                    fields.add(row[0]);
                    fields.add(row[1]);
                }
            }
        }
    }

    private boolean articleHolds(String path, String cond) throws IOException {
        File f = resolve(path);
        return f != null && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(cond);
    }

    private List<Category> read(String path) throws IOException {
        File f = resolve(path);
        if (f == null) {
            return null;
        }
        List<Category> categories = new ArrayList<>();
        Category current = new Category(null);
        categories.add(current);
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new Category(line.substring(1, line.length() - 1));
                categories.add(current);
            } else {
                int bar = line.indexOf('|');
                current.rows.add(new String[] {line.substring(0, bar), line.substring(bar + 1)});
            }
        }
        return categories;
    }

    /** The file under stubs/data/lists at path, or null when there is none (or it lies outside). */
    private File resolve(String path) throws IOException {
        File base = root.getCanonicalFile();
        File f = new File(base, path).getCanonicalFile();
        return f.getPath().startsWith(base.getPath() + File.separator) && f.isFile() ? f : null;
    }

    private static String reply(List<String> fields) {
        List<String> all = new ArrayList<>();
        all.add(Integer.toString(fields.size() / 2));
        all.addAll(fields);
        return StandInServer.ok(all.toArray(new String[0]));
    }
}
