/**
 * Confirm handler for a send prompt. It puts the parent screen back on display and shows a
 * cancellable sending message on the menu screen. It then sets the screen's share-running flag and
 * notifies its worker, in that order, so the flag is set before the worker wakes.
 */
final class SendCommand extends ScreenHandler {
    private MenuCanvas returnScreen;	//父立即屏
    private final NovelMenu sendScreen;

    /**
     * 构造屏 
     * @param menu 发送屏
     * @param parentScreen 父屏句柄
     */
    public SendCommand(NovelMenu menu, MenuCanvas parentScreen) {
        sendScreen = menu;
        returnScreen = parentScreen;
    }

    /**
     * 屏幕管理
     */
    protected final void onConfirm(MenuCanvas c) {
        AppContext.midlet.display.setCurrent(this.returnScreen);
        sendScreen.showLoading("正在发送...", "", "取消");
        sendScreen.repaint();
        NovelMenu.setShareRunning(sendScreen, true);
        sendScreen.notifyWorker();
    }
}
