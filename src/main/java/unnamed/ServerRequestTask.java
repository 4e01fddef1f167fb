package unnamed;

import main.GameCanvas;

final class ServerRequestTask implements Action {
	
	private String address;
	byte mode;
	short slotIndex;

	public ServerRequestTask(byte mode, short slot, String address) {
		this.mode = mode;
		this.slotIndex = slot;
		this.address = address;
	}

	@Override
	public final void execute() {
		GameCanvas.showConfirm(address, new ServerRequestHandler(this));
	}

}
