package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * Test host: starts main.HieuNguyen once in MicroEmulator's headless device (classes shared with
 * the tests), waits until the licence check has ended, and starts the stand-in game server on a
 * free loopback port when a test needs it.
 */
final class TestHost {
    /**
     * Every line the server process prints, in order. The reader thread appends them; Vector is
     * synchronized.
     */
    static final Vector serverLines = new Vector();
    /**
     * One emulator per JVM. start and login are synchronized so concurrent callers share it.
     */
    private static boolean started;
    private static Process server;
    // The connection (its "client connected" line) whose script was last seen played out, and the
    // -73 frame (RoomScreen.received[77]) that ended it.
    private static int scriptLine = -1;
    private static Object scriptEnd;

    static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            // Runs the MIDlet in this JVM on the system class loader, so tests see the same
            // statics.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "main.HieuNguyen"});
            // The maker's server is out of reach: the check ends with failed = true.
            waitFor(new Check() {
                public boolean ok() {
                    // The check is over once failed is set and its dialog is up.
                    return ResourceLoader.failed && GameCanvas.modalScreen != null;
                }
            });
        }
        // setting() needs a table even when the check left none.
        if (ResourceLoader.settings == null) {
            ResourceLoader.settings = new Hashtable();
        }
        GameCanvas.closeDialog();
        GameCanvas.overlay = null;
    }

    /** Settings entries of the test's own, as the licence server would send them. */
    static void setting(byte[] key, String value) {
        ResourceLoader.settings.put(new String(key), value);
    }

    /** Starts the stand-in server once, points the server table at it and logs in. */
    static synchronized void login() throws Exception {
        start();
        if (server == null) {
            // The probe only finds a free port and is closed so the child can bind it.
            ServerSocket probe = new ServerSocket(0);
            final int port = probe.getLocalPort();
            probe.close();
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // stderr is merged so the single reader drains both streams. An undrained pipe can
            // stall the child.
            server = new ProcessBuilder(java, "stubs/server/GameServer.java", "" + port,
                    "stubs/server/farm.txt", "src/test/resources/script.txt", "stubs/server/cast.txt", "stubs/server/rooms.txt", "stubs/server/music.txt").redirectErrorStream(true).start();
            final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
            new Thread() {
                public void run() {
                    try {
                        String line;
                        while ((line = out.readLine()) != null) {
                            // Ends at EOF when the process exits. Read errors are dropped.
                            serverLines.addElement(line);
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    server.destroy();
                }
            });
            // Points the first server entry at the test server.
            HieuNguyen.levelNumbers[0][0][0] = port;
            // Waits for the start-up banner before any login tries to connect.
            awaitLine(0, "stand-in game server on");
        }
        if (HieuNguyen.session == null) {
            DeviceInfo.getInstance().show();
            DeviceInfo.getInstance().accountField.set("tester");
            DeviceInfo.getInstance().passwordField.set("secret");
            DeviceInfo.getInstance().start();
            waitFor(new Check() {
                public boolean ok() {
                    return HieuNguyen.session != null;
                }
            });
        }
        // Each connection's script ends with -73 id 77 (src/test/resources/script.txt): tests begin
        // once that frame has been handled, so no frame of it lands in a test.
        final int connection = lastLine("client connected");
        if (connection != scriptLine) {
            waitFor(new Check() {
                public boolean ok() {
                    // The frame must be a newer object than the one recorded last, so an earlier
                    // connection's frame is not taken for this one.
                    return lastLine("-> -73") > connection && received77() != null && received77() != scriptEnd;
                }
            });
            scriptLine = connection;
            scriptEnd = received77();
        }
        GameCanvas.closeDialog();
        GameCanvas.overlay = null;
    }

    private static Object received77() {
        return RoomScreen.instance == null ? null : RoomScreen.instance.received.get(new Integer(77));
    }

    /**
     * Index of the last line starting with start, or -1.
     */
    private static int lastLine(String start) {
        int n = -1;
        for (int i = 0; i < serverLines.size(); i++) {
            if (((String) serverLines.elementAt(i)).startsWith(start)) {
                n = i;
            }
        }
        return n;
    }

    /** How many stand-in lines, after the first `from`, hold text. */
    static int count(int from, String text) {
        int n = 0;
        for (int i = from; i < serverLines.size(); i++) {
            n += ((String) serverLines.elementAt(i)).indexOf(text) >= 0 ? 1 : 0;
        }
        return n;
    }

    /** A private field of o (of the class o, for a static field), read by reflection. */
    static Object get(Object o, String name) {
        try {
            // Finds only fields declared by that class itself, not inherited ones.
            java.lang.reflect.Field f = (o instanceof Class ? (Class) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o instanceof Class ? null : o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The bytes of a hex string, as the stand-in prints payloads and scripts write them. */
    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        // An odd trailing digit is ignored. "0aff" gives {10, -1}.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** The open message dialog's text, or null when none is open. */
    static String dialogText() {
        // Also null when a modal other than the message dialog is open.
        return GameCanvas.modalScreen == GameCanvas.dialogManager ? (String) get(GameCanvas.dialogManager, "text") : null;
    }

    /** Waits until the stand-in has printed a line, after the first `from` lines, that holds text. */
    static String awaitLine(final int from, final String text) throws Exception {
        final String[] found = new String[1];
        waitFor(new Check() {
            public boolean ok() {
                for (int i = from; i < serverLines.size(); i++) {
                    String line = (String) serverLines.elementAt(i);
                    if (line.indexOf(text) >= 0) {
                        found[0] = line;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    interface Check {
        boolean ok();
    }

    static void waitFor(Check check) throws Exception {
        // Polls every 20 ms for up to 15 s. On timeout the server output goes into the error.
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; stand-in printed: " + serverLines);
            }
            Thread.sleep(20);
        }
    }
}
