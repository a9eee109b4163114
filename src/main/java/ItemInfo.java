/**
 * Holds one value of a phone book field: the contact's position, the field id, the value's
 * attributes, the field's data type and the value's strings. items stays null until assigned.
 */
final class ItemInfo {
    public int contactIndex;
    public int fieldId;
    public int attributes;
    public int dataType;
    public String[] items;
    
    ItemInfo() {
        items = null;
    }
}
