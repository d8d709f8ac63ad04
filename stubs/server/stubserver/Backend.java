// Replacement for the app's backend (a stand-in written from the app's calls): the in-memory state
// behind every answer of StubServer (users, tokens, contracts, associations, delegations, invoices,
// readings, recall requests, transactions, analytics events), seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Holds the shared state as a singleton: get() creates it once and loads it through reset(), which
 * clears every collection and rebuilds everything from the seed.json resource. Seeded users,
 * contracts and invoices are numbered 1, 2 and so on, while ids from newId start at 100. Seeded
 * associations and delegations go through associate and delegate, so they take the same shape as
 * ones the handlers create. The public accessors lock the instance themselves; the package-private
 * helpers do not and expect the caller to hold the lock. The static helpers str, envelope, array,
 * pdf and png build the JSON replies and the binary files.
 */
public class Backend {

    private static Backend instance;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();       // id -> user
    final Map<String, String> tokens = new HashMap<>();                // session token -> user id
    final Map<String, String> tempTokens = new HashMap<>();            // take-over token -> association id
    final Map<String, JsonObject> contracts = new LinkedHashMap<>();   // contract_code -> contract
    final List<JsonObject> associations = new ArrayList<>();
    final List<JsonObject> delegations = new ArrayList<>();            // {id, association_id, delegate_id, data_modifica}
    final List<JsonObject> invoices = new ArrayList<>();
    final List<JsonObject> readings = new ArrayList<>();
    final List<JsonObject> recalls = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> transactions = new ArrayList<>();
    boolean eolActive;
    private int nextId;

    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend();
            instance.reset();
        }
        return instance;
    }

    /** Drops every change and loads the seed data again. */
    public synchronized void reset() {
        for (Map<?, ?> m : new Map<?, ?>[]{users, tokens, tempTokens, contracts}) m.clear();
        for (List<?> l : new List<?>[]{associations, delegations, invoices, readings, recalls, events, transactions}) l.clear();
        nextId = 100;
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("id", String.valueOf(users.size() + 1));
            users.put(str(u, "id"), u);
        }
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            JsonObject c = e.getAsJsonObject().deepCopy(), d = c.getAsJsonObject("details");
            d.addProperty("id", String.valueOf(contracts.size() + 1));
            if (!d.has("piva") && str(d, "fiscal_code").matches("\\d{11}")) d.addProperty("piva", str(d, "fiscal_code"));
            String[] defaults = {"nome_recapito_fattura", "nome", "cognome_recapito_fattura", "cognome",
                    "indirizzo", "indirizzo_ubicazione_del_contatore", "customer_code_origin", "customer_code"};
            for (int i = 0; i < defaults.length; i += 2)
                if (!d.has(defaults[i])) d.addProperty(defaults[i], str(d, defaults[i + 1]));
            if (!d.has("indirizzo_recapito_fattura"))
                d.addProperty("indirizzo_recapito_fattura", str(d, "indirizzo_ubicazione_del_contatore") + " " + str(d, "citta"));
            if (!d.has("data_cessazione_contratto")) d.addProperty("data_cessazione_contratto", "");
            contracts.put(str(d, "contract_code"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("associations")) {
            JsonObject a = e.getAsJsonObject();
            associate(userByEmail(str(a, "user")), contracts.get(str(a, "contract_code")));
        }
        for (JsonElement e : seed.getAsJsonArray("delegations")) {
            JsonObject d = e.getAsJsonObject();
            delegate(ownerAssociation(str(d, "contract_code")), userByEmail(str(d, "delegate")));
        }
        for (JsonElement e : seed.getAsJsonArray("invoices")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("id", String.valueOf(invoices.size() + 1));
            invoices.add(i);
        }
        eolActive = seed.getAsJsonObject("eol").get("active").getAsBoolean();
    }

    // ---- accessors for tests ----

    public synchronized List<JsonObject> analyticsEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<JsonObject> readings() {
        return new ArrayList<>(readings);
    }

    public synchronized List<JsonObject> recallRequests() {
        return new ArrayList<>(recalls);
    }

    public synchronized boolean isInvoicePaid(String codiceFattura) {
        JsonObject i = invoice(codiceFattura);
        return i != null && i.get("pagata").getAsBoolean();
    }

    /** Codes of the contracts linked to the account with this e-mail. */
    public synchronized List<String> linkedContracts(String email) {
        List<String> out = new ArrayList<>();
        JsonObject u = userByEmail(email);
        for (JsonObject a : associations) if (u != null && str(a, "user_id").equals(str(u, "id"))) out.add(str(a, "contract_code"));
        return out;
    }

    /** The contracts the account with this e-mail sees: code -> whether another user delegated it. */
    public synchronized Map<String, Boolean> visibleContracts(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? new LinkedHashMap<>() : visible(str(u, "id"));
    }

    /** The password of the account with this e-mail, or null when there is no such account. */
    public synchronized String password(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? null : str(u, "password");
    }

    /** The invoices themselves, not a copy: a test adds or drops one as the billing system would. */
    public synchronized List<JsonObject> invoices() {
        return invoices;
    }

    public synchronized void setEolActive(boolean active) {
        eolActive = active;
    }

    // ---- queries and changes used by the handlers (callers hold the lock) ----

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    String newToken(Map<String, String> into, String value) {
        String t = UUID.randomUUID().toString().replace("-", "");
        into.put(t, value);
        return t;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    JsonObject invoice(String code) {
        for (JsonObject i : invoices) if (str(i, "codiceFattura").equals(code)) return i;
        return null;
    }

    JsonObject association(String id) {
        for (JsonObject a : associations) if (str(a, "id").equals(id)) return a;
        return null;
    }

    JsonObject ownerAssociation(String contractCode) {
        for (JsonObject a : associations) if (str(a, "contract_code").equals(contractCode)) return a;
        return null;
    }

    JsonObject associate(JsonObject user, JsonObject contract) {
        JsonObject d = contract.getAsJsonObject("details"), a = new JsonObject();
        a.addProperty("id", newId());
        a.addProperty("user_id", str(user, "id"));
        a.addProperty("fiscal_code", str(d, "fiscal_code"));
        a.addProperty("contract_code", str(d, "contract_code"));
        a.addProperty("pod_pdr", str(d, "pod_pdr"));
        a.addProperty("data_creazione", now());
        a.addProperty("data_modifica", now());
        associations.add(a);
        return a;
    }

    void delegate(JsonObject association, JsonObject delegate) {
        JsonObject d = new JsonObject();
        d.addProperty("id", newId());
        d.addProperty("association_id", str(association, "id"));
        d.addProperty("delegate_id", str(delegate, "id"));
        d.addProperty("data_modifica", now());
        delegations.add(d);
    }

    /** Removes an association, the delegations built on it and its take-over tokens. */
    void unlink(JsonObject a) {
        String id = str(a, "id");
        associations.remove(a);
        delegations.removeIf(d -> str(d, "association_id").equals(id));
        tempTokens.values().removeIf(id::equals);
    }

    /** The contracts a user sees: his own (false) first, then those delegated to him (true). */
    Map<String, Boolean> visible(String userId) {
        Map<String, Boolean> m = new LinkedHashMap<>();
        for (JsonObject a : associations) if (str(a, "user_id").equals(userId)) m.put(str(a, "contract_code"), false);
        for (JsonObject d : delegations) {
            JsonObject a = association(str(d, "association_id"));
            if (str(d, "delegate_id").equals(userId) && a != null) m.putIfAbsent(str(a, "contract_code"), true);
        }
        return m;
    }

    /** 0 = no contract, 1 = own associations, 2 = only contracts delegated to him. */
    int associationLevel(String userId) {
        Map<String, Boolean> m = visible(userId);
        return m.containsValue(false) ? 1 : m.isEmpty() ? 0 : 2;
    }

    // ---- small shared helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonArray() ? e.getAsJsonArray().get(0).getAsString() : e.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** "dd/MM/yyyy" as "yyyyMMdd", for sorting. */
    static String sortKey(String date) {
        String[] p = date.split("/");
        return p.length == 3 ? p[2] + p[1] + p[0] : date;
    }

    static JsonObject envelope(int result, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        if (payload != null) o.add("payload", payload);
        return o;
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** A one-page PDF (Helvetica) with one text line per argument. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL");
        for (String l : lines)
            text.append(" (").append(l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        text.append(" ET");
        String[] objs = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small PNG: a coloured band on white. */
    static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 120; y++) img.setRGB(x, y, y > 40 && y < 80 ? 0xE2001A : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
