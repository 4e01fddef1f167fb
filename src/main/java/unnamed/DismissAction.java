package unnamed;

import main.GameCanvas;

/** The "Đóng" soft key of the collapsed login panel: closes any open dialog and shows the login screen again. */
final class DismissAction implements Action {

    private final DeviceInfo target;

    DismissAction(DeviceInfo target) {
        this.target = target;
    }

    public final void execute() {
        GameCanvas.closeDialog();
        target.show();
    }
}
