/**
 * Opens a text input box for one of the owner form's two buttons. The plate-number button fills
 * the first field and the address button fills the second. Each new box replaces owner.infoBox,
 * returns to returnScreen (null until assigned) and becomes the current display. Any other button
 * is ignored.
 */
final class InputPromptHandler extends ScreenHandler {
    public MenuCanvas returnScreen;

    private final QueryFormScreen owner;

    InputPromptHandler(QueryFormScreen owner) {
        this.owner = owner;
        this.returnScreen = null;
    }

    protected final void onButtonPressed(ImageButton command) {
        if (command == owner.firstItem) {
            owner.infoBox = new InputBox("输入车牌号", "", 0);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.firstInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
            return;
        }
        if (command == owner.secondItem) {
            owner.infoBox = new InputBox("输入地址", "", 0);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.secondInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        }
    }
}
