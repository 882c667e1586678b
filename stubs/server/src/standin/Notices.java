// Stand-in for the regional notification service's list for the signed-in user (GET on the personal gateway's base
// address): the notifications that data/records.json holds for that user, newest first.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Notices {
    private Notices() { }

    static Res handle(Req r, String p) {
        if (!"GET".equals(r.method) || !p.equals("/") || !r.host.equals("api.gateway.example")) return null;
        Res denied = Auth.check(r);
        if (denied != null) return denied;
        String user = Auth.user(r);
        if (user == null) return Res.json(401, Json.of("code", "401", "message", "Utente non autenticato"));
        List<Map<String, Object>> mine = Store.findAll(Store.list(Store.records, "notifications"), "fiscalCode", user);
        mine.sort(Comparator.comparing((Map<String, Object> n) -> Json.atStr(n, "date")).reversed());
        List<Object> notifications = new ArrayList<>();
        for (Map<String, Object> n : mine)
            notifications.add(Json.of("title", n.get("title"), "description", n.get("description"), "date", n.get("date"),
                    "notification", Json.of("data", n.get("data"))));
        return Res.ok(Json.of("notifications", notifications, "_messages", List.of()));
    }
}
