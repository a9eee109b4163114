/*
 * Part of the JSR-75 stand-in (stubs/, not the phone application): the PIM that PIM.getInstance()
 * returns. It reads the phone book from a plain text file, anew on every listPIMLists and
 * openPIMList, so an edited file shows on the next open.
 *
 * Which file: the one named by the system property myabc.contacts when it is set; else
 * stubs/data/contacts.txt relative to the working directory; else the classpath resource
 * /contacts.txt.
 *
 * Format: UTF-8 text, one statement a line, surrounding blanks ignored; empty lines and lines
 * starting with # are skipped.
 *   list NAME               starts a contact list called NAME. Contacts before the first such line
 *                           go to a list called "Contacts". The first list is the default one.
 *   contact                 starts a new contact in the current list.
 *   FIELD [ATTR ...]: VALUE adds one value to the current contact.
 * FIELD is one of ADDR, BIRTHDAY, CLASS, EMAIL, FORMATTED_ADDR, FORMATTED_NAME, NAME, NICKNAME,
 * NOTE, ORG, PHOTO_URL, TEL, TITLE, UID, URL. BIRTHDAY, CLASS, FORMATTED_NAME, NAME and UID take one
 * value per contact, the others any number.
 * ATTR, separated by blanks: HOME and WORK for TEL, EMAIL, ADDR, FORMATTED_ADDR and URL; MOBILE and
 * FAX for TEL only. No ATTR means no attributes.
 * VALUE is the rest of the line after the first colon, trimmed, and must not be empty:
 *   NAME    five parts separated by ';': family;given;other;prefix;suffix
 *   ADDR    seven parts separated by ';': pobox;extra;street;locality;region;postalcode;country
 *           (missing or empty parts are elements without data, null in the array)
 *   BIRTHDAY yyyy-mm-dd, taken as midnight local time
 *   CLASS   PUBLIC, PRIVATE or CONFIDENTIAL
 *   others  text, as written
 * Example:
 *   contact
 *   FORMATTED_NAME: 张三
 *   NAME: 张;三;;;
 *   TEL MOBILE: 13800000000
 *   TEL WORK FAX: 010-62345679
 * A line that breaks these rules makes openPIMList fail with a PIMException naming the file and line.
 */
package javax.microedition.pim;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

final class PhoneBookFile extends PIM {
    static final String PROPERTY = "myabc.contacts";
    static final String DEFAULT_PATH = "stubs/data/contacts.txt";
    static final String RESOURCE = "/contacts.txt";
    static final String DEFAULT_LIST = "Contacts";

    // JSR-75 values of Contact.CLASS_CONFIDENTIAL, CLASS_PRIVATE and CLASS_PUBLIC.
    private static final String[] CLASS_NAMES = {"CONFIDENTIAL", "PRIVATE", "PUBLIC"};
    private static final int[] CLASS_VALUES = {200, 201, 202};

    /** Number of lists opened and not closed yet: the handles a phone would still hold. */
    static int openLists;

    public String[] listPIMLists(int pimListType) {
        checkType(pimListType);
        Vector lists;
        try {
            lists = load();
        } catch (PIMException e) {
            return new String[0];
        }
        String[] names = new String[lists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((StoredContactList) lists.elementAt(i)).name();
        }
        return names;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        checkType(pimListType);
        checkMode(mode);
        Vector lists = load();
        if (lists.size() == 0) {
            throw new PIMException("the phone book has no contact list");
        }
        return opened((PIMList) lists.elementAt(0));
    }

