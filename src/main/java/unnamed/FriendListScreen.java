package unnamed;

import java.util.Vector;

/**
 * Friend list; friends holds their Units (searched by id by CastScreen).
 */
public final class FriendListScreen extends BaseScreen {

    public static FriendListScreen instance;
    public static Vector friends = new Vector();

    public static FriendListScreen getInstance() {
        if (instance == null) {
            instance = new FriendListScreen();
        }
        return instance;
    }

    /* Dựng lại phần đầu theo kích thước màn hình mới */
    public final void drawHeader() {
        relayout();
    }
}
