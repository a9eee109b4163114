/*
 * Part of the stand-in web server (stubs/, not the phone application): the query forms (Query2.aspx / Query3.aspx: lottery, area codes, postcodes, mobile regions, weather, flights, trains, translation, ID cards, exchange rates, plates, TV programmes, horoscopes).
 *
 * Each answer is computed from the request's values over a small UTF-8 table under
 * stubs/data/forms (each file says at its top what its columns are), and is sent in the field
 * order the phone's parser case for that form reads (LotteryResultParser.parseResponse, and
 * PriceListScreen for the forex board): "0000011", then 6-digit length + text per field, record
 * counts being fields too. A query that matches nothing answers "0000010" and a message, which the
 * phone shows as the page.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FormServices {
    private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};

    private File dir;

    void register(StandInServer server) {
        dir = new File(server.dataDir, "forms");
        server.register("query2.aspx", "lottery", this::lottery);
        server.register("query2.aspx", "areacode", r -> codeLookup(r, "areacodes.txt", "区号", false));
        server.register("query2.aspx", "zipcode", r -> codeLookup(r, "zipcodes.txt", "邮编", true));
        server.register("query2.aspx", "mobile", this::mobile);
        server.register("query2.aspx", "weather", this::weather);
        server.register("query3.aspx", "flight", this::flight);
        server.register("query2.aspx", "train", this::train);
        server.register("query2.aspx", "translate", this::translate);
        server.register("query2.aspx", "idcard", this::idCard);
        server.register("query3.aspx", "exchange", this::exchange);
        server.register("query3.aspx", "forex", this::forex);
        server.register("query2.aspx", "carplate", this::carPlate);
        server.register("query2.aspx", "tvspot", this::tvSpot);
        server.register("query2.aspx", "astro", this::astro);
    }

    /** The rows of a data file: its lines that are neither blank nor '#' comments, split on '|'. */
    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    /** A success reply: a record count, then the records' fields. */
    private static String records(List<String> fields, int count) {
        fields.add(0, Integer.toString(count));
        return StandInServer.ok(fields.toArray(new String[0]));
    }

    private static void addFrom(List<String> fields, String[] row, int first) {
        for (int i = first; i < row.length; i++) {
            fields.add(row[i]);
        }
    }

    /** A place name as typed, without the 省/市 the tables leave out. */
    private static String bare(String place) {
        return place.replace(" ", "").replace("省", "").replace("市", "");
    }

    private static LocalDate date(String yyyyMMdd) {
        try {
            return LocalDate.parse(yyyyMMdd.trim(), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** type=<lottery code> with issue=<期号> (or a number of latest draws), or num=<n> latest draws. */
    private String lottery(StandInServer.Request r) throws IOException {
        List<String[]> draws = new ArrayList<>();
        for (String[] row : rows("lottery.txt")) {
            if (row[0].equals(r.get("type"))) {
                draws.add(row);
            }
        }
        String issue = r.get("issue").trim();
        List<String[]> found = new ArrayList<>();
        for (String[] draw : draws) {
            if (draw[1].equals(issue)) {
                found.add(draw);
            }
        }
        if (found.isEmpty()) {
            int latest = r.params.containsKey("num") ? r.getInt("num", 1) : issue.matches("\\d{1,2}") ? Integer.parseInt(issue) : 0;
            found.addAll(draws.subList(0, Math.min(latest, draws.size())));
        }
        if (found.isEmpty()) {
            return StandInServer.fail(draws.isEmpty() ? "暂无该彩票的开奖信息。" : "没有找到第" + issue + "期的开奖信息。");
        }
        List<String> fields = new ArrayList<>();
        for (String[] draw : found) {
            addFrom(fields, draw, 1);
        }
        return records(fields, found.size());
    }

    /**
     * type=0: code -> its place (postcodes inside a city match the city code sharing the longest
     * leading digits); type=1: place -> every code whose place holds it or is named in it.
     */
    private String codeLookup(StandInServer.Request r, String file, String what, boolean byLeadingDigits) throws IOException {
        String code = r.get("code").trim();
        boolean byCode = "0".equals(r.get("type"));
        List<String[]> table = rows(file);
        int best = 0;
        for (String[] row : table) {
            if (byCode && byLeadingDigits && code.length() == row[0].length() && code.startsWith(stem(row[0]))) {
                best = Math.max(best, stem(row[0]).length());
            }
        }
        List<String> lines = new ArrayList<>();
        for (String[] row : table) {
            boolean match;
            if (byCode) {
                match = byLeadingDigits ? best > 0 && code.startsWith(stem(row[0])) && stem(row[0]).length() == best
                        : code.equals(row[0]);
            } else {
                String[] words = row[1].split(" ");
                match = !bare(code).isEmpty()
                        && (bare(row[1]).contains(bare(code)) || bare(code).contains(words[words.length - 1]));
            }
            if (match) {
                lines.add(what + row[0] + "：" + row[1]);
            }
        }
        if (lines.isEmpty()) {
            return StandInServer.fail("没有找到“" + code + "”对应的" + (byCode ? "地址" : what) + "。");
        }
        return records(lines, lines.size());
    }

    /** A city's postcode without its trailing zeros: the leading digits its postcodes share. */
    private static String stem(String postcode) {
        return postcode.replaceAll("0+$", "");
    }

    /** num=<11-digit number> -> 号码 省份 城市 区号 邮编 运营商 卡类型 (no count). */
    private String mobile(StandInServer.Request r) throws IOException {
        String num = r.get("num").trim();
        if (!num.matches("1\\d{10}")) {
            return StandInServer.fail("请输入11位的手机号码。");
        }
        for (String[] row : rows("mobile.txt")) {
            if (num.startsWith(row[0])) {
                List<String> fields = new ArrayList<>();
                fields.add(num);
                addFrom(fields, row, 1);
                return StandInServer.ok(fields.toArray(new String[0]));
            }
        }
        return StandInServer.fail("没有找到号码" + num + "的归属地。");
    }

    /** province, city -> per day: date, temperature, weather, wind. */
    private String weather(StandInServer.Request r) throws IOException {
        List<String[]> days = new ArrayList<>();
        for (String[] row : rows("weather.txt")) {
            if (row[0].equals(r.get("province").trim()) && row[1].equals(r.get("city").trim())) {
                days.add(row);
            }
        }
        days.sort((a, b) -> Integer.parseInt(a[2]) - Integer.parseInt(b[2]));
        List<String> fields = new ArrayList<>();
        for (String[] day : days) {
            LocalDate d = LocalDate.now().plusDays(Integer.parseInt(day[2]));
            fields.add(d.getMonthValue() + "月" + d.getDayOfMonth() + "日 星期" + WEEKDAYS[d.getDayOfWeek().getValue() - 1]);
            addFrom(fields, day, 3);
        }
        if (r.get("province").trim().isEmpty() || r.get("city").trim().isEmpty()) {
            return StandInServer.fail("请先选择省份和城市。");
        }
        if (days.isEmpty()) {
            return StandInServer.fail("暂无" + r.get("province") + r.get("city") + "的天气预报。");
        }
        return records(fields, days.size());
    }

    private static boolean cityMatches(String cityAndPinyin, String typed) {
        String[] names = cityAndPinyin.split(",");
        String t = bare(typed);
        return t.equals(names[0]) || t.equalsIgnoreCase(names[1]);
    }

    /**
     * start, end (Chinese or pinyin), date yyyyMMdd, time "<hour>:" or "" (departing from that
     * hour on), corp airline code or "" -> per flight: date, number, aircraft, departure time and
     * place, arrival time and place, then a count of extra lines and the lines.
     */
    private String flight(StandInServer.Request r) throws IOException {
        LocalDate d = date(r.get("date"));
        if (d == null) {
            return StandInServer.fail("出发日期应为8位数字，如20100312。");
        }
        String time = r.get("time").trim();
        int fromHour = time.isEmpty() ? 0 : Integer.parseInt(time.substring(0, time.indexOf(':')));
        String weekday = Integer.toString(d.getDayOfWeek().getValue());
        List<String> fields = new ArrayList<>();
        int count = 0;
        for (String[] row : rows("flights.txt")) {
            if (cityMatches(row[1], r.get("start")) && cityMatches(row[3], r.get("end")) && row[8].contains(weekday)
                    && Integer.parseInt(row[6].substring(0, 2)) >= fromHour && row[0].startsWith(r.get("corp"))) {
                String[] extra = row[9].isEmpty() ? new String[0] : row[9].split(";");
                Collections.addAll(fields, d.toString(), row[0], row[5], row[6], row[1].split(",")[0] + row[2],
                        row[7], row[3].split(",")[0] + row[4], Integer.toString(extra.length));
                Collections.addAll(fields, extra);
                count++;
            }
        }
        if (count == 0) {
            return StandInServer.fail("没有找到" + d + "从" + r.get("start") + "到" + r.get("end") + "的航班。");
        }
        return records(fields, count);
    }

    /** One stop of a train: name, arrival, departure, km, and minutes since the first departure. */
    private static final class Stop {
        String name, arrive, depart, km;
        int arriveAt, departAt;
    }

    private static List<Stop> stops(String timetable) {
        List<Stop> stops = new ArrayList<>();
        int last = -1;
        int day = 0;
        int start = 0;
        for (String s : timetable.split(";")) {
            String[] f = s.split(",");
            Stop stop = new Stop();
            stop.name = f[0];
            stop.arrive = f[1];
            stop.depart = f[2];
            stop.km = f[3];
            int[] at = new int[2];
            for (int k = 1; k <= 2; k++) {
                if (!f[k].equals("-")) {
                    int t = day * 1440 + Integer.parseInt(f[k].substring(0, 2)) * 60 + Integer.parseInt(f[k].substring(3));
                    if (t < last) {
                        day++;
                        t += 1440;
                    }
                    last = t;
                    at[k - 1] = t;
                }
            }
            if (f[1].equals("-")) {
                at[0] = at[1];
            } else if (f[2].equals("-")) {
                at[1] = at[0];
            }
            if (stops.isEmpty()) {
                start = at[1];
            }
            stop.arriveAt = at[0] - start;
            stop.departAt = at[1] - start;
            stops.add(stop);
        }
        return stops;
    }

    private static String duration(int minutes) {
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    /**
     * type=0 station -> trains stopping there (9 fields each); type=1 train -> its details and
     * every stop; type=2 begin, end -> trains from one to the other (9 fields each).
     */
    private String train(StandInServer.Request r) throws IOException {
        String type = r.get("type");
        String station = r.get("station").trim();
        String number = r.get("train").trim();
        String begin = r.get("begin").trim();
        String end = r.get("end").trim();
        List<String> fields = new ArrayList<>();
        int count = 0;
        for (String[] row : rows("trains.txt")) {
            List<Stop> stops = stops(row[2]);
            Stop first = stops.get(0);
            Stop last = stops.get(stops.size() - 1);
            if ("0".equals(type)) {
                for (Stop s : stops) {
                    if (!station.isEmpty() && s.name.startsWith(station)) {
                        Collections.addAll(fields, row[0], row[1], first.name, first.depart, s.name, s.arrive, s.depart,
                                last.name, last.arrive);
                        count++;
                        break;
                    }
                }
            } else if ("1".equals(type)) {
                if (row[0].equalsIgnoreCase(number)) {
                    Collections.addAll(fields, row[0], first.name, last.name, row[1], "全程" + last.km + "公里",
                            "运行" + duration(last.arriveAt), Integer.toString(stops.size()));
                    for (int i = 0; i < stops.size(); i++) {
                        Stop s = stops.get(i);
                        Collections.addAll(fields, Integer.toString(i + 1), s.name, s.arrive, s.depart,
                                new BigDecimal(s.arriveAt).divide(new BigDecimal(60), 1, RoundingMode.HALF_UP).toString(), s.km);
                    }
                    count++;
                }
            } else {
                for (int i = 0; i < stops.size() && !begin.isEmpty() && !end.isEmpty(); i++) {
                    if (stops.get(i).name.startsWith(begin)) {
                        for (int j = i + 1; j < stops.size(); j++) {
                            Stop from = stops.get(i);
                            Stop to = stops.get(j);
                            if (to.name.startsWith(end)) {
                                Collections.addAll(fields, row[0], first.name, last.name, row[1], from.name, from.depart,
                                        to.name, to.arrive, duration(to.arriveAt - from.departAt));
                                count++;
                                i = stops.size();
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (count == 0) {
            return StandInServer.fail("0".equals(type) ? "没有找到经过" + station + "的列车。"
                    : "1".equals(type) ? "没有找到" + number + "次列车。" : "没有找到从" + begin + "到" + end + "的列车。");
        }
        return records(fields, count);
    }

    private static boolean writtenWithoutSpaces(String code) {
        return code.startsWith("zh") || code.equals("ja");
    }

    /**
     * from, to language codes, text (percent-escaped UTF-8, decoded by the server) -> the text
     * translated word by word over the pair's word list, longest phrase first; words not in the
     * list stay as they are.
     */
    private String translate(StandInServer.Request r) throws IOException {
        String from = r.get("from");
        String to = r.get("to");
        String text = r.get("text").trim();
        Map<String, String> words = new HashMap<>();
        int longest = 1;
        for (String[] row : rows("translate.txt")) {
            String[] entry = row[0].equals(from) && row[1].equals(to) ? new String[] {row[2], row[3]}
                    : row[0].equals(to) && row[1].equals(from) ? new String[] {row[3], row[2]} : null;
            if (entry != null) {
                words.put(entry[0].toLowerCase(), entry[1]);
                longest = Math.max(longest, writtenWithoutSpaces(from) ? entry[0].length() : entry[0].split(" ").length);
            }
        }
        if (words.isEmpty()) {
            return StandInServer.fail("暂不支持从" + from + "到" + to + "的翻译。");
        }
        List<String> tokens = new ArrayList<>();
        if (writtenWithoutSpaces(from)) {
            for (char c : text.replaceAll("\\s+", "").toCharArray()) {
                tokens.add(String.valueOf(c));
            }
        } else {
            for (String w : text.toLowerCase().split("[^\\p{L}\\p{N}']+")) {
                if (!w.isEmpty()) {
                    tokens.add(w);
                }
            }
        }
        String tokenGap = writtenWithoutSpaces(from) ? "" : " ";
        List<String> out = new ArrayList<>();
        boolean translated = false;
        for (int i = 0; i < tokens.size();) {
            int k = Math.min(longest, tokens.size() - i);
            while (k > 1 && !words.containsKey(String.join(tokenGap, tokens.subList(i, i + k)))) {
                k--;
            }
            String phrase = String.join(tokenGap, tokens.subList(i, i + k));
            translated |= words.containsKey(phrase);
            out.add(words.containsKey(phrase) ? words.get(phrase) : phrase);
            i += k;
        }
        if (!translated) {
            return StandInServer.fail("没有找到“" + text + "”的译文。");
        }
        return StandInServer.ok(String.join(writtenWithoutSpaces(to) ? "" : " ", out));
    }

    /** code (18 digits, the last may be X) -> 性别 出生日期 发证地 (no count). */
    private String idCard(StandInServer.Request r) throws IOException {
        String code = r.get("code").trim().toUpperCase();
        if (!code.matches("\\d{17}[\\dX]")) {
            return StandInServer.fail("身份证号码应为18位，最后一位可以是X。");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * weights[i];
        }
        char check = "10X98765432".charAt(sum % 11);
        if (code.charAt(17) != check) {
            return StandInServer.fail("身份证号码" + code + "的校验位错误，最后一位应为" + check + "。");
        }
        LocalDate birth = date(code.substring(6, 14));
        if (birth == null || birth.isAfter(LocalDate.now())) {
            return StandInServer.fail("身份证号码中的出生日期" + code.substring(6, 14) + "无效。");
        }
        for (String[] row : rows("idregions.txt")) {
            if (row[0].equals(code.substring(0, 6))) {
                return StandInServer.ok((code.charAt(16) - '0') % 2 == 1 ? "男" : "女",
                        code.substring(6, 10) + "年" + code.substring(10, 12) + "月" + code.substring(12, 14) + "日", row[1]);
            }
        }
        return StandInServer.fail("没有找到地区代码" + code.substring(0, 6) + "。");
    }

    /** 人民币 per unit of a currency (the board's 中行折算价 / 100) or per ounce of a metal, or null. */
    private BigDecimal priceOf(String name) throws IOException {
        if (name.equals("人民币")) {
            return BigDecimal.ONE;
        }
        for (String[] row : rows("forex.txt")) {
            if (row[0].equals(name)) {
                return new BigDecimal(row[5]).divide(new BigDecimal(100));
            }
        }
        for (String[] row : rows("metals.txt")) {
            if (row[0].equals(name)) {
                return new BigDecimal(row[1]);
            }
        }
        return null;
    }

    /** from, to (names as the form shows them), count -> one text field with the converted amount. */
    private String exchange(StandInServer.Request r) throws IOException {
        String from = r.get("from");
        String to = r.get("to");
        BigDecimal fromPrice = priceOf(from);
        BigDecimal toPrice = priceOf(to);
        if (fromPrice == null || toPrice == null) {
            return StandInServer.fail("暂无" + (fromPrice == null ? from : to) + "的牌价。");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("count").trim());
        } catch (NumberFormatException e) {
            return StandInServer.fail("兑换数额“" + r.get("count") + "”不是数字。");
        }
        String[] board = rows("forex.txt").get(0);
        BigDecimal result = amount.multiply(fromPrice).divide(toPrice, 4, RoundingMode.HALF_UP).stripTrailingZeros();
        return StandInServer.ok(amount.toPlainString() + from + " = " + result.toPlainString() + to + "\r\n\r\n"
                + "按中行折算价计算，牌价发布于" + board[6] + " " + board[7] + "。");
    }

    /** code ("" for all) -> per currency the board's 8 fields. */
    private String forex(StandInServer.Request r) throws IOException {
        List<String> fields = new ArrayList<>();
        int count = 0;
        for (String[] row : rows("forex.txt")) {
            if (r.get("code").isEmpty() || row[0].equals(r.get("code"))) {
                addFrom(fields, row, 0);
                count++;
            }
        }
        if (count == 0) {
            return StandInServer.fail("暂无" + r.get("code") + "的牌价。");
        }
        return records(fields, count);
    }

    /** type=0 code (a plate or its start) -> prefix and region; type=1 area -> the same for a region. */
    private String carPlate(StandInServer.Request r) throws IOException {
        String plate = r.get("code").trim().toUpperCase();
        String area = bare(r.get("area").trim());
        List<String> fields = new ArrayList<>();
        int count = 0;
        for (String[] row : rows("plates.txt")) {
            boolean match = "0".equals(r.get("type"))
                    ? !plate.isEmpty() && (plate.startsWith(row[0]) || row[0].startsWith(plate))
                    : !area.isEmpty() && bare(row[1]).contains(area);
            if (match) {
                addFrom(fields, row, 0);
                count++;
            }
        }
        if (count == 0) {
            return StandInServer.fail("没有找到“" + ("0".equals(r.get("type")) ? plate : r.get("area")) + "”对应的"
                    + ("0".equals(r.get("type")) ? "地区。" : "车牌。"));
        }
        return records(fields, count);
    }

    /** tv (channel), date yyyyMMdd -> per programme that day: time, name. */
    private String tvSpot(StandInServer.Request r) throws IOException {
        LocalDate d = date(r.get("date"));
        if (d == null) {
            return StandInServer.fail("日期应为8位数字，如20100312。");
        }
        String weekday = Integer.toString(d.getDayOfWeek().getValue());
        List<String[]> shows = new ArrayList<>();
        for (String[] row : rows("tv.txt")) {
            if (row[0].equals(r.get("tv")) && row[1].contains(weekday)) {
                shows.add(row);
            }
        }
        shows.sort((a, b) -> a[2].compareTo(b[2]));
        List<String> fields = new ArrayList<>();
        for (String[] show : shows) {
            addFrom(fields, show, 2);
        }
        if (shows.isEmpty()) {
            return StandInServer.fail("暂无" + r.get("tv") + "在" + d + "的节目预告。");
        }
        return records(fields, shows.size());
    }

    /** astro (sign 1-12), type (category 1-10), other (blood type or second sign) -> one text field. */
    private String astro(StandInServer.Request r) throws IOException {
        for (String[] row : rows("astro.txt")) {
            if (row[0].equals(r.get("astro")) && row[1].equals(r.get("type"))
                    && (row[2].equals("*") || row[2].equals(r.get("other")))) {
                return StandInServer.ok(row[3].replace("\\n", "\r\n"));
            }
        }
        return StandInServer.fail("暂无该星座的这项运势。");
    }
}
