/*
 * Stand-in for JSR-75 javax.microedition.pim.PIMList (stubs/, not the phone application). Only the
 * members ContactInfo calls.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    /** All items of the list, in the order they are stored. */
    Enumeration items() throws PIMException;

    /** Whether the list can hold the field at all (whether or not any item has a value for it). */
    boolean isSupportedField(int field);

    /** Whether values of the field can carry the attribute. */
    boolean isSupportedAttribute(int field, int attribute);

    /** One of PIMItem.BOOLEAN, DATE, INT, STRING, STRING_ARRAY; IllegalArgumentException if unsupported. */
    int getFieldDataType(int field);

    /** Closes the list; PIMException if it is closed already. */
    void close() throws PIMException;
}
