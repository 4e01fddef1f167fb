/*
 * A quest menu entry that paints the task icon centred in its cell. On refresh it shows the task's
 * name and price, but only when MenuScreen requests a refresh and this entry is the selected one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class QuestMenuItem extends MenuItem
{
    private int targetTurn;
    private int startTurn;
    private QuestData task;

    public QuestMenuItem(String text, Action action, int targetTurn, QuestData task, int startTurn)
    {
        super(text, action);
        this.targetTurn = targetTurn;
        this.task = task;
        this.startTurn = startTurn;
    }

    public final void refresh()
    {
        // The selected index is counted from startTurn, so start 4 with target 2 matches index 6.
        if (MenuScreen.needsRefresh && MenuScreen.selectedIndex - this.startTurn == this.targetTurn)
        {
            MenuScreen.clearMessages();
            MenuScreen.addMessage(new StringBuffer().append(Constants2.nameLabel).append(this.task.name).toString());
            // Currency type 0 takes the first currency label, and any other value takes the
            // second.
            MenuScreen.addMessage(new StringBuffer().append(Constants2.priceLabel).append(this.task.price).append(task.currencyType == 0 ? Constants2.firstCurrency : Constants2.secondCurrency).toString());
        }
    }

    public final void paint(Graphics g, int x, int y)
    {
        ItemCatalog.drawIcon(g, this.task.icon, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, 3);
    }
}
