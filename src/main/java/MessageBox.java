import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal box drawn over a MenuCanvas. Type 2 adds an eight-frame loader animation that is advanced
 * by a Timer while the box is shown.
 */
public final class MessageBox
{
	public int			type			= 1;								// box type, 2 - box with loader animation
	private String		title			= "";								// bar/box title
	public String		leftText		= "";								// left-side text for bottom bar
	public String		rightText		= "";								// right-side text for bottom bar
	public String		text			= "";								// box message
	public MenuCanvas	canvas			= null;								// canvas on which the box will be drawn
	public Rect        	bounds			= new Rect(0, 0, 0, 0);				// box bounds
	private int         backColor		= 0x555555;							// box background color
	private int         textColor		= 0xFFFFFF;							// box text color
	private Timer 		animTimer 		= null;								// periodically changes frames

	public boolean      visible			= false;
	private int			frameIndex		= 0;
	private Image		frames[]		= null;
	private long		startTime		= 0;

	// Constructor
	public MessageBox(String bar_title_, int type, MenuCanvas canvas_)
	{
		title = bar_title_;
		this.type = type;
		canvas = canvas_;
		
		startTime = AppContext.transferred;

		// The box is inset by 1/8 of the canvas width on each side and by 1/10 of the height at
		// top and bottom. A 240x320 canvas gives left 30, right 210, top 32 and bottom 288.
		bounds.left = canvas.getWidth() / 8;
		bounds.right = canvas.getWidth() - canvas.getWidth() / 8;
		bounds.top = canvas.getHeight() / 10;
		bounds.bottom = canvas.getHeight() - canvas.getHeight() / 10;
	}

