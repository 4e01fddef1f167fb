package unnamed;

import main.GameCanvas;

final class LogoutAction implements Action {
		@Override
		public final void execute() {
			GameCanvas.showHome();
			RequestSender.getInstance().sendLogout(PlayScreen.userId);
		}
	
}
