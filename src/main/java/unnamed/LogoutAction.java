/*
 * Goes back to the home screen, then sends a logout request with the current session's user id.
 */
package unnamed;

import main.GameCanvas;
import main.HieuNguyen;

final class LogoutAction implements Action {
		@Override
		public final void execute() {
			GameCanvas.showHome();
			RequestSender.getInstance().sendLogout(HieuNguyen.session.userId);
		}
	
}
