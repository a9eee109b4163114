/**
 * Handles a phone-number choice list: confirming opens an SMS form addressed to the first selected
 * number; cancelling returns to parentScreen and drops the list.
 */
final class SmsSendListener extends ScreenHandler {
	SmsSendListener(ListForm owner) {
		this.owner = owner;
		parentScreen = null;
	} // SmsSendListener

	protected final void onConfirm(MenuCanvas canvas) {
		AppContext.midlet.display.setCurrent(parentScreen);

		int[] selected = owner.smsList.selectedIndexes();
		String phone = owner.smsList.items[selected[0]].text;

		// Create sms dialog
		owner.smsForm = new SmsForm(parentScreen, "发送短信", phone, "");

		// Display
		AppContext.midlet.display.setCurrent(owner.smsForm);
	} // onConfirm

	protected final void onCancel() {
		// Restore
		AppContext.midlet.display.setCurrent(parentScreen);
		owner.smsList = null;
	} // onCancel

	// Parent
	public MenuCanvas parentScreen;

	// Owner
	private final ListForm owner;
} // SmsSendListener
