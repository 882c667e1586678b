// Stand-in for the regional services of the personal area and documents: delegations, health cards, personal data,
// notification opt-in by device token, health-record documents (query, retrieve, consent), lab reports opened with
// the SMS password, the certificate check and the emergency-room patient status, from data/people.json and
// data/records.json.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Personal {
    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private Personal() { }

    static Res handle(Req r, String p) throws Exception {
        String m = r.method;
        boolean mine = p.startsWith("/asur/") || p.startsWith("/salute/") || p.startsWith("/escape/fse/") || p.startsWith("/HsCheckerWs/") || p.startsWith("/ps/");
        if (!mine) return null;
        Res denied = Auth.check(r);
        if (denied != null) return denied;
        // The personal data answer a token that the provider no longer accepts with 401
        if (p.startsWith("/asur/") && Auth.user(r) == null) return fseError(401, "Utente non autenticato");
        Object body = "POST".equals(m) || "PUT".equals(m) ? r.json() : null;
        if (m.equals("GET") && p.equals("/asur/deleghe")) return delegations(r);
        if (m.equals("GET") && p.equals("/asur/tessere")) return healthCards(r);
        if (m.equals("GET") && p.equals("/asur/infobase")) return myData(r);
        if (p.startsWith("/salute/1.0/notifiche/dispositivo")) return device(r, m, p.substring("/salute/1.0/notifiche/dispositivo".length()).replaceFirst("^/", ""), Json.obj(body));
        if (m.equals("POST") && p.equals("/salute/fse/query")) return recordQuery(r, Json.obj(body));
        if (m.equals("POST") && p.equals("/salute/fse/retrive")) return recordRetrieve(r, Json.obj(body));
        if (p.startsWith("/salute/fse/consent/")) return consent(r, m, p.substring("/salute/fse/consent/".length()), Json.obj(body));
        if (m.equals("POST") && p.equals("/escape/fse/query")) return reportQuery(Json.obj(body));
        if (m.equals("POST") && p.equals("/escape/fse/retrive")) return reportRetrieve(Json.obj(body));
        if (m.equals("GET") && p.equals("/HsCheckerWs/rest/HsCheckerWs/checkData")) return certificate(r);
        if (m.equals("GET") && p.startsWith("/ps/")) return erStatus(p.substring(4));
        return null;
    }

    private static Res asurError(int status, String text) { return Res.json(status, Json.of("esito", "KO", "messaggio", text)); }

    private static Res fseError(int status, String text) {
        return Res.json(status, Json.of("error", Json.of("title", status == 403 ? "Forbidden" : "Error", "detail", text, "status", String.valueOf(status)), "code", status));
    }

    // ---- whose data the signed-in user may see: own, or of people who delegated to them ----

    private static List<Map<String, Object>> delegationsTo(String cf) {
        List<Map<String, Object>> r = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Object o : Store.list(Store.people, "delegations")) {
            Map<String, Object> d = Json.obj(o);
            if (cf != null && cf.equalsIgnoreCase((String) d.get("delegate")) && !today.isBefore(LocalDate.parse((String) d.get("from")))
                    && !today.isAfter(LocalDate.parse((String) d.get("to")))) r.add(d);
        }
        return r;
    }

    /** The fiscal code asked for when the signed-in user may see it, else null. */
    private static String allowed(Req r, String cf) {
        String user = Auth.user(r);
        if (user == null) return null;
        if (cf == null || cf.isBlank() || cf.equalsIgnoreCase(user)) return user;
        for (Map<String, Object> d : delegationsTo(user)) if (cf.equalsIgnoreCase((String) d.get("delegator"))) return (String) d.get("delegator");
        return null;
    }

    private static Res delegations(Req r) {
        String user = Auth.user(r);
        List<Object> out = new ArrayList<>();
        // The signed-in person comes first (whose data: self, or a person who delegated the user).
        Map<String, Object> self = Store.person("fiscalCode", user);
        if (self != null) out.add(Json.of("ID", user, "dataInizio", null, "dataFine", null, "tipo", "", "tipoParentela", "",
                "delegante", Json.of("codiceFiscale", user, "nome", self.get("firstName"), "cognome", self.get("lastName"),
                        "sesso", Json.at(self, "sex", "id"), "dataNascita", self.get("birthDate"))));
        for (Map<String, Object> d : delegationsTo(user)) {
            Map<String, Object> p = Store.person("fiscalCode", (String) d.get("delegator"));
            out.add(Json.of("ID", d.get("id"), "dataInizio", d.get("from"), "dataFine", d.get("to"), "tipo", d.get("type"), "tipoParentela", d.get("relation"),
                    "delegante", Json.of("codiceFiscale", p.get("fiscalCode"), "nome", p.get("firstName"), "cognome", p.get("lastName"),
                            "sesso", Json.at(p, "sex", "id"), "dataNascita", p.get("birthDate"))));
        }
        return Res.ok(Json.of("deleghe", out));
    }

    private static Res healthCards(Req r) {
        String cf = allowed(r, r.q("cf"));
        if (cf == null) return asurError(403, "Dati non accessibili");
        Map<String, Object> p = Store.person("fiscalCode", cf);
        return Res.ok(Json.of("tessereSanitarie", p == null ? List.of() : Json.list(p.get("healthCards"))));
    }

    private static Res myData(Req r) {
        String cf = allowed(r, r.q("cf"));
        Map<String, Object> p = cf == null ? null : Store.person("fiscalCode", cf);
        if (p == null) return asurError(cf == null ? 403 : 404, "Dati non accessibili");
        return Res.ok(Json.of("medico", p.get("doctor"), "aslAssistenza", Json.at(p, "asl", "name"), "dataNascita", p.get("birthDate"),
                "sesso", Json.at(p, "sex", "id"), "comuneNascita", Json.at(p, "birthPlace", "name"), "provinciaNascita", p.get("birthProvinceName"),
                "siglaProvinciaNascita", p.get("birthProvince")));
    }

    // ---- notification opt-in by device token ----

    private static Res device(Req r, String m, String token, Map<String, Object> body) {
        // The app form-encodes the token before putting it in the path segment (":" arrives as "%3A").
        token = java.net.URLDecoder.decode(token, java.nio.charset.StandardCharsets.UTF_8);
        String user = Auth.user(r);
        if (m.equals("POST") && token.isEmpty()) {
            if (user == null) return fseError(401, "Utente non autenticato");
            String t = (String) body.get("token");
            if (t == null || t.isBlank()) return Res.json(400, Json.of("code", "400", "message", "token mancante"));
            Map<String, Object> d = Json.of("id", Long.parseLong(Store.nextId("")), "token", t,
                    "codice_fiscale", user, "sistema_operativo", body.get("sistema_operativo"), "tipo_telefono", body.get("tipo_telefono"), "last_login", body.get("last_login"));
            Store.devices.put(t, d);
            return Res.ok(withCode(d, "200", "Dispositivo registrato"));
        }
        Map<String, Object> d = Store.devices.get(token);
        switch (m) {
            case "GET":
                return Res.ok(d == null || (user != null && !user.equals(d.get("codice_fiscale"))) ? List.of() : List.of(d));
            case "DELETE":
                if (d == null) return Res.json(404, Json.of("code", "404", "message", "Dispositivo non registrato"));
                Store.devices.remove(token);
                return Res.ok(withCode(d, "200", "Dispositivo rimosso"));
            case "PUT": {
                String next = (String) body.get("token_new");
                if (d == null) return Res.json(404, Json.of("code", "404", "message", "Dispositivo non registrato"));
                if (next == null || next.isBlank()) return Res.json(400, Json.of("code", "400", "message", "token_new mancante"));
                Store.devices.remove(token);
                d.put("token", next);
                Store.devices.put(next, d);
                return Res.ok(withCode(d, "200", "Token aggiornato"));
            }
            default:
                return Res.json(405, Json.of("code", "405", "message", "Metodo non ammesso"));
        }
    }

    private static Map<String, Object> withCode(Map<String, Object> d, String code, String msg) {
        Map<String, Object> v = Json.of("code", code, "message", msg);
        v.putAll(d);
        return v;
    }

    // ---- health record ----

    private static List<Object> documents() { return Store.list(Store.records, "documents"); }

    private static Map<String, Object> docView(Map<String, Object> d) {
        Map<String, Object> p = Store.person("fiscalCode", (String) d.get("fiscalCode"));
        return Json.of("id", Json.of("authorityId", d.get("authorityId"), "iud", d.get("iud"), "repositoryId", d.get("repositoryId")),
                "code", d.get("code"), "name", d.get("title"), "title", d.get("title"), "effectiveTime", d.get("effectiveTime"),
                "submissionTime", d.get("effectiveTime"), "contentType", "application/pdf", "statusCode", "approved", "certified", true,
                "author", d.get("author"), "custodian", d.get("custodian"), "typeId", d.get("code"), "confidentiality", "N",
                "patient", Json.of("code", p.get("fiscalCode"), "givenName", p.get("firstName"), "familyName", p.get("lastName"),
                        "dateOfBirth", p.get("birthDate"), "gender", Json.at(p, "sex", "id")),
                "size", docPdf(d).length);
    }

    private static byte[] docPdf(Map<String, Object> d) {
        Map<String, Object> p = Store.person("fiscalCode", (String) d.get("fiscalCode"));
        List<String> lines = new ArrayList<>();
        lines.add("Assistito: " + p.get("lastName") + " " + p.get("firstName") + " (" + p.get("fiscalCode") + ")");
        lines.add("Data: " + d.get("effectiveTime") + "   Struttura: " + Json.at(d, "custodian", "name"));
        lines.add("Autore: " + Json.at(d, "author", "givenName") + " " + Json.at(d, "author", "familyName"));
        lines.add("");
        for (Object l : Json.list(d.get("lines"))) lines.add(String.valueOf(l));
        for (Object i : Json.list(d.get("items")))
            lines.add(Json.atStr(i, "description") + ": " + Json.atStr(i, "value") + " " + Json.atStr(i, "unit") + "  (" + Json.atStr(i, "rangeStart") + " - " + Json.atStr(i, "rangeEnd") + ")");
        return Pdf.page(String.valueOf(d.get("title")), lines);
    }

    private static Map<String, Object> detail(Map<String, Object> d) {
        String b64 = Base64.getEncoder().encodeToString(docPdf(d));
        List<Object> items = new ArrayList<>();
        for (Object i : Json.list(d.get("items"))) {
            Map<String, Object> it = Json.obj(Json.copy(i));
            it.putIfAbsent("effectiveTime", d.get("effectiveTime"));
            items.add(it);
        }
        return Json.of("metadata", docView(d), "content", b64, "parts", 1, "reference", d.get("iud"), "items", items,
                "attachments", List.of(Json.of("id", d.get("iud") + "-1", "name", d.get("iud") + ".pdf", "description", d.get("title"),
                        "mimeType", "application/pdf", "content", b64, "size", docPdf(d).length, "parts", 1)));
    }

    private static Res recordQuery(Req r, Map<String, Object> b) {
        if (Auth.user(r) == null) return fseError(401, "Utente non autenticato");
        String cf = allowed(r, (String) b.get("fiscal_number"));
        if (cf == null) return fseError(403, "Non autorizzato ai documenti di questo assistito");
        if (!Boolean.TRUE.equals(Store.consents.get(cf))) return fseError(403, "Consenso alla consultazione non espresso");
        List<Object> codes = Json.list(b.get("document_codes"));
        LocalDate from = Booking.day((String) b.get("start_date"), LocalDate.MIN), to = Booking.day((String) b.get("end_date"), LocalDate.MAX);
        List<Object> out = new ArrayList<>();
        for (Object o : documents()) {
            Map<String, Object> d = Json.obj(o);
            LocalDate at = LocalDate.parse(((String) d.get("effectiveTime")).substring(0, 10));
            if (!cf.equalsIgnoreCase((String) d.get("fiscalCode")) || at.isBefore(from) || at.isAfter(to)) continue;
            if (!codes.isEmpty() && !codes.contains(d.get("code"))) continue;
            out.add(docView(d));
        }
        return Res.ok(out);
    }

    private static Map<String, Object> byId(Map<String, Object> b) {
        for (Object o : documents()) {
            Map<String, Object> d = Json.obj(o);
            if (String.valueOf(b.get("iud")).equals(d.get("iud")) && (b.get("repository_id") == null || b.get("repository_id").equals(d.get("repositoryId")))) return d;
        }
        return null;
    }

    private static Res recordRetrieve(Req r, Map<String, Object> b) {
        Map<String, Object> d = byId(b);
        if (d == null) return fseError(404, "Documento non trovato");
        if (allowed(r, (String) d.get("fiscalCode")) == null || !Boolean.TRUE.equals(Store.consents.get((String) d.get("fiscalCode"))))
            return fseError(403, "Documento non accessibile");
        return Res.ok(detail(d));
    }

    private static Res consent(Req r, String m, String cf, Map<String, Object> b) {
        String who = allowed(r, cf);
        if (who == null) return Res.json(403, Json.of("error", Json.of("title", "Forbidden", "detail", "Consenso non accessibile", "status", "403"), "code", 403));
        // The diffusion consent opens the documents; the other three are kept on the person (the data is reloaded on every start).
        Map<String, Object> person = Store.person("fiscalCode", who);
        if (person == null) return Res.json(404, Json.of("error", Json.of("title", "Not found", "detail", "Assistito non trovato", "status", "404"), "code", 404));
        if (m.equals("GET")) return Res.ok(Json.of("permitDiffusion", Boolean.TRUE.equals(Store.consents.get(who)),
                "permitProfilassiInt", Boolean.TRUE.equals(person.get("profilassiint")), "permitPrevenzioneSSN", Boolean.TRUE.equals(person.get("prevenzionessn")),
                "permitPrevenzioneMDS", Boolean.TRUE.equals(person.get("prevenzionemds"))));
        if (!(b.get("diffusion") instanceof Boolean v)) return Res.json(400, Json.of("error", Json.of("title", "Bad request", "detail", "diffusion mancante", "status", "400"), "code", 400));
        Store.consents.put(who, v);
        for (String k : new String[] {"profilassiint", "prevenzionessn", "prevenzionemds"}) if (b.get(k) instanceof Boolean f) person.put(k, f);
        return Res.ok(Json.of("id", Store.nextId("CNS"), "submitted", true, "rejected", false, "message", v ? "Consenso espresso" : "Consenso revocato",
                "submissionTime", LocalDateTime.now().format(Booking.TIME)));
    }

    // ---- lab reports (opened with the password sent by SMS) ----

    private static Res reportQuery(Map<String, Object> b) {
        String cf = (String) b.get("fiscal_number"), pwd = Store.reportPasswords.get(cf == null ? "" : cf.toUpperCase());
        if (pwd == null || !pwd.equals(b.get("password"))) return Res.json(403, Json.of("error", Json.of("title", "Accesso negato", "detail", "Codice fiscale o password errati", "status", "403"), "code", 403));
        String tscns = (String) b.get("tscns");
        List<Object> out = new ArrayList<>();
        for (Object o : documents()) {
            Map<String, Object> d = Json.obj(o);
            if (cf.equalsIgnoreCase((String) d.get("fiscalCode")) && Boolean.TRUE.equals(d.get("lab")) && (tscns == null || tscns.isBlank() || tscns.equals(d.get("tscns"))))
                out.add(docView(d));
        }
        return Res.ok(out);
    }

    private static Res reportRetrieve(Map<String, Object> b) {
        Map<String, Object> d = byId(b);
        String cf = (String) b.get("fiscal_number");
        if (d == null || cf == null || !cf.equalsIgnoreCase((String) d.get("fiscalCode")))
            return Res.json(404, Json.of("error", Json.of("title", "Not found", "detail", "Referto non trovato", "status", "404"), "code", 404));
        // A lab report opened with the SMS password, or any document of a health record whose owner consented (the personal area opens them here too).
        if (!(Boolean.TRUE.equals(d.get("lab")) && Store.reportPasswords.containsKey(cf.toUpperCase())) && !Boolean.TRUE.equals(Store.consents.get((String) d.get("fiscalCode"))))
            return Res.json(401, Json.of("error", Json.of("title", "Unauthorized", "detail", "Password non richiesta", "status", "401"), "code", 401));
        return Res.ok(detail(d));
    }

    // ---- certificate check ----

    private static Res certificate(Req r) {
        Map<String, Object> c = Store.find(Store.list(Store.records, "certificates"), "payload", r.q("securepayload"));
        if (c == null) return Res.json(404, Json.of("status", "404", "reason", "Certificato non trovato"));
        Map<String, Object> p = Store.person("fiscalCode", (String) c.get("fiscalCode"));
        boolean valid = !LocalDate.now().isAfter(LocalDate.parse((String) c.get("validUntil")));
        List<String> lines = new ArrayList<>(List.of("Intestatario: " + p.get("lastName") + " " + p.get("firstName"), "Nato il: " + p.get("birthDate"),
                "Tipo: " + c.get("type"), "Rilasciato il: " + c.get("issued"), "Valido fino al: " + c.get("validUntil"), "Stato: " + (valid ? "VALIDO" : "SCADUTO")));
        return Res.ok(Json.of("file", valid ? Base64.getEncoder().encodeToString(Pdf.page("Certificato", lines)) : null,
                "reason", valid ? List.of() : List.of("Certificato scaduto il " + c.get("validUntil")), "status", List.of(valid ? "200" : "410")));
    }

    // ---- emergency-room patient status (the URL of the QR code) ----

    private static Res erStatus(String id) {
        Map<String, Object> e = Store.find(Store.list(Store.records, "erPatients"), "id", id);
        if (e == null) return Res.json(404, Json.of("status", "404", "reason", "Accesso non trovato"));
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        Map<String, Object> v = Json.of("id", e.get("id"), "identifier", List.of(Json.of("value", e.get("id"), "use", "official")),
                "period", Json.of("start", ago(now, e.get("arrivedMinutesAgo")), "end", ago(now, e.get("dischargedMinutesAgo"))),
                "dataDisclosure", e.get("dataDisclosure"),
                "serviceProvider", Json.of("identifier", List.of(Json.of("value", Json.at(e, "hospital", "id"), "use", "official")), "name", Json.at(e, "hospital", "name")),
                "phase", coding(e.get("phase")), "triage", Json.of("priority", coding(e.get("triage")), "effective", ago(now, e.get("triageMinutesAgo"))),
                "nursing", Json.of("effective", ago(now, e.get("nursingMinutesAgo"))), "examination", Json.of("effective", ago(now, e.get("examinationMinutesAgo"))),
                "observation", Json.of("effective", ago(now, e.get("observationMinutesAgo"))), "services", e.get("services"),
                "discharge", e.get("discharge") == null ? null : Json.of("disposition", coding(Json.at(e, "discharge", "disposition")), "waitReason", coding(Json.at(e, "discharge", "waitReason"))));
        return Res.ok(v);
    }

    private static Map<String, Object> coding(Object c) {
        return c == null ? null : Json.of("coding", List.of(Json.of("code", Json.at(c, "code"), "display", Json.at(c, "display"))));
    }

    private static String ago(LocalDateTime now, Object minutes) {
        return minutes instanceof Number n ? now.minusMinutes(n.longValue()).format(RFC3339) : null;
    }
}
