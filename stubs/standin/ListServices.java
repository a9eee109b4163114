/*
 * Part of the stand-in web server (stubs/, not the phone application): the portal and novel lists (query4.aspx alllist / file / search over the text files under stubs/data/lists).
 */
package standin;

public final class ListServices {

    void register(StandInServer server) {
    }
}
