/*
 * Timer step that auto-scrolls a BookReader in read mode 1, at most once for each finished paint.
 * Each run clears the painted flag, then either resets the line index and turns the page once the
 * next line index passes the page's line count, or repaints the area below the top bar. Before
 * that repaint it scrolls by one visible height when the current line lies below the visible area
 * and the scroll step is 0.
 */
import java.util.TimerTask;

final class ScrollTask extends TimerTask {
    private final BookReader owner;

    ScrollTask(BookReader reader) {
        owner = reader;
    }

    public final void run() {
        try {
            int top = -owner.scrollOffset.y;
            int bottom = 0;
            
            if (BookReader.getReadMode(owner) != 1 || !BookReader.isPainted(owner)) return;
            BookReader.setPainted(owner, false);
            if (BookReader.nextLineIndex(owner) > BookReader.getCurrentLines(owner).size()) {
                BookReader.resetLineIndex(owner, 0);
                owner.nextPage();
            } else {
                int line = BookReader.getLineIndex(owner) - 1;
            	if (owner.topBarVisible) top += MenuCanvas.computeBarHeight();
            	bottom = owner.getHeight();
            	if (owner.bottomBarVisible) bottom -= MenuCanvas.computeBarHeight();
	            if (top + (BookReader.getLineHeight(owner) * line) > bottom) {
	            	if (BookReader.getScrollStep(owner) == 0) owner.scrollOffset.y += BookReader.getVisibleHeight(owner);
	                if (owner.scrollOffset.y > owner.contentHeight - BookReader.getVisibleHeight(owner)) owner.scrollOffset.y = owner.contentHeight - BookReader.getVisibleHeight(owner);
	                owner.repaint(0, MenuCanvas.computeBarHeight(), BookReader.getScreenWidth(owner), BookReader.getScreenHeight(owner) - MenuCanvas.computeBarHeight());
	            } else {
	                owner.repaint(0, MenuCanvas.computeBarHeight(), BookReader.getScreenWidth(owner), BookReader.getScreenHeight(owner) - MenuCanvas.computeBarHeight());
	            }
            }
        } catch (Exception e) {
        }
    }
}
