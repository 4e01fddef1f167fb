/*
 * A menu entry whose text and action live in MenuItem, while painting goes to the Drawer given at
 * construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ChoiceMenuItem extends MenuItem
{
	private final Drawer renderer;

	ChoiceMenuItem(String text, Action action, Drawer renderer)
	{
		super(text, action);
		this.renderer = renderer;
	}

	public final void paint(Graphics g, int x, int y)
	{
		renderer.draw(g, x, y);
	}
}
