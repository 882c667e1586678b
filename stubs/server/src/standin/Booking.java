// Stand-in for the regional booking services (CUP): patients and prescriptions, availability computed from the
// diaries' weekly calendars minus held bookings and live slot locks, booking processes, slot locks that expire or
// are released, bookings made, listed, changed and cancelled, and PDF memos made from the stored bookings.
// Serves the covid-vaccine, drive-in, specialist (old) and specialist (new, v3/v4) flows from data/agenda.json and
// data/people.json.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Booking {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static final int BOOKED = 1, CANCELLED = 2;
    private static final int MAX_SLOTS = 200;

    private Booking() { }

    static Res handle(Req r, String p) throws Exception {
        String m = r.method;
        Matcher x;
        if (!(p.startsWith("/epr/") || p.startsWith("/oms/") || p.startsWith("/sys/") || p.startsWith("/v3/") || p.startsWith("/v4/")
                || p.startsWith("/recup/api/escape/pmEscape/"))) return null;
        Res denied = Auth.check(r);
        if (denied != null) return denied;
        Object body = "GET".equals(m) || "DELETE".equals(m) ? null : r.json();
        synchronized (Store.bookings) {
            expireLocks();
            // patients and prescriptions
            if (m.equals("GET") && p.equals("/epr/patient")) return r.q("codiceFiscale") != null ? covidPatient(r) : patients(r.q("fiscalCode"), false);
            if (m.equals("GET") && p.equals("/v3/system-apis/patients")) return patients(r.q("fiscalCode"), true);
            if (m.equals("GET") && (x = re("/epr/patient/([^/]+)/check-patient", p)) != null) return checkPatient(x.group(1), r.q("campaignId"));
            if (m.equals("GET") && (x = re("/oms/prescription/([^/]+)", p)) != null) return prescription(x.group(1), r.q("patientId"), false);
            if (m.equals("GET") && (x = re("/v3/system-apis/prescriptions/([^/]+)", p)) != null) return prescription(x.group(1), r.q("patientId"), true);
            if (m.equals("GET") && p.equals("/v3/experience-apis/citizens/prescriptions/check-prescription")) return checkPrescription(r.q("nre"), r.q("patientId"));
            // sites and availability
            if (m.equals("GET") && p.equals("/sys/executionunit")) return executionUnits(r.q("campaignId"));
            if (m.equals("GET") && p.equals("/sys/site")) return sites(r);
            if (m.equals("GET") && p.equals("/oms/availability/combined")) return covidAvailability(r);
            if (m.equals("GET") && p.equals("/oms/availability")) return availability(r, false);
            if (m.equals("GET") && p.equals("/v3/experience-apis/citizens/availabilities")) return availability(r, true);
            // booking processes and slot locks
            if (m.equals("POST") && p.equals("/oms/bpx")) return Res.ok(process(Json.atStr(body, "personId"), null));
            if (m.equals("POST") && p.equals("/v4/experience-apis/doctors/bpx")) return v4Process(Json.atStr(body, "personIdentifier"));
            if (m.equals("DELETE") && (x = re("/oms/bpx/([^/.]+)", p)) != null) return removeProcess(x.group(1));
            if (m.equals("POST") && (x = re("/oms/bpx/([^/]+)/prebooking", p)) != null) return body instanceof List ? covidLock(x.group(1), Json.list(body)) : lock(x.group(1), Json.obj(body));
            if (m.equals("POST") && (x = re("/v4/experience-apis/doctors/bpx/([^/]+)/prebooking", p)) != null) return v4Lock(x.group(1), Json.obj(body));
            if (m.equals("DELETE") && (x = re("/oms/bpx/([^/]+)/prebooking", p)) != null) return releaseLocks(x.group(1), null, false);
            if (m.equals("DELETE") && (x = re("/oms/bpx/([^/]+)/prebooking/([^/]+)", p)) != null) return releaseLocks(x.group(1), x.group(2), false);
            if (m.equals("DELETE") && (x = re("/v3/system-apis/bpx/([^/]+)/prebooking/([^/]+)", p)) != null) return releaseLocks(x.group(1), x.group(2), true);
            // bookings
            if (m.equals("POST") && p.equals("/oms/booking/combined")) return covidBook(Json.list(body));
            if (m.equals("POST") && p.equals("/oms/booking")) return bookFromMap(Json.obj(body));
            if (m.equals("POST") && p.equals("/v4/process-apis/booking-management/bookings")) return v4Book(Json.obj(body));
            if (m.equals("GET") && (p.equals("/oms/booking") || p.equals("/oms/booking/"))) return listBookings(r);
            if (m.equals("GET") && p.equals("/v3/system-apis/bookings")) return v3Bookings(r);
            if (m.equals("PATCH") && (x = re("/oms/booking/([^/]+)", p)) != null) return patch(x.group(1), Json.obj(body));
            if (m.equals("PATCH") && p.equals("/v3/process-apis/booking-management/bookings")) return v3Patch(Json.list(body));
            if (m.equals("DELETE") && p.equals("/oms/booking")) return covidCancel(r.q("admissionCode"));
            // documents and the report password
            if (m.equals("GET") && (x = re("/oms/booking/([^/]+)/memo", p)) != null) return pdf(List.of(Store.bookings.get(x.group(1))));
            if (m.equals("GET") && (x = re("/oms/bpx/([^/]+)\\.pdf", p)) != null) return pdf(ofProcess(x.group(1)));
            if (m.equals("GET") && (x = re("/v3/process-apis/booking-management/bookings/([^/]+)/documents", p)) != null) return pdf(List.of(Store.bookings.get(x.group(1))));
            if (m.equals("GET") && (x = re("/recup/api/escape/pmEscape/([^/]+)", p)) != null) return reportPassword(x.group(1), r);
        }
        return null;
    }

    private static Matcher re(String regex, String p) {
        Matcher x = Pattern.compile(regex).matcher(p);
        return x.matches() ? x : null;
    }

    // ---- reference data ----

    static List<Object> diaries() { return Store.list(Store.agenda, "diaries"); }
    static Map<String, Object> diary(String id) { return Store.find(diaries(), "id", id); }
    static Map<String, Object> service(String id) {
        Map<String, Object> s = Store.find(Store.list(Store.agenda, "services"), "id", id);
        if (s == null) s = Store.find(Store.list(Store.agenda, "services"), "curCode", id);
        return s != null ? s : Store.find(Store.list(Store.agenda, "services"), "code", id);
    }
    static Map<String, Object> campaign(String id) { return Store.find(Store.list(Store.agenda, "campaigns"), "id", id); }
    static Map<String, Object> prescriptionOf(String nre) { return Store.find(Store.list(Store.people, "prescriptions"), "nre", nre); }

    private static Map<String, Object> personById(String id) { return Store.person("id", id); }
    private static Map<String, Object> personByCf(String cf) { return Store.person("fiscalCode", cf); }

    private static Map<String, Object> gen(Object id, Object name) { return Json.of("id", id, "name", name); }
    private static Map<String, Object> ref(Map<String, Object> o) { return o == null ? null : gen(o.get("id"), o.get("name")); }
    private static List<Object> msgs(String level, String text) { return text == null ? List.of() : List.of(Json.of("code", level.equals("INFO") ? "OK" : "KO", "level", level, "text", text)); }
    private static Res fail(int status, String text) { return Res.error(status, text); }

    // ---- patients ----

    private static Res covidPatient(Req r) {
        Map<String, Object> p = personByCf(r.q("codiceFiscale"));
        List<Object> out = new ArrayList<>();
        if (p != null && String.valueOf(r.q("idTessera")).equals(p.get("healthCard")))
            out.add(Json.of("id", p.get("id"), "lastName", p.get("lastName"), "firstName", p.get("firstName"), "fiscalCode", p.get("fiscalCode"),
                    "birthDate", p.get("birthDate"), "sex", p.get("sex"), "campaignId", first(Json.list(p.get("campaigns"))),
                    "asl", p.get("asl"), "additionalCampaignIds", Json.list(p.get("campaigns")).stream().skip(1).toList()));
        return Res.ok(Json.of("content", out, "_messages", out.isEmpty() ? msgs("WARNING", "Nessun assistito con questi dati") : List.of()));
    }

    private static Object first(List<Object> l) { return l.isEmpty() ? null : l.get(0); }

    private static Res patients(String cf, boolean v3) {
        Map<String, Object> p = personByCf(cf);
        List<Object> out = new ArrayList<>();
        if (p != null) out.add(patientView(p, v3));
        return Res.ok(Json.of("content", out, "_messages", out.isEmpty() ? msgs("WARNING", "Assistito non trovato") : List.of()));
    }

    private static Map<String, Object> patientView(Map<String, Object> p, boolean v3) {
        Map<String, Object> v = Json.of("id", p.get("id"), "code", p.get("id"), "personCode", p.get("id"), "fiscalCode", p.get("fiscalCode"),
                "firstName", p.get("firstName"), "lastName", p.get("lastName"), "name", p.get("lastName") + " " + p.get("firstName"),
                "description", p.get("lastName") + " " + p.get("firstName"), "birthDate", p.get("birthDate"), "sex", p.get("sex"),
                "birthPlace", p.get("birthPlace"), "birthCountry", Json.of("id", "100", "code", "100", "name", "ITALIA"),
                "birthProvince", Json.of("id", p.get("birthProvince")), "validationRequired", false);
        if (v3) {
            v.put("healthCode", p.get("healthCard"));
            v.put("teamCard", Json.of("code", p.get("healthCard"), "firstName", p.get("firstName"), "lastName", p.get("lastName")));
            v.put("birthProvince", Json.of("id", p.get("birthProvince"), "code", p.get("birthProvince"), "name", p.get("birthProvince")));
            v.put("contacts", Json.of("email", p.get("email"), "mobilePhoneNumber", p.get("phone"), "defaultPhoneNumber", p.get("phone"), "phoneNumbers", List.of(p.get("phone"))));
            v.put("residence", Json.of("address", p.get("address"), "asl", p.get("asl"), "town", Json.of("id", p.get("town"), "name", p.get("town"))));
            v.put("outOfRegion", false);
        }
        return v;
    }

    private static Res checkPatient(String id, String campaignId) {
        Map<String, Object> p = personById(id);
        Map<String, Object> c = campaign(campaignId);
        if (p == null || c == null) return fail(404, "Assistito o campagna non trovati");
        boolean eligible = Json.list(p.get("campaigns")).contains(campaignId);
        boolean booked = active().stream().anyMatch(b -> id.equals(b.get("personId")) && c.get("serviceId").equals(b.get("serviceId")));
        return Res.ok(Json.of("content", eligible && !booked, "_messages",
                !eligible ? msgs("WARNING", "L'assistito non rientra nella campagna") : booked ? msgs("WARNING", "Prenotazione già presente") : List.of()));
    }

    // ---- prescriptions ----

    private static Res prescription(String nre, String patientId, boolean v3) {
        Map<String, Object> pr = prescriptionOf(nre);
        Map<String, Object> p = pr == null ? null : personByCf((String) pr.get("fiscalCode"));
        if (pr == null || p == null || (patientId != null && !patientId.equals(p.get("id")))) return fail(404, "Ricetta " + nre + " non trovata per l'assistito");
        List<Object> details = new ArrayList<>();
        for (Object d : Json.list(pr.get("details"))) {
            Map<String, Object> s = service(Json.atStr(d, "serviceId"));
            Map<String, Object> sv = Json.of("id", s.get("id"), "code", s.get("code"), "name", s.get("name"), "ministerialId", s.get("code"));
            if (!v3) sv.putAll(Json.of("description", s.get("name"), "online", true, "preBookingEnable", true, "directEntry", false, "type", Json.of("id", 1, "name", "Prestazione")));
            details.add(Json.of("quantita", Json.at(d, "quantity"), "service", sv));
        }
        Map<String, Object> v = Json.of("id", pr.get("nre"), "nre", pr.get("nre"), "dateOfCompletion", pr.get("dateOfCompletion"), "dema", true,
                "priorita", pr.get("priority"), "doctor", pr.get("doctor"), "exemption", pr.get("exemption"), "outOfRegion", false,
                "moduleType", Json.of("id", "D", "name", "Dematerializzata"), "compliationType", Json.of("id", "1", "name", "Completa"),
                "details", details, "_messages", List.of());
        if (v3) {
            v.put("patient", patientView(p, true));
            List<Object> bk = new ArrayList<>();
            for (Map<String, Object> b : active()) if (nre.equals(b.get("nre"))) bk.add(Json.of("id", b.get("id"), "code", b.get("code"), "startTime", b.get("startTime")));
            v.put("bookings", bk);
        } else v.put("patient", Json.of("id", p.get("id"), "firstName", p.get("firstName"), "lastName", p.get("lastName"),
                "name", p.get("lastName") + " " + p.get("firstName"), "description", p.get("fiscalCode"), "birthPlace", Json.of("id", Json.atStr(p, "birthPlace", "id")), "validationRequired", false));
        return Res.ok(v);
    }

    private static Res checkPrescription(String nre, String patientId) {
        Map<String, Object> pr = prescriptionOf(nre);
        Map<String, Object> p = pr == null ? null : personByCf((String) pr.get("fiscalCode"));
        if (pr == null || p == null || !p.get("id").equals(patientId)) return fail(400, "Ricetta non valida per l'assistito");
        boolean open = Json.list(pr.get("details")).stream().anyMatch(d -> active().stream().noneMatch(b -> nre.equals(b.get("nre")) && Json.atStr(d, "serviceId").equals(b.get("serviceId"))));
        return open ? Res.ok(Json.of("content", true, "_messages", List.of())) : fail(409, "Ricetta già prenotata");
    }

    // ---- sites and availability ----

    private static Map<String, Object> siteView(Map<String, Object> d) {
        return Json.of("site", d.get("site"), "address", d.get("address"), "hospital", d.get("hospital"), "executionUnit", d.get("executionUnit"),
                "asl", d.get("asl"), "geoCoordinate", Json.of("latitude", d.get("lat"), "longitude", d.get("lon")), "operationUnit", d.get("executionUnit"),
                "authority", d.get("hospital"), "supplyMode", d.get("supplyMode"), "supplyModeCategory", d.get("supplyModeCategory"));
    }

    private static Res executionUnits(String campaignId) {
        Map<String, Object> c = campaign(campaignId);
        if (c == null) return fail(404, "Campagna non trovata");
        Map<String, Map<String, Object>> units = new LinkedHashMap<>();
        for (Object o : diaries()) {
            Map<String, Object> d = Json.obj(o);
            if (!Json.list(d.get("campaigns")).contains(campaignId)) continue;
            Map<String, Object> s = service((String) c.get("serviceId"));
            units.computeIfAbsent(Json.atStr(d, "executionUnit", "id"), k -> Json.of("id", k, "name", Json.at(d, "executionUnit", "name"),
                    "address", d.get("address"), "asl", d.get("asl"), "geoCoordinate", Json.of("latitude", d.get("lat"), "longitude", d.get("lon")),
                    "hospital", d.get("hospital"), "services", List.of(Json.of("id", s.get("id"), "code", s.get("code"), "name", s.get("name"))),
                    "site", Json.of("id", Json.at(d, "site", "id"), "name", Json.at(d, "site", "name"), "pharmacy", Boolean.TRUE.equals(d.get("pharmacy")),
                            "siteType", Json.of("id", "1", "name", Boolean.TRUE.equals(d.get("pharmacy")) ? "Farmacia" : "Centro vaccinale", "code", "CV")),
                    "doctors", List.of()));
        }
        return Res.ok(Json.of("content", new ArrayList<>(units.values()), "_messages", List.of()));
    }

    private static Res sites(Req r) {
        List<String> ids = split(r.qs("allServiceIds"));
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Object o : diaries()) {
            Map<String, Object> d = Json.obj(o);
            if (!ids.isEmpty() && Json.list(d.get("services")).stream().noneMatch(ids::contains)) continue;
            out.putIfAbsent(Json.atStr(d, "site", "id"), siteView(d));
        }
        return Res.ok(Json.of("content", new ArrayList<>(out.values()), "_messages", List.of()));
    }

    /** values that may come repeated or comma-separated */
    private static List<String> split(List<String> vs) {
        List<String> r = new ArrayList<>();
        for (String v : vs) for (String s : v.split(",")) if (!s.isBlank()) r.add(s.trim());
        return r;
    }

    /** Free slot times of a diary between two days; a slot is taken by a booking or by another process's live lock. */
    static List<LocalDateTime> freeSlots(Map<String, Object> d, LocalDate from, LocalDate to, String processId) {
        List<LocalDateTime> out = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        int step = ((Number) d.get("slotMinutes")).intValue(), cap = ((Number) d.get("capacity")).intValue();
        for (LocalDate day = from; !day.isAfter(to) && out.size() < MAX_SLOTS; day = day.plusDays(1))
            for (String band : bands(d, day.getDayOfWeek())) {
                String[] hm = band.split("-");
                for (LocalTime t = LocalTime.parse(hm[0]); t.isBefore(LocalTime.parse(hm[1])); t = t.plusMinutes(step)) {
                    LocalDateTime at = day.atTime(t);
                    if (at.isAfter(now) && taken(d, at, processId) < cap) out.add(at);
                }
            }
        return out;
    }

    static List<String> bands(Map<String, Object> d, DayOfWeek w) {
        List<String> r = new ArrayList<>();
        for (Object b : Json.list(Json.at(d, "calendar", String.valueOf(w.getValue())))) r.add((String) b);
        return r;
    }

    static int taken(Map<String, Object> d, LocalDateTime at, String processId) {
        String t = at.format(TIME), id = (String) d.get("id");
        int n = 0;
        for (Map<String, Object> b : active()) if (id.equals(b.get("diaryId")) && t.equals(b.get("startTime"))) n++;
        for (Map<String, Object> l : Store.locks.values())
            if (id.equals(l.get("diaryId")) && t.equals(l.get("startTime")) && !l.get("processId").equals(processId)) n++;
        return n;
    }

    private static Res covidAvailability(Req r) {
        Map<String, Object> c = campaign(r.q("campaignId"));
        if (c == null) return fail(404, "Campagna non trovata");
        if (personById(r.q("personId")) == null) return fail(404, "Assistito non trovato");
        List<String> units = split(r.qs("executionUnitIds"));
        LocalDate from = day(r.q("fromDate"), LocalDate.now());
        Map<String, Object> s = service((String) c.get("serviceId"));
        List<Object> out = new ArrayList<>();
        for (Object o : diaries()) {
            Map<String, Object> d = Json.obj(o);
            if (!Json.list(d.get("campaigns")).contains(c.get("id")) || (!units.isEmpty() && !units.contains(Json.atStr(d, "executionUnit", "id")))) continue;
            for (LocalDateTime t : freeSlots(d, from, from.plusDays(13), null)) {
                Map<String, Object> slot = Json.of("date", t.format(TIME), "diary", Json.of("id", d.get("id"), "name", d.get("name"), "code", d.get("code")),
                        "executionUnit", d.get("executionUnit"), "hospital", d.get("hospital"), "service", ref(s));
                Map<String, Object> e = Json.obj(Json.copy(slot));
                e.put("combination", slot);
                out.add(e);
            }
        }
        out.sort(Comparator.comparing(e -> Json.atStr(e, "date")));
        return Res.ok(Json.of("content", out.size() > MAX_SLOTS ? out.subList(0, MAX_SLOTS) : out, "_messages", List.of()));
    }

    /** Orders "0|key|serviceId|priority|N" give the services asked for and the request ids to echo. */
    private static Res availability(Req r, boolean v3) {
        Map<String, String> wanted = new LinkedHashMap<>(); // serviceId -> requestId
        for (String o : r.qs("orders")) {
            String[] f = o.split("\\|");
            if (f.length >= 3) wanted.put(f[2], f[1]);
        }
        String nre = r.q("nre");
        if (nre == null) for (String cs : r.qs("correlationStrategies")) if (cs.contains("|NRE|")) nre = cs.substring(cs.lastIndexOf('|') + 1);
        if (wanted.isEmpty() && nre != null) {
            Map<String, Object> pr = prescriptionOf(nre);
            if (pr == null) return fail(404, "Ricetta non trovata");
            for (Object d : Json.list(pr.get("details"))) wanted.put(Json.atStr(d, "serviceId"), "R" + Json.atStr(d, "serviceId"));
        }
        if (wanted.isEmpty()) for (String s : split(r.qs("serviceIds"))) wanted.put(s, "R" + s);
        String processId = r.q("processId"), personId = r.q("personId");
        if (processId != null && !Store.processes.containsKey(processId)) return fail(404, "Processo di prenotazione " + processId + " inesistente");
        if (personId != null && personById(personId) == null) return fail(404, "Assistito non trovato");
        List<String> siteIds = split(r.qs("siteIds"));
        LocalDate from = day(r.q("fromDate"), LocalDate.now());
        LocalDate to = day(r.q("toDate"), from.plusDays(Integer.parseInt(StandInServer.setting("availability.days")) - 1));
        boolean perBand = "timeband".equals(r.q("firstBy")) || r.q("toDate") == null;
        List<Object> out = new ArrayList<>();
        for (Object o : diaries()) {
            Map<String, Object> d = Json.obj(o);
            if (!siteIds.isEmpty() && !siteIds.contains(Json.atStr(d, "site", "id"))) continue;
            for (Map.Entry<String, String> w : wanted.entrySet()) {
                if (!Json.list(d.get("services")).contains(w.getKey())) continue;
                Map<String, Object> s = service(w.getKey());
                Map<String, List<LocalDateTime>> groups = new LinkedHashMap<>();
                for (LocalDateTime t : freeSlots(d, from, to, processId)) {
                    String band = perBand ? t.toLocalDate() + "|" + bandOf(d, t) : t.format(TIME);
                    groups.computeIfAbsent(band, k -> new ArrayList<>()).add(t);
                }
                for (Map.Entry<String, List<LocalDateTime>> g : groups.entrySet()) {
                    LocalDateTime t = g.getValue().get(0);
                    int free = perBand ? g.getValue().size() : 1, busy = perBand ? bandSize(d, t) - free : 0;
                    out.add(slotView(d, s, t, w.getValue(), g.getKey().replaceAll("[^0-9A-Za-z]", ""), free, busy, v3));
                }
            }
        }
        out.sort(Comparator.comparing(e -> Json.atStr(e, "date")));
        return Res.ok(Json.of("content", out.size() > MAX_SLOTS ? out.subList(0, MAX_SLOTS) : out, "_messages", out.isEmpty() ? msgs("WARNING", "Nessuna disponibilità") : List.of()));
    }

    /** Slots the band holding t has on its day. */
    private static int bandSize(Map<String, Object> d, LocalDateTime t) {
        String[] hm = bandOf(d, t).split("-");
        if (hm.length < 2) return 1;
        long minutes = java.time.Duration.between(LocalTime.parse(hm[0]), LocalTime.parse(hm[1])).toMinutes();
        return (int) Math.ceil(minutes / ((Number) d.get("slotMinutes")).doubleValue()) * ((Number) d.get("capacity")).intValue();
    }

    private static String bandOf(Map<String, Object> d, LocalDateTime t) {
        for (String b : bands(d, t.getDayOfWeek())) {
            String[] hm = b.split("-");
            if (!t.toLocalTime().isBefore(LocalTime.parse(hm[0])) && t.toLocalTime().isBefore(LocalTime.parse(hm[1]))) return b;
        }
        return "";
    }

    private static Map<String, Object> slotView(Map<String, Object> d, Map<String, Object> s, LocalDateTime t, String requestId, String band, int free, int busy, boolean v3) {
        int step = ((Number) d.get("slotMinutes")).intValue();
        Map<String, Object> v = siteView(d);
        v.put("id", d.get("id") + "-" + t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")));
        v.put("date", t.format(TIME));
        v.put("diary", Json.of("id", d.get("id"), "code", d.get("code"), "name", d.get("name")));
        v.put("service", Json.of("id", s.get("id"), "code", s.get("code"), "name", s.get("name")));
        v.put("duration", step);
        v.put("slotSize", step);
        v.put("bookable", 1);
        v.put("bookableMask", 1);
        v.put("mandatory", false);
        v.put("requestId", requestId);
        v.put("status", Json.of("id", 1, "name", "Libero"));
        v.put("timeband", Json.of("id", d.get("id") + "-" + band, "freeSlots", free, "busySlots", busy));
        if (v3) {
            v.put("site", Json.of("id", Json.at(d, "site", "id"), "name", Json.at(d, "site", "name"), "address", d.get("address")));
            v.put("combinations", List.of(Json.of("duration", step, "combinationDetails", List.of(Json.of("combinationId", requestId, "combinationServiceId", s.get("id"), "combinationServiceCur", s.get("curCode"))))));
        } else {
            v.put("combinations", List.of(Json.of("duration", step, "requestId", List.of(requestId))));
        }
        return v;
    }

    static LocalDate day(String s, LocalDate dflt) {
        if (s == null || s.isBlank()) return dflt;
        s = s.trim();
        try {
            if (s.matches("\\d{2}/\\d{2}/\\d{4}.*")) return LocalDate.parse(s.substring(0, 10), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            return LocalDate.parse(s.substring(0, 10));
        } catch (Exception e) {
            return dflt;
        }
    }

    static LocalDateTime time(String s) {
        if (s == null) return null;
        s = s.trim().replace(' ', 'T').replaceAll("(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})$", "");
        try { return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s); } catch (Exception e) { return null; }
    }

    // ---- processes and locks ----

    private static Map<String, Object> process(String personId, String fiscalCode) {
        Map<String, Object> p = personId != null ? personById(personId) : personByCf(fiscalCode);
        if (p == null) return null;
        String id = Store.nextId("BPX");
        Map<String, Object> proc = Json.of("id", id, "personId", p.get("id"), "fiscalCode", p.get("fiscalCode"),
                "startDate", LocalDateTime.now().format(TIME), "userId", "app");
        Store.processes.put(id, proc);
        Map<String, Object> v = Json.obj(Json.copy(proc));
        v.remove("fiscalCode");
        v.put("_messages", List.of());
        return v;
    }

    private static Res v4Process(String fiscalCode) {
        Map<String, Object> v = process(null, fiscalCode);
        if (v == null) return fail(404, "Assistito non trovato");
        return Res.ok(Json.of("id", v.get("id"), "person", Json.of("personId", v.get("personId"), "personIdentifier", fiscalCode),
                "startingDate", v.get("startDate"), "userId", v.get("userId"), "_messages", List.of()));
    }

    private static Res removeProcess(String id) {
        Map<String, Object> proc = Store.processes.remove(id);
        if (proc == null) return fail(404, "Processo inesistente");
        Map<String, Object> v = Json.obj(Json.copy(proc));
        v.remove("fiscalCode");
        v.put("_messages", msgs("INFO", "Processo chiuso"));
        return Res.ok(v);
    }

    static void expireLocks() {
        long now = System.currentTimeMillis();
        Store.locks.values().removeIf(l -> (Long) l.get("expires") < now);
    }

    /** Holds a slot for a process; null when the slot isn't offered or is taken. */
    private static Map<String, Object> holdSlot(String processId, String diaryId, String serviceId, String date, String personId, String requestId, String nre) {
        Map<String, Object> proc = Store.processes.get(processId);
        Map<String, Object> d = diary(diaryId);
        LocalDateTime t = time(date);
        if (proc == null || d == null || t == null || (serviceId != null && !Json.list(d.get("services")).contains(serviceId))) return null;
        if (!freeSlots(d, t.toLocalDate(), t.toLocalDate(), processId).contains(t)) return null;
        long minutes = Long.parseLong(StandInServer.setting("lock.minutes"));
        String id = Store.nextId("LCK");
        Map<String, Object> l = Json.of("id", id, "processId", processId, "diaryId", diaryId, "serviceId", serviceId, "startTime", t.format(TIME),
                "personId", personId != null ? personId : proc.get("personId"), "requestId", requestId, "nre", nre,
                "expires", System.currentTimeMillis() + minutes * 60_000);
        Store.locks.put(id, l);
        return l;
    }

    private static Res covidLock(String processId, List<Object> items) {
        List<Object> out = new ArrayList<>();
        List<String> made = new ArrayList<>();
        for (Object it : items) {
            Map<String, Object> l = holdSlot(processId, Json.atStr(it, "diary", "id"), Json.atStr(it, "service", "id"), Json.atStr(it, "date"),
                    Json.atStr(it, "personId"), Json.atStr(it, "requestId"), null);
            if (l == null) {
                made.forEach(Store.locks::remove);
                return fail(409, "Lo slot selezionato non è più disponibile");
            }
            made.add((String) l.get("id"));
            Map<String, Object> d = diary((String) l.get("diaryId"));
            out.add(Json.of("date", l.get("startTime"), "diary", Json.of("code", d.get("code"), "id", d.get("id")), "executionUnit", d.get("executionUnit"),
                    "personId", l.get("personId"), "processId", processId, "requestId", l.get("requestId"), "service", ref(service((String) l.get("serviceId")))));
        }
        return Res.ok(Json.of("content", out, "_messages", List.of()));
    }

    private static Res lock(String processId, Map<String, Object> b) {
        Map<String, Object> l = holdSlot(processId, Json.atStr(b, "diary", "id"), Json.atStr(b, "service", "id"), Json.atStr(b, "date"),
                Json.atStr(b, "personId"), Json.atStr(b, "requestId"), Json.atStr(b, "nre"));
        return l == null ? fail(409, "Lo slot selezionato non è più disponibile") : Res.ok(Json.of("id", l.get("id")));
    }

    private static Res v4Lock(String processId, Map<String, Object> b) {
        Map<String, Object> p = personByCf(Json.atStr(b, "personIdentifier"));
        Map<String, Object> s = service(Json.atStr(b, "serviceCur"));
        if (p == null || s == null) return fail(404, "Assistito o prestazione non trovati");
        Map<String, Object> l = holdSlot(processId, Json.atStr(b, "diaryId"), (String) s.get("id"), Json.atStr(b, "date"), (String) p.get("id"),
                Json.atStr(b, "requestId"), Json.atStr(b, "nre"));
        if (l == null) return fail(409, "Lo slot selezionato non è più disponibile");
        Map<String, Object> d = diary((String) l.get("diaryId"));
        return Res.ok(Json.of("id", l.get("id"), "processId", processId, "personId", p.get("id"), "date", l.get("startTime"), "automatic", false,
                "expiration", LocalDateTime.now().plusMinutes(Long.parseLong(StandInServer.setting("lock.minutes"))).format(TIME),
                "diary", Json.of("id", d.get("id"), "code", d.get("code"), "name", d.get("name")), "nre", l.get("nre"), "requestId", l.get("requestId"),
                "priority", Json.at(b, "priority"), "service", Json.of("id", s.get("id"), "code", s.get("code"), "name", s.get("name")),
                "serviceDuration", d.get("slotMinutes"), "site", Json.of("id", Json.at(d, "site", "id"), "code", Json.at(d, "site", "id"), "name", Json.at(d, "site", "name")),
                "supplyMode", d.get("supplyMode"), "unit", d.get("executionUnit"), "extraServices", List.of(), "_messages", List.of()));
    }

    private static Res releaseLocks(String processId, String lockId, boolean v3) {
        if (!Store.processes.containsKey(processId)) return fail(404, "Processo inesistente");
        boolean removed = Store.locks.values().removeIf(l -> processId.equals(l.get("processId")) && (lockId == null || lockId.equals(l.get("id"))));
        if (lockId != null && !removed) return fail(404, "Blocco " + lockId + " inesistente o scaduto");
        return Res.ok(v3 ? Json.of("processId", processId, "_messages", msgs("INFO", "Blocco rimosso")) : Json.of("content", true, "_messages", List.of()));
    }

    // ---- bookings ----

    static List<Map<String, Object>> active() {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> b : Store.bookings.values()) if (((Number) b.get("status")).intValue() == BOOKED) r.add(b);
        return r;
    }

    /** Books a slot: it must be held by a live lock of the process (lockId or same diary/time) or be free. */
    private static Object book(String processId, String personId, String diaryId, String serviceId, String startTime, String lockId,
                               String nre, String phone, String email, String requestId) {
        Map<String, Object> proc = processId == null ? null : Store.processes.get(processId);
        if (personId == null && proc != null) personId = (String) proc.get("personId");
        Map<String, Object> p = personById(personId);
        Map<String, Object> d = diary(diaryId);
        LocalDateTime t = time(startTime);
        if (p == null || d == null || t == null) return "Assistito, agenda o orario non validi";
        if (serviceId == null && Json.list(d.get("services")).size() == 1) serviceId = (String) Json.list(d.get("services")).get(0);
        if (!Json.list(d.get("services")).contains(serviceId)) return "Prestazione non erogata in questa agenda";
        if (nre != null && !nre.isBlank()) {
            Map<String, Object> pr = prescriptionOf(nre);
            final String sid = serviceId;
            if (pr == null || !p.get("fiscalCode").equals(pr.get("fiscalCode"))) return "Ricetta non valida per l'assistito";
            if (Json.list(pr.get("details")).stream().noneMatch(x -> sid.equals(Json.atStr(x, "serviceId")))) return "Prestazione non presente in ricetta";
            if (active().stream().anyMatch(b -> nre.equals(b.get("nre")) && sid.equals(b.get("serviceId")))) return "Ricetta già prenotata";
        }
        String ts = t.format(TIME);
        Map<String, Object> held = null;
        for (Map<String, Object> l : Store.locks.values())
            if (l.get("processId").equals(processId) && (lockId != null ? lockId.equals(l.get("id")) : diaryId.equals(l.get("diaryId")) && ts.equals(l.get("startTime")))) held = l;
        if (lockId != null && held == null) return "Blocco dello slot scaduto o inesistente";
        if (processId != null && proc == null && held == null) return "Processo di prenotazione inesistente o chiuso";
        if (held == null && !freeSlots(d, t.toLocalDate(), t.toLocalDate(), processId).contains(t)) return "Lo slot selezionato non è più disponibile";
        if (held != null) Store.locks.remove((String) held.get("id"));
        String id = Store.nextId("PRN");
        Map<String, Object> b = Json.of("id", id, "code", "AC" + Store.digits(8), "reservationId", Store.nextId("RES"), "processId", processId,
                "personId", personId, "diaryId", diaryId, "serviceId", serviceId, "startTime", ts,
                "endTime", t.plusMinutes(((Number) d.get("slotMinutes")).intValue()).format(TIME), "nre", nre == null || nre.isBlank() ? null : nre,
                "phoneNumber", phone != null ? phone : p.get("phone"), "email", email != null ? email : p.get("email"),
                "requestId", requestId != null ? requestId : "R" + serviceId, "status", BOOKED, "entryDateTime", LocalDateTime.now().format(TIME));
        Store.bookings.put(id, b);
        return b;
    }

    /** The stored booking in the union of the shapes the booking DTOs read. */
    static Map<String, Object> view(Map<String, Object> b) {
        Map<String, Object> d = diary((String) b.get("diaryId")), s = service((String) b.get("serviceId")), p = personById((String) b.get("personId"));
        Map<String, Object> pr = b.get("nre") == null ? null : prescriptionOf((String) b.get("nre"));
        boolean on = ((Number) b.get("status")).intValue() == BOOKED;
        Map<String, Object> svc = Json.of("id", s.get("id"), "code", s.get("code"), "name", s.get("name"), "requestId", b.get("requestId"),
                "admission", Json.of("id", b.get("id"), "code", b.get("code")),
                "prescription", pr == null ? null : Json.of("code", Json.of("id", b.get("code"), "name", b.get("reservationId")), "nre", pr.get("nre"), "priority", pr.get("priority"), "dateOfCompletion", pr.get("dateOfCompletion"),
                        "doctor", gen(Json.at(pr, "doctor", "id"), Json.at(pr, "doctor", "lastName") + " " + Json.at(pr, "doctor", "firstName")),
                        "exemption", Json.of("id", Json.at(pr, "exemption", "id"), "name", Json.at(pr, "exemption", "name"))));
        return Json.of("id", b.get("id"), "code", b.get("code"), "admissionCode", b.get("code"), "processId", b.get("processId"),
                "reservationId", b.get("reservationId"), "requestId", b.get("requestId"),
                "person", gen(p.get("id"), p.get("lastName") + " " + p.get("firstName")), "birthDate", p.get("birthDate"),
                "phoneNumber", b.get("phoneNumber"), "email", b.get("email"), "startTime", b.get("startTime"), "endTime", b.get("endTime"),
                "entryDateTime", b.get("entryDateTime"), "diary", Json.of("id", d.get("id"), "name", d.get("name"), "code", d.get("code")),
                "service", svc, "services", List.of(svc), "site", d.get("site"), "hospital", d.get("hospital"), "executionUnit", d.get("executionUnit"),
                "address", d.get("address"), "supplyMode", d.get("supplyMode"), "status", Json.of("id", b.get("status"), "name", on ? "Prenotato" : "Annullato"),
                "authorization", Json.of("delete", on, "manage", on, "update", on), "cancelId", b.get("cancelId"),
                "cancelDatetime", b.get("cancelDatetime"), "_messages", List.of());
    }

    /** The booking as the v3/v4 booking answers give it: start and end as UTC instants (the diaries' times are Rome's). */
    private static Map<String, Object> utcView(Map<String, Object> b) {
        Map<String, Object> v = view(b);
        for (String k : List.of("startTime", "endTime"))
            v.put(k, time((String) b.get(k)).atZone(ZoneId.of("Europe/Rome")).withZoneSameInstant(ZoneOffset.UTC).format(TIME));
        return v;
    }

    private static Res covidBook(List<Object> items) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> made = new ArrayList<>();
        for (Object it : items) {
            Object res = book(Json.atStr(it, "processId"), Json.atStr(it, "person", "id"), Json.atStr(it, "diary", "id"), Json.atStr(it, "service", "id"),
                    Json.atStr(it, "startTime"), null, null, Json.atStr(it, "phoneNumber"), Json.atStr(it, "email"), Json.atStr(it, "requestId"));
            if (res instanceof String err) {
                made.forEach(b -> Store.bookings.remove(b.get("id")));
                return fail(409, err);
            }
            made.add(Json.obj(res));
            out.add(view(Json.obj(res)));
        }
        return Res.ok(Json.of("content", out, "_messages", msgs("INFO", "Prenotazione effettuata")));
    }

    private static Res bookFromMap(Map<String, Object> b) {
        Object res = book(Json.atStr(b, "processId"), Json.atStr(b, "person", "id"), Json.atStr(b, "diary", "id"), Json.atStr(b, "service", "id"),
                Json.atStr(b, "startTime"), blank(Json.atStr(b, "lockId")), Json.atStr(b, "prescription", "nre"),
                Json.atStr(b, "phoneNumber"), Json.atStr(b, "email"), Json.atStr(b, "requestId"));
        return res instanceof String err ? fail(409, err) : Res.ok(view(Json.obj(res)));
    }

    private static String blank(String s) { return s == null || s.isBlank() || s.equals("null") ? null : s; }

    private static Res v4Book(Map<String, Object> b) {
        Map<String, Object> p = personByCf(Json.atStr(b, "personIdentifier"));
        if (p == null) return fail(404, "Assistito non trovato");
        Object first = first(Json.list(b.get("services")));
        Map<String, Object> s = service(Json.atStr(first, "id") != null ? Json.atStr(first, "id") : Json.atStr(first, "curCode"));
        Object res = book(Json.atStr(b, "processId"), (String) p.get("id"), Json.atStr(b, "diaryId"), s == null ? null : (String) s.get("id"),
                Json.atStr(b, "startTime"), blank(Json.atStr(b, "lockId")), Json.atStr(b, "prescriptionNumber"),
                Json.atStr(b, "contacts", "phoneNumber"), Json.atStr(b, "contacts", "email"), Json.atStr(first, "requestId"));
        if (res instanceof String err) return fail(409, err);
        Map<String, Object> v = utcView(Json.obj(res));
        v.put("siteId", v.get("site"));
        v.put("hospitalId", v.get("hospital"));
        v.put("phoneNumberAuth", true);
        return Res.ok(v);
    }

    private static Res listBookings(Req r) {
        String patientId = r.q("patientId"), code = r.q("admissionCode"), nre = r.q("nre");
        int mask = Places.parseInt(r.q("statusMask"), BOOKED | CANCELLED);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : Store.bookings.values()) {
            if (patientId != null && !patientId.equals(b.get("personId"))) continue;
            if (code != null && !code.equalsIgnoreCase((String) b.get("code"))) continue;
            if (nre != null && !nre.equals(b.get("nre"))) continue;
            if ((mask & ((Number) b.get("status")).intValue()) == 0) continue;
            out.add(view(b));
        }
        return Res.ok(Json.of("content", out, "_messages", List.of()));
    }

    private static Res v3Bookings(Req r) {
        List<String> codes = split(r.qs("admissionCodes"));
        String nre = r.q("nre"), patientId = r.q("patientId"), id = r.q("bookingId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : Store.bookings.values()) {
            if (!codes.isEmpty() && !codes.contains(b.get("code"))) continue;
            if (nre != null && !nre.equals(b.get("nre")) || patientId != null && !patientId.equals(b.get("personId")) || id != null && !id.equals(b.get("id"))) continue;
            out.add(utcView(b));
        }
        return Res.ok(Json.of("content", out, "_messages", List.of()));
    }

    private static void cancel(Map<String, Object> b, Object reason) {
        b.put("status", CANCELLED);
        b.put("cancelId", Store.nextId("CNL"));
        b.put("cancelDatetime", LocalDateTime.now().format(TIME));
        b.put("cancelReason", reason);
    }

    private static Res patch(String id, Map<String, Object> body) {
        Map<String, Object> b = Store.bookings.get(id);
        if (b == null) return fail(404, "Prenotazione non trovata");
        if (body.containsKey("status")) {
            int want = Places.parseInt(Json.atStr(body, "status", "id"), 0);
            if (want != CANCELLED) return fail(400, "Stato non ammesso");
            if (((Number) b.get("status")).intValue() == CANCELLED) return fail(409, "Prenotazione già annullata");
            cancel(b, Json.at(body, "_meta", "reasonId"));
            Map<String, Object> v = view(b);
            v.put("content", List.of(view(b)));
            return Res.ok(v);
        }
        if (body.get("phoneNumber") != null) b.put("phoneNumber", body.get("phoneNumber"));
        if (body.get("email") != null) b.put("email", body.get("email"));
        return Res.ok(view(b));
    }

    private static Res v3Patch(List<Object> patches) {
        List<Object> out = new ArrayList<>();
        for (Object o : patches) {
            String by = Json.atStr(o, "identifiedBy"), ident = Json.atStr(o, "identifier");
            Map<String, Object> b = null;
            for (Map<String, Object> x : Store.bookings.values())
                if ("ID_DI_SISTEMA".equals(by) ? x.get("id").equals(ident) : "CODICE_PRENOTAZIONE".equals(by) ? x.get("reservationId").equals(ident) || x.get("code").equals(ident) : x.get("code").equals(ident)) b = x;
            if (b == null) return fail(404, "Prenotazione " + ident + " non trovata");
            if (!"ELIMINATA".equals(Json.atStr(o, "bookingStatus"))) return fail(400, "Stato non ammesso: " + Json.atStr(o, "bookingStatus"));
            if (((Number) b.get("status")).intValue() == CANCELLED) return fail(409, "Prenotazione già annullata");
            cancel(b, Json.at(o, "reasonId"));
            out.add(utcView(b));
        }
        return Res.ok(Json.of("content", out, "_messages", msgs("INFO", "Prenotazione annullata")));
    }

    private static Res covidCancel(String code) {
        for (Map<String, Object> b : active())
            if (b.get("code").equals(code)) {
                cancel(b, null);
                return Res.ok(Json.of("content", view(b), "_messages", List.of()));
            }
        return fail(404, "Prenotazione " + code + " non trovata");
    }

    // ---- documents ----

    private static List<Map<String, Object>> ofProcess(String processId) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> b : Store.bookings.values()) if (processId.equals(b.get("processId")) || processId.equals(b.get("reservationId"))) r.add(b);
        return r;
    }

    private static Res pdf(List<Map<String, Object>> bs) {
        if (bs.isEmpty() || bs.get(0) == null) return fail(404, "Documento non trovato");
        List<String> lines = new ArrayList<>();
        for (Map<String, Object> b : bs) {
            Map<String, Object> v = view(b), p = personById((String) b.get("personId"));
            LocalDateTime t = time((String) b.get("startTime"));
            lines.add("Assistito: " + p.get("lastName") + " " + p.get("firstName") + " (" + p.get("fiscalCode") + ")");
            lines.add("Codice prenotazione: " + b.get("code") + "   Stato: " + Json.atStr(v, "status", "name"));
            lines.add("Prestazione: " + Json.atStr(v, "service", "name") + " (" + Json.atStr(v, "service", "code") + ")");
            lines.add("Data e ora: " + t.format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy 'ore' HH:mm", Locale.ITALIAN)));
            lines.add("Sede: " + Json.atStr(v, "site", "name") + " - " + v.get("address"));
            if (b.get("nre") != null) lines.add("Ricetta (NRE): " + b.get("nre"));
            lines.add("Contatti: " + b.get("phoneNumber") + "  " + b.get("email"));
            lines.add("");
        }
        return Res.pdf(Pdf.page("Promemoria di prenotazione", lines));
    }

    /** Sends (as the SMS would) the password that opens the lab reports of the process's patient. */
    private static Res reportPassword(String processId, Req r) {
        Map<String, Object> proc = Store.processes.get(processId);
        List<Map<String, Object>> bs = ofProcess(processId);
        String personId = proc != null ? (String) proc.get("personId") : bs.isEmpty() ? null : (String) bs.get(0).get("personId");
        Map<String, Object> p = personById(personId);
        if (p == null) return Res.json(404, Json.of("code", "404", "codeService", "KO", "message", "Processo " + processId + " sconosciuto", "operation", r.q("operation")));
        if (!"GETPASSWORD".equals(r.q("operation"))) return Res.json(400, Json.of("code", "400", "codeService", "KO", "message", "Operazione non supportata", "operation", r.q("operation")));
        String pwd = Store.digits(10);
        Store.reportPasswords.put((String) p.get("fiscalCode"), pwd);
        String phone = String.valueOf(p.get("phone"));
        Store.sms.add(Json.of("to", phone, "text", "Password per i tuoi referti: " + pwd));
        return Res.ok(Json.of("code", "0", "codeService", "OK", "message", "Password inviata via SMS al numero ***" + phone.substring(Math.max(0, phone.length() - 3)),
                "object", "SMS", "operation", "GETPASSWORD"));
    }
}
