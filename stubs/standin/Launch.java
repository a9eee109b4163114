/*
 * Start-up for a try of the program (stubs/, not the phone application): starts the stand-in web
 * server on loopback, points the JVM's HTTP proxy at it, then opens the MIDlet Myabc in
 * MicroEmulator's phone window (240x320, record stores kept in files so settings survive a restart).
 * System properties: standin.port (default 18080), standin.data (default stubs/data).
 */
package standin;

import java.io.File;
import java.io.IOException;

public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) throws IOException {
        File data = new File(System.getProperty("standin.data", "stubs/data"));
        StandInServer server = StandInServer.start(Integer.getInteger("standin.port", 18080), data);
        try {
            // the code's own localhost:64658 address bypasses the proxy
            StandInServer.start(64658, data);
        } catch (IOException e) {
            System.err.println("stand-in: port 64658 is taken: " + e.getMessage());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        String[] emulator = {"--appclassloader", "system", "--resizableDevice", "240", "320", "--rms", "file", "Myabc"};
        String[] all = new String[emulator.length + args.length];
        System.arraycopy(emulator, 0, all, 0, emulator.length);
        System.arraycopy(args, 0, all, emulator.length, args.length);
        org.microemu.app.Main.main(all);
    }
}
