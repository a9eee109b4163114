final class AddressInputListener extends bz
{
	private final ce owner;
	
	public ai backScreen;
	
	AddressInputListener(ce owner)
	{
		this.owner = owner;
		
		backScreen = null;
	}
	
	/**
	 * Each item opens a text box that returns to backScreen and writes into the matching input:
	 * postcode to firstInput, address to secondInput.
	 */
	protected final void onPopupChanged(ay av)
	{
		if(av == owner.firstItem)
		{
			owner.infoBox = new cd("输入邮编", "", 2);
			owner.infoBox.setReturnScreen(backScreen);
			owner.infoBox.setTextTarget(owner.firstInput);
			
			bn.instance.display.setCurrent(owner.infoBox);
		}else if(av == owner.secondItem)
		{
			owner.infoBox = new cd("输入地址", "", 0);
			owner.infoBox.setReturnScreen(backScreen);
			owner.infoBox.setTextTarget(owner.secondInput);
			
			bn.instance.display.setCurrent(owner.infoBox);
		}
	}
}
