package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Text input page (GameCanvas.pageManager), GameCanvas.modalScreen while open. Typed characters
 * arrive through onKey (mode 1 takes digits only); the clear key (-8 or 8) deletes. Fire or the left
 * soft key confirm: the page closes and runs its action, which reads getInput(). The right soft key
 * deletes the last character, or cancels when the text is empty.
 */
public final class PageManager extends ModalScreen {
    private String title = "";
    private Action onOk;
    private int mode;
    private StringBuffer input = new StringBuffer();
    private boolean open;

    public void showInput(String title, Action onOk, int mode) {
        this.title = title == null ? "" : title;
        this.onOk = onOk;
        this.mode = mode;
        input = new StringBuffer();
        open = true;
        // Pending key presses are cleared, so the key that opened the page does not confirm it at
        // once.
        GameCanvas.clearKeyDown();
        open();
    }

    public void showInput(String title, Action onOk, int mode, int initialValue) {
        showInput(title, onOk, mode);
        // This runs after showInput, which resets input, so the page starts with the number as its
        // text.
        input.append(initialValue);
    }

    /** The text typed on the page (kept after it closes). */
    public String getInput() {
        return input.toString();
    }

    /** Nothing is cached by size: the page is laid out as it is drawn. */
    public void refresh() {
    }

    public void close() {
        open = false;
        super.close();
    }

    public void onKey(int keyCode) {
        // The clear key is checked first, so code 8 deletes instead of falling through to the
        // character branch.
        if (keyCode == -8 || keyCode == 8) {
            deleteLast();
        } else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            input.append((char) keyCode);
        } else if (mode != 1 && keyCode >= 32) {
            input.append((char) keyCode);
        }
    }

    private void deleteLast() {
        if (input.length() > 0) {
            input.setLength(input.length() - 1);
        }
    }

    public void update() {
        // Fire (5) or the left soft key (12) confirm. The right soft key (13) deletes or cancels.
        if (GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12)) {
            confirm();
        } else if (GameCanvas.consumeKey(13)) {
            if (input.length() > 0) {
                deleteLast();
            } else {
                close();
            }
        } else if (GameCanvas.pointerPressed && GameCanvas.pointerY >= GameCanvas.screenHeight - BaseScreen.barHeight) {
            GameCanvas.pointerPressed = false;
            if (GameCanvas.pointerX < GameCanvas.screenWidth / 3) {
                confirm();
            } else if (GameCanvas.pointerX >= GameCanvas.screenWidth * 2 / 3) {
                close();
            }
        }
    }

    private void confirm() {
        // The page closes before the action runs, so an action that calls showInput again is not
        // undone by the close.
        close();
        if (onOk != null) {
            onOk.execute();
        }
    }

    public void render(Graphics g) {
        if (!open) {
            return;
        }
        GameCanvas.resetClip(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int lh = GameCanvas.fontStyle0.getLineHeight();
        int w = GameCanvas.screenWidth - 20;
        // With a line height of 14 the panel is 66 px tall: title, input box and margins.
        int h = 3 * lh + 24;
        int y = (GameCanvas.screenHeight - BaseScreen.barHeight - h) / 2;
        GameCanvas.renderer.drawPanel(g, 10, y, w, h, 0xFFF5D0, 0x804000, 1);
        GameCanvas.fontStyle0.drawText(g, title, GameCanvas.centerX, y + 6, 2);
        g.setColor(0xFFFFFF);
        g.fillRect(16, y + lh + 12, w - 12, lh + 4);
        g.setColor(0x804000);
        g.drawRect(16, y + lh + 12, w - 12, lh + 4);
        // The cursor shows for 5 frames and then hides for 5.
        String shown = input.toString() + (GameCanvas.frameCounter / 5 % 2 == 0 ? "|" : "");
        GameCanvas.fontStyle0.drawText(g, shown, 20, y + lh + 14, 0);
        // The right label matches update: it says delete while there is text and cancel when the
        // text is empty.
        GameCanvas.renderer.drawCommandLabels(g, Constants2.okLabel, null,
                input.length() > 0 ? "Xóa" : Constants2.cancelLabel);
    }
}
