/**
 * Holds one title and value, plus parallel arrays that are null until set.
 */
final class BookInfo
{
  public String title = "";
  public String value = "";
  public String[] titles = null;
  public String[] values = null;
}
