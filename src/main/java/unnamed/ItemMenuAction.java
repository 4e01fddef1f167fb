package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class ItemMenuAction implements Action {

    private int stage;
    private int itemCode;

    public ItemMenuAction(int stage) {
        this.stage = stage;
    }

    private ItemMenuAction(int stage, ItemData item) {
        this.stage = 2;
        this.itemCode = item.code;
    }

    public final void execute() {
        switch (this.stage) {

            case 0:
                GameCanvas.pageManager.showInput(
                        MenuBuilder.decodeUtf8(
                                MenuBuilder.decodeBase64("uTmjhuq1wIG3DoyBnaWZ0")),
                        new ItemMenuAction(1),
                        1);
                return;

            case 1: {
                String typedIds = GameCanvas.pageManager.getInput();

                Vector items = new Vector();

                String[] parts = GameCanvas.fontStyle0.splitByDelimiter(
                        typedIds,
                        new String(new byte[] {120})
                );

                for (int i = 0; i < parts.length; i++) {

                    int itemId = Integer.parseInt(parts[i]);
                    ItemData item = ItemCatalog.get((short) itemId);

                    SpriteMenuItem menuItem =
                            new SpriteMenuItem(
                                    MenuBuilder.decodeUtf8(
                                            MenuBuilder.decodeBase64("sVOG6t25n")),
                                    new ItemMenuAction(2, item),
                                    item,
                                    i);

                    items.addElement(menuItem);
                }

                MenuScreen.getInstance().clearMessages();
                MenuScreen.getInstance().setTabs(
                        new String[] {
                                MenuBuilder.decodeUtf8(
                                        MenuBuilder.decodeBase64("oVuG6rXQgcGjhuqlt"))
                        },
                        new Vector[] {
                                items
                        },
                        null);
                MenuScreen.getInstance().show();

                return;
            }

            case 2:
                BattleScreen.getInstance().selectItem(itemCode);
                return;
        }
    }
}
