final class BrowseListener extends ScreenHandler {
    private final NovelMenu owner;
    private MenuCanvas returnScreen;
    public BrowseListener(NovelMenu owner, MenuCanvas parent) {
        this.owner = owner;
        returnScreen = parent;
    }
    /**
     * Opens the chosen file in a new reader that returns to the parent screen. It records the file
     * in the novel history, then clears the browser.
     */
    protected final void onConfirm(MenuCanvas menuScreen) {
        NovelMenu.setBookReader(owner, new BookReader(returnScreen, "文件浏览", 0));
        AppContext.midlet.display.setCurrent(NovelMenu.getBookReader(owner));
        NovelMenu.getBookReader(owner).openBook("file:///" + NovelMenu.getFileBrowser(owner).folder +
                NovelMenu.getFileBrowser(owner).fileName);
        // 自动保存到小说历史记录
        ShelfScreen.saveNovel(NovelMenu.getFileBrowser(owner).fileName,
            NovelMenu.getFileBrowser(owner).folder);
        NovelMenu.clearFileBrowser(owner, null);
    }
}
