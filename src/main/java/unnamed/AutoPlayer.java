package unnamed;

import main.GameCanvas;

/**
 * Automatic play: mode 0 asks, mode 1 flips running (and starts the loop), mode 2 turns it off
 * (the entry OptionsMenu.populate offers while it runs). The loop repeats the game's action 0
 * every SettingsForm.sleepDelay.
 */
public final class AutoPlayer implements Runnable, Action {

    public static volatile boolean running = false;
    // Only the thread of the latest start loops: one left from an earlier start ends.
    private static volatile Thread loop;

    private int mode;

    public AutoPlayer(int mode) {
        this.mode = mode;
    }

    public final void execute() {
        switch (this.mode) {
            case 0:
                // The confirm carries a new mode-1 instance, so the toggle runs only after the
                // user accepts.
                GameCanvas.showConfirm(running ? "Tắt auto chơi?" : "Bật auto chơi?", new AutoPlayer(1));
                break;
            case 1:
                // Each turn-on starts a new thread and makes it the loop. An older thread that is
                // still sleeping sees loop has changed and ends, so a quick off/on never leaves
                // two loops running.
                if ((running = !running)) {
                    (loop = new Thread(this)).start();
                }
                break;
            case 2:
                running = false;
                break;
        }
    }

    public final void run() {
        while (running && loop == Thread.currentThread()) {
            BattleScreen.performAction((byte) 0);
            try {
                // The delay is read on every turn, so a change applies on the next turn. A stop
                // can take up to one delay to take effect.
                Thread.sleep(SettingsForm.sleepDelay);
            } catch (Exception err) {
            }
        }
    }
}
