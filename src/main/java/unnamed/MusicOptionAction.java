/*
 * Builds the volume chooser. The public constructor makes the entry action (level -1), which
 * closes the dialog and shows a menu of six items. Each item is another instance of this class
 * with a fixed level, and picking it calls setVolume.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

/** The dialog's option entry: a list of volume levels 0..5 (0 is silent), each one setVolume. */
final class MusicOptionAction implements Action {

    private final MusicPlayer player;
    private final int level;

    MusicOptionAction(MusicPlayer player) {
        this(player, -1);
    }

    private MusicOptionAction(MusicPlayer player, int level) {
        this.player = player;
        this.level = level;
    }

    public final void execute() {
        // Levels 0..5 belong to menu items, and only the entry uses -1.
        if (this.level >= 0) {
            this.player.setVolume(this.level);
            return;
        }
        GameCanvas.closeDialog();
        Vector levels = new Vector();
        for (int i = 0; i <= 5; i++) {
            // The label is the level times 20, so level 3 shows "60%" and level 5 shows "100%".
            levels.addElement(new MenuItem(i * 20 + "%", new MusicOptionAction(this.player, i)));
        }
        MenuDisplay.getInstance().show(levels, 0);
    }
}
