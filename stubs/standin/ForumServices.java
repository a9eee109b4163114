/*
 * Part of the stand-in web server (stubs/, not the phone application): the forum boards, topics and replies, and the microblog (Query5.aspx forum and microblog ids), kept as clients post them.
 */
package standin;

public final class ForumServices {

    void register(StandInServer server) {
    }
}
