/*
 * Runs the novel features end to end by pressing simulated keys on TestPhone. Each test reaches
 * NovelMenu from the home screen and moves through lists, the file browser, the online
 * ReaderScreen and the local BookReader. It then checks screen fields, record stores and the
 * requests the server logged. Screen state is read with TestPhone.field by field name, so renaming
 * such a field in a screen class breaks these tests. Results appear only after loads, so checks go
 * through waitFor. Book writes known lines with their byte offsets, so a page's text can be
 * checked against a PAGE-byte window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import standin.ForumServices;

import org.junit.Before;
import org.junit.Test;

/**
 * 小说 (NovelMenu) and the book reader. Books are files the tests write under the phone's
 * file system (TestPhone.fileRoot, folder root1/books/); the stand-in server answers the network.
 */
public class NovelTest {
    /**
     * Bytes per reader page, as these tests assume. Book.pages divides by it rounding up,
     * assertShows treats zero-based page n as bytes n*PAGE up to (n+1)*PAGE, and bookmark records
     * store multiples of it: the third page starts at 2*2048 = 4096.
     */
    static final int PAGE = 2048;

    /**
     * Runs before every test, so no test depends on the screens or stores another test left behind
     * beyond what TestPhone.start keeps.
     */
    @Before
    public void start() throws Exception {
        TestPhone.start();
    }

    // ---- tests ----

    /**
     * 网络小说: categories, a subfolder and a keyword search over the catalogue; chapters read
     * online with 上一条/下一条; 加入收藏 (then listed in 最近阅读) and 保存书签 (then offered by the list).
     */
    @Test
    public void onlineNovelsCatalogueAndReader() throws Exception {
        NovelMenu menu = novelMenu();
        // Remembers the log position, so the catalogue request is checked at exactly the next
        // index whatever traffic came earlier.
        int before = TestPhone.server.received.size();
        TestPhone.press(TestPhone.FIRE);
        ListScreen list = loadedList();
        assertEquals("/query4.aspx?&id=alllist&path=yule/xiaoshuo/alllist.txt&page=10",
                TestPhone.server.received.get(before));
        // The flat list mixes category headers and their entries. rows() labels both kinds, which
        // is why headers such as 武侠小说 appear in line.
        assertEquals("[武侠小说, 雪夜客栈 第一章, 雪夜客栈 第二章, 都市小说, 末班地铁 第一章, 末班地铁 第二章, 山河剑(全本)]",
                rows(list));

        focus("都市小说");
        TestPhone.press(TestPhone.FIRE);
        assertEquals("[末班地铁 第一章, 末班地铁 第二章, 山河剑(全本)]", rows(loadedList()));
        // RSK leaves the 都市小说 sublist and returns to the full catalogue, so the next focus()
        // searches the top list again.
        TestPhone.press(TestPhone.RSK);

        // a subfolder holding a whole book, read chapter by chapter
        focus("山河剑(全本)");
        TestPhone.press(TestPhone.FIRE);
        assertEquals("[第一章 铸剑, 第二章 下山, 第三章 渡口]", rows(loadedList()));
        // FIRE with no focus() call opens the row focused after loading, which is the first
        // chapter.
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen reader = (ReaderScreen) TestPhone.current();
        waitPage(reader, "第一章 铸剑");
        assertTrue(text(reader).startsWith("铁匠铺里的炉火"));
        TestPhone.press(TestPhone.RIGHT);
        waitPage(reader, "第二章 下山");
        // 下一条 from the soft menu must turn chapters just as the RIGHT key did a step before.
        menu("下一条");
        waitPage(reader, "第三章 渡口");
        assertTrue(text(reader).startsWith("渡口边挤满了等船的人"));
        menu("上一条");
        waitPage(reader, "第二章 下山");
        assertTrue(text(reader).startsWith("老铁匠把剑交给徒弟阿远"));
        menu("加入收藏");
        // A collect record joins the title, the absolute URL and a trailing field with ||. The
        // stored URL carries the host, while the server log shows only the path.
        assertTrue(records("lrbd_collect").contains(
                "第二章 下山||http://www.novels.example/query4.aspx?&id=file&path=yule/xiaoshuo/shanhe/002.txt||1"));
        // Two RSK presses close the reader and the book's chapter list. assertSame shows the
        // catalogue object from the start of the test is shown again, not a rebuilt one.
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
        assertSame(list, TestPhone.current());

        // a chapter of the top list, bookmarked
        focus("雪夜客栈 第一章");
        TestPhone.press(TestPhone.FIRE);
        reader = (ReaderScreen) TestPhone.current();
        waitPage(reader, "雪夜客栈 第一章");
        TestPhone.press(TestPhone.RIGHT);
        waitPage(reader, "雪夜客栈 第二章");
        menu("保存书签");
        // The bookmark holds chapter two's URL because RIGHT moved the reader there before 保存书签.
        assertEquals("http://www.novels.example/query4.aspx?&id=file&path=yule/xiaoshuo/wuxia/002.txt", AppContext.bookmarkUrl);
        TestPhone.press(TestPhone.RSK);

        // keyword search, online
        menu("查询");
        TestPhone.type("客栈");
        // Once a keyword is typed, the search dialog's left key reads 联网查询. Pressing it sends the
        // keyword URL-encoded in the cond parameter.
        assertEquals("联网查询", list.dialog.leftText);
        before = TestPhone.server.received.size();
        TestPhone.press(TestPhone.LSK);
        assertEquals("[雪夜客栈 第一章, 雪夜客栈 第二章]", rows(loadedList()));
        assertEquals("/query4.aspx?&id=search&path=yule/xiaoshuo/alllist.txt&cond=" + AppContext.urlEncode("客栈"),
                TestPhone.server.received.get(before));
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
        assertSame(menu, TestPhone.current());

        // the list offers the bookmark again, and 最近阅读 lists the collected chapter
        TestPhone.press(TestPhone.FIRE);
        loadedList();
        menu("书签");
        reader = (ReaderScreen) TestPhone.current();
        waitPage(reader, "雪夜客栈 第二章");
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
        // DOWN then FIRE on NovelMenu opens 最近阅读. Expanding 历史收藏 and focusing the collected
        // chapter checks that the row exists, because focus() throws when it does not.
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        focus("历史收藏<<");
        TestPhone.press(TestPhone.FIRE);
        focus("第二章 下山");
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
    }

