/**
 * Opens an InputBox titled for a postal code or an address when the owner's first or second button
 * is pressed. Each box returns to backScreen and writes its text into firstInput or secondInput;
 * other buttons are ignored.
 */
final class AddressInputListener extends ScreenHandler
{
	private final QueryFormScreen owner;
	
	public MenuCanvas backScreen;
	
	AddressInputListener(QueryFormScreen owner)
	{
		this.owner = owner;
		
		backScreen = null;
	}
	
	protected final void onButtonPressed(ImageButton item)
	{
		if(item == owner.firstItem)
		{
			owner.infoBox = new InputBox("输入邮编", "", 2);
			owner.infoBox.setReturnScreen(backScreen);
			owner.infoBox.setTextTarget(owner.firstInput);
			
			AppContext.midlet.display.setCurrent(owner.infoBox);
		}else if(item == owner.secondItem)
		{
			owner.infoBox = new InputBox("输入地址", "", 0);
			owner.infoBox.setReturnScreen(backScreen);
			owner.infoBox.setTextTarget(owner.secondInput);
			
			AppContext.midlet.display.setCurrent(owner.infoBox);
		}
	}
}
