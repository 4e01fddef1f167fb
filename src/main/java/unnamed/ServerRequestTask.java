/*
 * Holds a mode, a slot index and a question. When run, it shows the question as a confirmation
 * whose handler is built from this task, whose mode and slotIndex are visible within the package.
 */
package unnamed;

import main.GameCanvas;

final class ServerRequestTask implements Action {
	
	private String question;
	byte mode;
	short slotIndex;

	public ServerRequestTask(byte mode, short slot, String question) {
		this.mode = mode;
		this.slotIndex = slot;
		this.question = question;
	}

	@Override
	public final void execute() {
		GameCanvas.showConfirm(question, new ServerRequestHandler(this));
	}

}
