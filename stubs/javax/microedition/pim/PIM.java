/*
 * Stand-in for JSR-75 javax.microedition.pim.PIM (stubs/, not the phone application): MicroEmulator
 * 2.0.4 has no PIM package. Only the members ContactInfo calls. The phone book it opens is read from
 * a data file, see PhoneBookFile.
 */
package javax.microedition.pim;

public abstract class PIM {
    /** List type of contact lists; the only list type this stand-in has. */
    public static final int CONTACT_LIST = 1;
    /** Open mode; the stand-in phone book can only be read. */
    public static final int READ_ONLY = 1;

    private static PIM instance;

    protected PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PhoneBookFile();
        }
        return instance;
    }

    /** Names of the lists of this type, the default list first; empty when none can be read. */
    public abstract String[] listPIMLists(int pimListType);

    /** Opens the default list of this type. */
    public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;

    /** Opens the list of this type with the given name. */
    public abstract PIMList openPIMList(int pimListType, int mode, String name) throws PIMException;
}