    /** 在线书库: a book downloaded into a folder chosen with the file browser, then read. */
    @Test
    public void libraryBooksDownloadIntoAChosenFolder() throws Exception {
        // Creates the target folder so the folder browser has xiazai/ to choose.
        new File(TestPhone.fileRoot, "root1/xiazai").mkdirs();
        NovelMenu menu = novelMenu();
        // The third NovelMenu button, two RIGHT presses from the first, opens the 在线书库 list.
        TestPhone.press(TestPhone.RIGHT, TestPhone.RIGHT, TestPhone.FIRE);
        ListScreen list = loadedList();
        assertEquals("[现代小说, 灯塔守望人, 小镇的邮差]", rows(list));
        // Each entry gives the row label, the file name both on the server and on disk, and the
        // charset the file is written in.
        String[][] books = {{"灯塔守望人", "dengta.txt", "GBK"}, {"小镇的邮差", "youchai.txt", "UTF-8"}};
        for (String[] b : books) {
            focus(b[0]);
            TestPhone.press(TestPhone.FIRE);
            DownloadScreen download = (DownloadScreen) TestPhone.current();
            // On the download screen, RIGHT RIGHT FIRE opens the file browser used to pick a
            // folder.
            TestPhone.press(TestPhone.RIGHT, TestPhone.RIGHT, TestPhone.FIRE);
            FileBrowser browser = (FileBrowser) TestPhone.current();
            TestPhone.press(TestPhone.FIRE);
            // In folder-picking mode no .txt file may be listed. The listing is the failure
            // message.
            assertFalse(labels(browser), labels(browser).contains(".txt"));
            focus("xiazai/");
            menu("选择此目录");
            assertSame(download, TestPhone.current());
            // The chosen folder lands in pathField as a path relative to the file root, with no
            // leading slash.
            assertEquals("root1/xiazai/", ((MaskedTextField) TestPhone.field(download, "pathField")).text);
            TestPhone.press(TestPhone.LSK);
            File file = new File(TestPhone.fileRoot, "root1/xiazai/" + b[1]);
            // The expected content is the same-named file under the mobile/yule/shuku data folder.
            // The download must match it byte for byte.
            byte[] expected = Files.readAllBytes(new File("stubs/data/files/mobile/yule/shuku/" + b[1]).toPath());
            // The file grows while it is written, so the wait also needs the full length.
            // Otherwise the byte comparison could read a partial file.
            waitFor(() -> !visible(download) && file.length() == expected.length);
            assertTrue(java.util.Arrays.equals(expected, Files.readAllBytes(file.toPath())));
            TestPhone.press(TestPhone.RSK);
            assertSame(list, TestPhone.current());
        }
        TestPhone.press(TestPhone.RSK);
        assertSame(menu, TestPhone.current());

        // the GBK book and the UTF-8 one (with its byte order mark) read alike
        TestPhone.press(TestPhone.LEFT, TestPhone.LEFT);
        for (String[] b : books) {
            // RIGHT focuses 文件浏览, the first FIRE opens the browser and the second enters root1/.
            TestPhone.press(TestPhone.RIGHT, TestPhone.FIRE, TestPhone.FIRE);
            focus("xiazai/");
            TestPhone.press(TestPhone.FIRE);
            focus(b[1]);
            TestPhone.press(TestPhone.FIRE);
            BookReader reader = reader();
            waitPage(reader, 1, 2);
            // The first displayed line should be the book's title, whichever encoding the file
            // uses.
            String first = ((Vector<?>) TestPhone.field(reader, "currentLines")).get(0).toString();
            // The BOM may survive as a character in the UTF-8 book's first line. Removing it lets
            // one assertion cover both files.
            assertEquals(b[0], first.replace("\uFEFF", ""));
            TestPhone.press(TestPhone.RSK);
            TestPhone.press(TestPhone.LEFT);
        }
        TestPhone.press(TestPhone.RSK);
    }

