// Stand-in for the regional services (REST APIs, the two SOAP services, the OpenID Connect provider, the gateway
// token endpoint, Google Directions): one program that starts the stand-in server and dispatches by Host + path.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

/**
 * Start: {@code java -cp target/standin-server standin.StandInServer [dir]} or {@link #start()} / {@link #stop()}.
 * The folder (system property standin.dir, default stubs/server) holds settings.properties, server.p12, ca.pem
 * and data/. Ports: standin.https.port (443), standin.http.port (80). All state lives in memory, reset on start.
 */
public final class StandInServer {
    private static HttpsServer https;
    private static HttpServer http;
    static Path dir;
    static Properties settings;

    private StandInServer() { }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("standin.dir", args[0]);
        start();
        System.out.println("stand-in server: https on " + https.getAddress().getPort() + ", http on " + http.getAddress().getPort());
    }

    /** Starts both listeners (idempotent) with fresh state; returns once they accept connections. */
    public static synchronized void start() throws Exception {
        if (https != null) return;
        dir = Path.of(System.getProperty("standin.dir", "stubs/server"));
        settings = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("settings.properties"))) { settings.load(in); }
        Store.reset(dir.resolve("data"));
        Auth.reset();

        char[] pass = setting("server.keystore.password").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        try (InputStream in = Files.newInputStream(dir.resolve("ca.pem"))) {
            trust.setCertificateEntry("ca", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("standin.https.port", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override public void configure(HttpsParameters p) {
                SSLParameters sp = ssl.getDefaultSSLParameters();
                sp.setWantClientAuth(true); // the client certificate is asked for, checked where a service needs it
                p.setSSLParameters(sp);
            }
        });
        http = HttpServer.create(new InetSocketAddress(Integer.getInteger("standin.http.port", 80)), 50);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        https = null;
        http = null;
    }

    /** The SMS messages sent since start, each "to: text" (the phone's part, for the start and the tests). */
    public static List<String> smsSent() {
        List<String> r = new ArrayList<>();
        for (Map<String, Object> m : Store.sms) r.add(m.get("to") + ": " + m.get("text"));
        return r;
    }

    /** The provider ends the sessions of the user with [fiscalCode] (the provider's part, for the tests). */
    public static void revokeSessions(String fiscalCode) { Auth.revoke(fiscalCode); }

    static String setting(String key) {
        String v = settings.getProperty(key);
        if (v == null) throw new IllegalStateException("settings.properties lacks " + key);
        return v.trim();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        Res res;
        try {
            res = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown by the pharmacy and doctor handlers also end up here. Those SOAP
            // callers then get this JSON body with status 500, not the SOAP fault envelope a SOAP
            // service sends.
            res = Res.json(500, Json.of("_messages", List.of(Json.of("code", "500", "level", "ERROR", "text", String.valueOf(e))),
                    "status", "500", "error", Json.of("title", "Internal error", "detail", String.valueOf(e), "status", "500"), "code", 500));
        }
        if (System.getProperty("standin.log") != null) System.out.println(r.method + " " + r.host + r.path + " -> " + res.status);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
        boolean empty = res.body.length == 0 || "HEAD".equals(r.method);
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        if (!empty) try (OutputStream o = ex.getResponseBody()) { o.write(res.body); }
        ex.close();
    }

    /** Host groups: the OIDC provider, the two SOAP hosts and Google have their own names; every other name
     *  the app uses is one family of gateways whose paths don't overlap. */
    static Res dispatch(Req r) throws Exception {
        switch (r.host) {
            case "iam.region.example": return Auth.oidc(r);
            case "maps.googleapis.com": return Places.directions(r);
            case "turniwebservice.federfarmaroma.com": return Places.pharmacies(r);
            case "medici.example": return Places.doctors(r);
            default: break;
        }
        if (r.path.equals("/token") && r.host.equals("api-gateway.example")) return Auth.gatewayToken(r);
        String p = r.path.replaceFirst("^/api/(v[12]/)?", "/").replaceFirst("^/uiapi/", "/");
        Res res = Places.lists(r, p);
        if (res == null) res = Specialist.handle(r, p);
        if (res == null) res = Booking.handle(r, p);
        if (res == null) res = Personal.handle(r, p);
        if (res == null) res = Notices.handle(r, p);
        // Every unmatched host and path gets this one JSON 404 shape, even when the requested host
        // is one the real services answer with their own error format.
        return res != null ? res : Res.json(404, Json.of("_messages", List.of(Json.of("code", "404", "level", "ERROR", "text", "No route " + r.method + " " + r.path)), "status", "404", "code", "404"));
    }

    /** One request, read whole. */
    static final class Req {
        final String method, host, path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getRawPath() == null ? "/" : URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
                String v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8);
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        }

        String q(String k) { List<String> l = query.get(k); return l == null || l.isEmpty() ? null : l.get(0); }
        List<String> qs(String k) { return query.getOrDefault(k, List.of()); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        Object json() { String t = text().trim(); return t.isEmpty() ? null : Json.parse(t); }

        /** Form body (application/x-www-form-urlencoded). */
        Map<String, String> form() {
            Map<String, String> m = new LinkedHashMap<>();
            for (String kv : text().split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
            return m;
        }

        boolean hasClientCertificate() {
            try { return ex instanceof HttpsExchange he && he.getSSLSession().getPeerCertificates().length > 0; }
            catch (Exception e) { return false; }
        }

        /** user:password of a Basic Authorization header, or null. */
        String basic() {
            String a = header("Authorization");
            if (a == null || !a.regionMatches(true, 0, "Basic ", 0, 6)) return null;
            try { return new String(java.util.Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8); }
            catch (IllegalArgumentException e) { return null; }
        }

        String bearer() {
            String a = header("Authorization");
            return a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }
    }

    /** One response. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        static Res json(int status, Object v) { return new Res(status, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8)); }
        static Res ok(Object v) { return json(200, v); }
        static Res xml(int status, String x, String type) { return new Res(status, type, x.getBytes(StandardCharsets.UTF_8)); }
        static Res pdf(byte[] b) { return new Res(200, "application/pdf", b); }
        static Res empty(int status) { return new Res(status, null, new byte[0]); }

        /** Error in the shape the booking services use (CupErrorResponse), readable by the other error DTOs too. */
        static Res error(int status, String text) {
            return json(status, Json.of("_messages", List.of(Json.of("code", String.valueOf(status), "level", "ERROR", "text", text)),
                    "status", String.valueOf(status), "exception", Json.of("name", status == 404 ? "NotFound" : "BadRequest", "message", text)));
        }

        Res header(String k, String v) { headers.put(k, v); return this; }
    }
}
