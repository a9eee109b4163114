/*
 * Draws a tiled frame and then a label. paint clips the frame tiles to the bounds and calls
 * paintLabel, which places icon and caption according to style. Repeated scrollLabel calls shift
 * long captions through scrollOffset, and setFocused resets that shift. refresh passes the button
 * to its listener, and select or setHighlighted swap the icon for AppContext's checked or
 * unchecked image.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Button built from corner, edge and fill tile images in AppContext, with an optional icon and a
 * label that can scroll.
 */
public final class ImageButton extends Widget
{
	private static int counter = 0;
	/**
	 * Static, so changing it changes which style value every button's paintLabel treats as
	 * icon-left.
	 */
	public static int iconLeftStyle = 1; // 0 - center, 1 - left

	// Data
	public Image     icon = null;
	public String    caption = "";

	protected boolean checked = false;
	private boolean	 highlighted = false;
	/**
	 * Set by requestRedraw; while set, paint skips the frame unless focused, and no method here
	 * clears it.
	 */
	private boolean	 redrawRequested = false;

	private int style = 0;		// 0 - centered, 1 - icon left

	/**
	 * BookOpenListener joins this with caption to build the file path it opens.
	 */
	public String directory = "";

	/**
	 * Pixels the caption (and, in icon-left style, the icon) is shifted left; negative values push
	 * it right.
	 */
	private int scrollOffset = 0;

	public int spacing = 2;		// gap between a centred icon and its label

	public ImageButton()
	{
		super();
	}

	public ImageButton(String label_)
	{
		this.caption = label_;
	}

	public final void setStyle(int style_)
	{
		this.style = style_;
	}

	public final void requestRedraw(boolean force)
	{
		redrawRequested = true;
	}

	/**
	 * Passes this button to the listener, for example BookOpenListener, which acts on directory
	 * and caption.
	 */
	public final void refresh()
	{
		if (listener != null)
			listener.onButtonPressed(this);
	}

	public final void select(boolean selected_)
	{
		// Always marks the button checked and switches to icon-left style, whatever selected_ is;
		// only the icon depends on the argument.
		checked = true;
		style = iconLeftStyle;
		setHighlighted(selected_);
	}

	public final void setHighlighted(boolean v)
	{
		highlighted = v;

		// Replaces any icon set earlier, so the checked state is shown through paintLabel's icon
		// branch.
		if (v)
			icon = AppContext.getCheckedIcon();
		else
			icon = AppContext.getUncheckedIcon();
	}

	public final boolean getHighlighted()
	{
		return highlighted;
	}

	public final void drawOverlay(Graphics g, Point offset)
	{
		// bounds are in content coordinates; subtracting offset gives screen coordinates.
		Rect bounds = new Rect(this.bounds.left - offset.x,
									this.bounds.top - offset.y,
									this.bounds.right - offset.x,
									this.bounds.bottom - offset.y);
		// Draw rectangle
		g.setColor(focusColor);
		g.drawRoundRect(bounds.left + 1, bounds.top + 1, bounds.width() - 2,
				bounds.height() - 2, 4, 4);
	}

	public final void setFocused(boolean focused_)
	{
		focused = focused_;
		// A focus change restarts the caption scroll from its normal position.
		scrollOffset = 0;
	}

	public final void scrollLabel(MenuCanvas canvas, Point offset)
	{
		int stringWidth;

		// Scrolls only captions wider than the button. With width 100 and caption 150, the offset
		// grows by 2 up to 150, then jumps to -146 so the text comes back in from the right.
		if ((stringWidth = AppContext.font.stringWidth(this.caption)) > this.bounds.width())
		{
			if (scrollOffset >= stringWidth)
				scrollOffset = -stringWidth + 4;
			else
				scrollOffset += 2;

			// The repainted area reaches one bar height below the button.
			canvas.repaint(this.bounds.left - offset.x,
						   this.bounds.top - offset.y,
						   this.bounds.width(), this.bounds.height() + MenuCanvas.computeBarHeight());
		}
	}

