package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Base of every screen. GameCanvas calls render, update, tick, onKey and relayout on the current
 * screen. update runs processInput (for the current screen only), which runs handleKeys: the soft
 * keys (12 left, 5 fire, 13 right) and taps on the soft-key bar trigger the three command slots,
 * other taps go to handlePointer. render calls paint, which draws the soft-key bar.
 */
public class BaseScreen {
    /** Height of the soft-key bar at the bottom of the screen. */
    public static int barHeight = 20;
    public static Image bpaImage;
    public static Image chatIcon;

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    public int cursor;
    public int rowHeight = Scaling.fontHeight + 8;
    public boolean hideSelection;
    /** Set by screens that are made for touch input. */
    public boolean hasPointer;

    /** Makes this screen GameCanvas.currentScreen (the old one gets onExit) and enters it. */
    public void show() {
        BaseScreen old = GameCanvas.currentScreen;
        // Showing the current screen again skips onExit, but enter still runs.
        if (old != null && old != this) {
            old.onExit();
        }
        GameCanvas.currentScreen = this;
        enter();
    }

    /** Clears pending key presses, then runs onEnter and onRepaint. */
    public void enter() {
        // Clearing first stops the key that opened this screen from triggering one of its commands
        // on the next frame.
        GameCanvas.clearKeyDown();
        onEnter();
        onRepaint();
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /** The command slots changed: hands them to the renderer (GameCanvas.updateCommands). */
    public void onRepaint() {
        // Skipped while there is no renderer. The commands still work through handleKeys.
        if (GameCanvas.renderer != null) {
            GameCanvas.renderer.setActions(leftCommand, centerCommand, rightCommand);
        }
    }

    public void render(Graphics g) {
        paint(g);
    }

    /** Draws the soft-key bar with the three command labels. */
    public void paint(Graphics g) {
        GameCanvas.resetClip(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.renderer.drawMenuItems(g, leftCommand, centerCommand, rightCommand);
    }

    public void update() {
        // A screen under a dialog or menu is still updated but reads no input; per-frame work
        // there belongs in tick.
        if (GameCanvas.currentScreen == this) {
            processInput();
        }
    }

    public void processInput() {
        handleKeys();
    }

    public void handleKeys() {
        // At most one soft key is taken per frame, checked in the order left, right, fire.
        if (GameCanvas.consumeKey(12)) {
            trigger(leftCommand);
        } else if (GameCanvas.consumeKey(13)) {
            trigger(rightCommand);
        } else if (GameCanvas.consumeKey(5)) {
            trigger(centerCommand);
        }
        if (GameCanvas.pointerPressed) {
            // With a height of 320 and barHeight 20, taps at y 300 or more go to the bar.
            int barTop = GameCanvas.screenHeight - barHeight;
            if (GameCanvas.pointerY >= barTop) {
                // Only bar taps are cleared here. A tap elsewhere stays pressed unless
                // handlePointer clears it.
                GameCanvas.pointerPressed = false;
                // With a width of 240: x below 80 is left, x of 160 or more is right, 80 to 159 is
                // center.
                if (GameCanvas.pointerX < GameCanvas.screenWidth / 3) {
                    trigger(leftCommand);
                } else if (GameCanvas.pointerX >= GameCanvas.screenWidth * 2 / 3) {
                    trigger(rightCommand);
                } else {
                    trigger(centerCommand);
                }
            } else {
                handlePointer(GameCanvas.pointerX, GameCanvas.pointerY);
            }
        }
    }

    private static void trigger(MenuItem item) {
        // Empty slots are null and are ignored.
        if (item != null) {
            item.trigger();
        }
    }

    /** Command ids of MenuItems without an action. */
    public void handleCommand(int id, int arg) {
    }

    /** Ids of dialog and menu items made for this screen (MenuItem target); by default handleCommand(id, 0). */
    public void onMenuAction(int id) {
        handleCommand(id, 0);
    }

    /** Raw key code from GameCanvas.keyPressed. */
    public void onKey(int keyCode) {
    }

    /** Runs every frame, even under dialogs and menus. */
    public void tick() {
    }

    /** Rebuilds layout and commands after a size change (GameCanvas.resetScreen). */
    public void relayout() {
        initCommands();
    }

    public void initCommands() {
    }

    public void refresh() {
    }

    /** Confirm / close hook. */
    public void select() {
    }

    public void handlePointer(int x, int y) {
    }

    /** A tap on list or grid item index (GameCanvas.scroller). */
    public void setSelection(int index, boolean fromClick) {
    }
}
