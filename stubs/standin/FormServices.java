/*
 * Part of the stand-in web server (stubs/, not the phone application): the query forms (Query2.aspx / Query3.aspx: lottery, area codes, postcodes, mobile regions, weather, flights, trains, translation, ID cards, exchange rates, plates, TV programmes, horoscopes).
 */
package standin;

public final class FormServices {

    void register(StandInServer server) {
    }
}
