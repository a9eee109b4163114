/*
 * Part of the stand-in web server (stubs/, not the phone application): places, bus lines and drive routes (Query2.aspx poi / bus / drive) over stubs/data/transit.
 * Data: places.txt (named places with coordinates, address, phone), stations.txt (bus stations and road junctions),
 * lines.txt (bus lines: ordered stations and length), roads.txt (roads through the stations, with their kind).
 * Answers are worked out from these files in the field order LotteryResultParser cases 79-84 and
 * BusRouteScreen.readMatches/queryLines read.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransitServices {

    /** A named point: a place (with category, address, phone) or a station (those three empty). */
    static final class Spot {
        String city, name, category = "", address = "", phone = "";
        double lng, lat;

        String location() {
            return lng + "," + lat;
        }
    }

    /** A bus line or a road: its stations in order; km for a line, kind for a road. */
    static final class Route {
        String city, name, km, kind;
        String[] stations;

        /** The line as shown: name and its two terminals. */
        String title() {
            return name + "（" + stations[0] + "—" + stations[stations.length - 1] + "）";
        }

        int indexOf(String station) {
            for (int i = 0; i < stations.length; i++) {
                if (stations[i].equals(station)) {
                    return i;
                }
            }
            return -1;
        }
    }

    private final List<Spot> places = new ArrayList<>();
    private final List<Spot> stations = new ArrayList<>();
    private final List<Route> lines = new ArrayList<>();
    private final List<Route> roads = new ArrayList<>();

    void register(StandInServer server) {
        File dir = new File(server.dataDir, "transit");
        for (String[] f : read(new File(dir, "places.txt"))) {
            Spot p = spot(f[0], f[1], f[2]);
            p.category = f[3];
            p.address = f[4];
            p.phone = f[5];
            places.add(p);
        }
        for (String[] f : read(new File(dir, "stations.txt"))) {
            stations.add(spot(f[0], f[1], f[2]));
        }
        for (String[] f : read(new File(dir, "lines.txt"))) {
            lines.add(route(f, f[2], null));
        }
        for (String[] f : read(new File(dir, "roads.txt"))) {
            roads.add(route(f, null, f[2]));
        }
        server.register("query2.aspx", "poi", this::poi);
        server.register("query2.aspx", "bus", this::bus);
        server.register("query2.aspx", "drive", this::drive);
    }

    private static List<String[]> read(File file) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.trim().split("\\|"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        return rows;
    }

    private static Spot spot(String city, String name, String location) {
        Spot s = new Spot();
        s.city = city;
        s.name = name;
        double[] c = parseLocation(location);
        s.lng = c[0];
        s.lat = c[1];
        return s;
    }

    private static Route route(String[] f, String km, String kind) {
        Route r = new Route();
        r.city = f[0];
        r.name = f[1];
        r.km = km;
        r.kind = kind;
        r.stations = f[3].split(",");
        return r;
    }

    /** "lng,lat" as the client sends back a location; null when it is not one. */
    private static double[] parseLocation(String s) {
        int comma = s.indexOf(',');
        try {
            return new double[] {Double.parseDouble(s.substring(0, comma)), Double.parseDouble(s.substring(comma + 1))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between two points (flat-earth approximation, good at city scale). */
    static double metres(double lng1, double lat1, double lng2, double lat2) {
        double dx = (lng2 - lng1) * 111320 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dy = (lat2 - lat1) * 110540;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static String km(double metres) {
        return String.format(java.util.Locale.ROOT, "%.1f", metres / 1000);
    }

    // ---- id=poi ----

    private String poi(StandInServer.Request r) {
        String city = r.get("city");
        String key = r.get("key").trim();
        List<String> out = new ArrayList<>();
        if (r.getInt("type", 0) == 1 && !"1".equals(r.get("all"))) {
            // address lookup: places whose name holds the text -> name, location
            for (Spot p : places) {
                if (p.city.equals(city) && !key.isEmpty() && p.name.contains(key)) {
                    out.add(p.name);
                    out.add(p.location());
                }
            }
            return out.isEmpty() ? StandInServer.fail("没有找到与“" + key + "”匹配的地址") : reply(out.size() / 2, out);
        }
        double[] center = r.getInt("type", 0) == 2 ? parseLocation(r.get("center")) : null;
        if (r.getInt("type", 0) == 2 && center == null) {
            return StandInServer.fail("搜索中心无效");
        }
        int range = r.getInt("range", 3000);
        List<Spot> found = new ArrayList<>();
        for (Spot p : places) {
            if (p.city.equals(city) && !key.isEmpty() && (p.name.contains(key) || p.category.contains(key))
                    && (center == null || metres(center[0], center[1], p.lng, p.lat) <= range)) {
                found.add(p);
            }
        }
        if (found.isEmpty()) {
            return StandInServer.fail(center == null ? "在" + city + "没有找到“" + key + "”"
                    : "搜索中心" + range + "米内没有找到“" + key + "”");
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(p -> metres(center[0], center[1], p.lng, p.lat)));
        }
        for (Spot p : found) {
            out.add(p.name);
            out.add(p.location());
            if (center != null) {
                out.add(Long.toString(Math.round(metres(center[0], center[1], p.lng, p.lat))));
            }
            out.add(p.address);
            out.add(p.category);
            out.add(p.phone);
        }
        return reply(found.size(), out);
    }

    private static String reply(int count, List<String> fields) {
        fields.add(0, Integer.toString(count));
        return StandInServer.ok(fields.toArray(new String[0]));
    }

    // ---- id=bus ----

    private String bus(StandInServer.Request r) {
        String city = r.get("city");
        String key = r.get("key").trim();
        List<String> out = new ArrayList<>();
        switch (r.getInt("type", 0)) {
        case 1: // line names holding the text
            for (Route l : lines) {
                if (l.city.equals(city) && !key.isEmpty() && l.name.contains(key)) {
                    out.add(l.name);
                }
            }
            return out.isEmpty() ? StandInServer.fail("没有找到与“" + key + "”匹配的线路") : reply(out.size(), out);
        case 2: // one line: its stations (with their locations), title and length
            for (Route l : lines) {
                if (l.city.equals(city) && l.name.equals(key)) {
                    for (String s : l.stations) {
                        out.add(s);
                        out.add(station(city, s).location());
                    }
                    out.add(l.title());
                    out.add(l.km);
                    return reply(l.stations.length, out);
                }
            }
            return StandInServer.fail("没有找到线路“" + key + "”");
        case 3:
            return transfer(city, parseLocation(r.get("begin")), parseLocation(r.get("end")));
        case 4: // stations holding the text, each with the lines through it
            int n = 0;
            for (Spot s : stations) {
                if (!s.city.equals(city) || key.isEmpty() || !s.name.contains(key)) {
                    continue;
                }
                List<String> through = new ArrayList<>();
                for (Route l : lines) {
                    if (l.city.equals(city) && l.indexOf(s.name) >= 0) {
                        through.add(l.title());
                    }
                }
                if (!through.isEmpty()) {
                    out.add(s.name);
                    out.add(Integer.toString(through.size()));
                    out.addAll(through);
                    n++;
                }
            }
            return n == 0 ? StandInServer.fail("没有找到与“" + key + "”匹配的公交站点") : reply(n, out);
        default:
            return StandInServer.fail("未知的查询类型");
        }
    }

    private Spot station(String city, String name) {
        for (Spot s : stations) {
            if (s.city.equals(city) && s.name.equals(name)) {
                return s;
            }
        }
        throw new IllegalStateException("station " + name + " of " + city + " is not in stations.txt");
    }

    private Spot nearestStation(String city, double[] at) {
        Spot best = null;
        for (Spot s : stations) {
            if (s.city.equals(city) && (best == null
                    || metres(at[0], at[1], s.lng, s.lat) < metres(at[0], at[1], best.lng, best.lat))) {
                boolean served = false;
                for (Route l : lines) {
                    served |= l.city.equals(city) && l.indexOf(s.name) >= 0;
                }
                best = served ? s : best;
            }
        }
        return best;
    }

    /** Direct lines between the stations nearest the two places, else every line pair with one change. */
    private String transfer(String city, double[] begin, double[] end) {
        Spot from = begin == null ? null : nearestStation(city, begin);
        Spot to = end == null ? null : nearestStation(city, end);
        if (from == null || to == null) {
            return StandInServer.fail("起点或终点附近没有公交站点");
        }
        if (from == to) {
            return StandInServer.fail("起点和终点都在" + from.name + "站附近，步行即可");
        }
        String walkIn = "步行约" + Math.round(metres(begin[0], begin[1], from.lng, from.lat)) + "米到" + from.name + "站，";
        String walkOut = "，步行约" + Math.round(metres(to.lng, to.lat, end[0], end[1])) + "米到达终点";
        List<String> plans = new ArrayList<>();
        for (Route l : lines) {
            if (l.city.equals(city) && l.indexOf(from.name) >= 0 && l.indexOf(to.name) >= 0) {
                plans.add(walkIn + "乘" + ride(l, from.name, to.name) + walkOut);
            }
        }
        if (plans.isEmpty()) {
            List<Object[]> changes = new ArrayList<>();
            for (Route a : lines) {
                for (Route b : lines) {
                    if (a == b || !a.city.equals(city) || !b.city.equals(city)
                            || a.indexOf(from.name) < 0 || b.indexOf(to.name) < 0) {
                        continue;
                    }
                    String best = null;
                    int bestStops = 0;
                    for (String t : a.stations) {
                        if (b.indexOf(t) >= 0 && !t.equals(from.name) && !t.equals(to.name)) {
                            int stops = stops(a, from.name, t) + stops(b, t, to.name);
                            if (best == null || stops < bestStops) {
                                best = t;
                                bestStops = stops;
                            }
                        }
                    }
                    if (best != null) {
                        changes.add(new Object[] {bestStops, walkIn + "乘" + ride(a, from.name, best) + "，换乘"
                                + ride(b, best, to.name) + walkOut});
                    }
                }
            }
            changes.sort(Comparator.comparingInt(c -> (Integer) c[0]));
            for (Object[] c : changes) {
                plans.add((String) c[1]);
            }
        }
        return plans.isEmpty() ? StandInServer.fail("没有找到从" + from.name + "到" + to.name + "的公交方案")
                : reply(plans.size(), plans);
    }

    private static int stops(Route l, String a, String b) {
        return Math.abs(l.indexOf(b) - l.indexOf(a));
    }

    private static String ride(Route l, String a, String b) {
        String toward = l.indexOf(b) > l.indexOf(a) ? l.stations[l.stations.length - 1] : l.stations[0];
        return l.name + "（往" + toward + "方向）坐" + stops(l, a, b) + "站到" + b + "站下车";
    }

    // ---- id=drive ----

    /** km/h on each kind of road. */
    private static double speed(String kind) {
        return "高速".equals(kind) ? 100 : "快速路".equals(kind) ? 70 : 30;
    }

    /**
     * Plan 0 fastest, 1 shortest, 2 fastest without 高速, 3 balanced (minutes + km); a Dijkstra over
     * the roads' stations, from the junction nearest the start to the one nearest the destination.
     */
    private String drive(StandInServer.Request r) {
        int plan = r.getInt("type", 0);
        double[] begin = parseLocation(r.get("begin"));
        double[] end = parseLocation(r.get("end"));
        if (begin == null || end == null || plan < 0 || plan > 3) {
            return StandInServer.fail("起点或终点无效");
        }
        // nodes: every road station, keyed "city|name"
        Map<String, Spot> nodes = new HashMap<>();
        for (Route road : roads) {
            for (String s : road.stations) {
                nodes.put(road.city + "|" + s, station(road.city, s));
            }
        }
        String start = nearest(nodes, begin), goal = nearest(nodes, end);
        Map<String, Double> cost = new HashMap<>();
        Map<String, Object[]> via = new HashMap<>(); // node -> {previous node, road}
        List<String> open = new ArrayList<>();
        cost.put(start, 0.0);
        open.add(start);
        while (!open.isEmpty()) {
            open.sort(Comparator.comparingDouble(cost::get));
            String n = open.remove(0);
            if (n.equals(goal)) {
                break;
            }
            for (Route road : roads) {
                if (plan == 2 && "高速".equals(road.kind)) {
                    continue;
                }
                int i = n.startsWith(road.city + "|") ? road.indexOf(n.substring(road.city.length() + 1)) : -1;
                for (int j = i - 1; i >= 0 && j <= i + 1; j += 2) {
                    if (j < 0 || j >= road.stations.length) {
                        continue;
                    }
                    String m = road.city + "|" + road.stations[j];
                    double c = cost.get(n) + edgeCost(plan, road, nodes.get(n), nodes.get(m));
                    if (!cost.containsKey(m) || c < cost.get(m)) {
                        cost.put(m, c);
                        via.put(m, new Object[] {n, road});
                        if (!open.contains(m)) {
                            open.add(m);
                        }
                    }
                }
            }
        }
        if (!cost.containsKey(goal)) {
            return StandInServer.fail("没有找到可行的自驾路线");
        }
        List<String> path = new ArrayList<>();
        List<Route> used = new ArrayList<>();
        for (String n = goal; !n.equals(start); n = (String) via.get(n)[0]) {
            path.add(n);
            used.add((Route) via.get(n)[1]);
        }
        path.add(start);
        Collections.reverse(path);
        Collections.reverse(used);
        Spot first = nodes.get(start), last = nodes.get(goal);
        double total = metres(begin[0], begin[1], first.lng, first.lat) + metres(last.lng, last.lat, end[0], end[1]);
        List<String> out = new ArrayList<>();
        out.add("从起点出发，驶往" + first.name);
        for (int i = 0; i < used.size(); ) {
            // one line per stretch on the same road
            int j = i;
            double run = 0;
            while (j < used.size() && used.get(j) == used.get(i)) {
                Spot a = nodes.get(path.get(j)), b = nodes.get(path.get(j + 1));
                run += metres(a.lng, a.lat, b.lng, b.lat);
                j++;
            }
            out.add("沿" + used.get(i).name + "（" + used.get(i).kind + "）行驶" + km(run) + "公里到" + nodes.get(path.get(j)).name);
            total += run;
            i = j;
        }
        out.add("由" + last.name + "驶往终点");
        int count = out.size();
        out.add(km(total));
        return reply(count, out);
    }

    private static double edgeCost(int plan, Route road, Spot a, Spot b) {
        double km = metres(a.lng, a.lat, b.lng, b.lat) / 1000;
        double minutes = km / speed(road.kind) * 60;
        return plan == 1 ? km : plan == 3 ? minutes + km : minutes;
    }

    private static String nearest(Map<String, Spot> nodes, double[] at) {
        String best = null;
        for (Map.Entry<String, Spot> e : nodes.entrySet()) {
            Spot s = e.getValue();
            if (best == null || metres(at[0], at[1], s.lng, s.lat)
                    < metres(at[0], at[1], nodes.get(best).lng, nodes.get(best).lat)) {
                best = e.getKey();
            }
        }
        return best;
    }
}