	public final void paintLabel(Graphics g, Point offset)
	{
		if (focused)
			g.setColor(focusColor);
		else
			g.setColor(normalColor);

		Rect bounds = new Rect(this.bounds.left - offset.x,
									this.bounds.top - offset.y,
									this.bounds.right - offset.x,
									this.bounds.bottom - offset.y);

		// Save current 2D clip area and set new one
		int saved_x = g.getClipX();
		int saved_y = g.getClipY();
		int saved_w = g.getClipWidth();
		int saved_h = g.getClipHeight();
		// The clip is inset 2 pixels on each side so the label stays off the frame edges.
		g.setClip(bounds.left + 2, bounds.top, bounds.width() - 4, bounds.height());

		Font font = g.getFont();
		int font_height = font.getHeight();
		int dx = 0, dy = 0;
		int tw = 0;

		if (caption != null)
			tw = font.stringWidth(caption);

		if (icon != null)
		{
			if (this.style == 0)
			{
				// Icon, spacing gap and label are centred as one stack. With height 60, icon 24,
				// font 16 and spacing 2, dy = top + (60 - 42) / 2 = top + 9.
				dy = bounds.top + (bounds.height() - (icon.getHeight() + font_height + spacing)) / 2;
				dx = bounds.left + (bounds.width() - icon.getWidth()) / 2;

				g.drawImage(icon, dx, dy, 0);

				// A caption wider than the box starts 2 pixels from the left, since centring would
				// give a negative margin.
				if (bounds.width() - tw < 0)
					dx = bounds.left + 2 - this.scrollOffset;
				else
					dx = bounds.left + (bounds.width() - tw) / 2 - this.scrollOffset;

				dy = dy + icon.getHeight();
				NetUtil.drawEllipsized(g, caption, dx, dy + spacing,
							bounds.width() - 2, true);
			}
			else if (this.style == iconLeftStyle)
			{
				// Icon and caption are centred vertically on their own, not as a stack.
				dy = bounds.top + (bounds.height() - icon.getHeight()) / 2;
				dx = bounds.left + 2 - this.scrollOffset;
				g.drawImage(icon, dx, dy, 0);

				dx = dx + icon.getWidth() + 2;
				dy = bounds.top + (bounds.height() - font_height) / 2;
				NetUtil.drawEllipsized(g, caption, dx, dy + 2,
							bounds.width() - 2, true);
			}
		}
		else
		{
			if (this.style == 0)
			{
				dy = bounds.top + (bounds.height() - font_height) / 2;

				if (bounds.width() - tw < 0)
					dx = bounds.left + 2 - this.scrollOffset;
				else
					dx = bounds.left + (bounds.width() - tw) / 2 - this.scrollOffset;

				// When focused, the whole string is drawn so scrolling can reveal it; otherwise it
				// is cut to width minus 2.
				if (this.focused)
					g.drawString(caption, dx, dy, 0);
				else
					NetUtil.drawEllipsized(g, caption, dx, dy, bounds.width() - 2, true);
			}
			else if (this.style == iconLeftStyle)
			{
				dy = bounds.top + (bounds.height() - font_height) / 2;
				dx = bounds.left + 2 - this.scrollOffset;

				if (this.focused)
					g.drawString(caption, dx, dy, 0);
				else
					NetUtil.drawEllipsized(g, caption, dx, dy, bounds.width() - 2, true);
			}
		}

		// Restore 2D clip area
		g.setClip(saved_x, saved_y, saved_w, saved_h);
	}

	public final void paint(Graphics g, Point offset)
	{
		// Draw shape
		if (!redrawRequested || focused)
		{
			Image top_left_image = AppContext.frameLeftTop;
			Image top_image = AppContext.frameTop;
			Image top_right_image = AppContext.frameRightTop;
			Image left_image = AppContext.frameLeft;
			Image right_image = AppContext.frameRight;
			Image bottom_left_image = AppContext.frameLeftBottom;
			Image bottom_right_image = AppContext.frameRightBottom;
			Image bottom_image = AppContext.frameBottom;
			Image fill_image = AppContext.frameCenter;

			Rect bounds = new Rect(this.bounds.left - offset.x,
										this.bounds.top - offset.y,
										this.bounds.right - offset.x,
										this.bounds.bottom - offset.y);

			int saved_x = g.getClipX();
			int saved_y = g.getClipY();
			int saved_w = g.getClipWidth();
			int saved_h = g.getClipHeight();

			g.setClip(bounds.left, bounds.top, bounds.width(), bounds.height());

			Rect fillBounds = new Rect();

			// The fill area is the bounds inset by the edge tiles' thickness.
			fillBounds.left = bounds.left + left_image.getWidth();
			fillBounds.top = bounds.top + top_image.getHeight();
			fillBounds.right = bounds.right - right_image.getWidth();
			fillBounds.bottom = bounds.bottom - bottom_image.getHeight();

			// Fills row by row. With fill width 30 and 8-pixel tiles, x runs 0, 8, 16, 24; at 32
			// it wraps and y moves down one tile. Overhanging tiles are cut by the clip.
			for (int y = fillBounds.top, x = fillBounds.left; x < fillBounds.right && y < fillBounds.bottom; )
			{
				g.drawImage(fill_image, x, y, 0);

				x += fill_image.getWidth();

				if (x >= fillBounds.right && y <= fillBounds.bottom)
				{
					x = fillBounds.left;
					y += fill_image.getHeight();
				}
			}

			// The edges are drawn after the fill so they cover its overhang.
			for (int x = bounds.left, y = bounds.top; y < bounds.bottom; y += left_image.getHeight())
				g.drawImage(left_image, x, y, 0);

			for (int x = bounds.right - right_image.getWidth(), y = bounds.top; y < bounds.bottom; y += right_image.getHeight())
				g.drawImage(right_image, x, y, 0);

			for (int x = bounds.left, y = bounds.top; x < bounds.right; x += top_image.getWidth())
				g.drawImage(top_image, x, y, 0);

			for (int x = bounds.left, y = bounds.bottom - bottom_image.getHeight(); x < bounds.right;
						x += bottom_image.getWidth())
				g.drawImage(bottom_image, x, y, 0);

			// The corners come last so they sit on top of the edge tiles.
			g.drawImage(top_left_image, bounds.left, bounds.top, 0);
			g.drawImage(top_right_image, bounds.right - top_right_image.getWidth(), bounds.top, 0);
			g.drawImage(bottom_left_image, bounds.left, bounds.bottom - bottom_left_image.getHeight(), 0);
			g.drawImage(bottom_right_image, bounds.right - bottom_right_image.getWidth(),
					bounds.bottom - bottom_right_image.getHeight(),
					0);

			// The clip is restored before paintLabel, which sets its own clip.
			g.setClip(saved_x, saved_y, saved_w, saved_h);
		}

		// Draw label
		paintLabel(g, offset);
	}
};
