final class InputConfirmCommand extends ScreenHandler{

    private final ItemDetailScreen screen;

    @Override
    protected final void onAttached(MenuCanvas parent) {
        ItemDetailScreen.setInputText(this.screen, this.screen.textBox.getString());
        if (ItemDetailScreen.getInputText(this.screen).length() > 0) {
            this.screen.submitInput();
        }
        this.screen.textBox = null; System.gc();
    }

    InputConfirmCommand(ItemDetailScreen screen) {
        this.screen=screen;
    }
    
}
