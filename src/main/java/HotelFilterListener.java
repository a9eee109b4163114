/**
 * Handles events for a hotel query form. Buttons open text input pages or choice lists. Confirming
 * a list copies the chosen label into the form's field and keeps the matching price value or star
 * code for the query. Submit builds a query from the city, star code, price and keyword text,
 * posts it, and passes the reply on to be split. The label arrays and their value arrays are
 * parallel, and each is read at the list's first selected index.
 */
final class HotelFilterListener extends ScreenHandler {
	public HotelFilterListener(
		QueryFormScreen owner,
		MenuCanvas parentScreen) {

		this.owner = owner;
		// parentScreen stays null until the end of the constructor; onConfirm and onCancel return
		// the display to it.
		this.parentScreen = null;

		// Initialize members
		price = 0;
		starCode = "0";

		priceLabels = new String[] {"不限", "200元以下", "200--300元", 
			"300--500元", "500--800元", "800元以上"};

		// Parallel to priceLabels, so index 0 ("no limit") sends 0, index 1 sends 199 and index 2
		// sends 200, the lower bound of its range.
		priceValues = new int[] {0, 199, 200, 300, 500, 800};

		starLabels = new String[] {"不限", "五星级/豪华型", "四星级/高档型", 
			"三星级/舒适型", "二星级/经济型"};

		// Parallel to starLabels; the selected entry is sent unchanged as the level parameter.
		starCodes = new String[]
			{"0", "1,74", "2,77", "3,78", "60,152"};

		// Record parent
		this.parentScreen = parentScreen;
	} // HotelFilterListener

	protected final void onConfirm(MenuCanvas canvas) {
		// The form's focused item tells which list was confirmed, so focus must still be on the
		// button that opened it; with any other focus nothing happens.
		if (owner.focusedItem == owner.fourthItem) {
			// Get selected
			int[] selected = owner.choiceList.selectedIndexes();

			// With no selection, the field and the stored value keep their old contents and the
			// list stays on screen.
			if (selected == null)
				return;

			owner.fourthInput.text = priceLabels[selected[0]];
			price = priceValues[selected[0]];

			AppContext.midlet.display.setCurrent(parentScreen);
		} else if (owner.focusedItem == owner.fifthItem) {
			// Get selected
			int[] selected = owner.choiceList.selectedIndexes();

			if (selected == null)
				return;

			owner.fifthInput.text = starLabels[selected[0]];
			starCode = starCodes[selected[0]];

			AppContext.midlet.display.setCurrent(parentScreen);
		} // else if
	} // onConfirm

	protected final void onCancel() {
		AppContext.midlet.display.setCurrent(parentScreen);
		owner.choiceList = null;
	} // onCancel

	protected final void onButtonPressed(ImageButton cmd) {
		// Check for input requests
		if (cmd == owner.firstItem) {
			// City, check-in date and number of days are typed on input pages that write straight
			// into the form's text fields.
			QueryFormScreen.showInputPage(owner,
				"输入城市",
				owner.firstInput,
				0);
		} // if

		if (cmd == owner.secondItem) {
			QueryFormScreen.showInputPage(owner,
				"输入入住日期",
				owner.secondInput,
				0);
		} // if

		// Days
		if (cmd == owner.thirdItem) {
			QueryFormScreen.showInputPage(owner,
				"输入入住天数",
				owner.thirdInput,
				0);

			return;
		} // if

		// Price
		if (cmd == owner.fourthItem) {
			QueryFormScreen.showChoiceList(owner,
				"价格范围",
				priceLabels);

			return;
		} // if

		// Stars
		if (cmd == owner.fifthItem) {
			QueryFormScreen.showChoiceList(owner,
				"酒店星级",
				starLabels);

			return;
		} // if

		// Hotel info
		if (cmd == owner.sixthItem) {
			QueryFormScreen.showInputPage(owner,
				"酒店信息",
				owner.sixthInput,
				0);

			return;
		} // if

		// Disclaimer
		if (cmd == owner.seventhItem) {
			owner.showDialog(
				"法律声明",
				"酒店预订是与同程网合作，如出现任何法律纠纷，" +
				"本公司不负任何责任，如预订后存在任何问题，" +
				"请致电同程网服务热线(4007-555-555转1)咨询!",
				"确定",
				"");

			owner.repaint();
		} // if
	} // onButtonPressed

	protected final void onSubmit() {
		// Build request
		String url =
			"http://localhost:64658/mobile/Query3.aspx?"
			+ "&id=hotel"
			+ "&type=6"
			+ "&city="
			+ AppContext.urlEncode(owner.firstInput.text.trim())
			+ "&level="
			+ starCode
			+ "&price="
			+ Integer.toString(price)
			+ "&page=1"
			+ "&key="
			+ AppContext.urlEncode(owner.sixthInput.text.trim());

		// Post
		AppContext.resultParser.net.postRequest(url, AppContext.timeout);
		// Everything after the first 7 characters of the response goes to the length-prefixed
		// splitter, so the response must be at least 7 characters long.
		AppContext.splitLengthPrefixed(AppContext.resultParser.net.response.substring(7));
	} // onSubmit

	private MenuCanvas parentScreen;
	private int price;
	private String starCode;
	private String[] priceLabels;
	private int[] priceValues;
	private String[] starLabels;
	private String[] starCodes;
	private final QueryFormScreen owner;
} // HotelFilterListener
