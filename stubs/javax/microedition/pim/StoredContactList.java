/*
 * Part of the JSR-75 stand-in (stubs/, not the phone application): a read-only ContactList holding
 * the contacts PhoneBookFile read, and the table of the fields and attributes such a list supports.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

final class StoredContactList implements ContactList {
    private static final int HOME_WORK = Contact.ATTR_HOME | Contact.ATTR_WORK;

    // The supported fields, one column each: the name used in the data file, the field id, its data
    // type, the size of its array (STRING_ARRAY only), the attributes its values may carry, and
    // whether a contact may hold only one value of it.
    static final String[] FIELD_NAMES = {
        "ADDR", "BIRTHDAY", "CLASS", "EMAIL", "FORMATTED_ADDR", "FORMATTED_NAME", "NAME",
        "NICKNAME", "NOTE", "ORG", "PHOTO_URL", "TEL", "TITLE", "UID", "URL"};
    static final int[] FIELD_IDS = {
        Contact.ADDR, Contact.BIRTHDAY, Contact.CLASS, Contact.EMAIL, Contact.FORMATTED_ADDR,
        Contact.FORMATTED_NAME, Contact.NAME, Contact.NICKNAME, Contact.NOTE, Contact.ORG,
        Contact.PHOTO_URL, Contact.TEL, Contact.TITLE, Contact.UID, Contact.URL};
    static final int[] FIELD_TYPES = {
        PIMItem.STRING_ARRAY, PIMItem.DATE, PIMItem.INT, PIMItem.STRING, PIMItem.STRING,
        PIMItem.STRING, PIMItem.STRING_ARRAY, PIMItem.STRING, PIMItem.STRING, PIMItem.STRING,
        PIMItem.STRING, PIMItem.STRING, PIMItem.STRING, PIMItem.STRING, PIMItem.STRING};
    static final int[] ARRAY_SIZES = {7, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0};
    static final int[] FIELD_ATTRIBUTES = {
        HOME_WORK, 0, 0, HOME_WORK, HOME_WORK, 0, 0, 0, 0, 0, 0,
        HOME_WORK | Contact.ATTR_MOBILE | Contact.ATTR_FAX, 0, 0, HOME_WORK};
    static final boolean[] SINGLE_VALUE = {
        false, true, true, false, false, true, true, false, false, false, false, false, false,
        true, false};

    // Attribute names of the data file and their bits.
    static final String[] ATTRIBUTE_NAMES = {"HOME", "WORK", "MOBILE", "FAX"};
    static final int[] ATTRIBUTE_BITS = {
        Contact.ATTR_HOME, Contact.ATTR_WORK, Contact.ATTR_MOBILE, Contact.ATTR_FAX};

    private final String name;
    private final Vector contacts = new Vector();
    private boolean closed;

    StoredContactList(String name) {
        this.name = name;
    }

    /** Position of the field in the table above, or -1 when the field is not supported. */
    static int indexOfField(int field) {
        for (int i = 0; i < FIELD_IDS.length; i++) {
            if (FIELD_IDS[i] == field) {
                return i;
            }
        }
        return -1;
    }

    static int checkedIndexOfField(int field) {
        int i = indexOfField(field);
        if (i < 0) {
            throw new IllegalArgumentException("field " + field + " is not supported");
        }
        return i;
    }

    String name() {
        return name;
    }

    void add(StoredContact contact) {
        contacts.addElement(contact);
    }

    public Enumeration items() {
        Vector copy = new Vector(contacts.size());
        for (int i = 0; i < contacts.size(); i++) {
            copy.addElement(contacts.elementAt(i));
        }
        return copy.elements();
    }

    public boolean isSupportedField(int field) {
        return indexOfField(field) >= 0;
    }

    public boolean isSupportedAttribute(int field, int attribute) {
        int i = indexOfField(field);
        return i >= 0 && (attribute & ~FIELD_ATTRIBUTES[i]) == 0;
    }

    public int getFieldDataType(int field) {
        return FIELD_TYPES[checkedIndexOfField(field)];
    }

    public void close() throws PIMException {
        if (closed) {
            throw new PIMException("the list is closed already");
        }
        closed = true;
        PhoneBookFile.closed();
    }
}
