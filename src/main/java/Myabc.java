/*
 * Starts the program. The MIDlet builds the home screen, and on start it shows that screen and
 * schedules a ProgressTask to run every 50 ms after a 3 s delay. A progress counter lives on the
 * MIDlet, and static helpers that take the instance read it, add to it and reset it.
 */
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point. It stores itself in AppContext.midlet so that handlers can reach the shared
 * Display.
 */
public class Myabc extends MIDlet implements CommandListener {
    private HomeScreen menuScreen;
    public Display display;
    private Command exitCommand;
    private Timer timer = null;
    private int progress = 0;

    public Myabc() {
        this.menuScreen = new HomeScreen();
        this.display = Display.getDisplay(this);
        this.exitCommand = new Command("Exit", Command.EXIT, 0);
        // Handlers call AppContext.midlet.display, so this must be set before any screen or listener
        // runs.
        AppContext.midlet = this;
    }

    public void startApp() {
        this.display.setCurrent(this.menuScreen);
        // The null check stops a restart after pauseApp from scheduling a second task.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new ProgressTask(this), 3000, 50);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable s) {
        if (c == this.exitCommand) {
            destroyApp(false);
            notifyDestroyed();
        }
    }

    /**
     * Always adds 50, whatever i is, and returns the new total, so the counter goes 50, 100, 150
     * and so on.
     */
    static int addProgress(Myabc midlet, int i) {
        int value = midlet.progress + 50;
        midlet.progress = value;
        return value;
    }

    static int getProgress(Myabc midlet) {
        return midlet.progress;
    }

    /**
     * Sets the counter back to 0 and returns 0. The argument i is not used.
     */
    static int resetProgress(Myabc midlet, int i) {
        midlet.progress = 0;
        return 0;
    }
}
