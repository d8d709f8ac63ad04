// Replacement for the payment gateway that the payment SDK (it.evroza.xpay) names: its PROD, TEST and
// INTEG hosts (a plain stand-in of a billing service, written from the SDK's calls). It answers the
// front-office forms (QP and XP, posted to /ecomm/ecomm/DispatcherServlet) with the return address
// and the JSON API under /ecomm/api (back office, hosted payments' nonces). It checks each request's
// MAC with the merchant's secret (seed "merchant") and signs its answers as the SDK checks them.
// Nothing is paid unless a test's own call (approveNext) lets the next payment through.
package stubserver;

import static stubserver.Backend.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Gateway {

    static final String[] HOSTS = {"ecommerce.cartasi.it", "coll-ecommerce.cartasi.it", "int-ecommerce.cartasi.it"};
    /** From this amount (cents) a card must pass 3-D Secure; below it the low-value exemption applies. */
    static final long SECURE_3D_FROM = 3000;
    private static boolean approveNext;

    /** What the gateway knows of each transaction code: amount in cents and state. */
    private static final class Order {
        final long amount;
        String state;

        Order(long amount, String state) {
            this.amount = amount;
            this.state = state;
        }
    }

    private final Map<String, Order> orders = new HashMap<>();
    private int nextId = 1;

    static void register(StubServer server) {
        Gateway g = new Gateway();
        for (String host : HOSTS) server.handle(host, g::handle);
    }

    /** A test's own call: the next payment that reaches the gateway is authorised. */
    public static synchronized void approveNext() {
        approveNext = true;
    }

    private static synchronized boolean takeApproval() {
        boolean ok = approveNext;
        approveNext = false;
        return ok;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = StubServer.body(ex);
        if (path.equals("/ecomm/ecomm/DispatcherServlet")) {
            Map<String, String> f = StubServer.params(body, true);
            String back = f.containsKey("TERMINAL_ID") ? xp(f) : qp(f);
            if (back == null) {
                StubServer.send(ex, 400, "text/plain", "MAC non valido".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("Location", back);
            StubServer.send(ex, 302, "text/html", new byte[0]);
        } else if (path.startsWith("/ecomm/api/")) {
            JsonObject a = api(path.substring("/ecomm/api".length()), JsonParser.parseString(body).getAsJsonObject());
            StubServer.send(ex, 200, "application/json; charset=UTF-8", Backend.GSON.toJson(a).getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** QP form: mac = sha1("codTrans=..divisa=..importo=.." + secret); the outcome also goes to urlpost. */
    private String qp(Map<String, String> f) throws IOException {
        String secret = secret(f.get("alias"));
        if (secret == null || !sign(pick(f, "codTrans", "divisa", "importo"), secret).equals(f.get("mac"))) return null;
        boolean ok = pay(f.get("codTrans"), Long.parseLong(f.get("importo")));
        Date now = new Date();
        Map<String, String> out = pick(f, "codTrans");
        out.put("esito", ok ? "OK" : "KO");
        out.putAll(pick(f, "importo", "divisa"));
        out.put("data", new SimpleDateFormat("yyyyMMdd").format(now));
        out.put("orario", new SimpleDateFormat("HHmmss").format(now));
        out.put("codAut", ok ? authCode() : "");
        out.put("mac", sign(out, secret));
        if (f.get("urlpost") != null) post(f.get("urlpost"), query(out));
        out.put("alias", f.get("alias"));
        return f.get("url") + "?" + query(out);
    }

    /** XP form: MAC over TERMINAL_ID, TRANSACTION_ID, AMOUNT, CURRENCY, VERSION_CODE, CO_PLATFORM, ACTION_CODE, EMAIL. */
    private String xp(Map<String, String> f) throws IOException {
        String secret = secret(f.get("TERMINAL_ID"));
        Map<String, String> signed = pick(f, "TERMINAL_ID", "TRANSACTION_ID", "AMOUNT", "CURRENCY", "VERSION_CODE", "CO_PLATFORM", "ACTION_CODE", "EMAIL");
        if (secret == null || !sign(signed, secret).equals(f.get("MAC"))) return null;
        boolean ok = pay(f.get("TRANSACTION_ID"), Long.parseLong(f.get("AMOUNT")));
        Date now = new Date();
        Map<String, String> out = new LinkedHashMap<>();
        out.put("alias", f.get("TERMINAL_ID"));
        out.putAll(pick(f, "TRANSACTION_ID", "AMOUNT", "CURRENCY"));
        out.put("RESPONSE", ok ? "TRANSACTION_OK" : "TRANSACTION_KO");
        out.put("AUTH_CODE", ok ? authCode() : "");
        out.put("MAC", sign(out, secret));
        out.put("TRANSACTION_DATE", new SimpleDateFormat("yyyyMMdd").format(now));
        out.put("TRANSACTION_TIME", new SimpleDateFormat("HHmmss").format(now));
        if (!ok) {
            out.put("codice", "20");
            out.put("messaggio", "Pagamento non autorizzato");
        }
        return f.get(ok ? "RESULT_URL" : "ERROR_URL") + "?" + query(out);
    }

    private synchronized boolean pay(String codTrans, long amount) {
        boolean ok = takeApproval();
        orders.put(codTrans, new Order(amount, ok ? "AUTORIZZATO" : "NEGATO"));
        return ok;
    }

    /**
     * JSON API: the request is signed over apiKey, codiceTransazione, divisa, importo, timeStamp (those
     * it carries); the answer over esito, idOperazione, xpayNonce (nonces), timeStamp. A request whose MAC
     * does not match gets the unsigned error 99.
     */
    private synchronized JsonObject api(String uri, JsonObject q) throws IOException {
        String secret = secret(str(q, "apiKey"));
        Map<String, String> signed = new LinkedHashMap<>();
        for (String k : new String[]{"apiKey", "codiceTransazione", "divisa", "importo", "timeStamp"})
            if (q.has(k)) signed.put(k, str(q, k));
        JsonObject a = new JsonObject();
        if (secret == null || !sign(signed, secret).equals(str(q, "mac"))) {
            a.addProperty("esito", "KO");
            a.addProperty("mac", " ");
            return error(a, "99", "MAC non valido");
        }
        String codTrans = str(q, "codiceTransazione");
        long amount = q.has("importo") ? q.get("importo").getAsLong() : 0;
        Order o = orders.get(codTrans);
        String refusal = null, nonce = null;
        switch (uri) {
            case "/bo/contabilizza":
                refusal = o == null || !o.state.equals("AUTORIZZATO") ? "Nessun pagamento autorizzato da contabilizzare"
                        : amount > o.amount ? "Importo superiore all'autorizzato" : null;
                if (refusal == null) o.state = "CONTABILIZZATO";
                break;
            case "/bo/storna":
                refusal = o == null || !(o.state.equals("AUTORIZZATO") || o.state.equals("CONTABILIZZATO")) ? "Nessun pagamento da stornare"
                        : amount > o.amount ? "Importo superiore al pagato" : null;
                if (refusal == null) o.state = "STORNATO";
                break;
            case "/bo/situazioneOrdine":
            case "/bo/reportOrdini":
                refusal = o == null ? "Ordine non trovato" : null;
                break;
            case "/bo/richiestaPayMail":
                refusal = o != null ? "Codice transazione già usato" : null;
                if (refusal == null) orders.put(codTrans, new Order(amount, "IN_ATTESA"));
                break;
            case "/hostedPayments/creaNonce":
                nonce = "NONCE" + nextId;
                break;
            default:
                refusal = "Servizio non disponibile";
        }
        a.addProperty("esito", refusal == null ? "OK" : "KO");
        a.addProperty("idOperazione", String.valueOf(nextId++));
        String timeStamp = String.valueOf(System.currentTimeMillis());
        if (nonce != null && amount >= SECURE_3D_FROM) {
            // The card must authenticate first: the page returns to urlRisposta with the nonce.
            JsonObject back = new JsonObject();
            back.add("esito", a.get("esito"));
            back.add("idOperazione", a.get("idOperazione"));
            back.addProperty("xpayNonce", nonce);
            back.addProperty("timeStamp", timeStamp);
            Map<String, String> r = fields(back);
            r.put("mac", sign(fields(back), secret));
            a.addProperty("html", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + str(q, "urlRisposta") + "?" + query(r)
                    + "\"></head><body>Autenticazione 3-D Secure</body></html>");
            nonce = "";
        }
        if (nonce != null) a.addProperty("xpayNonce", nonce);
        a.addProperty("timeStamp", timeStamp);
        a.addProperty("mac", sign(fields(a), secret));
        return refusal == null ? a : error(a, "20", refusal);
    }

    private static Map<String, String> fields(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : o.keySet()) if (!k.equals("html")) m.put(k, str(o, k));
        return m;
    }

    private static JsonObject error(JsonObject a, String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("codice", code);
        e.addProperty("messaggio", message);
        a.add("errore", e);
        return a;
    }

    private synchronized String authCode() {
        return String.format("%06d", nextId++);
    }

    private static String secret(String alias) {
        Backend b = Backend.get();
        synchronized (b) {
            JsonObject m = b.seed.getAsJsonObject("merchant");
            return str(m, "alias").equals(alias) ? str(m, "secret") : null;
        }
    }

    private static Map<String, String> pick(Map<String, String> f, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, f.containsKey(k) ? f.get(k) : "");
        return m;
    }

    /** sha1 hex of "k1=v1k2=v2..." + secret, the SDK's MAC. */
    private static String sign(Map<String, String> fields, String secret) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) s.append(e.getKey()).append('=').append(e.getValue());
        return Console.sha1(s + secret);
    }

    private static String query(Map<String, String> fields) throws IOException {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet())
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        return s.toString();
    }

    /** The server-to-server outcome, as a form post to the merchant's urlpost. */
    private static void post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        c.disconnect();
    }
}
