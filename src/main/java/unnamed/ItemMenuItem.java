/*
 * A shop menu entry that paints a record's icon centred in its grid cell. When its turn matches
 * the menu's selected index, it refills the message area with the record's label, its price from
 * values[0] and the player's first-currency balance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.HieuNguyen;

public final class ItemMenuItem extends MenuItem
{
	private KeyedRecord shopItem;

	private final int turn;

  public ItemMenuItem(String text, Action action, KeyedRecord item, int turn)
  {
    super(text, action);
    this.shopItem = item;
    this.turn = turn;
  }

	public final void paint(Graphics g, int x, int y)
	{
    // Half a cell is added on each axis so the icon is centred in its cell.
    ItemCatalog.frames[shopItem.iconIndex].draw(g, x + MenuScreen.cellSize / 2,
      y + MenuScreen.cellSize / 2, 3);
	}

	public final void refresh()
	{
		// Details show for the selected turn only, as in QuestMenuItem.
		if (turn == MenuScreen.selectedIndex)
		{
			// Old messages are cleared first, so the three lines replace what another entry
			// showed.
			MenuScreen.clearMessages();
			MenuScreen.addMessage(shopItem.label);
			MenuScreen.addMessage(new StringBuffer().append(Constants2.priceLabel).append(shopItem.values[0]).append(Constants2.currencySuffix).toString());
			MenuScreen.addMessage(new StringBuffer().append(Constants2.balanceLabel).append(GameCanvas.formatNumber(HieuNguyen.player.currencies[0])).append(Constants2.currencySuffix).toString());
		}
	}
}
