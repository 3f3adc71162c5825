package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * In-memory data of the stand-in back office: the tables loaded from the JSON seed (reference
 * tables, products, per-agent ledgers, messages, share content) plus every record the app writes.
 * Seed: a JSON object whose array members are tables of flat rows and whose "dicts" object holds
 * named code dictionaries; strings starting with "/" are paths on this server; rows carrying
 * agentMobile belong to the agent with that mobile (agentId is filled in once that agent exists).
 */
final class Store {
    static final int PAGE = 10;
    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})\\D(\\d{1,2})(?:\\D(\\d{1,2}))?(?:\\D+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

    final String base;
    final Map<String, String> codes = new HashMap<>();      // mobile -> pending SMS code
    final Map<String, byte[]> files = new HashMap<>();      // uploaded file name -> bytes
    final Set<String> seededFiles = new HashSet<>();         // file names the seed refers to
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> dicts = new HashMap<>();
    private long lastId = 10000;

    Store(Path seed, String base) throws IOException {
        this.base = base;
        JsonObject root = seed == null ? new JsonObject()
                : resolve(JsonParser.parseString(Files.readString(seed))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray())
                for (JsonElement row : e.getValue().getAsJsonArray()) t(e.getKey()).add(row.getAsJsonObject());
            else if (e.getValue().isJsonObject())
                for (Map.Entry<String, JsonElement> d : e.getValue().getAsJsonObject().entrySet())
                    dicts.put(d.getKey(), d.getValue().getAsJsonObject());
        }
        for (JsonObject a : t("agents")) register(a);
    }

    /** Seed paths ("/files/x.png", "/riskProductApp/...") become URLs of this server. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(resolve(x)));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> out.add(x.getKey(), resolve(x.getValue())));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            String path = e.getAsString();
            if (path.startsWith("/files/")) seededFiles.add(path.substring(7).replaceAll("[?#].*", ""));
            return new JsonPrimitive(base + path);
        }
        return e;
    }

    // ---- tables

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        return t(table).stream().filter(filter).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject row : t(table)) if (value.equals(s(row, key))) return row;
        return null;
    }

    String id() {
        return String.valueOf(++lastId);
    }

    JsonObject dictionary(String dict) {
        return dicts.get(dict);
    }

    /** Name of a code in a seeded dictionary; the code itself when the dictionary lacks it. */
    String dict(String dict, String code) {
        JsonObject d = dicts.get(dict);
        return d != null && d.has(code) ? d.get(code).getAsString() : code;
    }

    // ---- agents

    JsonObject agent(String agentId) {
        return find("agents", "agentId", agentId);
    }

    JsonObject agentByMobile(String mobile) {
        return find("agents", "mobile", mobile);
    }

    JsonObject agentByCode(String recomeCode) {
        return find("agents", "recomeCode", recomeCode);
    }

    JsonObject newAgent(String mobile) {
        JsonObject a = o("mobile", mobile, "ifcomit", "01", "isGroupLeader", "02", "regDate", today());
        t("agents").add(a);
        return register(a);
    }

    /** Gives the agent an id and referral code, and claims the seeded rows keyed by its mobile. */
    private JsonObject register(JsonObject a) {
        if (s(a, "agentId").isEmpty()) a.addProperty("agentId", id());
        if (s(a, "recomeCode").isEmpty()) a.addProperty("recomeCode", "R" + s(a, "agentId"));
        String mobile = s(a, "mobile");
        for (Map.Entry<String, List<JsonObject>> e : tables.entrySet())
            if (!e.getKey().equals("agents"))
                for (JsonObject row : e.getValue())
                    if (mobile.equals(s(row, "agentMobile"))) row.addProperty("agentId", s(a, "agentId"));
        return a;
    }

    /** Agents whose referrer code is this agent's own code. */
    List<JsonObject> direct(JsonObject a) {
        String code = s(a, "recomeCode");
        return rows("agents", x -> !code.isEmpty() && code.equals(s(x, "recommendCode")));
    }

    /** The agent and the agents it referred directly. */
    List<JsonObject> team(JsonObject a) {
        List<JsonObject> team = new ArrayList<>();
        if (a == null) return team;
        team.add(a);
        team.addAll(direct(a));
        return team;
    }

    static String name(JsonObject a) {
        String n = s(a, "name");
        return n.isEmpty() ? mask(s(a, "mobile")) : n;
    }

    // ---- ledger (seeded income rows, stored withdrawals)

    /** Income rows of an agent whose date lies in [start, end] (either bound may be empty). */
    List<JsonObject> income(String agentId, String start, String end) {
        return rows("income", x -> !agentId.isEmpty() && agentId.equals(s(x, "agentId"))
                && inRange(s(x, "date"), start, end));
    }

    static BigDecimal net(JsonObject row) {
        BigDecimal v = num(s(row, "value"));
        return "taxFee".equals(s(row, "feeType")) ? v.negate() : v;
    }

    /** Sum of the rows of the given fee types, or the net of all rows when no type is given. */
    static BigDecimal sum(List<JsonObject> rows, String... types) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : rows)
            if (types.length == 0) total = total.add(net(r));
            else for (String t : types) if (t.equals(s(r, "feeType"))) total = total.add(num(s(r, "value")));
        return total;
    }

    List<JsonObject> withdrawals(String agentId) {
        return rows("withdrawals", w -> agentId.equals(s(w, "agentId")) && !"2".equals(s(w, "proposeState")));
    }

    /** Settled income minus withdrawals: what the agent can still withdraw. */
    BigDecimal balance(String agentId) {
        BigDecimal b = sum(rows("income", x -> agentId.equals(s(x, "agentId")) && "Y".equals(s(x, "settled"))));
        for (JsonObject w : withdrawals(agentId)) b = b.subtract(num(s(w, "proposedMoney")));
        return b;
    }

    /** Registered agents ranked by net income of this month or of all time. */
    List<JsonObject> ranking(boolean month) {
        String ym = YearMonth.now().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : rows("agents", a -> "02".equals(s(a, "ifcomit")))) {
            String id = s(a, "agentId");
            BigDecimal inc = sum(rows("income", x -> id.equals(s(x, "agentId")) && (!month || s(x, "date").startsWith(ym))));
            list.add(o("agentId", id, "agentName", name(a), "income", money(inc)));
        }
        list.sort(Comparator.comparing((JsonObject x) -> num(s(x, "income"))).reversed());
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rankInfo", String.valueOf(i + 1));
        return list;
    }

    // ---- JSON helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** First non-empty value of the key among the rows. */
    static String first(String key, JsonObject... rows) {
        for (JsonObject r : rows) if (!s(r, key).isEmpty()) return s(r, key);
        return "";
    }

    /** First non-empty value among the keys of one row. */
    static String any(JsonObject o, String... keys) {
        for (String k : keys) if (!s(o, k).isEmpty()) return s(o, k);
        return "";
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(el(x)));
        return a;
    }

    /** Copies keys from a row; "out=in" renames; a missing key gives "". */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] p = k.split("=");
            JsonElement v = src == null ? null : src.get(p[p.length - 1]);
            o.add(p[0], v == null || v.isJsonNull() ? new JsonPrimitive("") : v.deepCopy());
        }
        return o;
    }

    static <T> List<T> page(List<T> all, int pageNo) {
        int from = (pageNo - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static void inc(JsonObject row, String key) {
        row.addProperty(key, String.valueOf(num(s(row, key)).intValue() + 1));
    }

    // ---- values

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String mask(String s) {
        return s.length() <= 8 ? s : s.substring(0, 4) + "*".repeat(s.length() - 8) + s.substring(s.length() - 4);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** "2019-5-1 9:05" -> "2019-05-01 09:05:00", "2019年05月" -> "2019-05"; "" if no date. */
    static String date(String s) {
        Matcher m = DATE.matcher(s == null ? "" : s);
        if (!m.find()) return "";
        String d = m.group(1) + "-" + two(m.group(2)) + (m.group(3) == null ? "" : "-" + two(m.group(3)));
        if (m.group(3) != null && m.group(4) != null)
            d += " " + two(m.group(4)) + ":" + two(m.group(5)) + ":" + (m.group(6) == null ? "00" : two(m.group(6)));
        return d;
    }

    private static String two(String n) {
        return n.length() == 1 ? "0" + n : n;
    }

    static LocalDate day(String s) {
        String d = date(s);
        return d.length() >= 10 ? LocalDate.parse(d.substring(0, 10)) : null;
    }

    /** Whether the date lies in [start, end]; bounds may be empty or coarser (a month). */
    static boolean inRange(String value, String start, String end) {
        String d = date(value), a = date(start), b = date(end);
        if (d.isEmpty()) return a.isEmpty() && b.isEmpty();
        return (a.isEmpty() || cut(d, a.length()).compareTo(a) >= 0) && (b.isEmpty() || cut(d, b.length()).compareTo(b) <= 0);
    }

    private static String cut(String s, int n) {
        return s.length() > n ? s.substring(0, n) : s;
    }
}
