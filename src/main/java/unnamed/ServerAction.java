/*
 * An action that selects the current menu entry, then requests the stored server id for the
 * current screen.
 */
package unnamed;

import main.GameCanvas;

final class ServerAction implements Action {
	private short serverId;
	public ServerAction(short serverId) {
		this.serverId = serverId;
	}
	public final void execute() {
		MenuScreen.getInstance().select();
		Messenger.getInstance().request(GameCanvas.currentScreen, serverId);
	}
}
