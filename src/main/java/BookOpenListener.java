final class BookOpenListener extends ScreenHandler
{
	private MenuCanvas parent = null;

	public BookOpenListener(ShelfScreen shelf, MenuCanvas parentScreen)
	{
		parent = parentScreen;
	}

	protected final void onButtonPressed(ImageButton item)
	{
		// An empty directory opens nothing.
		if (!item.directory.equals(""))
		{
			BookReader reader = new BookReader(parent, "", 0);
			AppContext.midlet.display.setCurrent(reader);

			if (item.directory.charAt(0) == '/')
				reader.openBook("file://" + item.directory + item.caption);
			else
				reader.openBook("file:///" + item.directory + item.caption);
		}
	}
}
