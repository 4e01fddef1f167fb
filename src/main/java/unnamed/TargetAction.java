/*
 * Buys one unit of the given type through ActionExecutor.buyUnit.
 */
package unnamed;

final class TargetAction implements Action {

    private final UnitType target;

    TargetAction(UnitType target) {
        this.target = target;
    }

    /** Handle perform action. */
    public final void execute() {
        ActionExecutor.getInstance().buyUnit(this.target, 1);
    }
}
