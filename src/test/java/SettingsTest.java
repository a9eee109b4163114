/*
 * Drives the main screen through TestPhone key presses to check the settings page, the soft menu's
 * 关于, 恢复设置 and 退出 entries and the help page, asserting both widget fields and AppContext's static
 * state. Every test begins from home(), which restarts TestPhone and walks focus back to the top
 * category. settingsPage(), menu() and choose() build key sequences on top of that position, so
 * they rely on the focus home() leaves. press() maps LSK and RSK to the soft key codes AppContext
 * holds at that moment, so sequences keep working after a test rebinds them. exitAndStartAgain()
 * ends the MIDlet, resets AppContext's plain statics and launches it again, so tests can check
 * what the CONFIG_BD record store carries across.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The settings page (category 设置) and the main screen's soft menu entries 关于, 恢复设置
 * and 退出, and the help page. The helpers here are shared with AccountTest.
 */
public class SettingsTest {
    /**
     * Key codes copied from TestPhone; within press() LSK and RSK are replaced by the soft key
     * codes currently in AppContext, so they act as markers rather than being sent as they are.
     */
    static final int UP = TestPhone.UP, DOWN = TestPhone.DOWN, LEFT = TestPhone.LEFT, RIGHT = TestPhone.RIGHT,
            FIRE = TestPhone.FIRE, LSK = TestPhone.LSK, RSK = TestPhone.RSK;

    @Before
    public void start() throws Exception {
        home();
    }

    /** The main screen with focus back in the category column, on the top category. */
    static HomeScreen home() throws Exception {
        TestPhone.start();
        // The loop stops once no page button holds focus, which is the sign that focus is in the
        // category column; the bound of 20 presses keeps a screen that never drops focus from
        // hanging the test.
        for (int i = 0; i < 20 && focused() != null; i++) {
            press(LEFT);
        }
        // Three UPs move to the top category, and settingsPage() and the weather walk count their
        // DOWNs from there.
        press(UP, UP, UP);
        return TestPhone.home;
    }

    /** Presses keys; LSK and RSK stand for the soft key codes in use (the settings page changes them). */
    static void press(int... keys) {
        for (int key : keys) {
            // Each code is resolved when it is pressed, so after the soft keys are rebound to 42
            // and 35, press(LSK) sends 42 and still opens the soft menu.
            TestPhone.press(key == LSK ? AppContext.leftSoftKey : key == RSK ? AppContext.rightSoftKey : key);
        }
    }

    static ImageButton focused() {
        // Read by reflection; null means no page button has focus.
        return (ImageButton) TestPhone.field(TestPhone.home, "focusedButton");
    }

    static MaskedTextField text(String name) {
        return (MaskedTextField) TestPhone.field(TestPhone.home, name);
    }

    /** Opens the main screen's soft menu and picks entry i (关于, 注册/登录, 软件更新, 恢复设置, 反馈建议, 退出). */
    static void menu(int i) {
        menuAt(i);
        press(FIRE);
    }

    static void menuAt(int i) {
        // Five UPs are meant to bring the highlight to the first entry before stepping down i
        // times; with the six entries listed on menu(), menuAt(5) highlights 退出 and menu(3) picks
        // 恢复设置.
        press(LSK, UP, UP, UP, UP, UP);
        for (int n = 0; n < i; n++) {
            press(DOWN);
        }
    }

    /** Focuses the settings page's first control (自动缓冲下一条). */
    static ImageButton settingsPage() throws Exception {
        home();
        // From the top category, three DOWNs reach 设置 and RIGHT moves focus onto its page, whose
        // first control is the toggle returned here.
        press(DOWN, DOWN, DOWN, RIGHT);
        return focused();
    }

    /** Picks row i of the ChoiceList on show. */
    static void choose(int i) {
        // Fails at once if the previous key did not open a list, rather than pressing keys on the
        // wrong screen.
        assertTrue(TestPhone.current() instanceof ChoiceList);
        // The DOWNs count from the row highlighted when the list opens, so choose(2) fires the
        // third row.
        for (int n = 0; n < i; n++) {
            press(DOWN);
        }
        press(FIRE);
    }


