final class InputConfirmCommand extends ScreenHandler{

    private final InputScreen screen;

    @Override
    protected final void onAttached(MenuCanvas parent) {
        InputScreen.setInputText(this.screen, this.screen.textBox.getString());
        if (InputScreen.getInputText(this.screen).length() > 0) {
            this.screen.submitInput();
        }
        this.screen.textBox = null; System.gc();
    }

    InputConfirmCommand(InputScreen screen) {
        this.screen=screen;
    }
    
}
