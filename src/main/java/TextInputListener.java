/**
 * Copies confirmed input text into the owner, wakes its worker only for non-empty text, then drops
 * the input box.
 */
final class TextInputListener extends ScreenHandler {
    private final ItemDetailScreen owner;

    TextInputListener(ItemDetailScreen owner) {
        this.owner = owner;
    }

    protected final void onConfirm(MenuCanvas parent) {
        owner.setText(owner.inputBox.getString());
        if (owner.getText().length() > 0)
            owner.wakeWorker();
        owner.inputBox = null;
        System.gc();
    }
}
