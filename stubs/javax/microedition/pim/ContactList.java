/*
 * Stand-in for JSR-75 javax.microedition.pim.ContactList (stubs/, not the phone application): a
 * PIMList whose items are Contacts.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
