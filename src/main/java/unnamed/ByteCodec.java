package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Small helpers: stored records by key, random numbers, integer maths and image decoding.
 */
public final class ByteCodec {
    /** All keyed records live in this one record store; each record holds UTF key then the bytes. */
    public static final String STORE_NAME = "data";
    public static String secondaryCode;
    private static Random random = new Random();
    private static int[] sinTable;

    /**
     * Also reseeds random, so the lazy call from sin restarts the random sequence.
     */
    public static void init() {
        random = new Random(System.currentTimeMillis());
        sinTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            // Adding 0.5 before the cast rounds to the nearest value: 30 degrees gives 512 and 90
            // degrees gives 1024.
            sinTable[i] = (int) (Math.sin(Math.toRadians(i)) * 1024.0 + 0.5);
        }
    }

    /** New random sequence. */
    public static void reset() {
        random = new Random(System.currentTimeMillis());
    }

    /** Bytes stored under key (any key, the empty one included), or null when there are none. */
    public static byte[] lookup(String key) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(rs, key);
            if (id < 0) {
                return null;
            }
            // The key is read and dropped. The rest of the record is the data, so stored empty
            // data comes back as a zero-length array, not null.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
            in.readUTF();
            byte[] data = new byte[in.available()];
            in.readFully(data);
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    /** Stores data under key, replacing what was stored there before; a failed write throws. */
    public static void store(String key, byte[] data) throws Exception {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE_NAME, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            // writeUTF throws for a key whose encoded form exceeds 65535 bytes; the finally block
            // still closes the store.
            out.writeUTF(key);
            out.write(data);
            byte[] record = bos.toByteArray();
            // Replaces the first record that carries this key, so store never gives a key a second
            // record.
            int id = find(rs, key);
            if (id < 0) {
                rs.addRecord(record, 0, record.length);
            } else {
                rs.setRecord(id, record, 0, record.length);
            }
        } finally {
            close(rs);
        }
    }

    /**
     * Linear scan over every id ever issued, so each call reads records until one matches.
     */
    private static int find(RecordStore rs, String key) throws Exception {
        int next = rs.getNextRecordID();
        for (int id = 1; id < next; id++) {
            try {
                byte[] record = rs.getRecord(id);
                // A record with no bytes comes back as null and is skipped. A record that fails
                // readUTF throws out of the scan.
                if (record != null && new DataInputStream(new ByteArrayInputStream(record)).readUTF().equals(key)) {
                    return id;
                }
            } catch (javax.microedition.rms.InvalidRecordIDException e) {
                // deleted record
            }
        }
        return -1;
    }

    /** Closes rs when it was opened; a failure to close is ignored. */
    static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** Uniform 0..n-1; 0 when n is 0 or less. */
    public static int nextInt(int n) {
        if (n <= 0) {
            return 0;
        }
        // The unsigned shift clears the sign bit, so the remainder is never negative.
        return (random.nextInt() >>> 1) % n;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // The squares are summed as long so they do not overflow int, and the root is truncated:
        // (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
        long dx = x2 - x1;
        long dy = y2 - y1;
        return (int) Math.sqrt((double) (dx * dx + dy * dy));
    }

    /** Wraps degrees into 0..359. */
    public static int normalizeAngle(int deg) {
        // Java's % keeps the sign of the dividend, so the fix-up is needed: -90 becomes 270 and
        // 725 becomes 5.
        deg %= 360;
        return deg < 0 ? deg + 360 : deg;
    }

    /** sin of deg degrees times 1024. */
    public static int sin(int deg) {
        // Lazy init covers callers that never ran init.
        if (sinTable == null) {
            init();
        }
        deg = normalizeAngle(deg);
        // Folds every quadrant onto the 0..90 table: 150 reads sinTable[30] = 512, and 210 gives
        // -512.
        if (deg <= 90) {
            return sinTable[deg];
        }
        if (deg <= 180) {
            return sinTable[180 - deg];
        }
        if (deg <= 270) {
            return -sinTable[deg - 180];
        }
        return -sinTable[360 - deg];
    }

    /** cos of deg degrees times 1024. */
    public static int cos(int deg) {
        return sin(deg + 90);
    }

    /** Direction of (dx, dy) in degrees 0..359 (0 along +x, 90 along +y), to the nearest degree. */
    public static int angle(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        // Tries all 360 degrees and keeps the one whose unit vector has the largest dot product
        // with (dx, dy). The strict > keeps the lowest angle on a tie, and (0, 5) gives 90.
        int best = 0;
        long bestScore = Long.MIN_VALUE;
        for (int a = 0; a < 360; a++) {
            // long products keep dx times 1024 from overflowing int.
            long score = (long) dx * cos(a) + (long) dy * sin(a);
            if (score > bestScore) {
                bestScore = score;
                best = a;
            }
        }
        return best;
    }

    public static Image decodeImage(byte[] data) {
        // data must not be null, and bytes that cannot be decoded make createImage throw
        // IllegalArgumentException.
        return Image.createImage(data, 0, data.length);
    }
}
