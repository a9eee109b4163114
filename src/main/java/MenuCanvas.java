/*
 * Base full-screen canvas that draws a tiled title bar, a bottom soft-key bar with a clock and
 * popup menu, a scrollbar and a single message box, and turns keys and pointer gestures into focus
 * moves, scrolling and soft-key actions. Subclasses fill items, place them with layoutItemsInRect
 * or layoutItem, link them with layoutGrid, and override paint, onSelect and onMenuSelect. Two
 * pieces of state tie the methods together: scrollOffset, which scrollToRect, item hit tests,
 * dragging and the scrollbar all read, and focusedItem, which the moveFocus methods and
 * focusItemAt swap while clearing the old item's focus flag. A child canvas returns by calling
 * goBack on its parentCanvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas
{
	/**
	 * Shared by every canvas; computeBarHeight falls back to font height plus 4 while either is
	 * null, but paintBottomBar and paintTitleBar read them unchecked, so both must be loaded
	 * before any painting.
	 */
	public static Image normalBarImage = null;
	public static Image altBarImage = null;

	boolean showClock = true;

	/**
	 * Set once a drag has scrolled, so that the release ending it is not also taken as a tap;
	 * pointerReleased clears it.
	 */
	boolean ignoreRelease = false;

	protected String title;
	public PopupMenu softMenu = new PopupMenu();

	protected boolean scrollable = false;

	protected boolean bottomBarVisible = true;

	protected boolean topBarVisible = true;

	/**
	 * focusItemAt walks this array, so it must be set before a tap reaches the content area.
	 */
	protected Widget[] items = null;

	/**
	 * An item's on-screen position is its bounds minus this offset, as scrollToRect computes it.
	 */
	protected Point scrollOffset = new Point(0, 0);
	/**
	 * paintScrollbar divides by this, so it must be nonzero whenever scrollable is true.
	 */
	protected int contentHeight = 0;

	public int textColor = 0xffffff;
	public int barColor = 0x313131;

	protected Point pressPoint = new Point(0, 0);
	/**
	 * Reference point for drag scrolling; it only advances when a scroll step is taken.
	 */
	protected Point lastPoint = new Point(0, 0);

	protected Widget focusedItem = null;

	/**
	 * Holds at most one box: type 2 is used by showLoading and showNetworkWait, type 1 by
	 * showDialog, and each show method closes a box of the other type before creating its own.
	 */
	protected MessageBox dialog = null;
	protected MenuCanvas parentCanvas = null;


	/**
	 * Uses the normal image's height when the font height plus 4 fits in it, otherwise the
	 * alternative image's height; a 12 px font gives 16, so a 20 px normal image yields 20.
	 */
	public static int computeBarHeight() {
		int height = AppContext.font.getHeight() + 4;
		if(normalBarImage == null || altBarImage == null) return height;
		if(height <= normalBarImage.getHeight())
			height = normalBarImage.getHeight();
		else
			height = altBarImage.getHeight();
		return height;
	}

	/**
	 * Called on this canvas by a child screen that closes: shows this canvas again. The arguments
	 * are not used here.
	 */
	public void goBack(MenuCanvas sourceCanvas, int reason) {
		AppContext.midlet.display.setCurrent(this);
		// Full-screen mode is set again once this canvas is current, and a garbage collection is
		// requested after the child screen is left.
		setFullScreenMode(true);
		System.gc();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * An existing type-2 box is reused with only its text and soft-key labels refreshed, so the
	 * title passed here applies only when a new box is created.
	 */
	protected final void showLoading(String title, String leftText, String rightText) {
		if(dialog != null && dialog.type != 2) {
			dialog.close();
			dialog = null;
		}

		if(dialog == null)
			dialog = new MessageBox(title, 2, this);
		dialog.text = Sayings.randomSaying();
		dialog.show(leftText, rightText);
	}

	/**
	 * Same rules as showLoading, with a fixed title that likewise only applies to a newly created
	 * box.
	 */
	protected final void showNetworkWait(String leftText, String rightText) {
		if(dialog != null && dialog.type != 2) {
			dialog.close();
			dialog = null;
		}

		if(dialog == null)
			dialog = new MessageBox("联网中...", 2, this);
		dialog.text = Sayings.randomSaying();
		dialog.show(leftText, rightText);
	}

	/**
	 * An existing type-1 box keeps its old title; only text and labels change.
	 */
	protected final void showDialog(String title, String text, String leftText, String rightText) {
		if(dialog != null && dialog.type != 1) {
			dialog.close();
			dialog = null;
		}

		if(dialog == null)
			dialog = new MessageBox(title, 1, this);
		dialog.text = text;
		dialog.show(leftText, rightText);
	}

	protected final void dismissDialog() {
		if(dialog != null) {
			dialog.close();
			dialog = null;
		}
	}

	/**
	 * Draws nothing while no box exists or it is hidden; calling it after the content paint puts
	 * the box on top.
	 */
	protected final void paintDialog(Graphics g) {
		if(dialog != null && dialog.visible) {
			dialog.paint(g);
		}
	}

	/**
	 * Shifts scrollOffset by the smallest amount that puts rect inside the band between the bars,
	 * checking the top edge first so it wins for a rect taller than the band. With the band
	 * 20..300 and offset 0, a rect spanning 310..340 has bottom 340 > 300, so offset.y becomes 40.
	 * It does not repaint.
	 */
	protected final void scrollToRect(Rect rect) {
		Rect checkRect = new Rect(rect.left - scrollOffset.x, rect.top - scrollOffset.y, rect.right - scrollOffset.x, rect.bottom - scrollOffset.y);

		int top = 0;
		int height = computeBarHeight();
		if(topBarVisible) top += height;
		int bottom = getHeight();
		if(bottomBarVisible) bottom -= height;
		if(checkRect.top < top) {
			scrollOffset.y += checkRect.top - top;
		}
		else if(checkRect.bottom > bottom) {
			scrollOffset.y += checkRect.bottom - bottom;
		}
		if(checkRect.left < 0) {
			scrollOffset.x += checkRect.left;
		}
		else if(checkRect.right > getWidth()) {
			scrollOffset.x += checkRect.right - getWidth();
		}
	}

	public void onMenuSelect(int index) {
	}


	/**
	 * Chooses the image like computeBarHeight, but when the alternative image is chosen the local
	 * height stays font height plus 4, and that height places the popup menu's bottom edge.
	 */
	protected final void paintBottomBar(Graphics g) {
		int height = AppContext.font.getHeight() + 4;
		Image image = normalBarImage;
		if(height > normalBarImage.getHeight()) {
			image = altBarImage;
		}
		else {
			height = normalBarImage.getHeight();
		}

		// Returns early when the clip region ends above the bar image.
		if(g.getClipY() + g.getClipHeight() < getHeight() - image.getHeight())
			return;

		for(int x = 0; x < getWidth(); x += image.getWidth()) {
			g.drawImage(image, x, getHeight() - image.getHeight(), 0);
		}


		// With the menu open the keys read select and cancel; closed, a single item is shown
		// directly on the left key, two or more show a menu label, and backLabel fills the right
		// key.
		String leftSoftKeyLabel = "", rightSoftKeyLabel = "";
		if(softMenu.open) {
			leftSoftKeyLabel = "选定";
			rightSoftKeyLabel = "取消";
		}
		else {
			if(softMenu.items != null) {
				if(softMenu.items.length == 1) {
					leftSoftKeyLabel = softMenu.items[0];
				}
				else if(softMenu.items.length > 1) {
					leftSoftKeyLabel = "菜单";
				}
			}

			if(softMenu.backLabel != null) {
				rightSoftKeyLabel = softMenu.backLabel;
			}
		}

		// Centres the text vertically in the bar image: a 320 px screen, 16 px font and 24 px
		// image give y = 320 - 16 - 4 = 300.
		int y = getHeight() - g.getFont().getHeight() - (image.getHeight() - g.getFont().getHeight()) / 2;
		g.setColor(textColor);
		if(leftSoftKeyLabel.length() > 0)
			g.drawString(leftSoftKeyLabel, 2, y, Graphics.TOP | Graphics.LEFT);
		if(rightSoftKeyLabel.length() > 0)
			g.drawString(rightSoftKeyLabel, getWidth() - g.getFont().stringWidth(rightSoftKeyLabel) - 2, y, Graphics.TOP | Graphics.LEFT);

		if(softMenu.open) {
			int menuBottom = getHeight() - height;
			if(softMenu.items != null && softMenu.items.length != 0) {
				// popup menu above the bar, as wide as its widest entry but at least the default width
				int menuHeight = 6;
				int maxTextWidth = 0;
				for(int i = 0; i < softMenu.items.length; i++) {
					if(maxTextWidth < AppContext.font.stringWidth(softMenu.items[i]))
						maxTextWidth = AppContext.font.stringWidth(softMenu.items[i]);
					menuHeight += AppContext.font.getHeight() + 2;
				}
				if(maxTextWidth < AppContext.font.stringWidth("默认菜单宽度"))
					maxTextWidth = AppContext.font.stringWidth("默认菜单宽度");
				// Adds room for the numeric prefix and 4 px of padding on each side.
				int menuWidth = maxTextWidth + AppContext.font.stringWidth("2.") + 8;
				int menuY = menuBottom - menuHeight;
				g.setColor(softMenu.bgColor);
				g.fillRect(0, menuY, menuWidth, menuBottom - menuY);
				g.setColor(softMenu.highlightColor);
				g.drawRect(0, menuY, menuWidth, menuBottom - menuY);
				// Entries start 4 px below the frame, leaving 2 px of the padding below the last
				// one.
				menuY += 4;
				for(int i = 0; i < softMenu.items.length; i++) {
					// Entries are numbered from 1 and cut to fit the frame by drawEllipsized.
					String label = (i + 1) + "." + softMenu.items[i];
					if(i == softMenu.selectedIndex) {
						g.setColor(softMenu.highlightColor);
						g.fillRect(2, menuY - 1, menuWidth - 2 - 2, AppContext.font.getHeight() + 2);
						g.setColor(softMenu.selectedTextColor);
					}
					else {
						g.setColor(softMenu.textColor);
					}
					NetUtil.drawEllipsized(g, label, 4, menuY, menuWidth - 4 - 4, true);
					menuY += AppContext.font.getHeight() + 2;
				}
			}
		}

		if(showClock)
		{
			// Centred on the width of a fixed sample time, so the clock does not shift as the
			// digits change.
			int clockX = (getWidth() - AppContext.font.stringWidth("18:28")) / 2;
			// Vertical placement uses computeBarHeight, so the clock stays centred in the full bar
			// whichever image is drawn.
			int clockY = getHeight() - computeBarHeight() + (computeBarHeight() - AppContext.font.getHeight()) / 2;

			g.setColor(textColor);
			g.drawString(NetUtil.getTimeString(), clockX, clockY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Skips drawing when the clip starts below font height plus 4. title must be set first, since
	 * its width is measured; it is centred when it fits, otherwise it starts at x = 2 and is
	 * ellipsized.
	 */
	protected final void paintTitleBar(Graphics g) {
		int height = AppContext.font.getHeight() + 4;
		Image image = normalBarImage;
		if(height > normalBarImage.getHeight()) {
			image = altBarImage;
		}

		if(g.getClipY() >= 0 + height)
			return;

		for(int x = 0; x < getWidth(); x += image.getWidth()) {
			g.drawImage(image, x, 0, 0);
		}

		int x, y;
		int width = getWidth();
		int textWidth = g.getFont().stringWidth(title);
		if(width - textWidth < 0) {
			x = 2;
		}
		else {
			x = (width - textWidth) / 2;
		}
		y = (image.getHeight() - g.getFont().getHeight()) / 2;
		g.setColor(textColor);
		NetUtil.drawEllipsized(g, title, x, y, width - 2, true);
	}

	/**
	 * The thumb length is the visible height squared over contentHeight, and the offset scales
	 * scrollOffset.y the same way, clamped so the thumb never passes the bottom bar. A visible
	 * height of 240, content of 480 and an offset of 120 give a thumb of 120 starting 60 px below
	 * the top bar.
	 */
	protected final void paintScrollbar(Graphics g) {
		if(!scrollable) return;
		int height = computeBarHeight();
		int totalHeight = getHeight();
		if(topBarVisible) totalHeight -= height;
		if(bottomBarVisible) totalHeight -= height;
		int thumbHeight = totalHeight * totalHeight / contentHeight;
		int thumbOffset = totalHeight * scrollOffset.y / contentHeight;
		if(topBarVisible) thumbOffset += height;
		int maxOffset = getHeight();
		if(bottomBarVisible) maxOffset -= height;
		if(maxOffset - thumbOffset < thumbHeight) {
			thumbOffset = maxOffset - thumbHeight;
		}
		g.setColor(0xffffff); g.fillRect(getWidth() - 4, thumbOffset, 4, thumbHeight);
		g.setColor(0x4d4d4d); g.drawRect(getWidth() - 4, thumbOffset, 4, thumbHeight);
	}

	/**
	 * Lets the focused button update its label for the new offset; nothing happens without focus.
	 */
	public final void notifyScrollChanged() {
		ImageButton scrollItem = null;
		if((scrollItem = getFocusedButton()) != null) {
			scrollItem.scrollLabel(this, scrollOffset);
		}
	}

	/**
	 * The focused item must be a ImageButton, or the cast fails.
	 */
	protected ImageButton getFocusedButton() {
		if(focusedItem != null)
			return (ImageButton)focusedItem;
		return null;
	}


	protected void paint(Graphics g) {
		g.setFont(AppContext.font);
	}


	/**
	 * Soft-key zones take priority; an open menu gets the tap, with the bar top as its bottom
	 * edge; otherwise the tap focuses content.
	 */
	protected void handleTap(int x, int y) {
		if(handleSoftKeyTap(x, y)) {
		}
		else if(softMenu.open) {
			softMenu.handlePointer(this, x, y, 0, getHeight() - computeBarHeight());
		}
		else {
			focusItemAt(x, y);
		}
	}

	/**
	 * Tests every item against the tap, allowing for scrollOffset. A hit refreshes an item that
	 * has a listener and otherwise calls onSelect. focusedItem must be non-null here, and when
	 * items overlap the last one hit keeps focus.
	 */
	protected void focusItemAt(int x, int y) {
		Point point = new Point(x, y);
		for(int i = 0; i < items.length; i++) {
			if(items[i].intersects(point, scrollOffset)) {
				focusedItem.setFocused(false);
				focusedItem = items[i];
				focusedItem.setFocused(true);

				if(focusedItem.listener != null) {
					focusedItem.refresh();
				}
				else {
					onSelect();
				}
			}
		}
	}


	/**
	 * Both zones span the bar height and are as wide as the menu label plus 4, measured from each
	 * screen edge, whatever labels are shown.
	 */
	protected boolean handleSoftKeyTap(int x, int y) {
		int height = getHeight();
		int width = getWidth();
		int barHeight = computeBarHeight();

		int textWidth = AppContext.font.stringWidth("菜单") + 4;

		if(x >= 0 && x <= textWidth && y >= height - barHeight && y <= height) {
			handleLeftSoftKey();

			return true;
		}

		if(x <= width && x >= width - textWidth && y >= height - barHeight && y <= height) {
			handleRightSoftKey();

			return true;
		}

		return false;
	}

	protected void pointerPressed(int x, int y) {
		pressPoint.x = x; pressPoint.y = y;
		lastPoint.x = x; lastPoint.y = y;
	}

	protected void pointerReleased(int x, int y) {
		// A tap is a release within 4 px of the press on both axes with no scroll in between: a
		// press at (100,200) released at (103,198) counts.
		if(Math.abs(x - pressPoint.x) < 4 && Math.abs(y - pressPoint.y) < 4 && !ignoreRelease) {
			handleTap(x, y);
		}


		ignoreRelease = false;
	}

	protected void pointerDragged(int x, int y) {
		// Vertical movement must reach 8 px from the last scroll point before it scrolls, so small
		// jitters are ignored.
		if(Math.abs(y - lastPoint.y) >= 8 && scrollable) {
			ignoreRelease = true;

			int top = 0, height = computeBarHeight();
			int totalHeight = getHeight();
			if(topBarVisible) totalHeight -= height;
			if(bottomBarVisible) totalHeight -= height;
			
			scrollOffset.y += y - lastPoint.y;
			if(scrollOffset.y < top) scrollOffset.y = top;
			// Keeps the offset between 0 and the content height minus the visible band.
			if(scrollOffset.y > contentHeight - totalHeight) scrollOffset.y = contentHeight - totalHeight;

			lastPoint.x = x; lastPoint.y = y;
			repaint();
		}
	}

	/**
	 * moveFocusLeft and moveFocusRight follow downNeighbor and upNeighbor, which link each item to
	 * the previous and next index with wraparound and are set only for more than one column.
	 * moveFocusUp and moveFocusDown follow leftNeighbor and rightNeighbor, which step a row within
	 * a column, wrap between first and last rows, and clamp to the last item in a short column.
	 * With 5 items in 2 columns, item 0 goes up to 4 and down to 2, and item 4 goes up to 2 and
	 * down to 0.
	 */
	protected static void layoutGrid(Widget[] items, int columns) {
		int rows = 0;
		// Ceiling division; columns must be positive.
		if(items.length % columns > 0) rows = items.length / columns + 1;
		else rows = items.length / columns;

		// Rows count from 1 here.
		int row = 1;
		for(int i = 0; i < items.length; i++) {
			if(i > 0 && i % columns == 0) row++;

			if(columns > 1) {
				items[i].downNeighbor = items[i == 0 ? items.length - 1 : i - 1];
				items[i].upNeighbor = items[i == items.length - 1 ? 0 : i + 1];
			}
			items[i].leftNeighbor = items[row == 1 ? (i + (rows - 1) * columns >= items.length ? items.length - 1 : i + (rows - 1) * columns) : i - columns];
			items[i].rightNeighbor = items[row == rows ? i - (row - 1)*columns : (i + columns >= items.length ? items.length - 1 : i + columns)];
		}

	}

	/**
	 * Places one item at the top-left of bounds with the given cell size. With scrollOnScreen the
	 * item becomes focusedItem and is scrolled into view, but an earlier focused item is not
	 * unfocused here.
	 */
	protected final void layoutItem(Widget item, Rect bounds, int cellHeight, int cellWidth, int columns, boolean scrollOnScreen) {
		int top = bounds.top;
		int left = bounds.left;
		item.bounds.set(left, top, left + cellWidth, top + cellHeight);
		item.setFocusColor(0xb5b500);
		if(scrollOnScreen) {
			focusedItem = item;
			focusedItem.setFocused(true);
			scrollToRect(focusedItem.bounds);
		}
	}
	/**
	 * A cell size of 0, or one too big to fit, is shrunk to fill the area. rowGap is the gap
	 * between rows and columnGap the gap between columns. A height of 200 with 3 rows and rowGap
	 * 10 gives cellHeight 60. columns must be positive.
	 */
	protected static void layoutItemsInRect(Widget[] items, Rect bounds, int cellHeight, int cellWidth, int rowGap, int columnGap, int columns, int align) {
		int height = bounds.bottom - bounds.top, width = bounds.right - bounds.left;

		int rows = 0;
		if(items.length % columns > 0) rows = items.length / columns + 1;
		else rows = items.length / columns;
		
		int x = bounds.left, y = bounds.top;
		if(cellHeight == 0 || (cellHeight * rows + (rows - 1)*rowGap > height)) {
			cellHeight = (height - (rows - 1) * rowGap) / rows;
		}
		if(cellWidth == 0 || (cellWidth * columns + (columns - 1)*columnGap > width)) {
			cellWidth = (width - (columns - 1) * columnGap) / columns;
		}

		// Cases 0, 3 and 5 keep top-left; 1 is top-right, 2 bottom-left, 6 top-right, 7
		// bottom-left, 8 bottom-right, 9 top-centre, 10 bottom-centre, and 4 and any other value
		// centre both ways.
		switch(align) {
			case 0:
				break;
			case 1:
				x = bounds.left + width - cellWidth * columns - (columns - 1) * columnGap;
				break;
			case 2:
				y = bounds.bottom - cellHeight * rows - (rows - 1) * rowGap;
				break;
			case 3:
				y = bounds.top;
				break;
			case 4:
				y = bounds.top + (height - cellHeight * rows - rowGap * (rows - 1)) / 2;
				x = bounds.left + (width - cellWidth * columns - columnGap * (columns - 1)) / 2;
				break;
			case 5:
				x = bounds.left; y = bounds.top;
				break;
			case 6:
				x = bounds.right - cellWidth * columns - (columns - 1) * columnGap;
				y = bounds.top;
				break;
			case 7:
				x = bounds.left;
				y = bounds.bottom - cellHeight * rows - (rows - 1) * rowGap;
				break;
			case 8:
				x = bounds.right - cellWidth * columns - (columns - 1) * columnGap;
				y = bounds.bottom - cellHeight * rows - (rows - 1) * rowGap;
				break;
			case 9:
				x = bounds.left + (width - cellWidth * columns - columnGap * (columns - 1)) / 2;
				y = bounds.top;
				break;
			case 10:
				x = bounds.left + (width - cellWidth * columns - columnGap * (columns - 1)) / 2;
				y = bounds.bottom - cellHeight * rows - (rows - 1) * rowGap;
				break;
			default:
				y = bounds.top + (height - cellHeight * rows - rowGap * (rows - 1)) / 2;
				x = bounds.left + (width - cellWidth * columns - columnGap * (columns - 1)) / 2;
				break;
		}

		int row = 0;
		for(int i = 0; i < items.length; i++) {
			if(i > 0 && i % columns == 0) row++;

			// With cellWidth 60, columnGap 10 and 3 columns, index 4 sits in column 1 at x + 70
			// and in row 1.
			int itemX = x + i % columns * cellWidth + (i % columns) * columnGap;
			int itemY = y + row % rows * cellHeight + (row % rows) * rowGap;


			items[i].bounds.set(itemX, itemY, itemX + cellWidth, itemY + cellHeight);
			items[i].setFocusColor(0xb5b500);
		}

	}

	

	/**
	 * Does nothing without a focused item or a neighbour, so with one column the left and right
	 * keys stay inert unless neighbours are set elsewhere.
	 */
	protected void moveFocusLeft() {
		if(focusedItem != null && focusedItem.downNeighbor != null) {
			focusedItem.setFocused(false);
			focusedItem = focusedItem.downNeighbor;
			focusedItem.setFocused(true);
			scrollToRect(focusedItem.bounds);
			repaint();
		}
	}

	protected void moveFocusRight() {
		if(focusedItem != null && focusedItem.upNeighbor != null) {
			focusedItem.setFocused(false);
			focusedItem = focusedItem.upNeighbor;
			focusedItem.setFocused(true);
			scrollToRect(focusedItem.bounds);
			repaint();
		}
	}

	/**
	 * Up follows leftNeighbor, as layoutGrid links it.
	 */
	protected void moveFocusUp() {
		if(focusedItem != null && focusedItem.leftNeighbor != null) {
			focusedItem.setFocused(false);
			focusedItem = focusedItem.leftNeighbor;
			focusedItem.setFocused(true);
			scrollToRect(focusedItem.bounds);
			repaint();
		}
	}

	protected void moveFocusDown() {
		if(focusedItem != null && focusedItem.rightNeighbor != null) {
			focusedItem.setFocused(false);
			focusedItem = focusedItem.rightNeighbor;
			focusedItem.setFocused(true);
			scrollToRect(focusedItem.bounds);
			repaint();
		}
	}

	/**
	 * An open menu takes every key. Otherwise the raw soft-key codes are checked before game
	 * actions, so a key that also maps to a game action still acts as a soft key.
	 */
	protected void keyPressed(int keyCode) {
		if(softMenu.open) {
			softMenu.handleKey(keyCode, this);
			repaint();
			return;
		}

		if(keyCode == AppContext.leftSoftKey) {
			handleLeftSoftKey();
			return;
		}
		if(keyCode == AppContext.rightSoftKey) {
			handleRightSoftKey();
			return;
		}
		
		int gameAction = getGameAction(keyCode);
		switch(gameAction) {
			case Canvas.UP:
				moveFocusUp();
				break;
			case Canvas.LEFT:
				moveFocusLeft();
				break;
			case Canvas.RIGHT:
				moveFocusRight();
				break;
			case Canvas.DOWN:
				moveFocusDown();
				break;
			case Canvas.FIRE:
				onSelect();
				break;
		}
	}

	/**
	 * A held key repeats the press, stepping focus continuously.
	 */
	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Called for FIRE and for taps on items without a listener.
	 */
	protected void onSelect() { }

	/**
	 * A visible dialog is dismissed only when it has a left label. Without one, the menu opens
	 * only for two or more items, so softMenu.items must be non-null; a single item is shown as
	 * the label but opens nothing here.
	 */
	protected void handleLeftSoftKey() {
		if(dialog != null && dialog.visible) {
			if(dialog.leftText.length() > 0) {
				dismissDialog();
				repaint();
			}
		}
		else {
			if(softMenu.items.length > 1) {
				softMenu.setOpen(true);
				repaint();
			}
		}
	}

	/**
	 * With a visible dialog that has a right label, the shared network object's cancelled flag is
	 * set to false before the dialog closes. Otherwise an open menu is closed, and failing that
	 * control returns to parentCanvas, which must be set.
	 */
	protected void handleRightSoftKey() {
		if(dialog != null && dialog.visible) {
			if(dialog.rightText.length() > 0) {
				AppContext.resultParser.net.setCancelled(false);
				dismissDialog();
				repaint();
			}
		}
		else {
			if(softMenu.open) {
				softMenu.setOpen(false);
				repaint();
			}
			else {
				parentCanvas.goBack(this, 0);
			}
		}
	}

}
