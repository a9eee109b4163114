import javax.microedition.lcdui.TextField;

/**
 * Opens the ID-card number input for the owner's first item. The number may end in the check
 * letter X, so the box accepts any text. The box returns to returnScreen, which stays null unless
 * the caller assigns it.
 */
final class IdNumberListener extends ScreenHandler {
    public MenuCanvas returnScreen;

    private final QueryFormScreen owner;

    IdNumberListener(QueryFormScreen owner) {
        this.owner = owner;
        this.returnScreen = null;
    }

    protected final void onButtonPressed(ImageButton command) {
        if (command == owner.firstItem) {
            owner.infoBox = new InputBox("输入身份证号码", "", TextField.ANY);
            owner.infoBox.setReturnScreen(returnScreen);
            owner.infoBox.setTextTarget(owner.firstInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        }
    }
}
