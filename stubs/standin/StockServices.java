/*
 * Part of the stand-in web server (stubs/, not the phone application): stock quotes and stock search (Query3.aspx stocklist / stock, Query2.aspx stockcode) over stubs/data/stocks.
 */
package standin;

public final class StockServices {

    void register(StandInServer server) {
    }
}
