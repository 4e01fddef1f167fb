/*
 * Buys a unit type a typed number of times. Step 0 opens an input prompt whose follow-up is a
 * step-1 instance. Step 1 picks a send mode from the unit's costs, reads the count, and starts a
 * thread with a new instance that runs the purchases.
 */
package unnamed;

import main.GameCanvas;

public final class RepeatSender implements Runnable, Action {
    private int step;
    private int count;
    private int mode;
    private UnitType target;

    public RepeatSender(UnitType unitType, int step, int count, int mode) {
        this.target = unitType;
        this.step = step;
        this.count = count;
        this.mode = mode;
    }

    public final void execute() {
        switch (this.step) {
            case 0: {
                GameCanvas.pageManager.showInput((String)ResourceLoader.settings.get(new String(new byte[] { 118 })), new RepeatSender(this.target, 1, -1, -1), 1);
                return;
            }
            case 1: {
                int repeatCount;
                // The mode is 0 unless costs[1] is positive, and a positive costs[1] wins even
                // when costs[0] is positive too. Costs of 5 and 3 give mode 1.
                int sendMode = 0;
                if (this.target.costs[0] > 0) {
                    sendMode = 0;
                }
                if (this.target.costs[1] > 0) {
                    sendMode = 1;
                }
                try {
                    repeatCount = Integer.parseInt(GameCanvas.pageManager.getInput());
                } catch (Exception exception) {
                    repeatCount = 0;
                }
                if (repeatCount > 0) {
                    // The purchases run on their own thread, so the input callback returns at
                    // once.
                    new Thread(new RepeatSender(this.target, -1, repeatCount, sendMode)).start();
                }
                return;
            }
        }
    }

    public final void run() {
        // Mode 0 passes 1 to buyUnit and any other mode passes 2, once for each of count
        // iterations.
        for (int i = 0; i < this.count; ++i) {
            ActionExecutor.getInstance().buyUnit(this.target, this.mode == 0 ? 1 : 2);
        }
    }
}
