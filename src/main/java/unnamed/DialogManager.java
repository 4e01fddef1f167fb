package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The message box (GameCanvas.showMessage, showConfirm, showDialog, showInfo): wrapped text, an
 * optional list of MenuItems and a default (close) item. While open it is GameCanvas.modalScreen.
 * Up/down pick an item, fire or the left soft key choose it, the right soft key chooses the default
 * item; with no list, fire or either soft key choose the default item. Choosing closes the box,
 * then triggers the item (id -1 only closes).
 */
public final class DialogManager extends ModalScreen {
    /** Eight-frame loading spinner drawn on the transition curtain. */
    public static Sprite spinner;
    public int selectedIndex;
    private boolean active;
    private String text = "";
    private MenuItem defaultItem;
    private Vector items;
    private Vector lines = new Vector();
    private int boxX;
    private int boxY;
    private int boxW;
    private int boxH;
    private int itemTop;
    private int rowHeight;

    public DialogManager() {
        spinner = new Sprite(makeSpinner(), 16, 16);
    }

    private static Image makeSpinner() {
        Image img = Image.createImage(128, 16);
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 128, 16);
        for (int f = 0; f < 8; f++) {
            for (int d = 0; d < 8; d++) {
                int a = d * 45;
                int px = f * 16 + 8 + ByteCodec.cos(a) * 5 / 1024;
                int py = 8 + ByteCodec.sin(a) * 5 / 1024;
                g.setColor(d == f ? 0xFFFFFF : 0x606060);
                g.fillRect(px - 1, py - 1, 3, 3);
            }
        }
        return img;
    }

    public void show(String text, MenuItem defaultItem, Vector items) {
        this.text = text == null ? "" : text;
        this.defaultItem = defaultItem;
        this.items = items;
        selectedIndex = 0;
        reset();
        setActive(true);
        GameCanvas.clearKeyDown();
        // A closed curtain (GameCanvas.showLoading) would hide the box and freeze its keys.
        GameCanvas.hideLoading();
        open();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            close();
        }
    }

    public void setIndex(int index) {
        int count = items == null ? 0 : items.size();
        selectedIndex = index < 0 || count == 0 ? 0 : (index >= count ? count - 1 : index);
    }

    /** Lays the box out for the current screen size; the selection is kept. */
    public void reset() {
        if (GameCanvas.fontStyle0 == null) {
            return;
        }
        boxW = GameCanvas.screenWidth - 20;
        lines = GameCanvas.fontStyle0.splitText(text, boxW - 12);
        rowHeight = GameCanvas.fontStyle0.getLineHeight() + 4;
        int count = items == null ? 0 : items.size();
        boxH = lines.size() * GameCanvas.fontStyle0.getLineHeight() + count * rowHeight + 16;
        int maxH = GameCanvas.screenHeight - BaseScreen.barHeight - 10;
        if (boxH > maxH) {
            boxH = maxH;
        }
        boxX = 10;
        boxY = (GameCanvas.screenHeight - BaseScreen.barHeight - boxH) / 2;
        itemTop = boxY + 8 + lines.size() * GameCanvas.fontStyle0.getLineHeight() + 4;
        setIndex(selectedIndex);
    }

    private MenuItem selectedItem() {
        if (items == null || items.size() == 0) {
            return null;
        }
        return (MenuItem) items.elementAt(selectedIndex);
    }

    private void choose(MenuItem item) {
        GameCanvas.closeDialog();
        if (item != null) {
            item.trigger();
        }
    }

    public void update() {
        int count = items == null ? 0 : items.size();
        if (GameCanvas.consumeKey(2)) {
            setIndex(selectedIndex - 1);
        } else if (GameCanvas.consumeKey(8)) {
            setIndex(selectedIndex + 1);
        } else if (GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12)) {
            choose(count > 0 ? selectedItem() : defaultItem);
        } else if (GameCanvas.consumeKey(13)) {
            if (defaultItem != null) {
                choose(defaultItem);
            } else if (count == 0) {
                choose(null);
            }
        } else if (GameCanvas.pointerPressed) {
            GameCanvas.pointerPressed = false;
            int px = GameCanvas.pointerX;
            int py = GameCanvas.pointerY;
            if (py >= GameCanvas.screenHeight - BaseScreen.barHeight) {
                if (px >= GameCanvas.screenWidth * 2 / 3) {
                    if (defaultItem != null) {
                        choose(defaultItem);
                    }
                } else {
                    choose(count > 0 ? selectedItem() : defaultItem);
                }
            } else if (count > 0 && px >= boxX && px < boxX + boxW && py >= itemTop && py < itemTop + count * rowHeight) {
                setIndex((py - itemTop) / rowHeight);
                choose(selectedItem());
            }
        }
    }

    public void render(Graphics g) {
        if (!active) {
            return;
        }
        GameCanvas.resetClip(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.renderer.drawPanel(g, boxX, boxY, boxW, boxH, 0xFFF5D0, 0x804000, 1);
        int lh = GameCanvas.fontStyle0.getLineHeight();
        g.setClip(boxX, boxY, boxW, boxH);
        for (int i = 0; i < lines.size(); i++) {
            GameCanvas.fontStyle0.drawText(g, (String) lines.elementAt(i), GameCanvas.centerX, boxY + 8 + i * lh, 2);
        }
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            int y = itemTop + i * rowHeight;
            if (i == selectedIndex) {
                GameCanvas.renderer.drawHighlight(g, boxX + 4, y, boxW - 8, rowHeight);
            }
            GameCanvas.fontStyle0.drawText(g, ((MenuItem) items.elementAt(i)).label, GameCanvas.centerX, y + 2, 2);
        }
        GameCanvas.resetClip(g);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.renderer.drawCommandLabels(g, count > 0 ? Constants2.selectText : null, null,
                defaultItem == null ? null : defaultItem.label);
    }
}
