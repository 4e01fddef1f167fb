package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * Giving to another player: an amount (ParseAmountAction, then ConfirmTransferAction) or one of
 * items (ConfirmItemAction), each followed by a message text.
 */
public final class TransferDialog {
    /**
     * Shared by both paths; ConfirmTransferAction reads these fields from this instance.
     */
    public int targetId;
    public int amount;
    public Vector items;
    public int selectedIndex;

    public TransferDialog(int targetId, Vector items) {
        this.targetId = targetId;
        this.items = items;
    }

    /** After the amount: asks the message text, then sends. */
    public void proceed() {
        // The action holds this dialog, so amount and target remain readable.
        GameCanvas.pageManager.showInput(Constants2.acceptLabel, new ConfirmTransferAction(this), 0);
    }

}
