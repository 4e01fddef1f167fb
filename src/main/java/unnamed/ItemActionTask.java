/*
 * On a background thread, harvests each plot on the current board whose itemImage is 5, passing
 * the plot's index in Board.plots. If none matched it shows a message; otherwise it shows a
 * confirm that carries a FarmTask.
 */
package unnamed;

import main.GameCanvas;

public final class ItemActionTask
    implements Runnable, Action
{

    public final void execute()
    {
        (new Thread(this)).start();
    }

    public final void run()
    {
        // Set by any harvest call, and it picks which message follows.
        boolean harvested = false;
        for(int i = 0; i < Board.plots.size(); i++)
        {
            FarmPlot farmplot = (FarmPlot)Board.plots.elementAt(i);
            if(farmplot.itemImage == 5)
            {
                ActionExecutor.getInstance().harvest(Board.currentId, i);
                harvested = true;
            }
        }

        if(!harvested)
            GameCanvas.showMessage((String)ResourceLoader.settings.get(new String(new byte[] {
                119
            })));
        else
            GameCanvas.showConfirm((new StringBuffer()).append((String)ResourceLoader.settings.get(new String(new byte[] {
                120
            }))).append("\n").append((String)ResourceLoader.settings.get(new String(new byte[] {
                100
            }))).toString(), new FarmTask(null, 0, -1));
    }
}
