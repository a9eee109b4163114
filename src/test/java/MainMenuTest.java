/*
 * Checks the home screen's grid on the emulated phone. It covers category switching with UP and
 * DOWN, focus moving along a row, a tap while scrolled, layout on a narrow display, label
 * scrolling and the soft keys. It also checks that every grid button opens a screen that RSK
 * leaves. Private state of TestPhone.home, such as the current category, focused button and scroll
 * offset, is read by name through TestPhone.field. Before each test, focus is moved off the grid
 * and to the top category, so tests start on 娱乐 with no button focused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import org.junit.Before;
import org.junit.Test;

/** The MIDlet starts on its main menu, and every grid button opens its screen. */
public class MainMenuTest {

    @Before
    public void start() throws Exception {
        TestPhone.start();
        // LEFT is pressed until no button has focus, at most 20 times so stuck focus cannot loop
        // forever; three UP presses then reach the top category.
        for (int i = 0; i < 20 && focused() != null; i++) {
            TestPhone.press(TestPhone.LEFT);
        }
        TestPhone.press(TestPhone.UP, TestPhone.UP, TestPhone.UP);
    }

    private static ImageButton category() {
        return (ImageButton) TestPhone.field(TestPhone.home, "currentCategory");
    }

    private static ImageButton focused() {
        return (ImageButton) TestPhone.field(TestPhone.home, "focusedButton");
    }

    @Test
    public void mainScreenSwitchesCategoriesAndMovesInTheGrid() {
        TestPhone.paint();
        assertEquals("娱乐", category().caption);
        TestPhone.press(TestPhone.DOWN);
        assertEquals("工具", category().caption);
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN, TestPhone.DOWN);
        assertEquals("设置", category().caption);
        TestPhone.press(TestPhone.UP, TestPhone.UP, TestPhone.UP);
        assertEquals("娱乐", category().caption);

