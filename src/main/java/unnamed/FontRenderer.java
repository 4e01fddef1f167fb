package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * TextRenderer over a MIDP Font. Styles 0..7 differ in size, weight and colour.
 * Anchors: 0 left, 1 right, 2 centred on x; y is the top of the text.
 */
public final class FontRenderer implements TextRenderer {
    private static final int[] SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_SMALL,
            Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_LARGE };
    private static final int[] STYLES = { Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_PLAIN,
            Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_BOLD };
    private static final int[] COLORS = { 0x000000, 0x000000, 0xFFFFFF, 0x000000, 0xFFFF40, 0xFFFFFF, 0x000000,
            0x000000 };
    private final Font font;
    private final int color;

    public FontRenderer(int style) {
        if (style < 0 || style > 7) {
            style = 0;
        }
        font = Font.getFont(Font.FACE_SYSTEM, STYLES[style], SIZES[style]);
        color = COLORS[style];
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        int a = Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT);
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, a);
    }

    public int getTextWidth(String text) {
        return text == null ? 0 : font.stringWidth(text);
    }

    public String[] wrapText(String text, int maxWidth) {
        Vector lines = splitText(text, maxWidth);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Word-wraps text (breaking at '\n' too) into lines no wider than maxWidth where words allow. */
    public Vector splitText(String text, int maxWidth) {
        Vector lines = new Vector();
        if (text == null) {
            return lines;
        }
        String[] paragraphs = splitByDelimiter(text, "\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String para = paragraphs[p];
            if (para.length() == 0) {
                if (p < paragraphs.length - 1) {
                    lines.addElement("");
                }
                continue;
            }
            String line = "";
            int start = 0;
            while (start < para.length()) {
                int space = para.indexOf(' ', start);
                String word = space < 0 ? para.substring(start) : para.substring(start, space);
                start = space < 0 ? para.length() : space + 1;
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && font.stringWidth(candidate) > maxWidth) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = candidate;
                }
            }
            lines.addElement(line);
        }
        return lines;
    }

    /** text with every occurrence of query replaced by numberSource. */
    public String formatText(String text, String query, String numberSource) {
        if (text == null || query == null || query.length() == 0) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int pos;
        while ((pos = text.indexOf(query, start)) >= 0) {
            sb.append(text.substring(start, pos)).append(numberSource);
            start = pos + query.length();
        }
        return sb.append(text.substring(start)).toString();
    }

    /** Splits on a literal delimiter, keeping empty pieces, the trailing one included ("a;" gives {"a", ""}). */
    public String[] splitByDelimiter(String text, String delimiter) {
        Vector parts = new Vector();
        int start = 0;
        int pos;
        while ((pos = text.indexOf(delimiter, start)) >= 0) {
            parts.addElement(text.substring(start, pos));
            start = pos + delimiter.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public int getLineHeight() {
        return font.getHeight();
    }
}
