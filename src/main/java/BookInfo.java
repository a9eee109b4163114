/**
 * Holds one title and url, plus parallel arrays that are null until set.
 */
final class BookInfo
{
  public String title = "";
  public String url = "";
  public String[] titles = null;
  public String[] urls = null;
}
