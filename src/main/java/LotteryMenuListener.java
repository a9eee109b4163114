final class LotteryMenuListener extends bz
{
	private final ce owner;
	
	public ai backScreen;
	
	LotteryMenuListener(ce owner)
	{
		this.owner = owner;
		
		backScreen = null;
	}
	
	/**
	 * Applies the chosen lottery: returns to the back screen, stores the first selected index and
	 * shows its name in the first input. An empty selection throws here.
	 */
	protected final void onAttached(ai ab)
	{
		bn.instance.display.setCurrent(backScreen);
		
		int[] optIds;
		optIds = owner.choiceList.getSelectedIndices();
		
		owner.lotteryIndex = optIds[0];
		owner.firstInput.refresh = ce.getLotteryNames()[owner.lotteryIndex];
		
		owner.choiceList = null;
		owner.repaint();
	}
	
	protected final void onShown()
	{
		// Leaves the list without changing the chosen lottery.
		bn.instance.display.setCurrent(backScreen);
		
		owner.choiceList = null;
	}
	
	protected final void onPopupChanged(ay av)
	{
		if(av == owner.firstItem)
		{
			owner.choiceList = new al(
				backScreen,
				"请选择彩票类别",
				ce.getLotteryNames(),
				false,
				false);
			
			owner.choiceList.setListener(this);
			bn.instance.display.setCurrent(owner.choiceList);
		}else if(av == owner.secondItem)
		{
			owner.infoBox = new cd("输入彩票期号", "", 0);
			owner.infoBox.setReturnScreen(backScreen);
			owner.infoBox.setTextTarget(owner.secondInput);
			
			bn.instance.display.setCurrent(owner.infoBox);
		}else if(av == owner.thirdItem)
		{
			String url;
			url = "http://www.query-host.example/Query2.aspx?&id=lottery&type=" + ce.lotteryCodeOf(owner.lotteryIndex) + "&num=1";
			
			ce.setResultPage(owner, new ag(backScreen, "彩票查询"));
			
			bn.instance.display.setCurrent(ce.getResultPage(owner));
			// The load tag is the lottery index plus two, so index 0 gives 2.
			ce.getResultPage(owner).startLoad(url, 1 + owner.lotteryIndex + 1);
		}else if(av == owner.fourthItem)
		{
			String url;
			// Same query as above except num=5.
			url = "http://www.query-host.example/Query2.aspx?&id=lottery&type=" + ce.lotteryCodeOf(owner.lotteryIndex) + "&num=5";
			
			ce.setResultPage(owner, new ag(backScreen, "彩票查询"));
			
			bn.instance.display.setCurrent(ce.getResultPage(owner));
			ce.getResultPage(owner).startLoad(url, 1 + owner.lotteryIndex + 1);
		}
	}
}
