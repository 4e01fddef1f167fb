/*
 * Builds the farm board's menus and runs their choices, one step per instance. Each menu item
 * carries a new MenuState with the step to run, and they all share the same owner board. Step 0
 * fills the main board list, and step 4 fills the animal-care list. The other steps start
 * background updaters, ask for confirmation, or refresh the board.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class MenuState implements Action {
   
    private Board owner;
    private int step;
    
    public MenuState(final int step, final Board owner) {
        this.step = step;
        this.owner = owner;
    }
    
    public final void execute() {
        // Any other build id moves the step past every case.
        this.step += GameConfig.version == 3610 ? 0 : 6;
        switch (this.step) {
            // Seven items are built here: two tabs that lead to steps 1 and 2, three entries with
            // their own tasks, the animal-care item that leads to step 4, and a full-care startup
            // task.
            case 0: {
                final Vector list = new Vector();
                list.addElement(new IconTab((String)ResourceLoader.settings.get(new String(new byte[] { 104 })), new MenuState(1, this.owner)));
                list.addElement(new ListTab((String)ResourceLoader.settings.get(new String(new byte[] { 105 })), new MenuState(2, this.owner)));
                list.addElement(new MenuEntry((String)ResourceLoader.settings.get(new String(new byte[] { 107 })), (String)ResourceLoader.settings.get(""), new PlotPicker(this.owner, 0, -1)));
                list.addElement(new MenuEntry((String)ResourceLoader.settings.get(new String(new byte[] { 109 })), (String)ResourceLoader.settings.get(""), new ItemActionTask()));
                list.addElement(new MenuEntry((String)ResourceLoader.settings.get(new String(new byte[] { 111 })), (String)ResourceLoader.settings.get(""), new FarmTask(this.owner, 0, -1)));
                list.addElement(new MenuItem(Constants2.animalCareLabel, new MenuState(4, this.owner)));
                list.addElement(new MenuItem(Constants2.fullCareLabel, new StartupTask(0)));
                // The result is dropped. The call is kept for its effect before the static
                // setItems.
                Board.getInstance();
                Board.setItems(list);
                break;
            }
            case 1: {
                // The updater runs on its own thread, so execute returns at once.
                new Thread(new PendingTileUpdater()).start();
                break;
            }
            case 2: {
                final String question = (String)ResourceLoader.settings.get(new String(new byte[] { 112 }));
                // Only a confirmed answer runs step 3.
                GameCanvas.showConfirm(question, new MenuState(3, this.owner));
                break;
            }
            case 3: {
                new Thread(new DelayedUpdater(this.owner)).start();
                break;
            }
            case 4: {
                // Four entries, each with an image and a label read from settings, leading to the
                // harvest, reward, heal and step tasks.
                final Vector list2 = new Vector();
                final String harvestImage = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 101 }));
                list2.addElement(new MenuEntry(harvestImage, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 105 })), new HarvestTask()));
                final String rewardImage = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 102 }));
                list2.addElement(new MenuEntry(rewardImage, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 106 })), new RewardTask()));
                final String healImage = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 103 }));
                list2.addElement(new MenuEntry(healImage, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 107 })), new HealTask()));
                final String stepImage = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 104 }));
                list2.addElement(new MenuEntry(stepImage, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 108 })), new StepTask(0)));
                Board.getInstance();
                Board.setItems(list2);
                break;
            }
            case 5: {
                Board.getInstance().refresh();
                break;
            }
        }
    }
}
