/*
 * Opens the entry a user taps. The entry carries a source and a type: type 0 is a local file,
 * opened by a new BookReader at a file URL built from the source folder and the button caption.
 * Any other type is loaded by a new ReaderScreen straight from the source.
 */
import java.util.Vector;

final class FileOpenListener extends ScreenHandler {
    private MenuCanvas parent = null;

    public FileOpenListener(ShelfScreen shelf, MenuCanvas parentScreen) {
        parent = parentScreen;
    }

    protected final void onButtonPressed(ImageButton item) {
        if (!item.directory.equals("")) {
            // The entry holds "source||type"; type 0 is a local file.
            Vector vector = AppContext.split(item.directory, "||");
            int type = Integer.parseInt(vector.elementAt(1).toString());
            String source;
            // An empty source makes the tap do nothing.
            if (!(source = vector.elementAt(0).toString()).equals("")) {
                if (type == 0) {
                    BookReader reader = new BookReader(parent, "", 0);
                    AppContext.midlet.display.setCurrent(reader);
                    if (source.charAt(0) != '/')
                        reader.openBook((new StringBuffer()).append(
                                "file:///").append(source).append(
                                item.caption).toString());
                    else
                        reader.openBook((new StringBuffer()).append(
                                "file://").append(source).append(
                                item.caption).toString());
                } else {
                    ReaderScreen readerScreen = new ReaderScreen(parent,
                            item.caption);
                    AppContext.midlet.display.setCurrent(readerScreen);
                    readerScreen.startLoad(source, 0);
                }
            }
        }
    }
}
