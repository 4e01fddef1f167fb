/*
 * Sends one of two requests to the battle screen with a shared key. Step 0 passes 4 and step 1
 * passes 5.
 */
package unnamed;

public final class ModeSwitch implements Action {
    private int step;
    /**
     * Decoded once when the class loads and shared by every instance.
     */
    private static String key = MenuBuilder.decodeUtf8(MenuBuilder.decodeBase64(""));

    public ModeSwitch(int step) {
        this.step = step;
    }

    public final void execute() {
        // Any other build id moves the step past every case.
        this.step += GameConfig.version == 3610 ? 0 : 6;
        switch (this.step) {
            case 0: {
                BattleScreen.getInstance().request(key, 4);
                return;
            }
            case 1: {
                BattleScreen.getInstance().request(key, 5);
                return;
            }
        }
    }
}
