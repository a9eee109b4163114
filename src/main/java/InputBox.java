/*
 * A text-entry screen of up to 5000 characters that hands control back to a MenuCanvas: OK writes
 * the entered text into a MaskedTextField and notifies a ScreenHandler, while Cancel only
 * notifies. The three setters must run before a command arrives; returnScreen is required, while
 * the target and handler may stay null and are then skipped.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class InputBox
    extends TextBox
    implements CommandListener
{
    private ScreenHandler handler = null;
    private MenuCanvas returnScreen = null;
    private MaskedTextField textTarget = null;
    /**
     * Shared by every InputBox; commandAction compares commands by identity, so only these two
     * instances select its branches.
     */
    private static Command okCommand = new Command("确定", Command.OK, 1);
    private static Command cancelCommand = new Command("取消", Command.CANCEL, 2);

    public InputBox(String title, String text, int type) {
        // 5000 is the maximum text size given to TextBox; type is the MIDP input constraint, such
        // as ANY or NUMERIC.
        super(title, text, 5000, type);
        addCommand(cancelCommand);
        addCommand(okCommand);
        setCommandListener(this);
    }
    public final void setReturnScreen(MenuCanvas returnScreen) {
        this.returnScreen = returnScreen;
    }
    public final void setTextTarget(MaskedTextField textTarget) {
        this.textTarget = textTarget;
    }
    public final void setHandler(ScreenHandler handler) {
        this.handler = handler;
    }
    /**
     * OK copies the text into the target before calling onConfirm with a null parent. Cancel
     * leaves the target alone and calls onCancel. Both restore full-screen mode, so returnScreen
     * must be set before any command arrives.
     */
    public final void commandAction(Command c, Displayable screen) {
        if (c == okCommand) {
            AppContext.midlet.display.setCurrent(returnScreen);
            returnScreen.setFullScreenMode(true);
            if (textTarget != null) {
                textTarget.text = getString();
            }
            if (handler != null) {
                handler.onConfirm(null);
            }
        } else if (c == cancelCommand){
            AppContext.midlet.display.setCurrent(returnScreen);
            returnScreen.setFullScreenMode(true);
            if (handler != null) {
                handler.onCancel();
            }
        }
    }
}
