/*
 * Parses the typed input as an integer into the transfer dialog's amount and calls proceed. Any
 * parse failure returns at once, leaving the dialog as it was.
 */
package unnamed;

import main.GameCanvas;

final class ParseAmountAction implements Action {
	private TransferDialog transfer;
	@Override
	public final void execute() {
		try {
			transfer.amount = Integer.parseInt(GameCanvas.pageManager.getInput());
		} catch(Exception e) {
			return;
		}
		
		transfer.proceed();		
	
	}

	ParseAmountAction(TransferDialog transfer) {
		this.transfer = transfer;
	}
}
