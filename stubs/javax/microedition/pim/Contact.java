/*
 * Stand-in for JSR-75 javax.microedition.pim.Contact (stubs/, not the phone application). Only the
 * constants ContactInfo uses; the values are the specification's. NAME_FAMILY and NAME_GIVEN are
 * indices into the NAME array, not field ids, so a list reports them as unsupported fields.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {
    int ADDR = 100;
    int BIRTHDAY = 101;
    int CLASS = 102;
    int EMAIL = 103;
    int FORMATTED_ADDR = 104;
    int FORMATTED_NAME = 105;
    int NAME = 106;
    int NICKNAME = 107;
    int NOTE = 108;
    int ORG = 109;
    int PHOTO_URL = 111;
    int TEL = 115;
    int TITLE = 116;
    int UID = 117;
    int URL = 118;

    int ATTR_FAX = 4;
    int ATTR_HOME = 8;
    int ATTR_MOBILE = 16;
    int ATTR_WORK = 512;

    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;
}
