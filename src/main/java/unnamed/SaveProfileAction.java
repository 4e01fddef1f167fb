package unnamed;

import main.GameCanvas;

final class SaveProfileAction implements Action {
	private ProfileScreen screen;
	private final String profileName;
	private final InputField[] fieldValues;
	
	@Override
	public final void execute() {
		ProfileScreen screenRef = this.screen;
		String profile = this.profileName;
		String firstValue = fieldValues[0].getText();
		String secondValue = fieldValues[1].getText();
		
		String firstField = firstValue;
		String profileNameCopy = profile;
		ProfileScreen screenCopy = screenRef;
			
			if(firstField.equals(""))
				GameCanvas.showMessage(Constants2.emptyFieldMessages[0]);
			else if(secondValue.equals(""))
				GameCanvas.showMessage(Constants2.emptyFieldMessages[1]);
			else {
				HarvestController.getInstance().saveProfile(profileNameCopy, firstField, secondValue);
				screenCopy.refresh(screenCopy.form.pageIndex, screenCopy.form.itemIndex);
				GameCanvas.showHome();
			}
		
	}
	
	SaveProfileAction(ProfileScreen screen, String profileName, InputField[] fieldValues) {
		this.screen = screen;
		this.profileName = profileName;
		this.fieldValues = fieldValues;
	}
}
