/*
 * Keeps local options as a lazily created singleton. The private constructor loads them from
 * ByteCodec, and save writes them back one byte per option. The static flags and screen are shared
 * directly, and balance is only changed through adjust and is never stored.
 */
package unnamed;

/**
 * Local player settings. options[4] is the region index into HieuNguyen's server table.
 */
public final class PlayerData {

    private static PlayerData instance;
    public static boolean canUseOverlay;
    public static boolean useWifi;
    public static BaseScreen screen;

    public int[] options = new int[5];
    public int balance;

    public static PlayerData getInstance() {
        if (instance == null) {
            instance = new PlayerData();
        }
        return instance;
    }

    private PlayerData() {
        byte[] data = ByteCodec.lookup("PlayerData");
        if (data != null) {
            // Stored data that is shorter than options leaves the remaining options at 0, and
            // extra bytes are ignored.
            for (int i = 0; i < options.length && i < data.length; ++i) {
                options[i] = data[i];
            }
        }
    }

    /* Lưu các lựa chọn */
    public final void save() {
        byte[] data = new byte[options.length];
        for (int i = 0; i < options.length; ++i) {
            // Each option is narrowed to a byte, so only values from -128 to 127 survive a save
            // and load.
            data[i] = (byte) options[i];
        }
        try {
            ByteCodec.store("PlayerData", data);
        } catch (Exception e) {
            // A failed store is only printed; the in-memory options stay as they are.
            e.printStackTrace();
        }
    }

    public final void adjust(int amount) {
        balance += amount;
    }
}
