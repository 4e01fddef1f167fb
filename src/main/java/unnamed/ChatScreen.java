package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Chat screen: the chat log (ChatWindow's default tab), scrolled with 2 and 8 or a drag; the right
 * soft key goes back to the in-game screen. hidden gates the in-game menu on WorldScreen.
 */
public final class ChatScreen extends BaseScreen {

    public static ChatScreen instance;
    public static boolean hidden;

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }

    private ChatScreen() {
        // Command id 1 is the only one handleCommand answers; other ids do nothing.
        rightCommand = new MenuItem(Constants2.backLabel, 1);
    }

    public final void handleCommand(int id, int arg) {
        if (id == 1) {
            BattleScreen.getInstance().show();
        }
    }

    /** After a size change the log lays itself out again. */
    public final void refresh() {
        // getLog(0) is the default tab, which ChatWindow adds first, so it is never null.
        ChatWindow.getInstance().getLog(0).reset();
    }

    public final void update() {
        super.update();
        ChatWindow.getInstance().getLog(0).update();
    }

    public final void paint(Graphics g) {
        GameCanvas.renderer.drawBackground(g);
        ChatWindow.getInstance().getLog(0).drawLines(g);
        // Undoes whatever translation is left on g, so the soft-key bar is painted in screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        super.paint(g);
    }
}
