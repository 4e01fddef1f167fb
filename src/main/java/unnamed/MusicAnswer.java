package unnamed;

import main.GameCanvas;

/**
 * An answer of MusicPlayer's play dialog: closes the dialog, keeps a given answer (state >= 0) as
 * MusicPlayer.state (1 always plays, 0 never asks again) and plays unless the answer is 0.
 */
class MusicAnswer implements Action {

    private final DeferredAction listener;
    private final int state;

    MusicAnswer(DeferredAction listener, int state) {
        this.listener = listener;
        this.state = state;
    }

    public final void execute() {
        // The dialog is closed before the listener plays, so nothing stays on top of it.
        GameCanvas.closeDialog();
        // A negative answer plays once without being remembered as MusicPlayer.state.
        if (this.state >= 0) {
            this.listener.owner.state = this.state;
        }
        if (this.state != 0) {
            this.listener.execute();
        }
    }
}
