/**
 * Callback base with empty hooks; a subclass overrides only the events it needs.
 */
public class ScreenHandler {

	protected void onConfirm(MenuCanvas canvas) {};
	
    protected void onCancel() {};
    protected void onSubmit() {};
    
    // 按钮被按下
    protected void onButtonPressed(ImageButton button) {};
}
