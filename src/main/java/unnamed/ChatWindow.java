package unnamed;

import java.util.Vector;

/**
 * Chat window: one ChatLog per tab, the tab strip above them and the default tab whose footer
 * new logs take.
 */
public final class ChatWindow {

    private static ChatWindow instance;
    public static Region tabBar = new Region(0, 0, 0, 0);
    public static int margin = 4;
    public static ChatLog defaultTab;

    public int selectedIndex;
    private Vector logs = new Vector();

    public static ChatWindow getInstance() {
        if (instance == null) {
            instance = new ChatWindow();
        }
        return instance;
    }

    /** One tab, the default one: the lines of command 54. */
    private ChatWindow() {
        // Runs only once, since the instance is created lazily; index 0 is always this tab.
        defaultTab = new ChatLog(Constants2.chatLabel, 0, null, null, false);
        logs.addElement(defaultTab);
    }

    public final ChatLog getLog(int index) {
        // An out-of-range index gives null rather than throwing.
        if (index < 0 || index >= logs.size()) {
            return null;
        }
        return (ChatLog) logs.elementAt(index);
    }
}
