/**
 * Handles button presses on a query form owned by another screen. The first button opens an input
 * box prefilled with the first input field's current text; the box writes back into that field and
 * returns to parentScreen. The other three buttons act as a radio group: pressing one highlights
 * it, clears the other two and repaints the form. parentScreen starts null, and whatever it holds
 * when the first button is pressed becomes the return screen.
 */
final class ConditionMenuListener extends ScreenHandler {
    private final QueryFormScreen owner;
    public MenuCanvas parentScreen;

    ConditionMenuListener(QueryFormScreen owner) {
        this.owner = owner;
        this.parentScreen = null;
    }

    protected final void onButtonPressed(ImageButton item) {
        if (item == this.owner.firstItem) {
            this.owner.infoBox = new InputBox("输入查询条件", this.owner.firstInput.text, 0);
            this.owner.infoBox.setReturnScreen(this.parentScreen);
            this.owner.infoBox.setTextTarget(this.owner.firstInput);
            AppContext.midlet.display.setCurrent(this.owner.infoBox);
        } else if (item == this.owner.secondItem) {
            this.owner.secondItem.setHighlighted(true);
            this.owner.thirdItem.setHighlighted(false);
            this.owner.fourthItem.setHighlighted(false);
            this.owner.repaint();
        } else if (item == this.owner.thirdItem) {
            this.owner.secondItem.setHighlighted(false);
            this.owner.thirdItem.setHighlighted(true);
            this.owner.fourthItem.setHighlighted(false);
            this.owner.repaint();
        } else if (item == this.owner.fourthItem) {
            this.owner.secondItem.setHighlighted(false);
            this.owner.thirdItem.setHighlighted(false);
            this.owner.fourthItem.setHighlighted(true);
            this.owner.repaint();
        }
    }
}
