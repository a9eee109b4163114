/**
 * On confirm, shows returnScreen again, then copies the file browser's savePath into the
 * DownloadScreen's save path and into its path field's text, so the field shows the chosen path.
 */
final class ReturnAction
    extends ScreenHandler
{
    public ReturnAction(DownloadScreen screen, MenuCanvas returnScreen) {
        this.screen = screen;
        this.returnScreen = returnScreen;
    }

    protected final void onConfirm(MenuCanvas parent) {
        AppContext.midlet.display.setCurrent(returnScreen);
         DownloadScreen.setSavePath(screen,DownloadScreen.getFileBrowser(screen).savePath);
         DownloadScreen.getPathField(screen).text = DownloadScreen.getSavePath(screen);
    }

    private final DownloadScreen screen;
    private MenuCanvas returnScreen;
}
