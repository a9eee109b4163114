/*
 * Stand-in for JSR-75 javax.microedition.pim.PIMItem (stubs/, not the phone application). Only the
 * members ContactInfo calls; the data type values are the specification's.
 */
package javax.microedition.pim;

public interface PIMItem {
    int BOOLEAN = 1;
    int DATE = 2;
    int INT = 3;
    int STRING = 4;
    int STRING_ARRAY = 5;

    /** Ids of the fields that have at least one value. */
    int[] getFields();

    /** Number of values of the field, 0 when it has none. */
    int countValues(int field);

    /** Attribute bits of one value (0 for none). */
    int getAttributes(int field, int index);

    String getString(int field, int index);

    boolean getBoolean(int field, int index);

    /** Milliseconds since 1970-01-01 UTC. */
    long getDate(int field, int index);

    int getInt(int field, int index);

    /** Array elements without data are null. */
    String[] getStringArray(int field, int index);
}
