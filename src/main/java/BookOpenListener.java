final class BookOpenListener extends ScreenHandler
{
	private MenuCanvas canvas = null;

	public BookOpenListener(ShelfScreen shelf, MenuCanvas canvas_)
	{
		canvas = canvas_;
	}

	protected final void onPopupChanged(ImageButton popup)
	{
		// An empty directory opens nothing.
		if (!popup.directory.equals(""))
		{
			BookReader page = new BookReader(canvas, "", 0);
			AppContext.midlet.display.setCurrent(page);

			if (popup.directory.charAt(0) == '/')
				page.openBook("file://" + popup.directory + popup.caption);
			else
				page.openBook("file:///" + popup.directory + popup.caption);
		}
	}
}
