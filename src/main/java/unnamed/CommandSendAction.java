package unnamed;

import main.GameCanvas;

/**
 * Accepting the offer of command -75: sends its value back (request 44).
 */
public final class CommandSendAction implements Action {
    private final int value;

    public CommandSendAction(int value) {
        this.value = value;
    }

    public final void execute() {
        // The value is sent unchanged before the dialog closes.
        RequestSender.getInstance().sendInt(44, value);
        GameCanvas.closeDialog();
    }
}
