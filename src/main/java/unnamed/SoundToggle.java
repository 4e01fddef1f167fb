package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SoundToggle
implements Action
{
	public static boolean soundOn = true;

	@Override
	public final void execute() {
		// The message shown reflects the state after flipping.
		soundOn = !soundOn;
		GameCanvas.dialogManager.show(SoundToggle.soundOn ? (String)ResourceLoader.settings.get(new String(new byte[]{97, 112})) : (String)ResourceLoader.settings.get(new String(new byte[]{97, 113})), new MenuItem(Constants2.backLabel, -1), null);
	}

	// day hours (6-17) use a different font than night hours
	public static void drawClock(Graphics g) {
		// One Calendar snapshot, so hour, minute and second agree.
		Calendar now = Calendar.getInstance();
		if (now.get(11) >= 6 && now.get(11) < 18) {
			// Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. The colon blinks on even
			// seconds, so 9:05 at second 7 draws "09 05".
			GameCanvas.fontStyle3.drawText(g, (now.get(11) < 10 ? "0" + now.get(11) : Integer.toString(now.get(11))) + (now.get(13) % 2 == 0 ? ":" : " ") + (now.get(12) < 10 ? "0" + now.get(12) : Integer.toString(now.get(12))), GameCanvas.lastTouch.x, GameCanvas.lastTouch.y, GameCanvas.lastTouch.value);
		} else {
			GameCanvas.fontStyle2.drawText(g, (now.get(11) < 10 ? "0" + now.get(11) : Integer.toString(now.get(11))) + (now.get(13) % 2 == 0 ? ":" : " ") + (now.get(12) < 10 ? "0" + now.get(12) : Integer.toString(now.get(12))), GameCanvas.lastTouch.x, GameCanvas.lastTouch.y, GameCanvas.lastTouch.value);
		}
	}
}
