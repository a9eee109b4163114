/**
 * 查询条件输入完成后的处理: 标记查询待定, 再让用户选择联网查询(左键)或在当前列表中查找(右键)。
 * 两个按键的动作由 ListScreen 的软键处理完成。取消输入时不做任何事。
 */
final class SearchInputHandler extends ScreenHandler {
	private final ListScreen listScreen;
	/**
	 * Set only by the constructor; onConfirm makes this screen current again.
	 */
	private MenuCanvas returnScreen;

	SearchInputHandler(ListScreen listScreen, MenuCanvas returnScreen) {
		this.listScreen = listScreen;
		this.returnScreen = returnScreen;
	}

	/**
	 * 输入框已把关键字写入查询字段。
	 */
	protected final void onConfirm(MenuCanvas canvas) {
		// The list screen is made current first, so the choice dialog below is shown and repainted
		// on the screen the user returns to.
		AppContext.midlet.display.setCurrent(returnScreen);
		ListScreen.setSearchPending(listScreen, true);
		listScreen.showDialog("查询方式", "查询条件：" + ListScreen.getSearchField(listScreen).text
				+ "\r\n按左键联网查询，按右键在当前列表中查找。", "联网查询", "本页查找");
		listScreen.repaint();
	}
}
