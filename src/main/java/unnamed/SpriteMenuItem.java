package unnamed;

import javax.microedition.lcdui.Graphics;

import main.HieuNguyen;

public final class SpriteMenuItem extends MenuItem
{
	private ItemData shopItem;

	private int turn;

  public SpriteMenuItem(String text, Action action, ItemData item, int turn)
  {
    super(text, action);
    this.shopItem = item;
    this.turn = turn;
  }

	public final void paint(Graphics g, int x, int y)
	{
    ItemData item = this.shopItem;
    // The catalog is searched only when the stored id is -1. Nothing is drawn if the result also
    // has id -1, and the stored item is what gets painted.
    if (this.shopItem.id == -1)
    {
      item = ItemCatalog.findItem(this.shopItem.id);
    }

		if (item.id != -1)
		{
			this.shopItem.paint(g, x + MenuScreen.cellSize / 2,
        y + MenuScreen.cellSize / 2, 3);
		}
	}

	public final void refresh()
	{
    if (this.turn == MenuScreen.selectedIndex || MenuScreen.active)
		{
			MenuScreen.clearMessages();
			MenuScreen.addMessage(this.shopItem.name);
			// Shows currencies[0] and currencies[2], the latter labelled with the second currency.
			MenuScreen.addMessage(new StringBuffer().append(Constants2.ownedLabel).append(String.valueOf(HieuNguyen.player.currencies[0]))
                .append(" - ").append(String.valueOf(HieuNguyen.player.currencies[2]))
                .append(" ").append(Constants2.secondCurrency).toString());
		}
	}
}
