/**
 * Drives a two-step province and city picker on a query form. The first button lists province
 * names; the second lists the cities of the province now shown in the first field. Confirming
 * writes the chosen name into the matching field, and picking a province clears the city field.
 * parentScreen is public and starts null, so the creator sets it, since every confirm and cancel
 * returns the display to it.
 */
final class ProvinceCityListener extends ScreenHandler {
	public MenuCanvas parentScreen;

	private final QueryFormScreen owner;

	ProvinceCityListener(QueryFormScreen owner) {
		this.owner = owner;
		parentScreen = null;
	} // ProvinceCityListener

	protected final void onConfirm(MenuCanvas canvas) {
		AppContext.midlet.display.setCurrent(parentScreen);

		// Only the first selected index is used.
		int[] selected = owner.choiceList.selectedIndexes();
		if (owner.focusedItem == owner.firstItem) {
			// Get selected
			owner.firstInput.text = RegionData.provinceNames[selected[0]];
			owner.secondInput.text = "";
		} else if (owner.focusedItem == owner.secondItem) {
			// The city list is rebuilt from the province text so the index maps back to a name; a
			// null list leaves the city field unchanged.
			String[] cities = RegionData.citiesOf(owner.firstInput.text);
			if (cities != null)
				owner.secondInput.text = cities[selected[0]];
		}

		owner.choiceList = null;
		owner.repaint();
	} // onConfirm

	protected final void onCancel() {
		AppContext.midlet.display.setCurrent(parentScreen);
		owner.choiceList = null;
	} // onCancel

	protected final void onButtonPressed(ImageButton cmd) {
		if (cmd == owner.firstItem) {
			owner.choiceList = new ChoiceList(
				parentScreen,
				"请选择省份",
				RegionData.provinceNames,
				false,
				false);
			owner.choiceList.setHandler(this);
			AppContext.midlet.display.setCurrent(owner.choiceList);
		} else if (cmd == owner.secondItem) {
			owner.choiceList = new ChoiceList(
				parentScreen,
				"请选择城市",
				RegionData.citiesOf(owner.firstInput.text),
				false,
				false);
			owner.choiceList.setHandler(this);
			AppContext.midlet.display.setCurrent(owner.choiceList);
		} // if
	} // onButtonPressed
} // ProvinceCityListener
