/*
 * A menu entry with code 2 that always paints Board.iconImage at the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageMenuItem extends MenuItem
{
	ImageMenuItem(String text)
	{
		super(text, 2);
	}

	public final void paint(Graphics g, int x, int y)
	{
		g.drawImage(Board.iconImage, x, y, 3);
	}
}
