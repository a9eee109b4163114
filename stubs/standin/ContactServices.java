/*
 * Part of the stand-in web server (stubs/, not the phone application): the contacts backup (Query5.aspx contacts), kept per user.
 */
package standin;

public final class ContactServices {

    void register(StandInServer server) {
    }
}
