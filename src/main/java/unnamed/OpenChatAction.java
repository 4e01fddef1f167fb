/*
 * Shows a confirmation headed by the stored chat name; confirming runs a new ChatConfirmAction
 * built without any data from this object.
 */
package unnamed;

import main.GameCanvas;

final class OpenChatAction implements Action {
        private String chatName;
        private ChatPanel panel;

        @Override
        public final void execute() {
                GameCanvas.showConfirm(chatName, new ChatConfirmAction());
        }

        public OpenChatAction(ChatPanel panel, String chatName) {
                this.panel = panel;
                this.chatName = chatName;
        }
}
