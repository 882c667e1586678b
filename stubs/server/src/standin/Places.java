// Stand-in for the regional services' facility data: the map lists (REST), pharmacies on duty (SOAP 1.2),
// the family-doctor search (SOAP 1.1) and Google Directions, all computed from data/places.json.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Places {
    private Places() { }

    /** GET list endpoints: {data:[...]} (or the shape each list has), filtered by any query field that entries carry. */
    static Res lists(Req r, String p) {
        if (!"GET".equals(r.method)) return null;
        String key;
        Object filterCity = null;
        if (p.startsWith("/sanita/info/guardia-medica/")) { key = "outOfHours"; filterCity = p.substring("/sanita/info/guardia-medica/".length()); }
        else key = switch (p) {
            case "/sanita/info/centri-senologici" -> "breast";
            case "/sanita/info/drivein" -> "drivein";
            case "/sanita/info/code-ps" -> "emergency";
            case "/sanita/info/case-salute" -> "healthHouses";
            case "/sanita/info/ambulatori-pediatrici" -> "pediatric";
            case "/sanita/info/cure-primarie" -> "primaryCare";
            case "/san/cenvac/1.0.0/SELECT_REST" -> "vaccination";
            case "/salutelazio/script/pta.php" -> "pta";
            default -> null;
        };
        if (key == null) return null;
        Res denied = Auth.check(r);
        if (denied != null) return denied;
        List<Object> out = new ArrayList<>();
        for (Object o : Store.list(Store.places, key)) {
            Map<String, Object> e = Json.obj(o);
            boolean keep = filterCity == null || String.valueOf(filterCity).equalsIgnoreCase(Json.str(e.get("comune")));
            for (Map.Entry<String, List<String>> q : r.query.entrySet())
                if (e.containsKey(q.getKey()) && !String.valueOf(Json.str(e.get(q.getKey()))).toLowerCase(Locale.ROOT).contains(q.getValue().get(0).toLowerCase(Locale.ROOT))) keep = false;
            if (keep) {
                Map<String, Object> c = Json.obj(Json.copy(e));
                if (key.equals("outOfHours")) c.remove("comune");
                out.add(c);
            }
        }
        return Res.ok(switch (key) {
            case "vaccination" -> Json.of("Entries", Json.of("Entry", out));
            case "pta" -> Json.of("pta", out);
            default -> Json.of("data", out);
        });
    }

    // ---- Google Directions ----

    static Res directions(Req r) {
        // Any other Maps Platform path on this host, such as geocoding or distance matrix, gets
        // this 404, whereas the public Google host serves those APIs too.
        if (!r.path.endsWith("/directions/json")) return Res.json(404, Json.of("status", "NOT_FOUND", "error_message", "No such API"));
        if (!StandInServer.setting("maps.key").equals(r.q("key")))
            return Res.ok(Json.of("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "routes", List.of(), "geocoded_waypoints", List.of()));
        // Google Directions also takes addresses, place names and place_id: values for origin and
        // destination. This stub reads only "lat,lng" pairs and answers INVALID_REQUEST for
        // anything else. Apart from key, origin and destination, it reads no other query
        // parameter, so mode, waypoints, alternatives and language have no effect.
        double[] a = latLng(r.q("origin")), b = latLng(r.q("destination"));
        if (a == null || b == null)
            return Res.json(400, Json.of("status", "INVALID_REQUEST", "error_message", "origin and destination must be lat,lng", "routes", List.of()));
        // a street-like route: along the latitude first, then along the longitude
        double[][] pts = {a, {a[0], b[1]}, b};
        List<Object> steps = new ArrayList<>();
        double dist = 0;
        for (int i = 0; i + 1 < pts.length; i++) {
            double d = metres(pts[i], pts[i + 1]);
            if (d < 1) continue;
            dist += d;
            // Every step says DRIVING, whatever mode the request names. Its text is always in the
            // Italian form (a comma decimal, "km", "min"), whatever language is asked for. Google
            // follows both parameters.
            steps.add(Json.of("distance", basic(d, true), "duration", basic(seconds(d), false),
                    "start_location", loc(pts[i]), "end_location", loc(pts[i + 1]),
                    "html_instructions", i == 0 ? "Procedi verso <b>" + (b[1] > a[1] ? "est" : "ovest") + "</b>" : "Svolta verso <b>" + (b[0] > a[0] ? "nord" : "sud") + "</b>",
                    "polyline", Json.of("points", encode(new double[][] {pts[i], pts[i + 1]})), "travel_mode", "DRIVING"));
        }
        // Google reverse-geocodes start_address and end_address. Here they are the street of the
        // nearest stored facility within 300 m, or else the bare coordinates with five decimals.
        String from = nearestName(a), to = nearestName(b);
        // Google sends duration_in_traffic only when the request gives a departure_time. This stub
        // always sends it, as a fixed 1.2 times the 30 km/h estimate.
        Map<String, Object> leg = Json.of("distance", basic(dist, true), "duration", basic(seconds(dist), false),
                "duration_in_traffic", basic(seconds(dist) * 1.2, false), "start_address", from, "end_address", to,
                "start_location", loc(a), "end_location", loc(b), "steps", steps);
        Map<String, Object> route = Json.of("bounds", Json.of("northeast", loc(new double[] {Math.max(a[0], b[0]), Math.max(a[1], b[1])}),
                        "southwest", loc(new double[] {Math.min(a[0], b[0]), Math.min(a[1], b[1])})),
                "copyrights", "Stand-in map data", "legs", List.of(leg), "overview_polyline", Json.of("points", encode(pts)),
                "summary", from + " - " + to, "warnings", List.of(), "waypoint_order", List.of());
        // Both waypoints get the same fixed place_id and type, not the per-waypoint geocoder
        // results Google returns.
        Map<String, Object> wp = Json.of("geocoder_status", "OK", "place_id", "standin-wp", "types", List.of("street_address"));
        return Res.ok(Json.of("geocoded_waypoints", List.of(wp, wp), "routes", List.of(route), "status", "OK"));
    }

    private static double[] latLng(String s) {
        try { String[] p = s.split(","); return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())}; }
        catch (Exception e) { return null; }
    }

    static double metres(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private static double seconds(double m) { return m / (30_000.0 / 3600); } // 30 km/h in town

    private static Map<String, Object> basic(double v, boolean metres) {
        long n = Math.round(v);
        String text = metres ? (n >= 1000 ? String.format(Locale.ITALY, "%.1f km", n / 1000.0) : n + " m") : Math.max(1, Math.round(n / 60.0)) + " min";
        return Json.of("text", text, "value", n);
    }

    private static Map<String, Object> loc(double[] p) { return Json.of("lat", p[0], "lng", p[1]); }

    /** Name of the closest known facility, else the coordinates. */
    private static String nearestName(double[] p) {
        String best = String.format(Locale.ROOT, "%.5f,%.5f", p[0], p[1]);
        double bestD = 300;
        for (String k : Store.places.keySet())
            for (Object o : Store.list(Store.places, k)) {
                Double la = num(Json.at(o, "lat"), Json.at(o, "latitudine")), lo = num(Json.at(o, "lon"), Json.at(o, "longitudine"));
                if (la == null || lo == null) continue;
                double d = metres(p, new double[] {la, lo});
                String street = Json.atStr(o, "indirizzo") != null ? Json.atStr(o, "indirizzo") : Json.atStr(o, "address") != null ? Json.atStr(o, "address")
                        : Json.atStr(o, "nomestrada") != null ? Json.atStr(o, "tipostrada") + " " + Json.atStr(o, "nomestrada") + " " + Json.atStr(o, "civico") : null;
                String town = Json.atStr(o, "comune") != null ? Json.atStr(o, "comune") : Json.atStr(o, "COMUNE");
                if (street != null && d < bestD) { bestD = d; best = town == null || street.contains(town) ? street : street + ", " + town; }
            }
        return best;
    }

    private static Double num(Object... vs) {
        for (Object v : vs) {
            if (v instanceof Number n) return n.doubleValue();
            if (v instanceof String s) try { return Double.parseDouble(s); } catch (NumberFormatException ignored) { }
        }
        return null;
    }

    /** Google's encoded polyline algorithm. */
    static String encode(double[][] pts) {
        StringBuilder b = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            enc(lat - pLat, b);
            enc(lng - pLng, b);
            pLat = lat;
            pLng = lng;
        }
        return b.toString();
    }

    private static void enc(long v, StringBuilder b) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) { b.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
        b.append((char) (v + 63));
    }

    // ---- pharmacies on duty (SOAP 1.2, namespace federfarmaromaturni, operation daCoordinate) ----

    static Res pharmacies(Req r) throws Exception {
        Document d = parse(r.body, true);
        String ct = "application/soap+xml; charset=utf-8";
        if (d == null || first(d, "daCoordinate") == null) return Res.xml(400, fault12("soap:Sender", "daCoordinate request expected"), ct);
        String user = text(d, "user"), pwd = text(d, "pwd");
        if (!StandInServer.setting("pharmacies.user").equals(user) || !StandInServer.setting("pharmacies.password").equals(pwd))
            return Res.xml(500, fault12("soap:Sender", "Utente o password non validi"), ct);
        double lat = farma(text(d, "Lat")), lon = farma(text(d, "Lon"));
        LocalDate day = date(text(d, "DayStart"));
        boolean nights = "true".equalsIgnoreCase(text(d, "Notturne"));
        int max = parseInt(text(d, "Occorrenze"), 50);
        double radius = Double.parseDouble(StandInServer.setting("pharmacies.radius.km")) * 1000;
        int weekday = day.getDayOfWeek().getValue();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : Store.list(Store.places, "pharmacies")) {
            Map<String, Object> f = Json.obj(o);
            double[] at = {((Number) f.get("lat")).doubleValue(), ((Number) f.get("lon")).doubleValue()};
            boolean onDuty = Json.list(f.get("dutyDays")).stream().anyMatch(x -> ((Number) x).intValue() == weekday);
            boolean night = Boolean.TRUE.equals(f.get("night"));
            if (!onDuty || (night && !nights) || metres(new double[] {lat, lon}, at) > radius) continue;
            Map<String, Object> c = Json.obj(Json.copy(f));
            c.put("_d", metres(new double[] {lat, lon}, at));
            found.add(c);
        }
        found.sort(Comparator.comparingDouble(x -> (Double) x.get("_d")));
        StringBuilder rows = new StringBuilder();
        int n = 0;
        for (Map<String, Object> f : found) {
            if (n >= max) break;
            rows.append("<Table diffgr:id=\"Table").append(++n).append("\" msdata:rowOrder=\"").append(n - 1).append("\">")
                    .append(el("cod_trac", f.get("id"))).append(el("anaDEN", f.get("name"))).append(el("anaIND", f.get("address")))
                    .append(el("anaTEL_FARM", f.get("phone"))).append(el("lat", farma((Number) f.get("lat")))).append(el("lon", farma((Number) f.get("lon"))))
                    .append(el("def", Boolean.TRUE.equals(f.get("defibrillator")) ? "True" : "False")).append(el("tipoturno", f.get("shiftType")))
                    .append(el("email", f.get("email"))).append(el("stato", f.get("status")))
                    .append(el("notte", Boolean.TRUE.equals(f.get("night")) ? "S" : "N")).append(el("reperibile", Boolean.TRUE.equals(f.get("onCall")) ? "S" : "N"))
                    .append("</Table>");
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<daCoordinateResponse xmlns=\"federfarmaromaturni\"><daCoordinateResult>"
                + "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
                + "<NewDataSet xmlns=\"\">" + rows + "</NewDataSet></diffgr:diffgram></daCoordinateResult></daCoordinateResponse></soap:Body></soap:Envelope>";
        return Res.xml(200, xml, ct);
    }

    /** The service's coordinates: digits with two integral ones ("41902783" = 41.902783); plain decimals are read too. */
    private static double farma(String s) {
        s = s == null ? "" : s.trim().replace(',', '.');
        if (s.contains(".")) return Double.parseDouble(s);
        return Double.parseDouble(s.substring(0, 2) + "." + s.substring(2));
    }

    private static String farma(Number v) { return String.format(Locale.ROOT, "%.6f", v.doubleValue()).replace(".", ""); }

    private static LocalDate date(String s) {
        try { return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("dd/MM/yyyy")); } catch (Exception e) { return LocalDate.now(); }
    }

    private static String fault12(String code, String reason) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><soap:Fault>"
                + "<soap:Code><soap:Value>" + code + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"it\">" + esc(reason)
                + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
    }

    // ---- family-doctor search (SOAP 1.1, ricercaMediciRequest) ----

    static Res doctors(Req r) throws Exception {
        String ct = "text/xml; charset=utf-8";
        String want = StandInServer.setting("soap.doctors.user") + ":" + StandInServer.setting("soap.doctors.password");
        if (!want.equals(r.basic())) return Res.xml(401, fault11("Unauthorized"), ct);
        Document d = parse(r.body, true);
        Element req = d == null ? null : first(d, "ricercaMediciRequest");
        if (req == null) return Res.xml(500, fault11("ricercaMediciRequest expected"), ct);
        String cognome = text(d, "cognome"), nome = text(d, "nome"), asl = text(d, "codiceAsl"), cap = text(d, "capStudio");
        Element cat = first(d, "categoria");
        String categoria = cat == null ? null : (cat.hasAttribute("codice") ? cat.getAttribute("codice") : cat.getTextContent()).trim();
        int from = parseInt(req.getAttribute("inizio"), 0), to = parseInt(req.getAttribute("fine"), from + 20);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Object o : Store.list(Store.places, "doctors")) {
            Map<String, Object> m = Json.obj(o);
            if (!starts(m.get("cognome"), cognome) || !starts(m.get("nome"), nome)) continue;
            if (asl != null && !asl.trim().equalsIgnoreCase(Json.str(m.get("codiceAsl")))) continue;
            if (categoria != null && !categoria.equalsIgnoreCase(Json.str(m.get("categoriaCodice")))) continue;
            if (cap != null && Json.list(m.get("ambulatori")).stream().noneMatch(a -> cap.trim().equals(Json.atStr(a, "cap")))) continue;
            hits.add(m);
        }
        hits.sort(Comparator.comparing((Map<String, Object> m) -> Json.str(m.get("cognome"))).thenComparing(m -> Json.str(m.get("nome"))));
        StringBuilder b = new StringBuilder();
        for (int i = Math.max(0, from); i <= to && i < hits.size(); i++) {
            Map<String, Object> m = hits.get(i);
            b.append("<medico>").append(el("ns3:nome", m.get("nome"))).append(el("ns3:cognome", m.get("cognome")))
                    .append(el("ns2:asl", m.get("asl"))).append("<ns2:categoria codice=\"").append(esc(Json.str(m.get("categoriaCodice")))).append("\">")
                    .append(esc(Json.str(m.get("categoria")))).append("</ns2:categoria>")
                    .append("<ns2:assegnabilita code=\"").append(esc(Json.str(m.get("assegnabilitaCode")))).append("\">")
                    .append(esc(Json.str(m.get("assegnabilita")))).append("</ns2:assegnabilita>");
            for (Object a : Json.list(m.get("ambulatori"))) {
                b.append("<ns2:ambulatorio>");
                for (String k : new String[] {"comune", "indirizzo", "cap", "email", "telefono1", "telefono2", "tipoStudio"})
                    if (Json.at(a, k) != null) b.append(el("ns2:" + k, Json.at(a, k)));
                Json.obj(Json.at(a, "orari")).forEach((k, v) -> b.append(el("ns2:" + k, v)));
                b.append("</ns2:ambulatorio>");
            }
            b.append("</medico>");
        }
        String ns = "http://www.laitspa.it/sanita/asur/ws/";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns4:ricercaMediciResponse xmlns:ns4=\"" + ns + "operatori\" xmlns:ns3=\"" + ns + "anagrafica\" xmlns:ns2=\"" + ns + "medici\" totale=\""
                + hits.size() + "\">" + b + "</ns4:ricercaMediciResponse></soapenv:Body></soapenv:Envelope>";
        return Res.xml(200, xml, ct);
    }

    private static String fault11(String s) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
                + "<faultcode>soapenv:Client</faultcode><faultstring>" + esc(s) + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
    }

    private static boolean starts(Object have, String want) {
        return want == null || want.isBlank() || Json.str(have).toLowerCase(Locale.ROOT).startsWith(want.trim().toLowerCase(Locale.ROOT));
    }

    // ---- XML helpers ----

    static Document parse(byte[] body, boolean ns) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(ns);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            return null;
        }
    }

    static Element first(Document d, String localName) {
        NodeList l = d.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    static String text(Document d, String localName) {
        Element e = first(d, localName);
        return e == null ? null : e.getTextContent();
    }

    static int parseInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    static String el(String name, Object v) { return v == null ? "" : "<" + name + ">" + esc(Json.str(v)) + "</" + name + ">"; }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
