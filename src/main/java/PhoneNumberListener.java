import javax.microedition.lcdui.TextField;

final class PhoneNumberListener extends ScreenHandler
{
	public MenuCanvas returnScreen = null;
	private final QueryFormScreen owner;

	PhoneNumberListener(QueryFormScreen screen)
	{
		owner = screen;

		returnScreen = null;
	}

	/**
	 * Only firstItem opens the phone-number input. The box returns to returnScreen, which stays null
	 * unless the caller assigns it.
	 */
	protected final void onButtonPressed(ImageButton popup)
	{
		if (popup == owner.firstItem)
		{
			owner.infoBox = new InputBox("输入手机号码", "", TextField.PHONENUMBER);
			owner.infoBox.setReturnScreen(returnScreen);
			owner.infoBox.setTextTarget(owner.firstInput);
			AppContext.midlet.display.setCurrent(owner.infoBox);
		}
	}
}
