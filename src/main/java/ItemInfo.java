/**
 * Holds the edges of an area and the strings shown in it. items stays null until assigned.
 */
final class ItemInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public String[] items;
    
    ItemInfo() {
        items = null;
    }
}
