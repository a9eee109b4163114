final class BookOpenListener extends WidgetListener
{
	private BaseCanvas canvas = null;

	public BookOpenListener(BookShelf shelf, BaseCanvas canvas_)
	{
		canvas = canvas_;
	}

	protected final void onPopupChanged(ImageButton popup)
	{
		// An empty directory opens nothing.
		if (!popup.directory.equals(""))
		{
			BookView page = new BookView(canvas, "", 0);
			Globals.midlet.display.setCurrent(page);

			if (popup.directory.charAt(0) == '/')
				page.openBook("file://" + popup.directory + popup.label2);
			else
				page.openBook("file:///" + popup.directory + popup.label2);
		}
	}
}
