/*
 * Part of the stand-in web server (stubs/, not the phone application): places, bus lines and drive routes (Query2.aspx poi / bus / drive) over stubs/data/transit.
 */
package standin;

public final class TransitServices {

    void register(StandInServer server) {
    }
}
