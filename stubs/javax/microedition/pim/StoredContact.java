/*
 * Part of the JSR-75 stand-in (stubs/, not the phone application): one Contact of the stand-in
 * phone book, holding its values field by field, each value with its attribute bits.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

final class StoredContact implements Contact {
    // Field ids in the order their first value was added.
    private final Vector fieldOrder = new Vector();
    // Field id (Integer) -> Vector of values: String, String[], Long (DATE), Integer (INT) or Boolean.
    private final Hashtable values = new Hashtable();
    // Field id (Integer) -> Vector of Integer attribute bits, parallel to values.
    private final Hashtable attributes = new Hashtable();

    /** Adds one value; the caller has checked that it fits the field's data type. */
    void addValue(int field, int attributeBits, Object value) {
        Integer key = new Integer(field);
        Vector v = (Vector) values.get(key);
        if (v == null) {
            v = new Vector(2, 2);
            values.put(key, v);
            attributes.put(key, new Vector(2, 2));
            fieldOrder.addElement(key);
        }
        v.addElement(value);
        ((Vector) attributes.get(key)).addElement(new Integer(attributeBits));
    }

    public int[] getFields() {
        int[] fields = new int[fieldOrder.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = ((Integer) fieldOrder.elementAt(i)).intValue();
        }
        return fields;
    }

    public int countValues(int field) {
        StoredContactList.checkedIndexOfField(field);
        Vector v = (Vector) values.get(new Integer(field));
        return v == null ? 0 : v.size();
    }

    public int getAttributes(int field, int index) {
        StoredContactList.checkedIndexOfField(field);
        checkIndex(field, index);
        return ((Integer) ((Vector) attributes.get(new Integer(field))).elementAt(index)).intValue();
    }

    public String getString(int field, int index) {
        return (String) value(field, index, PIMItem.STRING);
    }

    public boolean getBoolean(int field, int index) {
        return ((Boolean) value(field, index, PIMItem.BOOLEAN)).booleanValue();
    }

    public long getDate(int field, int index) {
        return ((Long) value(field, index, PIMItem.DATE)).longValue();
    }

    public int getInt(int field, int index) {
        return ((Integer) value(field, index, PIMItem.INT)).intValue();
    }

    public String[] getStringArray(int field, int index) {
        String[] stored = (String[]) value(field, index, PIMItem.STRING_ARRAY);
        String[] copy = new String[stored.length];
        System.arraycopy(stored, 0, copy, 0, stored.length);
        return copy;
    }

    // The value at index, after checking that the field is supported and has the requested type.
    private Object value(int field, int index, int dataType) {
        int i = StoredContactList.checkedIndexOfField(field);
        if (StoredContactList.FIELD_TYPES[i] != dataType) {
            throw new IllegalArgumentException("field " + field + " is not of data type " + dataType);
        }
        checkIndex(field, index);
        return ((Vector) values.get(new Integer(field))).elementAt(index);
    }

    private void checkIndex(int field, int index) {
        Vector v = (Vector) values.get(new Integer(field));
        if (v == null || index < 0 || index >= v.size()) {
            throw new IndexOutOfBoundsException("field " + field + " has no value " + index);
        }
    }
}
