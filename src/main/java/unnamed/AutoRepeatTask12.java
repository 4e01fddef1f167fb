package unnamed;

import main.GameCanvas;

public final class AutoRepeatTask12 implements Runnable, Action {

    private int mode;
    public static boolean enabled = false;

    public AutoRepeatTask12(int mode) {
        this.mode = mode;
    }

    public final void execute() {
        switch (mode) {

            case 0:
                GameCanvas.showConfirm(
                        enabled ? "Tắt auto hành động?"
                                : "Bật auto hành động?",
                        new AutoRepeatTask12(1));
                break;

            case 1:
                enabled = !enabled;
                if (enabled) {
                    new Thread(this).start();
                }
                break;
        }
    }

    public final void run() {
        while (enabled) {

            BattleScreen.performAction((byte) 12);

            try {
                Thread.sleep(SettingsForm.sleepDelay);
            } catch (Exception e) {
            }
        }
    }
}
