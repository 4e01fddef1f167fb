/*
 * Buys through ActionExecutor.buyItem with 2 as the last argument, then clears MenuScreen.active;
 * the constructor's third argument is not kept.
 */
package unnamed;

final class SendActionType2 implements Action {

    private final int actionId;
    private final int level;

    SendActionType2(int id, int level, int ignored) {
        this.actionId = id;
        this.level = level;
    }

    /**
     * Handle perform action.
     */
    public final void execute() {
        ActionExecutor.getInstance().buyItem((short) this.actionId, (byte) this.level, 2);
        MenuScreen.active = false;
    }
}
