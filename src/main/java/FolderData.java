/*
 * Holds one folder's file and subfolder vectors, path, size text, title and summary.
 */
import java.util.Vector;

final class FolderData
{
	// Data
	public Vector files = null;
	public Vector folders = null;
	public String path = "";
	public String sizeText = "0";
	public String title = "";
	public String summary = "";

	FolderData(DownloadScreen screen)
	{
	}
}
