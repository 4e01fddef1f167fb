/*
 * Toggles a background loop that calls BattleScreen.performAction with 6, waits sleepDelay
 * milliseconds, and repeats. Step 0 asks for confirmation, with text chosen by the current state.
 * The confirmed step-1 instance flips running and starts a loop thread when it turns running on.
 */
package unnamed;

import main.GameCanvas;

public final class MonitorTask6 implements Runnable, Action {
    private int step;
    /**
     * Shared by every instance of this class. Clearing it stops the loop at its next check.
     */
    public static volatile boolean running = false;
    // Only the thread of the latest start loops: one left from an earlier start ends.
    private static volatile Thread loop;

    public MonitorTask6(int step) {
        this.step = step;
    }

    public final void execute() {
        switch (this.step) {
            case 0: {
                GameCanvas.showConfirm(running ? "" : "", new MonitorTask6(1));
                return;
            }
            case 1: {
                // Turning running off starts nothing. The running thread exits after its current
                // sleep.
                running = !running;
                if (running) {
                    (loop = new Thread(this)).start();
                }
                return;
            }
        }
    }

    public final void run() {
        while (running && loop == Thread.currentThread()) {
            BattleScreen.performAction((byte)6);
            try { Thread.sleep(SettingsForm.sleepDelay);
            }
            catch (Exception e) {
                continue;
            }
        }
    }
}