    /** 文件浏览 lists roots, folders and *.txt files, goes up, and opens a book. */
    @Test
    public void fileBrowserOpensALocalBookAndRecordsIt() throws Exception {
        Book book = Book.write("browse.txt", "GBK", 120);
        // A non-.txt file and a subfolder are added, to check that the browser hides the first and
        // lists the second.
        Files.write(new File(book.file.getParentFile(), "notes.dat").toPath(), new byte[] {1, 2});
        new File(book.file.getParentFile(), "old").mkdirs();
        NovelMenu menu = novelMenu();
        TestPhone.press(TestPhone.RIGHT, TestPhone.FIRE);
        FileBrowser browser = (FileBrowser) TestPhone.current();
        // At the top level only the roots are listed, each with a trailing slash.
        assertEquals("[root1/]", labels(browser));
        TestPhone.press(TestPhone.FIRE);
        // Inside a folder, the browser's title is its path with a leading and a trailing slash.
        assertEquals("/root1/", browser.title);
        focus("books/");
        TestPhone.press(TestPhone.FIRE);
        String listing = labels(browser);
        // Inside a folder, ".." comes first, then subfolders with a slash and .txt files, and
        // other files are left out.
        assertTrue(listing, listing.startsWith("[.., ") && listing.contains("browse.txt")
                && listing.contains("old/") && !listing.contains("notes.dat"));
        focus("..");
        TestPhone.press(TestPhone.FIRE);
        assertEquals("/root1/", browser.title);
        focus("books/");
        TestPhone.press(TestPhone.FIRE);
        focus("browse.txt");
        TestPhone.press(TestPhone.FIRE);

        BookReader reader = reader();
        waitPage(reader, 1, 3);
        book.assertShows(reader, 0);
        // Opening a local book records name||folder in lrbd_novel. The folder has no leading
        // slash, unlike the folder in lrbd_mark records.
        assertTrue(records("lrbd_novel").contains("browse.txt||root1/books/"));
        TestPhone.press(TestPhone.RSK);
        assertSame(menu, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    /** A GBK book, pages turned forward and back (and forward again after going back). */
    @Test
    public void gbkBookPagesForwardAndBack() throws Exception {
        // Each default GBK line is 35 bytes (33 of text plus CRLF), so 230 lines make 8050 bytes,
        // which is 4 pages of 2048.
        Book book = Book.write("pages.txt", "GBK", 230);
        BookReader reader = openBook(book);
        int pages = book.pages();
        assertEquals(4, pages);
        waitPage(reader, 1, pages);
        book.assertShows(reader, 0);
        // The sequence includes RIGHT on the last page and LEFT on the first page, which must stay
        // put (4 then 4, 1 then 1). The final RIGHT checks that turning forward still works after
        // going back to the start.
        int[] keys = {TestPhone.RIGHT, TestPhone.RIGHT, TestPhone.LEFT, TestPhone.RIGHT, TestPhone.RIGHT,
            TestPhone.RIGHT, TestPhone.LEFT, TestPhone.LEFT, TestPhone.LEFT, TestPhone.LEFT, TestPhone.RIGHT};
        int[] expected = {2, 3, 2, 3, 4, 4, 3, 2, 1, 1, 2};
        for (int i = 0; i < keys.length; i++) {
            TestPhone.press(keys[i]);
            waitPage(reader, expected[i], pages);
            book.assertShows(reader, expected[i] - 1);
        }
        TestPhone.press(TestPhone.RSK);
    }

    /** A UTF-8 book with a byte order mark, through the menu's 下一页/上一页, and scrolling. */
    @Test
    public void utf8BookPagesAndScrolls() throws Exception {
        // In UTF-8 each default line is 50 bytes, so 200 lines plus the 3-byte BOM make 10003
        // bytes, which is 5 pages.
        Book book = Book.write("utf8.txt", "UTF-8", 200);
        BookReader reader = openBook(book);
        int pages = book.pages();
        waitPage(reader, 1, pages);
        book.assertShows(reader, 0);
        // The BOM stays as the first character of the first page's text.
        assertTrue(shown(reader).startsWith("\uFEFF第000行"));
        menu("下一页");
        waitPage(reader, 2, pages);
        book.assertShows(reader, 1);
        menu("下一页");
        waitPage(reader, 3, pages);
        menu("上一页");
        waitPage(reader, 2, pages);
        book.assertShows(reader, 1);

        assertTrue(reader.scrollable);
        // One DOWN is expected to scroll three rows, each the font height plus 2 pixels. Two DOWN
        // presses give 2*step, and one UP takes back one step.
        int step = (AppContext.font.getHeight() + 2) * 3;
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN);
        assertEquals(2 * step, reader.scrollOffset.y);
        TestPhone.press(TestPhone.UP);
        assertEquals(step, reader.scrollOffset.y);

        // the reader's 在线评书 opens the review board and comes back to the book
        menu("在线评书");
        ItemDetailScreen board = (ItemDetailScreen) TestPhone.current();
        assertEquals("在线评书", board.title);
        // The reader opens the review board with forumId "13", the same board
        // bookReviewBoardTopicsAndPosts queries with fid=13.
        assertEquals("13", TestPhone.field(board, "forumId"));
        // Waits until the board stops loading before RSK, so leaving it does not race a request in
        // progress.
        waitFor(() -> !(Boolean) TestPhone.field(board, "busy"));
        TestPhone.press(TestPhone.RSK);
        assertSame(reader, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    /** 转到.. a page; a page out of range gives the error dialog. */
    @Test
    public void goToPage() throws Exception {
        Book book = Book.write("jump.txt", "GBK", 230);
        BookReader reader = openBook(book);
        waitPage(reader, 1, 4);
        menu("转到..");
        // The book has 4 pages, so "5" is out of range. The error dialog appears and the reader
        // stays on page 1.
        TestPhone.type("5");
        assertTrue(visible(reader));
        assertEquals("错误", TestPhone.field(reader.dialog, "title"));
        assertEquals("页码输入错误,此页范围在1~4页,请重新输入!", reader.dialog.text);
        TestPhone.press(TestPhone.LSK);
        assertFalse(visible(reader));
        menu("转到..");
        TestPhone.type("3");
        waitPage(reader, 3, 4);
        book.assertShows(reader, 2);
        // Turning pages after a jump has to continue from the jumped-to page, so the jump must
        // move the same position that RIGHT and LEFT use.
        TestPhone.press(TestPhone.RIGHT);
        waitPage(reader, 4, 4);
        book.assertShows(reader, 3);
        TestPhone.press(TestPhone.LEFT);
        waitPage(reader, 3, 4);
        book.assertShows(reader, 2);
        TestPhone.press(TestPhone.RSK);
    }

    /** 设置 stores the interval (zero refused); 自动阅读 moves the highlight, 暂停/继续, exit. */
    @Test
    public void autoReadingWithItsInterval() throws Exception {
        Book book = Book.write("auto.txt", "GBK", 100);
        BookReader reader = openBook(book);
        waitPage(reader, 1, 2);
        menu("设置");
        // An interval of 0 is refused with the error dialog, and nothing is stored.
        TestPhone.type("0");
        assertEquals("时间输入错误，必须大于0,请重新输入!", reader.dialog.text);
        TestPhone.press(TestPhone.LSK);
        menu("设置");
        TestPhone.type("40");
        // The accepted interval is stored as text in the READTIME config entry.
        assertEquals("40", AppContext.bytesToString(new FileAndRecordStore().readConfig("READTIME")));

        menu("自动阅读");
        // The back soft key reads 暂停 while auto reading, 继续 while paused and 返回 once auto reading
        // ends.
        assertEquals("暂停", reader.softMenu.backLabel);
        waitFor(() -> lineIndex(reader) >= 3);
        TestPhone.press(TestPhone.RSK);
        assertEquals("继续", reader.softMenu.backLabel);
        int paused = lineIndex(reader);
        // Ticks wait for a paint, so painting for 300 ms while paused would advance lineIndex if
        // pausing did not stop it.
        paintFor(300);
        assertEquals(paused, lineIndex(reader));
        TestPhone.press(TestPhone.RSK);
        waitFor(() -> lineIndex(reader) > paused);
        // past the last line the page turns
        waitPage(reader, 2, 2);
        book.assertShows(reader, 1);
        // LSK ends auto reading, which sets readMode to 0 and restores the 返回 label.
        TestPhone.press(TestPhone.LSK);
        assertEquals(0, TestPhone.field(reader, "readMode"));
        assertEquals("返回", reader.softMenu.backLabel);
        TestPhone.press(TestPhone.RSK);
    }

    /** 添加书签 stores a mark once; 定位书签 lists this book's marks and jumps to one. */
    @Test
    public void bookmarksAreStoredOnceAndLocated() throws Exception {
        Book book = Book.write("marks.txt", "GBK", 230);
        // A mark on a second book lets the test check that 定位书签 lists only the open book's marks.
        Book other = Book.write("other.txt", "GBK", 10);
        BookReader reader = openBook(other);
        waitPage(reader, 1, 1);
        menu("添加书签");
        TestPhone.type("别的书");
        TestPhone.press(TestPhone.RSK);

        reader = openBook(book);
        waitPage(reader, 1, 4);
        TestPhone.press(TestPhone.RIGHT);
        waitPage(reader, 2, 4);
        TestPhone.press(TestPhone.RIGHT);
        waitPage(reader, 3, 4);
        menu("添加书签");
        // The input box suggests the page's first line, trimmed, as the mark's name.
        assertEquals(((Vector<?>) TestPhone.field(reader, "currentLines")).get(0).toString().trim(),
                ((InputBox) TestPhone.current()).getString());
        TestPhone.type("第三页");
        // Adding the same name at the same page again must not create a second record. count()
        // below expects exactly one.
        menu("添加书签");
        TestPhone.type("第三页");
        menu("添加书签");
        // A blank name is refused with the error dialog.
        TestPhone.type("  ");
        assertEquals("书签名称不能为空或含有||,请重新输入!", reader.dialog.text);
        TestPhone.press(TestPhone.LSK);
        // A mark record is name||file||folder||byte offset. The third page starts at 2*PAGE =
        // 4096, and the folder has a leading slash here.
        String mark = "第三页||marks.txt||/root1/books/||" + (2 * PAGE);
        assertEquals(1, count(records("lrbd_mark"), mark));

        // Moves to page 2 first, so the jump back to page 3 through the mark can be seen.
        TestPhone.press(TestPhone.LEFT);
        waitPage(reader, 2, 4);
        menu("定位书签");
        ShelfScreen shelf = (ShelfScreen) TestPhone.current();
        assertEquals("[第三页]", labels(shelf));
        TestPhone.press(TestPhone.FIRE);
        assertSame(reader, TestPhone.current());
        waitPage(reader, 3, 4);
        book.assertShows(reader, 2);
        TestPhone.press(TestPhone.RIGHT);
        waitPage(reader, 4, 4);
        book.assertShows(reader, 3);
        TestPhone.press(TestPhone.RSK);
    }

    /** 添加书签 on an empty book offers 无; 定位书签's 删除 on its only mark, then again, leaves no row. */
    @Test
    public void emptyBookMarkedThenItsOnlyMarkDeletedTwice() throws Exception {
        // Zero lines give an empty file, which the reader shows as page 1 of 1, and the suggested
        // mark name is 无.
        BookReader reader = openBook(Book.write("empty.txt", "GBK", 0));
        waitPage(reader, 1, 1);
        menu("添加书签");
        assertEquals("无", ((InputBox) TestPhone.current()).getString());
        TestPhone.type("空书");
        menu("定位书签");
        ShelfScreen shelf = (ShelfScreen) TestPhone.current();
        assertEquals("[空书]", labels(shelf));
        // The second 删除 runs with no rows left and must leave the list and the store empty.
        menu("删除");
        menu("删除");
        assertEquals("[]", labels(shelf));
        assertEquals(0, count(records("lrbd_mark"), "空书||empty.txt||/root1/books/||0"));
        TestPhone.press(TestPhone.RSK);
        assertSame(reader, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    /** 最近阅读 shows the three groups, opens a row of each kind and deletes a row. */
    @Test
    public void shelfGroupsOpenRowsAndDelete() throws Exception {
        Book book = Book.write("shelf.txt", "GBK", 230);
        // Seeds all three stores directly through ShelfScreen's static savers before the shelf is
        // opened. gone.txt has no file on disk.
        ShelfScreen.saveNovel("shelf.txt", "root1/books/");
        ShelfScreen.saveNovel("gone.txt", "root1/books/");
        ShelfScreen.saveCollect("收藏的页", "http://www.novels.example/query4.aspx?&id=file&path=yule/xiaoshuo/wuxia/001.txt", 1);
        // An offset of 3*PAGE = 6144 falls on zero-based page 3, so the mark must open page 4 of
        // 4.
        ShelfScreen.saveMark("书架书签", "shelf.txt", "/root1/books/", 3 * PAGE);
        NovelMenu menu = novelMenu();
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        ShelfScreen shelf = (ShelfScreen) TestPhone.current();
        String rows = labels(shelf);
        // At first the history group is expanded (>>) and the other two are collapsed (<<), so the
        // mark's row is hidden.
        assertTrue(rows, rows.startsWith("[浏览记录>>, ") && rows.contains("shelf.txt") && rows.contains("gone.txt")
                && rows.contains("历史收藏<<, 所有书签<<]") && !rows.contains("书架书签"));

        // a local book
        focus("shelf.txt");
        TestPhone.press(TestPhone.FIRE);
        BookReader reader = reader();
        waitPage(reader, 1, 4);
        book.assertShows(reader, 0);
        TestPhone.press(TestPhone.RSK);
        assertSame(shelf, TestPhone.current());

        // collapse the history, open the bookmarks: a mark opens its book at its page
        focus("浏览记录>>");
        TestPhone.press(TestPhone.FIRE);
        focus("所有书签<<");
        TestPhone.press(TestPhone.FIRE);
        rows = labels(shelf);
        assertTrue(rows, rows.startsWith("[浏览记录<<, 历史收藏<<, 所有书签>>, ") && rows.contains("书架书签")
                && !rows.contains("shelf.txt"));
        focus("书架书签");
        TestPhone.press(TestPhone.FIRE);
        reader = reader();
        waitPage(reader, 4, 4);
        book.assertShows(reader, 3);
        TestPhone.press(TestPhone.RSK);
        assertSame(shelf, TestPhone.current());

        // a collected page opens in the online reader
        focus("历史收藏<<");
        TestPhone.press(TestPhone.FIRE);
        focus("收藏的页");
        int before = TestPhone.server.received.size();
        TestPhone.press(TestPhone.FIRE);
        ReaderScreen page = (ReaderScreen) TestPhone.current();
        waitPage(page, "雪夜客栈 第一章");
        // the row's label is the title only until the page loads; then the page's own title shows
        assertEquals("雪夜客栈 第一章", page.title);
        // The request carries the stored URL without its host.
        assertEquals("/query4.aspx?&id=file&path=yule/xiaoshuo/wuxia/001.txt", TestPhone.server.received.get(before));
        assertTrue(text(page).startsWith("大雪下了整整三天"));
        TestPhone.press(TestPhone.RSK);
        assertSame(shelf, TestPhone.current());

        // 删除 the focused row
        focus("浏览记录<<");
        TestPhone.press(TestPhone.FIRE);
        focus("gone.txt");
        // 删除 removes only the focused row and its record. shelf.txt's record must remain.
        menu("删除");
        assertFalse(labels(shelf).contains("gone.txt"));
        assertFalse(records("lrbd_novel").contains("gone.txt||root1/books/"));
        assertTrue(records("lrbd_novel").contains("shelf.txt||root1/books/"));
        TestPhone.press(TestPhone.RSK);
        assertSame(menu, TestPhone.current());
        TestPhone.press(TestPhone.RSK);
    }

    /** Sharing asks for a login first; then every chunk, the last short one too, arrives. */
    @Test
    public void sharingNeedsALoginThenSendsTheWholeBook() throws Exception {
        // An empty userId counts as logged out for sharing.
        AppContext.userId = "";
        // The name holds a space and an ampersand to check how it is encoded. Each GBK line is 27
        // bytes, so 22 lines make 594 bytes.
        Book book = Book.write("my share&1.txt", "GBK", "第%03d句天地玄黄，宇宙洪荒。", 22);
        NovelMenu menu = novelMenu();
        TestPhone.press(TestPhone.DOWN, TestPhone.RIGHT, TestPhone.RIGHT, TestPhone.FIRE);
        assertTrue(visible(menu));
        assertEquals("信息提示", TestPhone.field(menu.dialog, "title"));
        assertEquals("您没有登录，请登录！", menu.dialog.text);
        TestPhone.press(TestPhone.LSK);
        // LSK on the notice opens LoginCanvas. register() returns to NovelMenu with the new
        // account's id set.
        register("reader7");
        assertSame(menu, TestPhone.current());
        assertEquals(TestPhone.server.accounts.idOf("reader7"), AppContext.userId);

        int before = TestPhone.server.received.size();
        // FIRE on the same, still focused share button now opens the file browser instead of the
        // login notice.
        TestPhone.press(TestPhone.FIRE);
        FileBrowser browser = (FileBrowser) TestPhone.current();
        TestPhone.press(TestPhone.FIRE);
        focus("books/");
        TestPhone.press(TestPhone.FIRE);
        focus("my share&1.txt");
        TestPhone.press(TestPhone.FIRE);
        assertSame(menu, TestPhone.current());
        waitFor(() -> !visible(menu));
        String text = new String(book.bytes, "GBK");
        assertEquals(text, TestPhone.server.books.book("reader7", "my share&1.txt"));
        Vector<String> posts = shares(before);
        assertEquals(3, posts.size());
        // The name is URL-encoded with space as %20, & as %26 and . as %2E. The first post carries
        // type=0 and the last one type=1.
        assertTrue(posts.get(0).startsWith("/sharebook.aspx?&username=reader7&bookname=my%20share%261%2Etxt&type=0&content="));
        assertTrue(posts.get(2).contains("&type=1&content="));

        // 书籍共享 from the reader: refused when logged out, then the open book is sent (UTF-8 here)
        BookReader reader = openBook(book);
        waitPage(reader, 1, 1);
        // Logging out while a reader is open, so that the reader's own share command is refused.
        AppContext.userId = "";
        menu("书籍共享");
        assertEquals("失败原因:您没有登录，请登录！", reader.dialog.text);
        // RSK closes the failure dialog and leaves the reader showing.
        TestPhone.press(TestPhone.RSK);
        AppContext.userId = TestPhone.server.accounts.idOf("reader7");
        before = TestPhone.server.received.size();
        // In UTF-8 each line is 39 bytes, so 30 lines plus the BOM make 1173 bytes, sent as 5
        // posts.
        Book utf8 = Book.write("share 8&.txt", "UTF-8", "第%03d句天地玄黄，宇宙洪荒。", 30);
        reader = openBook(utf8);
        waitPage(reader, 1, 1);
        menu("书籍共享");
        // An effectively final copy, so the lambda can capture the reader.
        BookReader r = reader;
        waitFor(() -> !visible(r) && (Boolean) TestPhone.field(r, "pageReady"));
        assertEquals(5, shares(before).size());
        assertTrue(shares(before).get(0).startsWith("/sharebook.aspx?&username=reader7&bookname=share%208%26%2Etxt&type=0"));
        // The server's copy must equal the whole file decoded as UTF-8, the BOM's character
        // included.
        assertEquals(new String(utf8.bytes, "UTF-8"), TestPhone.server.books.book("reader7", "share 8&.txt"));
        // Sharing must leave the reader on page 1 with its text intact.
        utf8.assertShows(reader, 0);
        TestPhone.press(TestPhone.RSK);
    }

    /** 在线评书 shows board 13's topics; a new topic and a reply are posted to it. */
    @Test
    public void bookReviewBoardTopicsAndPosts() throws Exception {
        novelMenu();
        TestPhone.press(TestPhone.DOWN, TestPhone.RIGHT, TestPhone.FIRE);
        ItemDetailScreen board = (ItemDetailScreen) TestPhone.current();
        assertEquals("在线评书", board.title);
        waitFor(() -> (Boolean) TestPhone.field(board, "loaded") && !(Boolean) TestPhone.field(board, "busy"));
        // The topic list request asks for fid=13. The uid may be empty, hence \d*, because nobody
        // is logged in yet.
        assertTrue(TestPhone.server.received.get(TestPhone.server.received.size() - 1)
                .matches("/Query5.aspx\\?&id=topiclist&uid=\\d*&fid=13"));
        assertEquals("[《雪夜客栈》读后感]", titles(board));

        menu("发表新帖");
        TopicPostCanvas post = (TopicPostCanvas) TestPhone.current();
        menu("登录/注册");
        register("critic8");
        assertSame(post, TestPhone.current());
        // FIRE edits the title field, and DOWN then FIRE edits the body field.
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type("雪夜客栈第二章");
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        TestPhone.type("结尾的信是谁写的？");
        menu("发表");
        // After posting, the app returns to the board and reloads it, and the new topic is listed
        // first.
        waitFor(() -> TestPhone.current() == board && (Boolean) TestPhone.field(board, "loaded")
                && !(Boolean) TestPhone.field(board, "busy"));
        assertEquals("[雪夜客栈第二章, 《雪夜客栈》读后感]", titles(board));
        // The server appends topics, so the newest is the last element.
        ForumServices.Post topic = TestPhone.server.forums.topics.get(TestPhone.server.forums.topics.size() - 1);
        assertEquals("13", topic.board);
        assertEquals(TestPhone.server.accounts.idOf("critic8"), topic.uid);
        assertTrue(topic.text.endsWith("结尾的信是谁写的？"));

        // 回复 applies to the board's focused row, the topic just posted. DOWN then FIRE edits the
        // reply body.
        menu("回复");
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        TestPhone.type("我猜是掌柜。");
        menu("发表");
        waitFor(() -> TestPhone.current() == board && !(Boolean) TestPhone.field(board, "busy"));
        assertEquals(1, topic.replies.size());
        assertTrue(topic.replies.get(0).text.endsWith("我猜是掌柜。"));
        TestPhone.press(TestPhone.RSK, TestPhone.RSK);
    }

    // ---- helpers ----

    /** On the LoginCanvas now shown: registers the user (password "secret" + name), then goes back. */
    static void register(String user) throws Exception {
        LoginCanvas login = (LoginCanvas) TestPhone.current();
        // FIRE edits the name field, and DOWN then FIRE edits the password field.
        TestPhone.press(TestPhone.FIRE);
        TestPhone.type(user);
        TestPhone.press(TestPhone.DOWN, TestPhone.FIRE);
        TestPhone.type("secret" + user);
        menu("注册");
        // Registration answers with a dialog whose text starts with 注册成功.
        waitFor(() -> visible(login) && login.dialog.text.startsWith("注册成功"));
        // LSK closes the success dialog and RSK leaves the login screen for the screen that opened
        // it.
        TestPhone.press(TestPhone.LSK, TestPhone.RSK);
        assertEquals(TestPhone.server.accounts.idOf(user), AppContext.userId);
        assertEquals(user, AppContext.userName);
    }

    /**
     * Lists the board's topic titles in display order. Every item must be an ArticleItem, or the
     * cast throws.
     */
    static String titles(ItemDetailScreen board) {
        Vector<String> v = new Vector<>();
        for (Widget w : board.items) {
            v.add(((ArticleItem) w).title);
        }
        return v.toString();
    }

    /** A book file written under root1/books/, with the byte offset of each of its lines. */
    static final class Book {
        /**
         * The written file under root1/books/, and its full content including any BOM.
         */
        File file;
        byte[] bytes;
        String charset;
        /**
         * Each line's text without its CRLF, paired by index with its starting byte offset in
         * starts.
         */
        Vector<String> lines = new Vector<>();
        Vector<Integer> starts = new Vector<>();

        static Book write(String name, String charset, int lines) throws Exception {
            // Each line is numbered from 000 and ends in CRLF.
            return write(name, charset, "第%03d行：天地玄黄宇宙洪荒日月盈昃\r\n", lines);
        }

        /**
         * Writes count lines made from pattern with i in 0..count-1, recording each line's offset.
         * Writing the same name again replaces the file.
         */
        static Book write(String name, String charset, String pattern, int count) throws Exception {
            Book b = new Book();
            b.charset = charset;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (charset.equals("UTF-8")) {
                // Only UTF-8 files get the 3-byte BOM, so their first line starts at offset 3.
                out.write(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
            }
            for (int i = 0; i < count; i++) {
                String line = String.format(pattern, i);
                // The offset is taken before the line is written, so it is where the line begins.
                b.starts.add(out.size());
                b.lines.add(line.trim());
                out.write(line.getBytes(charset));
            }
            b.bytes = out.toByteArray();
            File dir = new File(TestPhone.fileRoot, "root1/books");
            dir.mkdirs();
            b.file = new File(dir, name);
            Files.write(b.file.toPath(), b.bytes);
            return b;
        }

        int pages() {
            // Ceiling division: 8050 bytes gives (8050+2047)/2048 = 4, and an empty file gives 0.
            return (bytes.length + PAGE - 1) / PAGE;
        }

        /** The page shows every line lying inside its bytes, and no line lying wholly outside them. */
        void assertShows(BookReader reader, int page) {
            String shown = shown(reader);
            assertEquals("page " + (page + 1) + " holds a NUL", -1, shown.indexOf('\0'));
            int from = page * PAGE;
            int to = from + PAGE;
            for (int i = 0; i < lines.size(); i++) {
                int start = starts.get(i);
                // The end comes from the trimmed text, so CRLF bytes do not count against the
                // window.
                int end = start + lines.get(i).getBytes(java.nio.charset.Charset.forName(charset)).length;
                if (start >= from && end <= to) {
                    assertTrue("page " + (page + 1) + " shows " + lines.get(i), shown.contains(lines.get(i)));
                } else if (end < from - 3 || start > to + 3) {
                    assertFalse("page " + (page + 1) + " shows " + lines.get(i), shown.contains(lines.get(i)));
                }
            }
        }
    }

    static String shown(BookReader reader) {
        StringBuilder sb = new StringBuilder();
        Vector<?> lines = (Vector<?>) TestPhone.field(reader, "currentLines");
        for (Object line : lines) {
            sb.append(line);
        }
        // Removing CR and LF lets a line that the reader split across two entries still be found
        // whole by contains().
        return sb.toString().replaceAll("[\\r\\n]", "");
    }

    /** HomeScreen, category 娱乐, button 小说. */
    static NovelMenu novelMenu() {
        // LEFT is pressed until no button has focus, at most 20 times. That known state is where
        // the fixed UP, UP, UP, RIGHT sequence starts.
        for (int i = 0; i < 20 && TestPhone.field(TestPhone.home, "focusedButton") != null; i++) {
            TestPhone.press(TestPhone.LEFT);
        }
        TestPhone.press(TestPhone.UP, TestPhone.UP, TestPhone.UP, TestPhone.RIGHT);
        // Moves right, at most 20 times, until the focused caption is 小说. If it never appears,
        // FIRE opens whatever is focused and the cast below fails.
        for (int i = 0; i < 20 && !((ImageButton) TestPhone.field(TestPhone.home, "focusedButton")).caption.equals("小说"); i++) {
            TestPhone.press(TestPhone.RIGHT);
        }
        TestPhone.press(TestPhone.FIRE);
        return (NovelMenu) TestPhone.current();
    }

    /** Opens a book of root1/books/ through 文件浏览. */
    static BookReader openBook(Book book) {
        // Shows the home screen first, so novelMenu's key sequence starts there whatever screen
        // the test was on.
        TestPhone.show(TestPhone.home);
        novelMenu();
        // RIGHT focuses 文件浏览, the first FIRE opens the browser and the second enters root1/.
        TestPhone.press(TestPhone.RIGHT, TestPhone.FIRE, TestPhone.FIRE);
        focus("books/");
        TestPhone.press(TestPhone.FIRE);
        focus(book.file.getName());
        TestPhone.press(TestPhone.FIRE);
        return reader();
    }

    static ListScreen loadedList() {
        ListScreen list = (ListScreen) TestPhone.current();
        // Waits for the load to finish and its dialog to close, so rows() sees the final items.
        waitFor(() -> (Boolean) TestPhone.field(list, "loaded") && !visible(list));
        return list;
    }

    /** The rows of a list: category headers and entries. */
    static String rows(ListScreen list) {
        Vector<String> v = new Vector<>();
        for (Widget w : list.items) {
            v.add(label(w));
        }
        return v.toString();
    }

    static String label(Widget w) {
        // A CategoryItem yields its name and any other widget its ImageButton caption. A widget of
        // another type throws here.
        return w instanceof CategoryItem ? ((CategoryItem) w).name : ((ImageButton) w).caption;
    }

    static void waitPage(ReaderScreen reader, String title) {
        // The page counts as shown only when loading is off, no dialog is open and pageTitle
        // matches, because the title may change while loading.
        waitFor(() -> !(Boolean) TestPhone.field(reader, "loading") && !visible(reader)
                && title.equals(TestPhone.field(reader, "pageTitle")));
    }

    static String text(ReaderScreen reader) {
        StringBuilder sb = new StringBuilder();
        for (Object line : (Vector<?>) TestPhone.field(reader, "lines")) {
            sb.append(line);
        }
        return sb.toString();
    }

    static boolean visible(MenuCanvas c) {
        return c.dialog != null && c.dialog.visible;
    }

    static BookReader reader() {
        return (BookReader) TestPhone.current();
    }

    static void waitPage(BookReader reader, int page, int pages) {
        // Builds the reader title to wait for, for example 第3页(共4页) for page 3 of 4.
        String title = "第" + page + "页(共" + pages + "页)";
        waitFor(() -> (Boolean) TestPhone.field(reader, "pageReady") && !visible(reader)
                && title.equals(reader.title));
    }

    static int lineIndex(BookReader reader) {
        return (Integer) TestPhone.field(reader, "lineIndex");
    }

    /** Keeps painting the screen (the auto-reading ticks wait for a paint) until the condition holds. */
    static void waitFor(TestPhone.Condition condition) {
        TestPhone.waitFor(() -> {
            TestPhone.paint();
            return condition.holds();
        });
    }

    static void paintFor(long ms) throws InterruptedException {
        // Paints about every 20 ms for the given time. It only lets time pass while painting and
        // checks nothing.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            TestPhone.paint();
            Thread.sleep(20);
        }
    }

    /** Moves the focus down the current screen's rows to the row with this label. */
    static void focus(String label) {
        MenuCanvas c = TestPhone.canvas();
        // Presses DOWN at most 50 times, stopping when the focused row has the label. It never
        // moves up, so the row must lie at or below the current focus.
        for (int i = 0; i < 50; i++) {
            if (c.focusedItem != null && label.equals(label(c.focusedItem))) {
                return;
            }
            TestPhone.press(TestPhone.DOWN);
        }
        // The error lists the screen's labels, so a failure shows what was there instead.
        throw new AssertionError("no row " + label + " in " + labels(c));
    }

    static String labels(MenuCanvas c) {
        Vector<String> v = new Vector<>();
        if (c.items != null) {
            for (Widget w : c.items) {
                v.add(label(w));
            }
        }
        return v.toString();
    }

    /** Opens the soft menu and picks the entry with this label. */
    static void menu(String label) {
        MenuCanvas c = TestPhone.canvas();
        TestPhone.press(TestPhone.LSK);
        // Fails at once if LSK did not open the soft menu on the current canvas.
        assertTrue(c.softMenu.open);
        String[] items = c.softMenu.items;
        // One UP per entry. The DOWN loop below counts from index 0, so it relies on these presses
        // leaving the first entry selected.
        for (int i = 0; i < items.length; i++) {
            TestPhone.press(TestPhone.UP);
        }
        // If no entry has the label, the index runs past the array and throws.
        for (int i = 0; !items[i].equals(label); i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        TestPhone.press(TestPhone.FIRE);
    }


    static Vector<String> records(String store) throws Exception {
        Vector<String> v = new Vector<>();
        // Opening with create set to true makes a missing store come back empty instead of
        // failing.
        RecordStore rs = RecordStore.openRecordStore(store, true);
        // Collects every record as text, with no filter or comparator, so tests check membership
        // and counts only, never order.
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        while (e.hasNextElement()) {
            v.add(AppContext.bytesToString(e.nextRecord()));
        }
        rs.closeRecordStore();
        return v;
    }

    /**
     * Counts exact matches, so the mark test can prove a record was stored exactly once.
     */
    static int count(Vector<String> v, String s) {
        int n = 0;
        for (String x : v) {
            if (x.equals(s)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Keeps only /sharebook.aspx requests logged from index from onward, so other traffic during
     * sharing is ignored.
     */
    static Vector<String> shares(int from) {
        Vector<String> v = new Vector<>();
        for (int i = from; i < TestPhone.server.received.size(); i++) {
            if (TestPhone.server.received.get(i).startsWith("/sharebook.aspx")) {
                v.add(TestPhone.server.received.get(i));
            }
        }
        return v;
    }
}
