/**
 * On confirm, reads the owner's input box text. Non-empty text is handed to a new FeedbackThread
 * that starts on its own, and in every case the input box reference is then dropped.
 */
final class InputListener extends ScreenHandler {
    private final HomeScreen owner;
    InputListener(HomeScreen owner) {
        this.owner = owner;
    }
    protected final void onConfirm(MenuCanvas menuScreen) {
        String text = owner.inputBox.getString();
        if (text.length() > 0) {
            // 启动线程提交建议
            FeedbackThread feedback = new FeedbackThread(owner);
            feedback.feedbackText = text;
            feedback.start();
        }
        owner.inputBox = null;
    }
}
