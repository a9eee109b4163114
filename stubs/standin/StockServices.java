/*
 * Part of the stand-in web server (stubs/, not the phone application): stock quotes and stock
 * search over the stocks in stubs/data/stocks/stocks.txt (format at the top of that file).
 *   Query3.aspx id=stocklist code=c1,c2,...  count + per known code: code, name, time, price, change
 *   Query3.aspx id=stock code=c              1 + the 35 detail fields of the stock's current quote
 *   Query2.aspx id=stockcode code=text       count + (name, code) of the stocks whose code or name
 *                                            holds the text or whose pinyin initials start with it
 * Quotes move by a market clock: each stocklist request is one refresh, 15 seconds of trading from
 * 09:30:00; at refresh t a stock's price is its last close moved by moves[t mod n] hundredths of a
 * percent. A detail answers the quote of the last refresh. No match answers fail(...).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class StockServices {

    /** One stock of the data file. */
    static final class Stock {
        String code, name, pinyin;
        BigDecimal close, open;
        int lot;
        int[] moves;
    }

    private final List<Stock> stocks = new ArrayList<>();
    /** Refreshes answered so far: the market clock. */
    private int clock = 0;

    void register(StandInServer server) {
        load(new File(server.dataDir, "stocks/stocks.txt"));
        server.register("query3.aspx", "stocklist", this::stockList);
        server.register("query3.aspx", "stock", this::detail);
        server.register("query2.aspx", "stockcode", this::search);
    }

    private void load(File file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return;
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] c = line.split("\\s+");
            Stock s = new Stock();
            s.code = c[0].toLowerCase();
            s.name = c[1];
            s.pinyin = c[2].toLowerCase();
            s.close = new BigDecimal(c[3]);
            s.open = new BigDecimal(c[4]);
            s.lot = Integer.parseInt(c[5]);
            String[] m = c[6].split(",");
            s.moves = new int[m.length];
            for (int i = 0; i < m.length; i++) {
                s.moves[i] = Integer.parseInt(m[i].trim());
            }
            stocks.add(s);
        }
    }

    /** Refreshes answered so far; the last refresh's quotes are those of clock() - 1. */
    public synchronized int clock() {
        return clock;
    }

    /** The quote row of a code at refresh t: code, name, time, price, change; null if unknown. */
    public String[] quote(String code, int t) {
        Stock s = find(code);
        if (s == null) {
            return null;
        }
        BigDecimal p = price(s, t);
        return new String[] {s.code, s.name, time(t), p.toPlainString(), percent(s, p)};
    }

    private Stock find(String code) {
        for (Stock s : stocks) {
            if (s.code.equals(code.trim().toLowerCase())) {
                return s;
            }
        }
        return null;
    }

    private static BigDecimal price(Stock s, int t) {
        int move = s.moves[t % s.moves.length];
        return s.close.multiply(BigDecimal.valueOf(10000 + move))
                .divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP);
    }

    /** Change against the last close in percent: "+1.20%", "-0.40%", or exactly "0.00%". */
    private static String percent(Stock s, BigDecimal p) {
        BigDecimal pct = p.subtract(s.close).multiply(BigDecimal.valueOf(100))
                .divide(s.close, 2, RoundingMode.HALF_UP);
        return signed(pct) + "%";
    }

    private static String signed(BigDecimal v) {
        return (v.signum() > 0 ? "+" : "") + v.toPlainString();
    }

    /** 09:30:00 plus 15 seconds a refresh, within one trading day up to 15:00:00. */
    private static String time(int t) {
        int secs = 9 * 3600 + 30 * 60 + 15 * (t % 1321);
        return two(secs / 3600) + ":" + two(secs / 60 % 60) + ":" + two(secs % 60);
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : Integer.toString(n);
    }

    private synchronized String stockList(StandInServer.Request r) {
        int t = clock++;
        List<String> fields = new ArrayList<>();
        int count = 0;
        for (String code : r.get("code").split(",")) {
            String[] q = quote(code, t);
            if (q != null) {
                count++;
                for (String f : q) {
                    fields.add(f);
                }
            }
        }
        if (count == 0) {
            return StandInServer.fail("没有找到股票代码" + r.get("code") + "的行情。");
        }
        fields.add(0, Integer.toString(count));
        return StandInServer.ok(fields.toArray(new String[0]));
    }

    private synchronized String detail(StandInServer.Request r) {
        Stock s = find(r.get("code"));
        if (s == null) {
            return StandInServer.fail("没有找到股票代码" + r.get("code") + "的行情。");
        }
        int t = Math.max(clock - 1, 0);
        BigDecimal p = price(s, t);
        BigDecimal low = s.open.min(p), high = s.open.max(p);
        BigDecimal amount = BigDecimal.ZERO;
        for (int k = 0; k <= t; k++) {
            BigDecimal pk = price(s, k);
            low = low.min(pk);
            high = high.max(pk);
            amount = amount.add(pk.multiply(BigDecimal.valueOf(s.lot * 100L)));
        }
        BigDecimal cent = new BigDecimal("0.01");
        List<String> f = new ArrayList<>();
        f.add("1");
        f.add(s.name);
        f.add(s.code);
        f.add(time(t));
        f.add(p.toPlainString());
        f.add(s.close.toPlainString());
        f.add(s.open.toPlainString());
        f.add(signed(p.subtract(s.close)));
        f.add(low.toPlainString());
        f.add(high.toPlainString());
        f.add(percent(s, p));
        f.add(Long.toString(s.lot * (t + 1L)));
        f.add(amount.setScale(0, RoundingMode.HALF_UP).toPlainString());
        f.add(p.subtract(cent).toPlainString());
        f.add(p.add(cent).toPlainString());
        // The order book: five bids below the price and five asks above it.
        int[] buy = new int[5], sell = new int[5];
        int buys = 0, sells = 0;
        for (int k = 1; k <= 5; k++) {
            buy[k - 1] = s.lot / 100 * (6 - k) + (t + k) % 5 * 3 + 1;
            sell[k - 1] = s.lot / 100 * k + (t + 2 * k) % 7 * 2 + 1;
            buys += buy[k - 1];
            sells += sell[k - 1];
        }
        f.add(signed(BigDecimal.valueOf(100L * (buys - sells))
                .divide(BigDecimal.valueOf(buys + sells), 2, RoundingMode.HALF_UP)) + "%");
        for (int k = 1; k <= 5; k++) {
            f.add(p.subtract(cent.multiply(BigDecimal.valueOf(k))).toPlainString());
            f.add(Integer.toString(buy[k - 1]));
        }
        for (int k = 1; k <= 5; k++) {
            f.add(p.add(cent.multiply(BigDecimal.valueOf(k))).toPlainString());
            f.add(Integer.toString(sell[k - 1]));
        }
        return StandInServer.ok(f.toArray(new String[0]));
    }

    private synchronized String search(StandInServer.Request r) {
        String q = r.get("code").trim().toLowerCase();
        List<String> fields = new ArrayList<>();
        for (Stock s : stocks) {
            if (!q.isEmpty() && (s.code.contains(q) || s.name.toLowerCase().contains(q) || s.pinyin.startsWith(q))) {
                fields.add(s.name);
                fields.add(s.code);
            }
        }
        if (fields.isEmpty()) {
            return StandInServer.fail("没有找到与" + r.get("code") + "匹配的股票。");
        }
        fields.add(0, Integer.toString(fields.size() / 2));
        return StandInServer.ok(fields.toArray(new String[0]));
    }
}
