import java.util.TimerTask;

final class ScrollTask2 extends TimerTask {
	public final void run() {
		// Repaint
		item.canvas.repaint(
			item.bounds.left,
			item.bounds.top,
			item.bounds.width(),
			item.bounds.height());

		// Advance frame
		AnimatedItem.nextFrame(item);

		// Check max
		if (AnimatedItem.getFrame(item) > 7)
			AnimatedItem.resetFrame(item, 0);
	} // run

	// Constructor
	ScrollTask2(AnimatedItem owner) {
		item = owner;
	} // Constructor

	// Animated item
	private final AnimatedItem item;
} // ScrollTask2
