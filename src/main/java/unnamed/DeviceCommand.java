package unnamed;

import main.GameCanvas;

public final class DeviceCommand implements Action {
    private int step;
    private int value;

    public DeviceCommand(int step, int value, int flag) {
        this.step = step;
        this.value = value;
    }

    public final void execute() {
        switch (this.step) {
            case 0: {
                GameCanvas.pageManager.showInput((String)ResourceLoader.settings.get(new String(new byte[] { 118 })), new DeviceCommand(1, this.value, -1), 1);
                return;
            }
            case 1: {
                ActionExecutor.getInstance().submit((short)this.value, (byte)Integer.parseInt(GameCanvas.pageManager.getInput()), 1);
                return;
            }
        }
    }
}
