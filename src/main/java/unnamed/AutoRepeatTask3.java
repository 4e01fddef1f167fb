package unnamed;

import main.GameCanvas;

public final class AutoRepeatTask3 implements Runnable, Action {

    private int mode;
    public static volatile boolean enabled = false;
    // Only the thread of the latest start loops: one left from an earlier start ends.
    private static volatile Thread loop;

    public AutoRepeatTask3(int mode) {
        this.mode = mode;
    }

    public final void execute() {
        switch (mode) {

            case 0:
                GameCanvas.showConfirm(
                        enabled ? "Tắt auto hành động?"
                                : "Bật auto hành động?",
                        new AutoRepeatTask3(1));
                break;

            case 1:
                enabled = !enabled;
                if (enabled) {
                    (loop = new Thread(this)).start();
                }
                break;
        }
    }

    public final void run() {
        while (enabled && loop == Thread.currentThread()) {

            BattleScreen.performAction((byte) 3);

            try {
                Thread.sleep(SettingsForm.sleepDelay);
            } catch (Exception e) {
            }
        }
    }
}
