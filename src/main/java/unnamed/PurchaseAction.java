/*
 * An action that asks GameController to purchase the record's key and then returns to the home
 * screen.
 */
package unnamed;

import main.GameCanvas;

final class PurchaseAction implements Action
{
    private final KeyedRecord target;

    PurchaseAction(KeyedRecord record)
    {
        this.target = record;
    }

    public final void execute()
    {
        GameController.getInstance().purchase(target.key);
        GameCanvas.showHome();
    }
}
