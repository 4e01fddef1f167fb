/*
 * Shared helpers for the board plus one action. syncCapacity and syncExtraCapacity request a
 * purchase through ActionExecutor when the board's UnitData entries of a type fall short of a
 * size. execute rebuilds the board's item list as one toggle entry per option, each labelled from
 * that toggle's current running flag. decodeUtf8, decodeBase64 and base64Value turn a prefixed
 * Base64 text into bytes and then into a string. sortBytes and classifyBytePattern sort byte
 * values and classify them by the group each falls into when divided by 4.
 */
package unnamed;

import java.util.Vector;

public class MenuBuilder implements Action {

    // Asks for a bigger capacity when an entry of this type is below the needed size or none exists.
    public static void syncCapacity(int typeId) {
        boolean needsUpdate = false;
        int matches = 0;
        for (int i = 0; i < Board.unitDataList.size(); i++) {
            UnitData data = (UnitData) Board.unitDataList.elementAt(i);
            if (data.typeId == typeId) {
                matches++;
                // The needed size is the plot count plus two; e.g. with 3 plots an entry of
                // capacity 4 is below 5 and triggers a request.
                if (data.capacity < Board.plots.size() + 2) {
                    needsUpdate = true;
                }
            }
        }
        if (needsUpdate || matches == 0) {
            // One request is sent however many entries fall short, and the size is narrowed to a
            // byte.
            ActionExecutor.getInstance().buyItem((short) typeId, (byte) (Board.plots.size() + 2), 1);
        }
    }

    // Same check against the extra list.
    public static void syncExtraCapacity(int typeId) {
        boolean needsUpdate = false;
        int matches = 0;
        for (int i = 0; i < Board.unitDataList.size(); i++) {
            UnitData data = (UnitData) Board.unitDataList.elementAt(i);
            if (data.typeId == typeId) {
                matches++;
                // Here the needed size follows the unit count instead of the plot count.
                if (data.capacity < Board.units.size() + 2) {
                    needsUpdate = true;
                }
            }
        }
        if (needsUpdate || matches == 0) {
            ActionExecutor.getInstance().buyItem((short) typeId, (byte) (Board.units.size() + 2), 1);
        }
    }

    public void execute() {
        // The list is rebuilt on every call, so each label matches the current running flag of its
        // toggle.
        Vector items = new Vector();

        // Entries a1 to a6 and a12 read slots of the shared EmoteToggle.running array; the three
        // auto toggles each keep their own static flag.
        items.addElement(new MenuEntry("a1.png", EmoteToggle.running[1] ? "(Bật)" : "(Tắt)", new ToggleOne(0)));

        items.addElement(new MenuEntry("a2.png", EmoteToggle.running[2] ? "(Bật)" : "(Tắt)", new ToggleTwo(0)));

        items.addElement(new MenuEntry("a3.png", EmoteToggle.running[3] ? "(Bật)" : "(Tắt)", new ToggleThree(0)));

        items.addElement(new MenuEntry("a4.png", EmoteToggle.running[4] ? "(Bật)" : "(Tắt)", new ToggleFour(0)));

        items.addElement(new MenuEntry("a5.png", EmoteToggle.running[5] ? "(Bật)" : "(Tắt)", new ToggleFive(0)));

        items.addElement(new MenuEntry("a6.png", EmoteToggle.running[6] ? "(Bật)" : "(Tắt)", new ToggleSix(0)));

        items.addElement(new MenuEntry("a7.png", AutoEmoteToggle.running ? "(Bật)" : "(Tắt)",
                new AutoEmoteToggle(0)));

        items.addElement(new MenuEntry("a8.png", AutoEmoteToggleSecond.running ? "(Bật)" : "(Tắt)",
                new AutoEmoteToggleSecond(0)));

        items.addElement(new MenuEntry("a9.png", AutoEmoteToggleThird.running ? "(Bật)" : "(Tắt)",
                new AutoEmoteToggleThird(0)));

        items.addElement(new MenuEntry("a12.png", EmoteToggle.running[12] ? "(Bật)" : "(Tắt)",
                new ToggleTwelve(0)));

        // Old items are cleared before the new vector is handed to the board.
        Board.clearItems();

        Board.setItems(items);
    }

    /**
     * Returns null instead of throwing when the String constructor fails, for example if the
     * encoding is unsupported.
     */
    public static String decodeUtf8(byte[] bytes) {
        String text;
        try {
            text = new String(bytes, "UTF-8");
        } catch (Exception ex) {
            text = null;
        }
        return text;
    }

