/*
 * On confirm, sends the dialog's amount, cast to a byte, to its target along with the typed input,
 * then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class ConfirmTransferAction implements Action {
	private TransferDialog transfer;
	@Override
	public final void execute() {
		RequestSender.getInstance().sendItem(transfer.targetId, (byte) transfer.amount, GameCanvas.pageManager.getInput());
		GameCanvas.closeDialog();		
	}

	ConfirmTransferAction(TransferDialog transfer) {
		this.transfer = transfer;
	}
}
