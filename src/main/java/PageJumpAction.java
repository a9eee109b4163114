final class PageJumpAction
    extends ScreenHandler
{
    public PageJumpAction(BookReader reader, MenuCanvas menu) {
        outerClass = reader;
    }

    /**
     * Empty input does nothing; non-numeric input throws from parseLong. Valid pages run from 1 to
     * the page count, and page n maps to offset (n - 1) * pageSize, e.g. page 3 with size 1024
     * gives 2048.
     */
    protected final void onAttached(MenuCanvas menu) {
        if(!BookReader.getInputText(outerClass).text.equals("")){
            if((Long.parseLong(BookReader.getInputText(outerClass).text)<=0) || (Long.parseLong(BookReader.getInputText(outerClass).text)>BookReader.getPageCount(outerClass))){
                     outerClass.showDialog("错误","页码输入错误,此页范围在1~"+Integer.toString(BookReader.getPageCount(outerClass))+"页,请重新输入!", "确定", "");
                     outerClass.repaint();
            return;
            }
            outerClass.showLoading("请稍后...","确定", "");
            outerClass.repaint();
            BookReader.setNeedsLoad(outerClass, true);
            outerClass.setBookmark((Long.parseLong(BookReader.getInputText(outerClass).text)-1) * BookReader.getPageSize(outerClass));
            outerClass.wakeWorker();
        }
    }

    private final BookReader outerClass;
}
