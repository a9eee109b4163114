import java.util.TimerTask;

final class LoaderAnimationTask extends TimerTask {
	public final void run() {
		// Repaint
		item.canvas.repaint(
			item.bounds.left,
			item.bounds.top,
			item.bounds.width(),
			item.bounds.height());

		// Advance frame
		MessageBox.nextFrame(item);

		// Check max
		if (MessageBox.getFrame(item) > 7)
			MessageBox.resetFrame(item, 0);
	} // run

	// Constructor
	LoaderAnimationTask(MessageBox owner) {
		item = owner;
	} // Constructor

	// Animated item
	private final MessageBox item;
} // LoaderAnimationTask
