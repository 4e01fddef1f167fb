/*
 * Loads saved settings once per run. The first load call reads an item list and interval from
 * record 1 of a record store and hands them to IntervalCycler.configure, then reads the poll
 * period and sleep delay stored by SettingsForm. After that the flag is cleared, so later calls do
 * nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class SettingsStore {
    private static SettingsStore instance;
    /**
     * True means not yet loaded. It is set false after the first call.
     */
    private static boolean loaded = true;

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public final void load() {
        if (loaded) {
            RecordStore recordStore = null;
            try {
                // Opening with false does not create the store, so a missing store fails here and
                // takes the catch path.
                recordStore = RecordStore.openRecordStore(IntervalCycler.recordStoreName, false);
                // Record 1 holds a UTF string followed by a long. A store with no records
                // configures nothing.
                if (recordStore.getNumRecords() > 0) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                    String items = dataInputStream.readUTF();
                    long interval = dataInputStream.readLong();
                    dataInputStream.close();
                    byteArrayInputStream.close();
                    IntervalCycler.configure(items, interval);
                }
                recordStore.closeRecordStore();
            }
            catch (Exception exception) {
                // A failed read still closes the store it opened.
                ByteCodec.close(recordStore);
                // On any failure IntervalCycler is configured with its current list and interval.
                IntervalCycler.configure(IntervalCycler.itemList, IntervalCycler.intervalMs);
            }
            try {
                byte[] data = ByteCodec.lookup(SettingsForm.storeKey);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                // Uses the same long order SettingsForm writes. If only the first read succeeds,
                // the poll period changes and the delay keeps its current value.
                SettingsForm.pollPeriod = dataInputStream.readLong();
                SettingsForm.sleepDelay = dataInputStream.readLong();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            catch (Exception exception) {
                // empty catch block
            }
            loaded = false;
        }
    }
}
