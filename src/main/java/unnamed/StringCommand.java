/*
 * When executed, sends the stored text as an SMS through the main class's sendSms.
 */
package unnamed;

import main.HieuNguyen;

final class StringCommand implements Action {
	private final String text;
	@Override
	public final void execute() {
		HieuNguyen.sendSms(text);
	}
	
	StringCommand(String text) {
		this.text = text;
	}
}
