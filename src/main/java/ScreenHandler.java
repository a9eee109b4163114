/**
 * The hooks do nothing, so subclasses override only the ones they need.
 */
public class ScreenHandler {

	protected void onAttached(MenuCanvas canvas) {};
	
    protected void onShown() {};
    protected void onHidden() {};
    
    // 弹出的cmd发生变化
    protected void onPopupChanged(ImageButton next) {};
}