        // RIGHT enters the row. DOWN then UP gives focus back to the same button, and LEFT from
        // the first button leaves the grid with nothing focused.
        TestPhone.press(TestPhone.RIGHT);
        assertEquals("读报", focused().caption);
        TestPhone.press(TestPhone.RIGHT);
        assertEquals("笑笑", focused().caption);
        TestPhone.press(TestPhone.DOWN, TestPhone.UP);
        assertEquals("笑笑", focused().caption);
        TestPhone.press(TestPhone.LEFT);
        assertEquals("读报", focused().caption);
        TestPhone.press(TestPhone.LEFT);
        assertNull(focused());
        TestPhone.paint();
    }

    @Test
    public void aCategoryTapShowsItsMenuFromTheTopAsTheKeysDo() {
        TestPhone.press(TestPhone.DOWN, TestPhone.DOWN);
        // contentHeight is recorded for the category two DOWNs reach; the later tap on
        // commonButton must leave it unchanged.
        Object content = TestPhone.field(TestPhone.home, "contentHeight");
        TestPhone.press(TestPhone.DOWN, TestPhone.RIGHT);
        for (int i = 0; i < 12; i++) {
            TestPhone.press(TestPhone.DOWN);
        }
        // Twelve DOWN moves inside the grid scroll the content, so scroll.y is positive before the
        // tap.
        Point scroll = (Point) TestPhone.field(TestPhone.home, "scrollOffset");
        assertTrue(scroll.y > 0);
        ImageButton common = (ImageButton) TestPhone.field(TestPhone.home, "commonButton");
        // Bounds are in content coordinates, so the scroll offset is subtracted to find the button
        // centre's point on the screen.
        int x = (common.bounds.left + common.bounds.right) / 2 - scroll.x;
        int y = (common.bounds.top + common.bounds.bottom) / 2 - scroll.y;
        TestPhone.home.pointerPressed(x, y);
        TestPhone.home.pointerReleased(x, y);
        TestPhone.sync();
        assertSame(common, category());
        // The tap resets y in the same Point object read before, showing the menu from its top as
        // the keys do.
        assertEquals(0, scroll.y);
        assertEquals(content, TestPhone.field(TestPhone.home, "contentHeight"));
    }

    @Test
    public void onANarrowScreenTheCommonMenuHoldsAllNineButtons() {
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        try {
            resize(display, 150);
            TestPhone.press(TestPhone.DOWN, TestPhone.DOWN);
            // The visible bottom is the larger of contentHeight and the screen height less the
            // bar; at width 150 websiteButton must still end inside it.
            int bottom = Math.max((Integer) TestPhone.field(TestPhone.home, "contentHeight"),
                    TestPhone.home.getHeight() - MenuCanvas.computeBarHeight());
            assertTrue(((ImageButton) TestPhone.field(TestPhone.home, "websiteButton")).bounds.bottom <= bottom);
        } finally {
            // Width 240 is restored so later tests see the usual layout.
            resize(display, 240);
        }
    }

    /** Changes the screen's width as the emulator's window does when the phone's display is resized. */
    private static void resize(DeviceDisplayImpl display, int width) {
        display.setDisplayRectangle(new Rectangle(0, 0, width, 320));
        // sizeChanged makes the MIDlet lay out again for the new rectangle, and sync runs before
        // any field is read.
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        TestPhone.sync();
    }

    @Test
    public void focusedLabelScrolls() throws Exception {
        TestPhone.press(TestPhone.RIGHT);
        ImageButton button = focused();
        String label = button.caption;
        // A caption far wider than the button makes its label scroll, so after 3.5 seconds
        // scrollOffset must differ; the finally block puts the real caption back.
        button.caption = "一个很长很长很长很长很长很长很长很长很长很长的按钮名字";
        try {
            Object before = TestPhone.field(button, "scrollOffset");
            Thread.sleep(3500);
            assertNotEquals(before, TestPhone.field(button, "scrollOffset"));
        } finally {
            button.caption = label;
        }
    }

    @Test
    public void everyGridButtonOpensItsScreenAndGoesBack() throws Exception {
        int opened = 0;
        for (int c = 0; c < 3; c++) {
            // Each of the three passes restarts the phone, enters the row and FIREs each button in
            // turn, pressing RSK up to four times to get home.
            TestPhone.start();
            TestPhone.press(TestPhone.RIGHT);
            ImageButton first = focused();
            ImageButton button = first;
            do {
                TestPhone.press(TestPhone.FIRE);
                Displayable screen = TestPhone.current();
                assertNotSame("opens " + button.caption, TestPhone.home, screen);
                TestPhone.paint();
                for (int i = 0; i < 4 && TestPhone.current() != TestPhone.home; i++) {
                    TestPhone.press(TestPhone.RSK);
                }
                assertSame("goes back from " + button.caption, TestPhone.home, TestPhone.current());
                opened++;
                // A button with no upNeighbor ends the walk; otherwise RIGHT moves on until focus
                // comes back to the first button.
                if (button.upNeighbor == null) {
                    break;
                }
                TestPhone.press(TestPhone.RIGHT);
                button = focused();
            } while (button != first);
            TestPhone.press(TestPhone.LEFT, TestPhone.LEFT, TestPhone.LEFT, TestPhone.LEFT);
            TestPhone.press(TestPhone.DOWN);
        }
        // 30 is the total over all three passes; another count means a walk stopped early or went
        // past the first button.
        assertEquals(30, opened);
    }

    @Test
    public void softKeysOpenTheMenuAndTheHelp() {
        TestPhone.press(TestPhone.LSK);
        // LSK opens a soft menu of six items; two RSK presses then lead to the help, shown in a
        // ReaderScreen.
        assertTrue(TestPhone.home.softMenu.open);
        assertEquals(6, TestPhone.home.softMenu.items.length);
        TestPhone.press(TestPhone.RSK);
        TestPhone.press(TestPhone.RSK);
        assertTrue(TestPhone.current() instanceof ReaderScreen);
        TestPhone.paint();
    }
}
