import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * 软件更新 (ListScreen mode 3). Confirming hands the update address to the phone and
 * ends the MIDlet, so this class holds that one test alone.
 */
public class UpdateTest {

    @Test
    public void confirmingAnUpdateHandsItsAddressToThePhoneAndEndsTheMidlet() throws Exception {
        List<String> handed = new Vector<>();
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> handed.add(text));
        TestPhone.start();
        PortalListTest.menu("软件更新");
        ListScreen list = PortalListTest.loadedList();
        assertEquals("软件更新", list.title);
        assertEquals(Arrays.asList("懒人宝典 2.0 新版本"), PortalListTest.rows(list));
        assertTrue(TestPhone.server.received.contains("/query4.aspx?&id=alllist&path=update/alllist.txt"));

        // 取消 keeps the MIDlet running
        TestPhone.press(TestPhone.FIRE);
        assertEquals("点击确定免费升级或输入http://www.download.example/mobile/update/Myabc.jar下载", list.dialog.text);
        TestPhone.press(TestPhone.RSK);
        assertFalse(PortalListTest.waiting());
        assertSame(list, TestPhone.current());
        assertFalse((Boolean) TestPhone.field(AppContext.midlet, "destroyed"));

        TestPhone.press(TestPhone.FIRE);
        // pressed directly: the ended MIDlet's display no longer runs the calls TestPhone.press waits for
        list.keyPressed(TestPhone.LSK);
        TestPhone.waitFor(() -> handed.contains(
                "MIDlet requests that the device handle the following URL: http://www.download.example/mobile/update/Myabc.jar"));
        assertTrue((Boolean) TestPhone.field(AppContext.midlet, "destroyed"));
    }
}
