/*
 * Font operations the UI relies on: drawing at an anchor, measuring width and line height for
 * layout, and wrapping or splitting text into lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text rendering interface
 */
public interface TextRenderer {
  void drawText(Graphics g, String text, int x, int y, int anchor);
  int getTextWidth(String text);
  String[] wrapText(String text, int maxWidth);
  Vector splitText(String text, int maxWidth);
  String formatText(String text, String query, String numberSource);
  String[] splitByDelimiter(String text, String delimiter);
  int getLineHeight();
}
