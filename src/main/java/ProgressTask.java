import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;

/**
 * The periodic tick scheduled by Myabc.startApp (every 50 ms): it scrolls the focused item's
 * label on the current screen and, once a second, repaints the screen so that the bottom-bar
 * clock stays current. It never calls onMenuSelect, which is the soft-menu callback.
 */
final class ProgressTask extends TimerTask {
    private final Myabc midlet;

    ProgressTask(Myabc midlet) {
        this.midlet = midlet;
    }

    public void run() {
        try {
            Displayable current = midlet.display.getCurrent();
            if (!(current instanceof MenuCanvas)) {
                return;
            }
            MenuCanvas canvas = (MenuCanvas) current;
            canvas.notifyScrollChanged();
            if (Myabc.addProgress(midlet, 50) >= 1000) {
                Myabc.resetProgress(midlet, 0);
                canvas.repaint();
            }
        } catch (RuntimeException e) {
            // A screen whose focused item is no ImageButton has no label to scroll; an exception
            // must not end the timer.
        }
    }
}
