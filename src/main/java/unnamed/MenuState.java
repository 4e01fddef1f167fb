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
            case 0: {
                final Vector list = new Vector();
                final Board owner = this.owner;
                list.addElement(new IconTab((String)ResourceLoader.settings.get(new String(new byte[] { 104 })), new MenuState(1, this.owner)));
                final Board owner2 = this.owner;
                list.addElement(new ListTab((String)ResourceLoader.settings.get(new String(new byte[] { 105 })), new MenuState(2, this.owner)));
                final Board owner3 = this.owner;
                list.addElement(new MenuEntry((String)ResourceLoader.settings.get(new String(new byte[] { 107 })), (String)ResourceLoader.settings.get(""), (Action)new PlotPicker(this.owner, 0, -1)));
                final Board owner4 = this.owner;
                list.addElement(new MenuEntry((String)ResourceLoader.settings.get(new String(new byte[] { 109 })), (String)ResourceLoader.settings.get(""), (Action)new ItemActionTask()));
                final Board owner5 = this.owner;
                list.addElement(new MenuEntry((String)ResourceLoader.settings.get(new String(new byte[] { 111 })), (String)ResourceLoader.settings.get(""), (Action)new FarmTask(this.owner, 0, -1)));
                list.addElement(new MenuItem(Constants2.animalCareLabel, (Action)new MenuState(4, this.owner)));
                list.addElement(new MenuItem(Constants2.fullCareLabel, (Action)new StartupTask(0)));
                Board.getInstance();
                Board.setItems(list);
                break;
            }
            case 1: {
                new Thread(new PendingTileUpdater()).start();
                break;
            }
            case 2: {
                final String decodeUtf = (String)ResourceLoader.settings.get(new String(new byte[] { 112 }));
                GameCanvas.showConfirm(decodeUtf, new MenuState(3, this.owner));
                break;
            }
            case 3: {
                new Thread(new DelayedUpdater(this.owner)).start();
                break;
            }
            case 4: {
                final Vector list2 = new Vector();
                final Board owner6 = this.owner;
                final String decodeUtf2 = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 101 }));
                list2.addElement(new MenuEntry(decodeUtf2, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 105 })), (Action)new HarvestTask()));
                final Board owner7 = this.owner;
                final String decodeUtf3 = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 102 }));
                list2.addElement(new MenuEntry(decodeUtf3, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 106 })), (Action)new RewardTask()));
                final Board owner8 = this.owner;
                final String decodeUtf4 = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 103 }));
                list2.addElement(new MenuEntry(decodeUtf4, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 107 })), (Action)new HealTask()));
                final Board owner9 = this.owner;
                final String decodeUtf5 = (String)ResourceLoader.settings.get(new String(new byte[] { 98, 104 }));
                list2.addElement(new MenuEntry(decodeUtf5, (String)ResourceLoader.settings.get(new String(new byte[] { 98, 108 })), (Action)new StepTask(0)));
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
