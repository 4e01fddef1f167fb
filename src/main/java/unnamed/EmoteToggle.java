package unnamed;

import main.GameCanvas;

/**
 * The confirm-and-flip loop of MenuBuilder's Toggle* entries: mode 0 asks, mode 1 flips the
 * entry's flag and, when it turns on, sends its emote every SettingsForm.sleepDelay.
 */
public class EmoteToggle implements Runnable, Action {

    // On/off state of each Toggle* entry, indexed by the emote it sends.
    public static boolean[] running = new boolean[13];
    // Only the thread of the latest start loops: one left from an earlier start ends.
    private static Thread[] loops = new Thread[13];

    private int emote;
    private int mode;

    EmoteToggle(int emote, int mode) {
        this.emote = emote;
        this.mode = mode;
    }

    public final void execute() {
        if (this.mode == 0) {
            GameCanvas.showConfirm(running[emote] ? "Tắt auto cảm xúc?" : "Bật auto cảm xúc?", new EmoteToggle(emote, 1));
        } else if ((running[emote] = !running[emote])) {
            (loops[emote] = new Thread(this)).start();
        }
    }

    public final void run() {
        while (running[emote] && loops[emote] == Thread.currentThread()) {
            BattleScreen.sendEmote(emote);
            try {
                Thread.sleep(SettingsForm.sleepDelay);
            } catch (Exception err) {
            }
        }
    }
}
