import javax.microedition.lcdui.Graphics;

/**
 * A full-screen single-choice list. FIRE or the left soft key (确定) confirms the focused row and
 * calls the handler's onConfirm; the right soft key (取消) calls its onCancel. The handler switches
 * the display back itself; without a handler the list goes back to the screen it was opened from.
 */
public class ChoiceList extends MenuCanvas {
    public MaskedTextField[] items;
    private ScreenHandler handler = null;

    public ChoiceList(MenuCanvas returnScreen, String title, String[] labels, boolean multiple, boolean preset) {
        setFullScreenMode(true);
        this.parentCanvas = returnScreen;
        this.title = title;
        this.softMenu.items = new String[] { "确定" };
        this.softMenu.backLabel = "取消";
        this.scrollable = true;
        items = new MaskedTextField[labels.length];
        int rowHeight = AppContext.font.getHeight() + 6;
        int top = topBarVisible ? computeBarHeight() + 2 : 2;
        for (int i = 0; i < labels.length; i++) {
            items[i] = new MaskedTextField(labels[i]);
            items[i].bounds.set(2, top + i * (rowHeight + 2), getWidth() - 6, top + i * (rowHeight + 2) + rowHeight);
        }
        super.items = items;
        contentHeight = top + labels.length * (rowHeight + 2) + computeBarHeight();
        if (labels.length > 0) {
            layoutGrid(items, 1);
            focusedItem = items[0];
            focusedItem.setFocused(true);
        }
    }

    public final void setHandler(ScreenHandler handler) {
        this.handler = handler;
    }

    /**
     * The index of the chosen row, as a one-element array.
     */
    public final int[] selectedIndexes() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == focusedItem) {
                return new int[] { i };
            }
        }
        return new int[] { 0 };
    }

    protected void paint(Graphics g) {
        super.paint(g);
        g.setColor(AppContext.colorOf(0));
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < items.length; i++) {
            items[i].paint(g, scrollOffset);
        }
        paintTitleBar(g);
        paintBottomBar(g);
        paintScrollbar(g);
    }

    protected ImageButton getFocusedButton() {
        return null;
    }

    protected void onSelect() {
        if (handler != null) {
            handler.onConfirm(this);
        } else {
            parentCanvas.goBack(this, 0);
        }
    }

    protected void handleLeftSoftKey() {
        onSelect();
    }

    protected void handleRightSoftKey() {
        if (handler != null) {
            handler.onCancel();
        } else {
            parentCanvas.goBack(this, 0);
        }
    }
}
