import java.io.File;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import standin.StandInServer;

/**
 * Test helper: starts the stand-in web server on a free loopback port, points the JVM's HTTP proxy
 * at it, and starts the real MIDlet Myabc in MicroEmulator without a window, once per JVM. Tests
 * then drive the screens through their key handlers, as a user would.
 */
final class TestPhone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSK = -6, RSK = -7;

    static StandInServer server;
    static HomeScreen home;
    /** The phone's file system (FileConnection's file:///): MicroEmulator keeps it under user.home. */
    static File fileRoot;

    private TestPhone() {
    }

    static synchronized void start() throws Exception {
        if (home != null) {
            show(home);
            return;
        }
        server = StandInServer.start(0, new File("stubs/data"));
        File userHome = java.nio.file.Files.createTempDirectory("myabc-home").toFile();
        System.setProperty("user.home", userHome.getPath());
        fileRoot = new File(userHome, ".microemulator/filesystem");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        Thread emulator = new Thread(() -> org.microemu.app.Headless.main(new String[] {
                "--appclassloader", "system", "--resizableDevice", "240", "320", "Myabc"}));
        emulator.setDaemon(true);
        emulator.start();
        waitFor(() -> AppContext.midlet != null && AppContext.midlet.display.getCurrent() instanceof HomeScreen);
        home = (HomeScreen) AppContext.midlet.display.getCurrent();
    }

    static Displayable current() {
        return AppContext.midlet.display.getCurrent();
    }

    static MenuCanvas canvas() {
        return (MenuCanvas) current();
    }

    static void show(Displayable d) {
        AppContext.midlet.display.setCurrent(d);
        sync();
    }

    /** Waits until the display has handled every event queued so far (a screen change, a repaint). */
    static void sync() {
        final boolean[] done = {false};
        AppContext.midlet.display.callSerially(() -> {
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 15000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Presses keys on the current screen, one after the other, as the user would. */
    static void press(int... keys) {
        for (int key : keys) {
            sync();
            settle();
            canvas().keyPressed(key);
            sync();
        }
    }

    /** The screens' worker threads seen waiting at least once. */
    private static final java.util.Map<Thread, Boolean> started = new java.util.WeakHashMap<>();

    /**
     * A screen starts its worker when it is made and wakes it with a notify that is lost unless the
     * worker already waits; a user is never quicker than that, a test on a busy machine can be. So
     * a key waits (2 s at most) until each worker of the screen shown has reached its first wait.
     */
    static void settle() {
        Object screen = current();
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() != Thread.class) {
                    continue;
                }
                Thread t = (Thread) field(screen, f.getName());
                long end = System.currentTimeMillis() + 2000;
                while (t != null && t.isAlive() && !started.containsKey(t) && System.currentTimeMillis() < end) {
                    Thread.State state = t.getState();
                    if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
                        started.put(t, true);
                    } else {
                        Thread.yield();
                    }
                }
            }
        }
    }

    /** The last query the stand-in received, as "path?query". */
    static String lastQuery() {
        return server.received.get(server.received.size() - 1);
    }

    /** Opens the current screen's soft menu and picks entry index. */
    static void menu(int index) {
        press(LSK);
        if (!canvas().softMenu.open) {
            throw new AssertionError("the soft menu did not open");
        }
        for (int i = 0; i < canvas().softMenu.items.length; i++) {
            press(UP);
        }
        for (int i = 0; i < index; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Types text into the InputBox on screen and confirms it with its OK command, as the user would. */
    static void type(String text) {
        waitFor(() -> current() instanceof InputBox);
        InputBox box = (InputBox) current();
        box.setString(text);
        box.commandAction((javax.microedition.lcdui.Command) field(box, "okCommand"), box);
        sync();
    }

    /** Paints the current screen into an offscreen 240x320 image. */
    static Image paint() {
        Image image = Image.createImage(240, 320);
        canvas().paint(image.getGraphics());
        return image;
    }

    /** Reads a field of a screen (private ones too), for the checks a test makes. */
    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
