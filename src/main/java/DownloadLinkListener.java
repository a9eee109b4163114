/*
 * Handles a tap on a saved-position entry. It splits the entry into name, folder and position. In
 * shelf mode 3 it moves the owner's existing reader to that position and goes back; otherwise it
 * opens the file in a new reader, setting the bookmark first.
 */
import java.util.Vector;

final class DownloadLinkListener extends ScreenHandler {
    private MenuCanvas parent;
    private final ShelfScreen owner;

    public DownloadLinkListener(ShelfScreen owner, MenuCanvas parentScreen) {
        this.owner = owner;
        parent = parentScreen;
    }

    protected final void onButtonPressed(ImageButton item) {
        if (!item.directory.equals("")) {
            // The entry holds "name||directory||position".
            Vector vector = AppContext.split(item.directory, "||");
            String fileName = vector.elementAt(0).toString();
            String path = vector.elementAt(1).toString();
            long position = Long.parseLong(vector.elementAt(2).toString());
            // In mode 3 no new reader is made: the position is stored on the shelf, the current
            // reader reloads at it, the shelf's stores are closed, and control returns to the
            // parent screen.
            if (ShelfScreen.getMode(owner) == 3) {
                ShelfScreen.setSavedPosition(owner, position);
                ((BookReader) owner.parentCanvas)
                        .reloadAt(ShelfScreen.getSavedPosition(owner));
                ShelfScreen.closeStoresFor(owner);
                owner.parentCanvas.goBack(parent, 0);
                return;
            }
            if (!path.equals("")) {
                BookReader reader = new BookReader(parent, "", 1);
                AppContext.midlet.display.setCurrent(reader);
                // Only a positive position sets a bookmark, and it is applied before openBook is
                // called.
                if (position > 0L)
                    reader.setBookmark(position);
                if (path.charAt(0) == '/')
                    reader
                            .openBook((new StringBuffer()).append("file://")
                                    .append(path).append(fileName).toString());
                else
                    reader.openBook((new StringBuffer()).append("file:///")
                            .append(path).append(fileName).toString());
            }
        }
    }
}
