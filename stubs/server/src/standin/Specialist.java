// Stand-in for the regional booking services (CUP), specialist booking (new flow): the citizens' availabilities
// asked "firstBy=hospital-best-N" give, per hospital, its first free slot, for the N hospitals that offer the
// earliest ones. The slots themselves are computed by Booking (diaries' calendars minus bookings and locks).
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Specialist {
    private static final Pattern BEST = Pattern.compile("hospital-best-(\\d+)");

    private Specialist() { }

    static Res handle(Req r, String p) throws Exception {
        if (!r.method.equals("GET") || !p.equals("/v3/experience-apis/citizens/availabilities") || r.q("firstBy") == null) return null;
        Matcher best = BEST.matcher(r.q("firstBy"));
        if (!best.matches()) return null;
        Res all = Booking.handle(r, p);
        if (all == null || all.status != 200) return all;
        Map<String, Object> body = Json.obj(Json.parse(new String(all.body, StandardCharsets.UTF_8)));
        int n = Integer.parseInt(best.group(1));
        Set<String> hospitals = new LinkedHashSet<>();
        List<Object> out = new ArrayList<>();
        for (Object slot : Json.list(body.get("content"))) // sorted by date: the first of each hospital is its earliest
            if (hospitals.size() < n && hospitals.add(Json.atStr(slot, "hospital", "id"))) out.add(slot);
        body.put("content", out);
        return Res.ok(body);
    }
}