	/**
	 * A null argument keeps the previous bar text. startTime is reset here, so the value shown in
	 * the title counts from this call.
	 */
	public final void show(String left_text_, String right_text_)
	{
		startTime = AppContext.transferred;
		
		if (left_text_ != null)
			leftText = left_text_;
		if (right_text_ != null)
			rightText = right_text_;

		// The box is shortened by one bar height so the bottom bar drawn by drawBottomBar does not
		// cover it. The bottom is set again first, so a box shown twice is shortened only once.
		bounds.bottom = canvas.getHeight() - canvas.getHeight() / 10;
		if (leftText.length() > 0 || rightText.length() > 0)
			bounds.bottom -= MenuCanvas.computeBarHeight();

		// The frames load only once, on the first show of a type 2 box. If an IOException occurs,
		// the slots after the failing image stay null.
		if (frames == null && type == 2)
		{
			try
			{
				frames = new Image[8];
				frames[0] = Image.createImage("/ui/loader_1.png");
				frames[1] = Image.createImage("/ui/loader_2.png");
				frames[2] = Image.createImage("/ui/loader_3.png");
				frames[3] = Image.createImage("/ui/loader_4.png");
				frames[4] = Image.createImage("/ui/loader_5.png");
				frames[5] = Image.createImage("/ui/loader_6.png");
				frames[6] = Image.createImage("/ui/loader_7.png");
				frames[7] = Image.createImage("/ui/loader_8.png");
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}

		visible = true;

		if (type == 2)
		{
			if (animTimer != null)
				animTimer.cancel();
			animTimer = new Timer();
			// LoaderAnimationTask fires first after 500 ms and then every 150 ms.
			animTimer.schedule(new LoaderAnimationTask(this), 500, 150);
		}
	}

	/**
	 * Cancelling the timer stops further frame changes before the box is marked inactive.
	 */
	public final void close()
	{
		if (animTimer != null)
		{
			animTimer.cancel();
			animTimer = null;
		}	
					
		visible = false;
	}

	/**
	 * The bar spans the whole canvas width, not just the box. Nothing is drawn when both texts are
	 * empty.
	 */
	private void drawBottomBar(Graphics g)
	{
		if (leftText.length() == 0 && rightText.length() == 0)
			return;

		Image bar_ = MenuCanvas.normalBarImage;
		int bar_height = AppContext.font.getHeight() + 4;
		// altBarImage replaces the normal bar when the font plus 4 px padding is taller than the
		// normal bar image.
		if (bar_height > MenuCanvas.normalBarImage.getHeight())
			bar_ = MenuCanvas.altBarImage;
		else
			bar_height = MenuCanvas.normalBarImage.getHeight();

		int bar_y = canvas.getHeight() - bar_.getHeight();

		// Not visible?
		if (g.getClipY() + g.getClipHeight() < bar_y)
			return;

		// Draw bar
		for (int i = 0, num = canvas.getWidth(); i < num; i += bar_.getWidth())
			g.drawImage(bar_, i, bar_y, 0);

		// Centres the font vertically in the bar. With canvas height 320, bar 20 and font 14, ytxt
		// = 320 - 14 - 3 = 303.
		int ytxt = canvas.getHeight() - AppContext.font.getHeight() - (bar_.getHeight() - AppContext.font.getHeight()) / 2;
		g.setColor(textColor);

		if (leftText.length() > 0)
			g.drawString(leftText, 2, ytxt, 0);

		if (rightText.length() > 0)
		{
			int x2 = canvas.getWidth() - AppContext.font.stringWidth(rightText) - 2;
			g.drawString(rightText, x2, ytxt, 0);
		}
	}


	public final void paint(Graphics g)
	{
		g.setFont(AppContext.font);

		// Draw box background
		g.setColor(backColor);
		g.fillRect(bounds.left, bounds.top, bounds.width(), bounds.height());
		g.setColor(0x555555);
		g.drawRect(bounds.left, bounds.top, bounds.width(), bounds.height());

		// Draw animation
		if (type == 2)
		{
			// The frame is centred on the canvas rather than the box, and sits below the title bar
			// when there is a title.
			int dx = (canvas.getWidth() - frames[0].getWidth()) / 2;
			int dy = bounds.top + 4;
			
			if (title.length() > 0)
				dy += MenuCanvas.computeBarHeight();
				
			g.drawImage(frames[frameIndex], dx, dy, 0);
		}

		// Draw text
		int dx = bounds.left + 4;
		int dy = bounds.top + 4;
		
		if (title.length() > 0)
			dy += MenuCanvas.computeBarHeight();
			
		// Leaves 36 px for the animation frame above the text.
		if (type == 2)
			dy += 36;
	
		g.setColor(textColor);
		NetUtil.drawWrappedText(g, text, dx, dy, bounds.width() - 8,
					bounds.bottom);

		// Draw title bar
		if (this.title.length() != 0)
		{
			Image bar_ = MenuCanvas.normalBarImage;
			int bar_height = AppContext.font.getHeight() + 4;
			if (bar_height > MenuCanvas.normalBarImage.getHeight())
				bar_ = MenuCanvas.altBarImage;
			else
				bar_height = MenuCanvas.normalBarImage.getHeight();

			dx = this.bounds.left;
			dy = this.bounds.top;

			// Only when the clip area reaches the bar
			if (g.getClipY() < dy + bar_height)
			{
				int saved_x = g.getClipX();
				int saved_y = g.getClipY();
				int saved_w = g.getClipWidth();
				int saved_h = g.getClipHeight();

				// Clipping to the box keeps the tiled bar inside its right edge. The caller's clip
				// is restored afterwards.
				g.setClip(this.bounds.left, this.bounds.top, this.bounds.width(), this.bounds.height());

				// Draw bar
				for (int i = dx; i < this.bounds.right; i += bar_.getWidth())
					g.drawImage(bar_, i, dy, 0);

				// Draw title (centered), with the loaded amount in K for the animated box
				String bar_title = title;
				if (type == 2)
				{
					// The suffix is (currentTime - startTime) / 1024. An elapsed 5120 shows
					// "Title(5K)", and 0 or less shows only the title.
					long loaded = AppContext.transferred - startTime;

					if (loaded > 0)
						bar_title = title + "(" + (loaded / 1024) + "K" + ")";
				}

				int tw = g.getFont().stringWidth(bar_title);

				// A title wider than the box starts 2 px in from the left edge. Otherwise it is
				// centred.
				if (bounds.width() - tw < 0)
					dx = bounds.left + 2;
				else
					dx = bounds.left + (bounds.width() - tw) / 2;

				dy = bounds.top + (bar_.getHeight() - AppContext.font.getHeight()) / 2;

				g.setColor(textColor);
				NetUtil.drawEllipsized(g, bar_title, dx, dy, bounds.width() - 2, true);
				g.setClip(saved_x, saved_y, saved_w, saved_h);
			}
		}

		// Draw bottom
		drawBottomBar(g);
	}
	
	/**
	 * Returns the index from before the increment. No wrap-around happens here.
	 */
	static int nextFrame(MessageBox box)
	{
		return box.frameIndex++;
	}
	
	static int getFrame(MessageBox box)
	{
		return box.frameIndex;
	}
	
	// Always rewinds to the first frame
	static int resetFrame(MessageBox box, int ignored)
	{
		box.frameIndex = 0;
		return 0;
	}
}
