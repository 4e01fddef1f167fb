/*
 * Flips the shared sound flag and shows a dialog with the settings message for the new state, plus
 * a back item. drawClock draws the current time as HH:MM at GameCanvas.lastTouch, choosing the
 * font by hour of day.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SoundToggle
implements Action
{
	/**
	 * Starts true; each execute call flips it.
	 */
	public static boolean soundOn = true;

	@Override
	public final void execute() {
		soundOn = !soundOn;
		// The message is chosen after the flip, so it describes the new state.
		GameCanvas.dialogManager.show(SoundToggle.soundOn ? (String)ResourceLoader.settings.get(new String(new byte[]{97, 112})) : (String)ResourceLoader.settings.get(new String(new byte[]{97, 113})), new MenuItem(Constants2.backLabel, -1), null);
	}

	// day hours (6-17) use a different font than night hours
	public static void drawClock(Graphics g) {
		// One Calendar snapshot feeds hour, minute and second, so the drawn fields agree with each
		// other.
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.HOUR_OF_DAY) >= 6 && now.get(Calendar.HOUR_OF_DAY) < 18) {
			// The colon blinks on even seconds, so 9:05 at second 7 draws "09 05".
			GameCanvas.fontStyle3.drawText(g, (now.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + now.get(Calendar.HOUR_OF_DAY) : Integer.toString(now.get(Calendar.HOUR_OF_DAY))) + (now.get(Calendar.SECOND) % 2 == 0 ? ":" : " ") + (now.get(Calendar.MINUTE) < 10 ? "0" + now.get(Calendar.MINUTE) : Integer.toString(now.get(Calendar.MINUTE))), GameCanvas.lastTouch.x, GameCanvas.lastTouch.y, GameCanvas.lastTouch.value);
		} else {
			// Same text as the day branch, with hours and minutes below 10 zero-padded; only the
			// font differs.
			GameCanvas.fontStyle2.drawText(g, (now.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + now.get(Calendar.HOUR_OF_DAY) : Integer.toString(now.get(Calendar.HOUR_OF_DAY))) + (now.get(Calendar.SECOND) % 2 == 0 ? ":" : " ") + (now.get(Calendar.MINUTE) < 10 ? "0" + now.get(Calendar.MINUTE) : Integer.toString(now.get(Calendar.MINUTE))), GameCanvas.lastTouch.x, GameCanvas.lastTouch.y, GameCanvas.lastTouch.value);
		}
	}
}