    public static byte[] decodeBase64(String encoded) {
        // The first character is a prefix and not part of the Base64 data; nothing after it (or
        // no prefix at all) gives an empty array.
        if (encoded.length() <= 1)
            return new byte[0];
        // Only the text after the prefix character is decoded.
        String base64 = encoded.substring(1, encoded.length());

        int padding = 0;
        // Counts trailing '=' padding.
        for (int i = base64.length() - 1; base64.charAt(i) == '='; i--)
            padding++;

        // Every four characters carry three bytes, minus one byte per pad; e.g. 12 characters
        // ending in two '=' give 12 * 6 / 8 - 2 = 7 bytes.
        byte[] out = new byte[base64.length() * 6 / 8 - padding];
        int pos = 0;

        // Four characters are read per step, so the payload length must be a multiple of four or
        // charAt runs past the end.
        for (int i = 0; i < base64.length(); i += 4) {
            // Each character adds 6 bits, so the four build a 24-bit group, with '=' counted as 0.
            int v = (base64Value(base64.charAt(i)) << 18)
                    + (base64Value(base64.charAt(i + 1)) << 12)
                    + (base64Value(base64.charAt(i + 2)) << 6)
                    + base64Value(base64.charAt(i + 3));

            // Bytes come from the high end of the group; positions past out.length, the padded
            // ones, are skipped.
            for (int j = 0; j < 3; j++) {
                if (pos + j < out.length) {
                    out[pos + j] = (byte) (v >> (8 * (2 - j)));
                }
            }
            pos += 3;
        }
        return out;
    }

    /**
     * Maps the standard Base64 alphabet to 0 to 63 and '=' to 0; any other character gives -1.
     */
    protected static int base64Value(char ch) {
        if (ch >= 'A' && ch <= 'Z')
            return ch - 'A';
        if (ch >= 'a' && ch <= 'z')
            return ch - 'a' + 26;
        if (ch >= '0' && ch <= '9')
            return ch - '0' + 52;
        if (ch == '+')
            return 62;
        if (ch == '/')
            return 63;
        if (ch == '=')
            return 0;
        return -1;
    }

    /**
     * In-place ascending sort by signed byte value, so negative values come first; every pair is
     * compared, quadratic in length.
     */
    public static void sortBytes(byte[] list) {
        for (int i = 0; i < list.length - 1; i++) {
            for (int j = i + 1; j < list.length; j++) {
                if (list[i] > list[j]) {
                    byte tmp = list[i];
                    list[i] = list[j];
                    list[j] = tmp;
                }
            }
        }
    }

    // Returns a pattern code for values grouped by value / 4, or -1 when no pattern matches.
    public static byte classifyBytePattern(byte[] list) {
        byte result;
        boolean matched;
        // Lengths 1, 2 and 3 with all values in one group give 0, 2 and 3; length 4 in one group
        // gives 6 further down.
        if (list.length == 1) {
            result = 0;
        } else if (list.length == 2 && list[0] / 4 == list[1] / 4) {
            result = 2;
        } else if (list.length == 3 && list[0] / 4 == list[1] / 4 && list[1] / 4 == list[2] / 4) {
            result = 3;
        } else {

            // Six or eight values match when they come in equal-group pairs, each pair one group
            // above the previous one, e.g. groups 3,3,4,4,5,5; six give 4 and eight give 5.
            if (list.length == 6) {
                matched = true;
                for (int i = 1; i < list.length; i++) {
                    if ((i % 2 != 1 || list[i - 1] / 4 == list[i] / 4)
                            && (i % 2 != 0 || list[i - 1] / 4 == list[i] / 4 - 1)) {

                    } else {
                        matched = false;
                        break;
                    }
                }
            } else {
                matched = false;
            }

            if (matched) {
                result = 4;
            } else {

                if (list.length == 8) {
                    matched = true;
                    for (int i = 1; i < list.length; i++) {
                        if ((i % 2 != 1 || list[i - 1] / 4 == list[i] / 4)
                                && (i % 2 != 0 || list[i - 1] / 4 == list[i] / 4 - 1)) {

                        } else {
                            matched = false;
                            break;
                        }
                    }
                } else {
                    matched = false;
                }

                if (matched) {
                    result = 5;
                } else if (list.length == 4 && list[0] / 4 == list[1] / 4
                        && list[1] / 4 == list[2] / 4 && list[2] / 4 == list[3] / 4) {
                    result = 6;
                } else {
                    // Otherwise three or more values whose groups rise by exactly one each step,
                    // e.g. groups 2,3,4, give 1 unless the last group is 12; any break in the run
                    // returns -1 at once, and fewer than three values give -1.
                    if (list.length < 3) {
                        matched = false;
                    } else {
                        matched = true;

                        for (int i = 1; i < list.length; i++) {
                            if (list[i - 1] / 4 != list[i] / 4 - 1) {
                                return -1;
                            }
                        }

                        if (list[(list.length - 1)] / 4 == 12) {
                            matched = false;
                        }
                    }
                    result = matched ? (byte) 1 : (byte) -1;
                }
            }
        }
        return result;
    }

}
