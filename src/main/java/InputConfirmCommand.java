/**
 * On confirm, copies the input box's string into the detail screen's text, wakes its worker only
 * when that text is non-empty, then drops the input box.
 */
final class InputConfirmCommand extends ScreenHandler{

    private final ItemDetailScreen screen;

    @Override
    protected final void onConfirm(MenuCanvas parent) {
        this.screen.setText(this.screen.inputBox.getString());
        if (this.screen.getText().length() > 0) {
            this.screen.wakeWorker();
        }
        this.screen.inputBox = null; System.gc();
    }

    InputConfirmCommand(ItemDetailScreen screen) {
        this.screen=screen;
    }
    
}
