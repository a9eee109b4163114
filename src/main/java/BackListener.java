final class BackListener extends ScreenHandler {

    public MenuCanvas previousScreen;       // Return screen
    private final ListForm owner;
    
    BackListener(ListForm owner) {
        this.owner = owner;
        this.previousScreen = null;
    }
    
    protected final void onConfirm(MenuCanvas canvas) {
        AppContext.midlet.display.setCurrent(previousScreen);
        // Only the first selected index is dialed; an empty selection throws
        // ArrayIndexOutOfBoundsException.
        int[] indexList = owner.dialList.selectedIndexes();
        NetUtil.dial(owner.dialList.items[indexList[0]].text);
        // Clearing dialList before repaint redraws the owner without the selection box.
        owner.dialList = null;
        owner.repaint();
    }

    protected final void onCancel() {
        // Return to the previous screen without dialing.
        AppContext.midlet.display.setCurrent(previousScreen);
        owner.dialList = null;
    }
}
