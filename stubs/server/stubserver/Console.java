// Replacement for the app's backend (a stand-in written from the app's calls): the console host
// (EOL check, contacts, loyalty, payment parameters and the payment gateway's server-to-server
// outcome), the analytics host (events are kept) and the static host (generated images).
package stubserver;

import static stubserver.Backend.envelope;
import static stubserver.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Routes each console request by its path, with trailing slashes removed, and answers every route
 * while holding the Backend lock, so the shared lists and seed stay consistent between calls.
 * transaction() turns the invoice amount into cents (an importo of "12.34" gives "1234") and
 * stores a pending copy of the payload in b.transactions. notify() later finds that copy by
 * codTrans and checks the posted mac against the stored secret; a match sets the status, and an
 * esito of "OK" also marks the invoice paid. analytics() appends each posted event, and images()
 * returns one PNG, built on first use, for every seeded path.
 */
class Console {

    /** Where the payment gateway posts the outcome of a payment (the `urlpost` of the transaction). */
    static final String URLPOST = "https://console.service.example/api/app/xpay/notify";
    private byte[] png;

    void console(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Backend b = Backend.get();
        String body = "POST".equals(ex.getRequestMethod()) ? StubServer.body(ex) : "";
        JsonObject out;
        synchronized (b) {
            JsonObject u = b.userByToken(ex.getRequestHeaders().getFirst("token"));
            switch (path) {
                case "/api/app/eol": out = eol(b); break;
                case "/api/app/contacts": out = envelope(1, "Contatti utili.", b.seed.get("contacts")); break;
                case "/api/app/loyalty": out = loyalty(b, u); break;
                case "/api/app/xpay/transaction": out = transaction(b, u, JsonParser.parseString(body).getAsJsonObject()); break;
                case "/api/app/xpay/notify":
                    Map<String, String> f = StubServer.params(body, true);
                    f.putAll(StubServer.params(ex.getRequestURI().getRawQuery(), true));
                    boolean ok = notify(b, f);
                    StubServer.send(ex, ok ? 200 : 400, "text/plain", (ok ? "OK" : "KO").getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    StubServer.send(ex, 404, "text/plain", new byte[0]);
                    return;
            }
        }
        StubServer.send(ex, 200, "application/json; charset=UTF-8", Backend.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject eol(Backend b) {
        JsonObject p = b.seed.getAsJsonObject("eol").deepCopy();
        p.addProperty("active", b.eolActive);
        return envelope(1, "Versione verificata.", p);
    }

    private JsonObject loyalty(Backend b, JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject a : b.associations) if (u != null && str(a, "user_id").equals(str(u, "id"))) list.add(a);
        return list.size() == 0 ? envelope(0, "Non hai contratti che partecipano al club fedeltà.", list)
                : envelope(1, "Contratti che partecipano al club fedeltà.", list);
    }

    /** A new payment transaction for one of the user's unpaid invoices; the payload is always there. */
    private JsonObject transaction(Backend b, JsonObject u, JsonObject q) {
        String code = str(q, "codice_fattura");
        JsonObject i = b.invoice(code), p = new JsonObject();
        if (u == null || i == null || !b.visible(str(u, "id")).containsKey(str(i, "contract")))
            return envelope(0, "Bolletta non trovata.", p);
        if (i.get("pagata").getAsBoolean()) return envelope(0, "La bolletta risulta già pagata.", p);
        JsonObject merchant = b.seed.getAsJsonObject("merchant");
        String codTrans = "APP" + System.currentTimeMillis() + b.newId();
        p.addProperty("amount", new BigDecimal(str(i, "importo")).movePointRight(2).setScale(0).toPlainString());
        p.addProperty("codTrans", codTrans);
        p.addProperty("alias", str(merchant, "alias"));
        p.addProperty("secret", str(merchant, "secret"));
        p.addProperty("currency", "EUR");
        p.addProperty("urlpost_mobile", URLPOST);
        p.addProperty("url_mobile", str(q, "url") + codTrans);
        p.addProperty("url_back_mobile", str(q, "url") + codTrans);
        JsonObject t = p.deepCopy();
        t.addProperty("codiceFattura", code);
        t.addProperty("status", "pending");
        b.transactions.add(t);
        return envelope(1, "Transazione creata.", p);
    }

    /**
     * The gateway's outcome: codTrans, esito, importo, divisa, data, orario, codAut, mac, where
     * mac = hex SHA-1 of "codTrans=..esito=..importo=..divisa=..data=..orario=..codAut=.." + secret.
     * A valid "OK" marks the transaction's invoice paid.
     */
    private boolean notify(Backend b, Map<String, String> f) {
        for (JsonObject t : b.transactions) {
            if (!str(t, "codTrans").equals(f.get("codTrans"))) continue;
            StringBuilder s = new StringBuilder();
            for (String k : new String[]{"codTrans", "esito", "importo", "divisa", "data", "orario", "codAut"})
                s.append(k).append('=').append(f.containsKey(k) ? f.get(k) : "");
            if (!sha1(s + str(t, "secret")).equalsIgnoreCase(f.get("mac"))) return false;
            t.addProperty("status", f.get("esito"));
            if ("OK".equals(f.get("esito"))) b.invoice(str(t, "codiceFattura")).addProperty("pagata", true);
            return true;
        }
        return false;
    }

    static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void analytics(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/api/event")) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject event = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        Backend b = Backend.get();
        synchronized (b) {
            b.events.add(event);
        }
        StubServer.send(ex, 200, "application/json; charset=UTF-8", "{\"result\":1,\"message\":\"Evento registrato.\"}".getBytes(StandardCharsets.UTF_8));
    }

    void images(HttpExchange ex) throws IOException {
        JsonArray paths = Backend.get().seed.getAsJsonArray("images");
        if (!paths.contains(new JsonPrimitive(ex.getRequestURI().getPath()))) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (png == null) png = Backend.png();
        StubServer.send(ex, 200, "image/png", png);
    }
}
