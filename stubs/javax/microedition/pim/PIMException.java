/*
 * Stand-in for JSR-75 javax.microedition.pim.PIMException (stubs/, not the phone application):
 * thrown when the stand-in phone book cannot be opened or read.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException() {
        super();
    }

    public PIMException(String detailMessage) {
        super(detailMessage);
    }
}
