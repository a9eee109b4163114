/**
 * Handler of the bookmark-name box opened by 添加书签. On OK the typed name is stored in lrbd_mark
 * together with the book's file name, its folder path and the byte offset of the page being read,
 * the fields the bookmark shelf filters on and reopens from.
 */
final class BookNameHandler
    extends ScreenHandler
{
    private final BookReader owner;

    public BookNameHandler(BookReader reader, MenuCanvas parent) {
        owner = reader;
    }

    /**
     * Records are "||"-joined, so an empty name, or one holding "||", would shift the fields and is
     * refused.
     */
    protected final void onConfirm(MenuCanvas menu) {
        String name = BookReader.getInputText(owner).text.trim();
        if (name.equals("") || name.indexOf("||") != -1) {
            owner.showDialog("错误", "书签名称不能为空或含有||,请重新输入!", "确定", "");
            owner.repaint();
            return;
        }
        FileAndRecordStore book = owner.getBookStream();
        String file = book.getFileName();
        if (file.equals("")) {
            return;
        }
        ShelfScreen.saveMark(name, file, book.getPath(), BookReader.getReadOffset(owner));
    }
}
