package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A menu row, dialog button or soft key. It runs its action, or else sends its id (id -1 does nothing)
 * to its target screen's onMenuAction, or with no target to the current screen's handleCommand.
 */
public class MenuItem {
    public String label;
    /**
     * -1 means no id: trigger then does nothing unless an action is set.
     */
    public int id = -1;
    public int arg;
    public Action action;
    public BaseScreen target;

    public MenuItem(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    public MenuItem(String label, int id, int arg) {
        this.label = label;
        this.id = id;
        this.arg = arg;
    }

    public MenuItem(String label, int id, BaseScreen target) {
        this.label = label;
        this.id = id;
        this.target = target;
    }

    public void trigger() {
        // An action takes precedence over the id, and a target takes precedence over the current
        // screen.
        if (action != null) {
            action.execute();
        } else if (id != -1) {
            if (target != null) {
                target.onMenuAction(id);
            } else if (GameCanvas.currentScreen != null) {
                // arg is passed only on this path; onMenuAction gets the id alone.
                GameCanvas.currentScreen.handleCommand(id, arg);
            }
        }
    }

    /** Draws the item in a grid cell whose top-left is x, y: its label. */
    public void paint(Graphics g, int x, int y) {
        if (label != null) {
            GameCanvas.fontStyle3.drawText(g, label, x + 2, y + 2, 0);
        }
    }

    /** Per-frame hook while the item's menu is open (tooltips). */
    public void refresh() {
    }
}
