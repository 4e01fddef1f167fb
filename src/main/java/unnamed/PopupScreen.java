package unnamed;

import main.GameCanvas;

/**
 * Second layer (GameCanvas.popupScreen), under a modal screen and over menus and the screen.
 */
public class PopupScreen extends ModalScreen {

    public void open() {
        GameCanvas.popupScreen = this;
    }

    public void close() {
        // The popup slot is cleared only if this popup still holds it, so a stale close leaves a
        // newer popup open.
        if (GameCanvas.popupScreen == this) {
            GameCanvas.popupScreen = null;
        }
    }
}
