/*
 * Part of the stand-in web server (stubs/, not the phone application): shared books (sharebook.aspx), kept as clients upload them.
 */
package standin;

public final class BookShareService {

    void register(StandInServer server) {
    }
}
