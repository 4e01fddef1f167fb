package unnamed;

import main.GameCanvas;

public final class MonitorTask4 implements Runnable, Action {
    private int step;
    public static boolean running = false;

    public MonitorTask4(int step) {
        this.step = step;
    }

    public final void execute() {
        switch (this.step) {
            case 0: {
                GameCanvas.showConfirm(running ? "" : "", new MonitorTask4(1));
                return;
            }
            case 1: {
                running = !running;
                if (running) {
                    new Thread(this).start();
                }
                return;
            }
        }
    }

    public final void run() {
        while (running) {
            BattleScreen.performAction((byte)4);
            try { Thread.sleep(SettingsForm.sleepDelay);
            }
            catch (Exception e) {
                continue;
            }
        }
    }
}
