import javax.microedition.lcdui.TextField;

final class PhoneNumberListener extends WidgetListener
{
	public BaseCanvas canvas = null;
	private final SettingsScreen owner;

	PhoneNumberListener(SettingsScreen screen)
	{
		owner = screen;

		canvas = null;
	}

	/**
	 * Only firstItem opens the phone-number input. The box returns to canvas, which stays null
	 * unless the caller assigns it.
	 */
	protected final void onPopupChanged(ImageButton popup)
	{
		if (popup == owner.firstItem)
		{
			owner.infoBox = new InputBox("输入手机号码", "", TextField.PHONENUMBER);
			owner.infoBox.setReturnScreen(canvas);
			owner.infoBox.setHandler(owner.firstInput);
			Globals.midlet.display.setCurrent(owner.infoBox);
		}
	}
}
