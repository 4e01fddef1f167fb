package unnamed;

import main.GameCanvas;

/**
 * Same toggle pattern for emote 12: confirmation in mode 0, and in mode 1 a flip of running plus a
 * new loop thread when it turns on.
 */
public final class AutoEmoteToggleThird implements Runnable, Action {

    public static volatile boolean running = false;
    // Only the thread of the latest start loops: one left from an earlier start ends.
    private static volatile Thread loop;
    private int mode;

    public AutoEmoteToggleThird(int x) {
        this.mode = x;
    }

    public final void execute() {
        switch (this.mode) {
            case 0:
                GameCanvas.showConfirm(running ? "Tắt auto cảm xúc?" : "Bật auto cảm xúc?", new AutoEmoteToggleThird(1));
                break;
            case 1:
                if ((running = !running)) {
                    (loop = new Thread(this)).start();
                }
                break;
        }
    }

    public final void run() {
        // Both conditions are reread on every pass because running and loop are volatile and are
        // written by execute on another thread.
        while (running && loop == Thread.currentThread()) {
            BattleScreen.sendEmote(12);

            try {
                Thread.sleep(SettingsForm.sleepDelay);
            } catch (Exception err) {
            }
        }
    }
}
