/*
 * On confirm, sends the item picked in the transfer dialog's list to its target together with the
 * typed input, then closes the dialog.
 */
package unnamed;

import main.GameCanvas;

final class ConfirmItemAction implements Action {
		private TransferDialog transfer;
		@Override
		public final void execute() {
				// selectedIndex must be a valid index into the dialog's items.
				PartData part = (PartData) transfer.items.elementAt(transfer.selectedIndex);
				RequestSender.getInstance().sendItem(transfer.targetId, part.kind, GameCanvas.pageManager.getInput());
				GameCanvas.closeDialog();
		}

		ConfirmItemAction(TransferDialog transfer) {
			this.transfer = transfer;
		}
	}
