/*
 * Buys through ActionExecutor.buyItem with 1 as the last argument, then clears MenuScreen.active;
 * the constructor's third argument is not kept.
 */
package unnamed;

final class SendActionType1 implements Action {

    private final int actionId;
    private final int level;

    SendActionType1(int actionId, int level, int ignored) {
        this.actionId = actionId;
        this.level = level;
    }

    /**
     * Handle perform action.
     */
    public final void execute() {
        ActionExecutor.getInstance().buyItem((short) this.actionId, (byte) this.level, 1);
        MenuScreen.active = false;
    }
}
