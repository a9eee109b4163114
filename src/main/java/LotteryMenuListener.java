/**
 * Runs the lottery query form of a QueryFormScreen. The first button opens a ChoiceList of lottery
 * names with this listener as its handler. Confirm stores the first selected index in
 * owner.lotteryIndex, copies that name into firstInput and repaints, while cancel only returns;
 * both go back to backScreen and drop the list. The second button opens a text box that fills
 * secondInput. The third and fourth buttons build a query URL from the chosen lottery's code with
 * num=1 or num=5, install a new ReaderScreen as the owner's result page, show it and start loading
 * with lotteryIndex + 2.
 */
final class LotteryMenuListener extends ScreenHandler
{
	private final QueryFormScreen owner;
	
	public MenuCanvas backScreen;
	
	LotteryMenuListener(QueryFormScreen owner)
	{
		this.owner = owner;
		
		backScreen = null;
	}
	
	protected final void onConfirm(MenuCanvas canvas)
	{
		AppContext.midlet.display.setCurrent(backScreen);
		
		int[] selected = owner.choiceList.selectedIndexes();
		
		owner.lotteryIndex = selected[0];
		owner.firstInput.text = QueryFormScreen.getLotteryNames()[owner.lotteryIndex];
		
		owner.choiceList = null;
		owner.repaint();
	}
	
	protected final void onCancel()
	{
		AppContext.midlet.display.setCurrent(backScreen);
		
		owner.choiceList = null;
	}
	
	protected final void onButtonPressed(ImageButton item)
	{
		if(item == owner.firstItem)
		{
			owner.choiceList = new ChoiceList(
				backScreen,
				"请选择彩票类别",
				QueryFormScreen.getLotteryNames(),
				false,
				false);
			
			owner.choiceList.setHandler(this);
			AppContext.midlet.display.setCurrent(owner.choiceList);
		}else if(item == owner.secondItem)
		{
			owner.infoBox = new InputBox("输入彩票期号", "", 0);
			owner.infoBox.setReturnScreen(backScreen);
			owner.infoBox.setTextTarget(owner.secondInput);
			
			AppContext.midlet.display.setCurrent(owner.infoBox);
		}else if(item == owner.thirdItem)
		{
			String url = "http://www.query-host.example/Query2.aspx?&id=lottery&type=" + QueryFormScreen.lotteryCodeOf(owner.lotteryIndex) + "&num=1";
			
			QueryFormScreen.setResultPage(owner, new ReaderScreen(backScreen, "彩票查询"));
			
			AppContext.midlet.display.setCurrent(QueryFormScreen.getResultPage(owner));
			QueryFormScreen.getResultPage(owner).startLoad(url, owner.lotteryIndex + 2);
		}else if(item == owner.fourthItem)
		{
			String url = "http://www.query-host.example/Query2.aspx?&id=lottery&type=" + QueryFormScreen.lotteryCodeOf(owner.lotteryIndex) + "&num=5";
			
			QueryFormScreen.setResultPage(owner, new ReaderScreen(backScreen, "彩票查询"));
			
			AppContext.midlet.display.setCurrent(QueryFormScreen.getResultPage(owner));
			QueryFormScreen.getResultPage(owner).startLoad(url, owner.lotteryIndex + 2);
		}
	}
}
