/*
 * Asks for a count in two steps and then buys an item. Step 0 opens an input prompt whose
 * follow-up is a step-1 instance carrying the same value. Step 1 reads the typed count and calls
 * buyItem.
 */
package unnamed;

import main.GameCanvas;

public final class DeviceCommand implements Action {
    private int step;
    private int value;

    /**
     * The third argument is not stored.
     */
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
                // An empty count, or one above a byte's 127, sends nothing.
                byte count;
                try {
                    count = Byte.parseByte(GameCanvas.pageManager.getInput());
                } catch (NumberFormatException e) {
                    return;
                }
                // The value is narrowed to a short, so 70000 becomes 4464.
                ActionExecutor.getInstance().buyItem((short)this.value, count, 1);
                return;
            }
        }
    }
}
