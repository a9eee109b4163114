/**
 * Confirms a page-number entry on a BookReader: a non-empty number outside 1 to the page count
 * shows an error dialog, while a valid page n sets the bookmark to (n - 1) times the page size,
 * flags a reload and wakes the worker. The menu argument is ignored.
 */
final class PageJumpAction
    extends ScreenHandler
{
    public PageJumpAction(BookReader reader, MenuCanvas menu) {
        owner = reader;
    }

    protected final void onConfirm(MenuCanvas menu) {
        if(!BookReader.getInputText(owner).text.equals("")){
            if((Long.parseLong(BookReader.getInputText(owner).text)<=0) || (Long.parseLong(BookReader.getInputText(owner).text)>BookReader.getPageCount(owner))){
                     owner.showDialog("错误","页码输入错误,此页范围在1~"+Integer.toString(BookReader.getPageCount(owner))+"页,请重新输入!", "确定", "");
                     owner.repaint();
            return;
            }
            owner.showLoading("请稍后...","确定", "");
            owner.repaint();
            BookReader.setNeedsLoad(owner, true);
            owner.setBookmark((Long.parseLong(BookReader.getInputText(owner).text)-1) * BookReader.getPageSize(owner));
            owner.wakeWorker();
        }
    }

    private final BookReader owner;
}
