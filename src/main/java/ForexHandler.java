/**
 * 外汇查询相关处理逻辑。
 */
final class ForexHandler extends ScreenHandler {
    /**
     * Canvas shown again after a choice or a cancel, and the return screen for the lists and input
     * box opened here; it must be set before any button is pressed.
     */
    public MenuCanvas screen = null;
    private final QueryFormScreen owner;

    ForexHandler(QueryFormScreen owner) {
        this.owner = owner;
    }

    protected final void onConfirm(MenuCanvas canvas) {
        AppContext.midlet.display.setCurrent(this.screen);
        // Copies the chosen currency name onto whichever currency button has focus, reading only
        // the first selected index.
        if (this.owner.focusedItem == this.owner.thirdItem) {
            this.owner.thirdItem.caption = RegionData.currencyNames[this.owner.choiceList.selectedIndexes()[0]];
        } else if (this.owner.focusedItem == this.owner.fourthItem) {
            this.owner.fourthItem.caption = RegionData.currencyNames[this.owner.choiceList.selectedIndexes()[0]];
        }
        this.owner.repaint();
    }

    protected final void onCancel() {
        AppContext.midlet.display.setCurrent(this.screen);
        // Dropping the list leaves both currency captions unchanged.
        this.owner.choiceList = null;
    }

    protected final void onButtonPressed(ImageButton item) {
        // The first and second items act as a two-way toggle: highlighting one clears the other.
        if (item == this.owner.firstItem) {
            this.owner.firstItem.setHighlighted(true);
            this.owner.secondItem.setHighlighted(false);
            this.owner.repaint();
        } else if (item == this.owner.secondItem) {
            this.owner.firstItem.setHighlighted(false);
            this.owner.secondItem.setHighlighted(true);
            this.owner.repaint();
        } else if (item == this.owner.thirdItem) {
            // Both currency buttons open the same list; onConfirm tells them apart by the owner's
            // focusedItem, not by which button opened the list.
            this.owner.choiceList = new ChoiceList(this.screen, "", RegionData.currencyNames, false, false);
            this.owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(this.owner.choiceList);
        } else if (item == this.owner.fourthItem) {
            this.owner.choiceList = new ChoiceList(this.screen, "", RegionData.currencyNames, false, false);
            this.owner.choiceList.setHandler(this);
            AppContext.midlet.display.setCurrent(this.owner.choiceList);
        } else if (item == this.owner.fifthItem) {
            // The input box starts with the text of firstInput and writes its result back to it.
            this.owner.infoBox = new InputBox("", this.owner.firstInput.text, 2);
            this.owner.infoBox.setReturnScreen(this.screen);
            this.owner.infoBox.setTextTarget(this.owner.firstInput);
            AppContext.midlet.display.setCurrent(this.owner.infoBox);
        }
    }
}
