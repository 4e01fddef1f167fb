package unnamed;

/**
 * Result screen. While forcedDialog is set, ticker messages are dropped and dialogs get no
 * default item.
 */
public final class ResultScreen extends BaseScreen {

    public static ResultScreen instance;
    /**
     * The flag is static and shared by every screen that checks it.
     */
    public static boolean forcedDialog;

    public static ResultScreen getInstance() {
        if (instance == null) {
            instance = new ResultScreen();
        }
        return instance;
    }

    /* Đóng kết quả, về màn hình trong game */
    public final void close() {
        // Closing the results always switches back to the battle screen.
        BattleScreen.getInstance().show();
    }
}
