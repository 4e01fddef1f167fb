/*
 * On a background thread, uses healItem on every board unit below 100 hp until its missing points
 * are covered. It then shows one of two settings messages, depending on whether any use was sent.
 * execute only starts the thread, so the caller is not blocked.
 */
package unnamed;

import main.GameCanvas;

public final class HealTask
    implements Runnable, Action
{

    public final void run()
    {
        int healItem = 122;
        MenuBuilder.syncExtraCapacity(healItem);
        int healed = 0;
        for(int k = 0; k < Board.units.size(); k++)
        {
            MovingUnit movingunit = (MovingUnit)Board.units.elementAt(k);
            if(movingunit.hp < 100)
            {
                // One heal per 20 missing points, rounded up.
                int healCount = (int)Math.ceil((100D - movingunit.hp) / 20D);
                // Example: hp 45 gives ceil(55 / 20) = 3 uses; hp 100 or more skips the unit.
                for(int i1 = 0; i1 < healCount; i1++)
                {
                    ActionExecutor.getInstance().useItem(Board.currentId, movingunit.id, healItem);
                    healed = 1;
                }

            }
        }

        if(healed == 0)
            GameCanvas.showMessage((String)ResourceLoader.settings.get(new String(new byte[] {
                101
            })));
        else
            GameCanvas.showMessage((String)ResourceLoader.settings.get(new String(new byte[] {
                102
            })));
    }

    public final void execute()
    {
        (new Thread(this)).start();
    }
}
