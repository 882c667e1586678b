// Stand-in for the regional notification service's list for the signed-in user (GET on the personal gateway's base
// address): the notification opt-ins that user's devices hold, as stored by the device calls in Personal.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import java.util.ArrayList;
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
        List<Object> content = new ArrayList<>();
        for (Map<String, Object> d : Store.devices.values()) if (user.equals(d.get("codice_fiscale"))) content.add(d);
        return Res.ok(Json.of("content", content, "_messages", List.of()));
    }
}
