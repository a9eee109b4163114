final class BackListener extends ScreenHandler {

    public MenuCanvas previousScreen;       // Return screen
    private final ListForm owner;
    
    BackListener(ListForm owner) {
        this.owner = owner;
        this.previousScreen = null;
    }
    
    protected final void onAttached(MenuCanvas canvas) {
        AppContext.midlet.display.setCurrent(previousScreen);
        // Only the first selected index is dialed; an empty selection throws
        // ArrayIndexOutOfBoundsException.
        int[] indexList = owner.inputBox.selectedIndexes();
        NetUtil.dial(owner.inputBox.items[indexList[0]].text);
        // Clearing inputBox before repaint redraws the owner without the selection box.
        owner.inputBox = null;
        owner.repaint();
    }

    protected final void onShown() {
        // Return to the previous screen without dialing.
        AppContext.midlet.display.setCurrent(previousScreen);
        owner.inputBox = null;
    }
}
