/**
 * Routes a button press to ShelfScreen.toggleTab for the screen given at construction.
 */
final class BackCommand extends ScreenHandler {

    private final ShelfScreen screen;

    @Override
    protected final void onButtonPressed(ImageButton item) {
        ShelfScreen.toggleTab(this.screen);
    }

    
    BackCommand(ShelfScreen screen){
        this.screen = screen;
    }
}
