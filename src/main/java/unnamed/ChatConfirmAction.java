package unnamed;

import main.GameCanvas;

/**
 * Confirm of OpenChatAction's dialog; it is given neither the panel nor the chat name, so it
 * only closes the dialog.
 */
final class ChatConfirmAction implements Action {

    /**
     * Closing the dialog is all it can do, since it holds no state.
     */
    public final void execute() {
        GameCanvas.closeDialog();
    }
}
