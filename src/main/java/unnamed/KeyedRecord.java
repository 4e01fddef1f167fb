/*
 * Holds one record's public fields; findByKey scans a Vector of records in order and returns the
 * first whose key matches, or null.
 */
package unnamed;

import java.util.Vector;

public final class KeyedRecord {
   public short key;
   public short value;
   public byte level;
   public int[] values = new int[2];
   public int count;
   public int iconIndex;
   public String label = "";

   public static KeyedRecord findByKey(Vector records, int key) {
      int size = records.size();

      for(int i = 0; i < size; ++i) {
         KeyedRecord record;
         // Every element must be a KeyedRecord or the cast throws; the short key is widened to int
         // for the compare.
         if((record = (KeyedRecord)records.elementAt(i)).key == key) {
            return record;
         }
      }

      return null;
   }
}
