// 选择收件人后的处理
final class ListSelectListener extends ScreenHandler {
    private final SmsForm owner;
    public MenuCanvas returnScreen;
    ListSelectListener(SmsForm owner) {
        this.owner = owner;
        returnScreen = null;
    }
    protected final void onConfirm(MenuCanvas menuScreen) {
        AppContext.midlet.display.setCurrent(returnScreen);
        // The recipient text is rebuilt from scratch, using only the entries that are checked now.
        int[] selected = owner.recipientList.selectedIndexes();
        SmsForm.getRecipientBox(owner).text = "";
        for (int i = 0; i < selected.length; i++) {
            // Only entries with a space after index 0 add anything. The part after the last space
            // is kept. The first kept part drops the space, and later parts keep it as a
            // separator. For example, "Ann 123" and "Bob 456" give "123 456".
            int pos = owner.entries[selected[i]].lastIndexOf(' ');
            if (pos > 0) {
                if (SmsForm.getRecipientBox(owner).text.length() > 0) {
                    SmsForm.getRecipientBox(owner).text += owner.entries[selected[i]].substring(pos);
                } else {
                    SmsForm.getRecipientBox(owner).text = owner.entries[selected[i]].substring(pos + 1);
                }
            }
        }
        // The list is released after a confirm as well as after a cancel.
        owner.recipientList = null;
        owner.repaint();
    }
    protected final void onCancel() {
        AppContext.midlet.display.setCurrent(returnScreen);
        owner.recipientList = null;
    }
}
