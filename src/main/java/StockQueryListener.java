/**
 * Turns a confirmed stock search into a request: the query becomes the owner's quote URL, action
 * code 74 is selected, a wait dialog is shown and the owner's worker woken. An accepted query or a
 * cancel clears the owner's search form.
 */
final class StockQueryListener extends ScreenHandler {
    private final StockListScreen owner;

    StockQueryListener(StockListScreen owner) {
        this.owner = owner;
    }

    protected final void onConfirm(MenuCanvas parent) {
        String query;
        // Queries shorter than 2 characters are ignored and the form reference is kept.
        if ((query = owner.searchForm.getString()).length() < 2) {
            return;
        } else {
            // The URL is set before wake so the worker reads the new one.
            StockListScreen.setQuoteUrl(owner, (new StringBuffer()).append(
                    "http://www.mapservice.example/Query2.aspx?&id=stockcode&code=").append(
                    AppContext.urlEncode(query)).toString());
            StockListScreen.useSearchAction(owner, 74);
            owner.showNetworkWait("", "取消");
            owner.wake();
            owner.repaint();
            owner.searchForm = null;
            return;
        }
    }

    protected final void onCancel() {
        owner.searchForm = null;
    }
}
