/*
 * Timer task that, unless the stock screen reports busy, rebuilds its quote address and then wakes
 * it.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private final StockListScreen owner;

    RefreshTask(StockListScreen stockListScreen) {
        owner = stockListScreen;
    }

    public final void run() {
        if (!StockListScreen.isBusy(owner)) {
            StockListScreen.rebuildQuoteUrl(owner);
            owner.wake();
        }
    }
}
