// Stand-in for the regional services: the data files the stand-in server ships, and its in-memory state.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Data read from data/*.json (never changed) and the state that requests build up (reset on every start). */
final class Store {
    static Map<String, Object> places, people, agenda, records;
    /** processes by id; locks (prebookings) by id; bookings by id; report passwords by fiscal code. */
    static final Map<String, Map<String, Object>> processes = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> locks = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> bookings = new ConcurrentHashMap<>();
    static final Map<String, String> reportPasswords = new ConcurrentHashMap<>();
    /** health-record consent by fiscal code; notification opt-ins by device token. */
    static final Map<String, Boolean> consents = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    /** SMS the services sent (to, text): what the phone would receive. */
    static final List<Map<String, Object>> sms = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final SecureRandom RND = new SecureRandom();
    private static long seq;

    private Store() { }

    static synchronized void reset(Path data) throws IOException {
        places = load(data, "places.json");
        people = load(data, "people.json");
        agenda = load(data, "agenda.json");
        records = load(data, "records.json");
        processes.clear(); locks.clear(); bookings.clear(); reportPasswords.clear(); consents.clear(); devices.clear(); sms.clear();
        seq = 1000;
        for (Object p : list(people, "persons")) consents.put(Json.atStr(p, "fiscalCode"), Boolean.TRUE.equals(Json.at(p, "fseConsent")));
    }

    private static Map<String, Object> load(Path dir, String name) throws IOException {
        return Json.obj(Json.parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)));
    }

    static List<Object> list(Map<String, Object> m, String key) { return Json.list(m.get(key)); }

    static synchronized String nextId(String prefix) { return prefix + (++seq); }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RND.nextInt(10));
        return b.toString();
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** First entry of a list whose field equals the value (case-insensitive), or null. */
    static Map<String, Object> find(List<Object> l, String field, String value) {
        if (value == null) return null;
        for (Object o : l) if (value.equalsIgnoreCase(Json.atStr(o, field))) return Json.obj(o);
        return null;
    }

    static List<Map<String, Object>> findAll(List<Object> l, String field, String value) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Object o : l) if (value != null && value.equalsIgnoreCase(Json.atStr(o, field))) r.add(Json.obj(o));
        return r;
    }

    static Map<String, Object> person(String field, String value) { return find(list(people, "persons"), field, value); }
}