    public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
        if (name == null) {
            throw new NullPointerException("list name is null");
        }
        checkType(pimListType);
        checkMode(mode);
        Vector lists = load();
        for (int i = 0; i < lists.size(); i++) {
            StoredContactList list = (StoredContactList) lists.elementAt(i);
            if (list.name().equals(name)) {
                return opened(list);
            }
        }
        throw new PIMException("no contact list named " + name);
    }

    private static synchronized PIMList opened(PIMList list) {
        openLists++;
        return list;
    }

    static synchronized void closed() {
        openLists--;
    }

    private static void checkType(int pimListType) {
        if (pimListType != CONTACT_LIST) {
            throw new IllegalArgumentException("list type " + pimListType + " is not supported");
        }
    }

    private static void checkMode(int mode) {
        if (mode != READ_ONLY) {
            throw new IllegalArgumentException("the stand-in phone book can only be opened READ_ONLY");
        }
    }

    /** Reads and parses the phone book: a Vector of StoredContactList, in file order. */
    static Vector load() throws PIMException {
        String where;
        InputStream in = null;
        String text;
        try {
            String path = System.getProperty(PROPERTY);
            if (path != null && path.length() > 0) {
                where = path;
                in = new FileInputStream(path);
            } else if (new File(DEFAULT_PATH).isFile()) {
                where = DEFAULT_PATH;
                in = new FileInputStream(DEFAULT_PATH);
            } else {
                where = "resource " + RESOURCE;
                in = PhoneBookFile.class.getResourceAsStream(RESOURCE);
                if (in == null) {
                    throw new PIMException("no phone book: set " + PROPERTY + ", or provide "
                            + DEFAULT_PATH + " or the resource " + RESOURCE);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            text = new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new PIMException("cannot read the phone book: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return parse(text, where);
    }

    /** Parses the text of a phone book file; where names it in error messages. */
    static Vector parse(String text, String where) throws PIMException {
        Vector lists = new Vector();
        StoredContactList list = null;
        StoredContact contact = null;
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        int lineNo = 0;
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            lineNo++;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            String at = where + ":" + lineNo + ": ";
            if (line.equals("list") || line.startsWith("list ")) {
                String name = line.substring(4).trim();
                if (name.length() == 0) {
                    throw new PIMException(at + "list without a name");
                }
                list = new StoredContactList(name);
                lists.addElement(list);
                contact = null;
            } else if (line.equals("contact")) {
                if (list == null) {
                    list = new StoredContactList(DEFAULT_LIST);
                    lists.addElement(list);
                }
                contact = new StoredContact();
                list.add(contact);
            } else {
                if (contact == null) {
                    throw new PIMException(at + "a value before the first 'contact' line");
                }
                addValue(contact, line, at);
            }
        }
        return lists;
    }

    // One "FIELD [ATTR ...]: VALUE" line.
    private static void addValue(StoredContact contact, String line, String at) throws PIMException {
        int colon = line.indexOf(':');
        if (colon < 0) {
            throw new PIMException(at + "expected 'FIELD [ATTR ...]: VALUE', 'contact' or 'list NAME'");
        }
        Vector words = words(line.substring(0, colon));
        String value = line.substring(colon + 1).trim();
        if (words.size() == 0) {
            throw new PIMException(at + "no field name before ':'");
        }
        String fieldName = ((String) words.elementAt(0)).toUpperCase();
        int f = -1;
        for (int i = 0; i < StoredContactList.FIELD_NAMES.length; i++) {
            if (StoredContactList.FIELD_NAMES[i].equals(fieldName)) {
                f = i;
            }
        }
        if (f < 0) {
            throw new PIMException(at + "unknown field " + fieldName);
        }
        int field = StoredContactList.FIELD_IDS[f];
        int bits = 0;
        for (int w = 1; w < words.size(); w++) {
            String attr = ((String) words.elementAt(w)).toUpperCase();
            int bit = 0;
            for (int i = 0; i < StoredContactList.ATTRIBUTE_NAMES.length; i++) {
                if (StoredContactList.ATTRIBUTE_NAMES[i].equals(attr)) {
                    bit = StoredContactList.ATTRIBUTE_BITS[i];
                }
            }
            if (bit == 0) {
                throw new PIMException(at + "unknown attribute " + attr);
            }
            if ((bit & StoredContactList.FIELD_ATTRIBUTES[f]) == 0) {
                throw new PIMException(at + fieldName + " values cannot be " + attr);
            }
            bits |= bit;
        }
        if (StoredContactList.SINGLE_VALUE[f] && contact.countValues(field) > 0) {
            throw new PIMException(at + "a contact has only one " + fieldName);
        }
        if (value.length() == 0) {
            throw new PIMException(at + "empty value");
        }
        Object stored;
        switch (StoredContactList.FIELD_TYPES[f]) {
        case PIMItem.STRING_ARRAY:
            stored = parseArray(value, StoredContactList.ARRAY_SIZES[f], fieldName, at);
            break;
        case PIMItem.DATE:
            stored = new Long(parseDate(value, at));
            break;
        case PIMItem.INT:
            stored = null;
            for (int i = 0; i < CLASS_NAMES.length; i++) {
                if (CLASS_NAMES[i].equals(value.toUpperCase())) {
                    stored = new Integer(CLASS_VALUES[i]);
                }
            }
            if (stored == null) {
                throw new PIMException(at + "CLASS is PUBLIC, PRIVATE or CONFIDENTIAL, not " + value);
            }
            break;
        default:
            stored = value;
            break;
        }
        contact.addValue(field, bits, stored);
    }

    // Blank-separated words.
    private static Vector words(String s) {
        Vector words = new Vector();
        int i = 0;
        while (i < s.length()) {
            while (i < s.length() && s.charAt(i) <= ' ') {
                i++;
            }
            int j = i;
            while (j < s.length() && s.charAt(j) > ' ') {
                j++;
            }
            if (j > i) {
                words.addElement(s.substring(i, j));
            }
            i = j;
        }
        return words;
    }

    // size parts separated by ';'; empty or missing parts are null.
    private static String[] parseArray(String value, int size, String fieldName, String at)
            throws PIMException {
        String[] parts = new String[size];
        int n = 0;
        int start = 0;
        while (true) {
            int end = value.indexOf(';', start);
            String part = (end < 0 ? value.substring(start) : value.substring(start, end)).trim();
            if (n == size) {
                throw new PIMException(at + fieldName + " has at most " + size + " parts separated by ';'");
            }
            parts[n++] = part.length() == 0 ? null : part;
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        return parts;
    }

    // yyyy-mm-dd as milliseconds of that day's local midnight.
    private static long parseDate(String value, String at) throws PIMException {
        int d1 = value.indexOf('-');
        int d2 = d1 < 0 ? -1 : value.indexOf('-', d1 + 1);
        int year, month, day;
        try {
            if (d1 < 0 || d2 < 0) {
                throw new NumberFormatException();
            }
            year = Integer.parseInt(value.substring(0, d1));
            month = Integer.parseInt(value.substring(d1 + 1, d2));
            day = Integer.parseInt(value.substring(d2 + 1));
        } catch (NumberFormatException e) {
            throw new PIMException(at + "date " + value + " is not yyyy-mm-dd");
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Calendar.JANUARY + month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long millis = c.getTime().getTime();
        // A day that does not exist (2001-02-30) rolls over; it is refused instead.
        if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) != Calendar.JANUARY + month - 1
                || c.get(Calendar.DAY_OF_MONTH) != day) {
            throw new PIMException(at + "no such date " + value);
        }
        return millis;
    }
}
