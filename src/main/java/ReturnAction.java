final class ReturnAction
    extends ScreenHandler
{
    public ReturnAction(DownloadScreen outer, MenuCanvas returnScreen) {
        outerClass = outer;
        _returnScreen = null;
        _returnScreen = returnScreen;
    }

    /**
     * Shows the return screen first, then copies the browser's path into the save path and the
     * path field, in that order.
     */
    protected final void onAttached(MenuCanvas parent) {
        AppContext.midlet.display.setCurrent(_returnScreen);
         DownloadScreen.setSavePath(outerClass,DownloadScreen.getFileBrowser(outerClass).savePath);
         DownloadScreen.getPathField(outerClass).text = DownloadScreen.getSavePath(outerClass);
    }

    private final DownloadScreen outerClass;
    private MenuCanvas _returnScreen;
}
