/*
 * An action that passes its stored record to the BattleScreen's select method when it runs.
 */
package unnamed;

final class SelectAction implements Action
{
    private BattleScreen controller;
    private final KeyedRecord target;

    SelectAction(BattleScreen controller, KeyedRecord target)
    {
        this.controller = controller;
        this.target = target;
    }

    public final void execute()
    {
        controller.select(target);
    }
}
