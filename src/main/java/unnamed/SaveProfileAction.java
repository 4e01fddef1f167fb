/*
 * Saves two field values under a profile name. If either field is empty it shows the matching
 * message and stops. Otherwise it saves through HarvestController, refreshes the screen at its
 * form's current page and item, and returns home.
 */
package unnamed;

import main.GameCanvas;

final class SaveProfileAction implements Action {
	private ProfileScreen screen;
	private final String profileName;
	private final InputField[] fieldValues;
	
	@Override
	public final void execute() {
		// fieldValues needs at least two entries; only the first two are read, and they are
		// checked in order.
		String firstValue = fieldValues[0].getText();
		String secondValue = fieldValues[1].getText();
		
			if(firstValue.equals(""))
				GameCanvas.showMessage(Constants2.emptyFieldMessages[0]);
			else if(secondValue.equals(""))
				GameCanvas.showMessage(Constants2.emptyFieldMessages[1]);
			else {
				HarvestController.getInstance().saveProfile(profileName, firstValue, secondValue);
				screen.refresh(screen.form.pageIndex, screen.form.itemIndex);
				GameCanvas.showHome();
			}
		
	}
	
	SaveProfileAction(ProfileScreen screen, String profileName, InputField[] fieldValues) {
		this.screen = screen;
		this.profileName = profileName;
		this.fieldValues = fieldValues;
	}
}
