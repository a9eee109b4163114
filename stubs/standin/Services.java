/*
 * Part of the stand-in web server (stubs/, not the phone application): the list of query services
 * it answers, by script name and query id.
 */
package standin;

final class Services {
    private Services() {
    }

    static void registerAll(StandInServer server) {
        server.accounts.register(server);
        server.forms.register(server);
        server.lists.register(server);
        server.forums.register(server);
        server.books.register(server);
        server.transit.register(server);
        server.contacts.register(server);
        server.stocks.register(server);
    }
}