    /** The CONFIG_BD record's fields (a two-digit length, three for the bookmark URL, then the value). */
    static Vector config() throws Exception {
        // Passing true creates the store when absent, so before the first save this returns an
        // empty Vector instead of throwing.
        RecordStore store = RecordStore.openRecordStore("CONFIG_BD", true);
        // Only the first record is read, as one string with a two-byte length prefix as readUTF
        // expects.
        String record = store.getNumRecords() == 0 ? ""
                : new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord())).readUTF();
        store.closeRecordStore();
        Vector fields = new Vector();
        for (int i = 0; i < record.length();) {
            // Field 8 carries a three-digit length and all others two; for example "03abc…" yields
            // "abc" and moves i from 0 to 5.
            int digits = fields.size() == 8 ? 3 : 2;
            int len = Integer.parseInt(record.substring(i, i + digits));
            fields.addElement(record.substring(i + digits, i + digits + len));
            i += digits + len;
        }
        return fields;
    }

    /**
     * 退出 from the soft menu, then a start as after switching the phone off and on: AppContext's plain
     * values go back to their initial ones (read from a fresh copy of the class, as a new VM would have
     * them), and the emulator starts the MIDlet again with the call its launcher makes
     * (Common.initMIDlet), so a new Myabc and HomeScreen read the record store.
     */
    static void exitAndStartAgain() throws Exception {
        Myabc old = AppContext.midlet;
        menuAt(5);
        TestPhone.home.keyPressed(FIRE); // not TestPhone.press: the ended MIDlet's display runs no more events
        assertFalse("the MIDlet has ended", org.microemu.MIDletBridge.getCurrentMIDlet() instanceof Myabc);
        // The directory or jar holding the app's classes, so the new loader can define them again
        // from the same bytes.
        URL classes = AppContext.class.getProtectionDomain().getCodeSource().getLocation();
        // Child-first only for names without a package: the app's classes are defined anew, while
        // packaged ones (JDK, MIDP, the emulator) come from the parent, so the fresh AppContext
        // shares those library types.
        Class<?> fresh = new URLClassLoader(new URL[] {classes}, AppContext.class.getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Checking findLoadedClass under the per-name lock keeps two requests for the same
                // name from defining the class twice.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : name.indexOf('.') < 0 ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        }.loadClass("AppContext");
        // Only public static non-final fields of primitive or String type are copied back, read
        // from the fresh class after its static initialiser runs; fields holding objects, such as
        // the font or the midlet, keep their current values.
        for (Field f : AppContext.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && (f.getType().isPrimitive() || f.getType() == String.class)) {
                f.set(null, fresh.getField(f.getName()).get(null));
            }
        }
        ((org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator()).initMIDlet(true);
        // Waits until a different Myabc has started and its HomeScreen is current, then repoints
        // TestPhone.home so later presses and field reads reach the new screen.
        TestPhone.waitFor(() -> AppContext.midlet != old && TestPhone.current() instanceof HomeScreen);
        TestPhone.home = (HomeScreen) TestPhone.current();
    }

    @Test
    public void eachSettingIsShownTakesEffectAndIsFoundBackAfterExitAndStart() throws Exception {
        ImageButton autoBuffer = settingsPage();
        // The value expected after one FIRE, derived from whatever the toggle starts at, so the
        // test does not depend on the default.
        boolean buffer = !AppContext.autoBufferNext;
        assertEquals(AppContext.autoBufferNext, autoBuffer.getHighlighted());
        press(FIRE);
        assertEquals(buffer, AppContext.autoBufferNext);
        assertEquals(buffer, autoBuffer.getHighlighted());

        // DOWN moves to the province button; row 2 of its list is expected to be 北京.
        press(DOWN, FIRE);
        choose(2);
        assertEquals("北京", AppContext.province);
        assertEquals("北京", text("locationText").text);
        // RIGHT moves to the city button, whose list must hold exactly the cities of 北京, in the
        // same order.
        press(RIGHT, FIRE);
        ChoiceList cities = (ChoiceList) TestPhone.current();
        assertEquals(RegionData.citiesOf("北京").length, cities.items.length);
        assertEquals(RegionData.citiesOf("北京")[1], cities.items[1].text);
        choose(1);
        String city = RegionData.citiesOf("北京")[1];
        assertEquals(city, AppContext.city);
        assertEquals("北京 " + city, text("locationText").text);

        press(DOWN, FIRE);
        choose(2);
        assertEquals(2, AppContext.fontSizeIndex);
        assertEquals(AppContext.getFontSizeName(), text("fontSizeText").text);

        // The two values are typed into the key fields and take effect only after the confirm
        // button below is fired.
        press(DOWN, 42, DOWN, 35);
        assertEquals("42", text("leftKeyValueText").text);
        assertEquals("35", text("rightKeyValueText").text);
        press(DOWN);
        assertEquals("确定修改左右功能键值", focused().caption);
        press(FIRE);
        assertEquals(42, AppContext.leftSoftKey);
        assertEquals(35, AppContext.rightSoftKey);
        // The old code -6 no longer opens the soft menu while 42 opens it and 35 closes it, so the
        // new codes replace the old ones.
        TestPhone.press(-6);
        assertFalse(TestPhone.home.softMenu.open);
        TestPhone.press(42);
        assertTrue(TestPhone.home.softMenu.open);
        TestPhone.press(35);
        assertFalse(TestPhone.home.softMenu.open);

        press(DOWN, FIRE);
        TestPhone.type("30");
        assertEquals(30, AppContext.timeout);
        assertEquals("30", text("timeoutText").text);
        // After 30 is accepted, both 0 and an empty entry leave the stored timeout and the shown
        // text at 30.
        press(FIRE);
        TestPhone.type("0");
        assertEquals(30, AppContext.timeout);
        assertEquals("30", text("timeoutText").text);
        press(FIRE);
        TestPhone.type("");
        assertEquals(30, AppContext.timeout);
        assertEquals("30", text("timeoutText").text);

        press(DOWN, FIRE);
        choose(2);
        assertEquals(2, AppContext.theme);
        assertEquals("显示模式：" + AppContext.getThemeName(), focused().caption);
        // Theme 2 must also change the colour table, checked through its first entry.
        assertEquals(16644831, AppContext.colorOf(0));

        // Every value set above must come back from CONFIG_BD after the restart; the font size is
        // checked through the rebuilt font.
        exitAndStartAgain();
        assertEquals(buffer, AppContext.autoBufferNext);
        assertEquals("北京", AppContext.province);
        assertEquals(city, AppContext.city);
        assertEquals(2, AppContext.fontSizeIndex);
        assertEquals(Font.SIZE_LARGE, AppContext.font.getSize());
        assertEquals(42, AppContext.leftSoftKey);
        assertEquals(35, AppContext.rightSoftKey);
        assertEquals(30, AppContext.timeout);
        assertEquals(2, AppContext.theme);
        assertEquals(buffer, settingsPage().getHighlighted());
        TestPhone.paint();
        assertEquals("北京 " + city, text("locationText").text);
        assertEquals("42", text("leftKeyValueText").text);
        assertEquals("35", text("rightKeyValueText").text);
        assertEquals("30", text("timeoutText").text);

        // the weather form starts from the chosen province and city
        home();
        // Moves into the second category and walks right, at most 12 buttons, until 天气 has focus.
        press(DOWN, RIGHT);
        for (int i = 0; i < 12 && !"天气".equals(focused().caption); i++) {
            press(RIGHT);
        }
        press(FIRE);
        QueryFormScreen weather = (QueryFormScreen) TestPhone.current();
        assertEquals("北京", ((MaskedTextField) TestPhone.field(weather, "firstInput")).text);
        assertEquals(city, ((MaskedTextField) TestPhone.field(weather, "secondInput")).text);
        // Each RSK backs out one level; up to four presses are allowed before the main screen must
        // be current.
        for (int i = 0; i < 4 && TestPhone.current() != TestPhone.home; i++) {
            press(RSK);
        }
        assertSame(TestPhone.home, TestPhone.current());
    }

    @Test
    public void aboutShowsTheVersionAndTheAboutText() {
        menu(0);
        ReaderScreen about = (ReaderScreen) TestPhone.current();
        assertEquals("关于懒人宝典1.26", about.title);
        // The whole promo text must be shown, compared with all whitespace removed on both sides.
        assertEquals(RegionData.promoText.replaceAll("\\s", ""), shown(about));
        TestPhone.paint();
        press(RSK);
        assertSame(TestPhone.home, TestPhone.current());
    }

    @Test
    public void theRightSoftKeyShowsTheHelp() {
        // On the main screen the right soft key opens the help page directly.
        press(RSK);
        ReaderScreen help = (ReaderScreen) TestPhone.current();
        assertEquals("帮助说明", help.title);
        assertTrue(shown(help).startsWith("【界面操作】系统主界面分为两部分"));
        assertTrue(shown(help).contains("【联网说明】"));
        press(RSK);
        assertSame(TestPhone.home, TestPhone.current());
    }

    /** The text a reader page shows, without its line breaks and spaces. */
    static String shown(ReaderScreen page) {
        // Joins the page's wrapped lines and drops all whitespace so comparisons ignore where the
        // page broke lines.
        StringBuilder sb = new StringBuilder();
        for (Object line : (Vector) TestPhone.field(page, "lines")) {
            sb.append(line);
        }
        return sb.toString().replaceAll("\\s", "");
    }

    @Test
    public void resetBringsTheDefaultsBackAndThePageWorksFromThem() throws Exception {
        settingsPage();
        press(DOWN, FIRE);
        choose(2);
        press(RIGHT, FIRE);
        choose(1);
        press(DOWN, FIRE);
        choose(1);
        // Sets a location, font size row 1, soft keys 48 and 49 (confirmed) and timeout 40, so the
        // reset has something to undo in each field.
        press(DOWN, 48, DOWN, 49, DOWN, FIRE, DOWN, FIRE);
        TestPhone.type("40");
        assertEquals(48, AppContext.leftSoftKey);

        // menu() presses LSK through press(), here code 48; the reset then brings back -6 and -7,
        // an empty location, font index 0, timeout 15 and auto-buffering on, and sets
        // settingsChanged.
        menu(3);
        assertEquals(-6, AppContext.leftSoftKey);
        assertEquals(-7, AppContext.rightSoftKey);
        assertEquals("", AppContext.province);
        assertEquals("", AppContext.city);
        assertEquals(0, AppContext.fontSizeIndex);
        assertEquals(15, AppContext.timeout);
        assertTrue(AppContext.autoBufferNext);
        assertTrue(AppContext.settingsChanged);
        assertEquals("", text("locationText").text);
        assertEquals("-6", text("leftKeyValueText").text);
        assertEquals("-7", text("rightKeyValueText").text);
        assertEquals("15", text("timeoutText").text);
        assertTrue(settingsPage().getHighlighted());

        // no province chosen: the city button opens no list; after a province it lists that one's cities
        press(DOWN, RIGHT, FIRE);
        assertSame(TestPhone.home, TestPhone.current());
        press(LEFT, FIRE);
        // Province row 4 is expected to be 福建; its first city then fills both the location text
        // and AppContext.city.
        choose(4);
        press(RIGHT, FIRE);
        choose(0);
        assertEquals("福建 " + RegionData.citiesOf("福建")[0], text("locationText").text);
        assertEquals(RegionData.citiesOf("福建")[0], AppContext.city);
    }

    @Test
    public void exitSavesWhatChangedAndEndsTheMidlet() throws Exception {
        ImageButton autoBuffer = settingsPage();
        // Field 2 of CONFIG_BD holds the toggle as "1" or "0", or is missing before any save;
        // right after the flip the record must still differ, so nothing is written before 退出.
        press(FIRE);
        String stored = AppContext.autoBufferNext ? "1" : "0";
        assertNotEquals("not saved before 退出", stored, config().size() > 2 ? config().elementAt(2) : "");
        exitAndStartAgain();
        // After the restart the record and the loaded value agree, and the settings page holds a
        // new button object, so a new HomeScreen was built.
        assertEquals(stored, config().elementAt(2));
        assertEquals(stored, AppContext.autoBufferNext ? "1" : "0");
        assertNotSame(autoBuffer, settingsPage());
    }
}
