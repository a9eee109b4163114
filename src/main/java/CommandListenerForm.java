// Opens an input box for the chosen item of the owning form
final class CommandListenerForm extends ScreenHandler {

    public MenuCanvas previousScreen;
    private final QueryFormScreen owner;

    CommandListenerForm(QueryFormScreen owner) {
        this.owner = owner;
        this.previousScreen = null;
    }

    protected final void onButtonPressed(ImageButton command) {
        // The selected item decides which input box is shown and which field it fills.
        if (command == owner.firstItem) {
            owner.infoBox = new InputBox("输入区号", "", 0);
            // previousScreen starts null, so it must be set before an item is picked, since the
            // box returns there.
            owner.infoBox.setReturnScreen(previousScreen);
            owner.infoBox.setTextTarget(owner.firstInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        } else if (command == owner.secondItem) {
            owner.infoBox = new InputBox("输入地址", "", 0);
            owner.infoBox.setReturnScreen(previousScreen);
            owner.infoBox.setTextTarget(owner.secondInput);
            AppContext.midlet.display.setCurrent(owner.infoBox);
        }
    }

}// end class
