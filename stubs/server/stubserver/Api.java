// Replacement for the app's backend (a stand-in written from the app's calls): the main API of
// api.service.example, /index.php/api/v2/<name>. Each answer is computed from Backend's state and
// the request: the `req` query parameter (URL-decoded JSON), the POST body, the `token` header.
package stubserver;

import static stubserver.Backend.array;
import static stubserver.Backend.envelope;
import static stubserver.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Answers the API calls under /index.php/api/v2/, and any other path gets a 404. handle parses the
 * JSON request, treating an empty or missing one as {}, then locks the Backend singleton for the
 * rest of the call. It finds the user from the token header and passes the endpoint name to
 * answer, whose switch picks the handler; an unknown name comes back as null and becomes a 404.
 * InvoicePdf is checked before the session test: it may take the token from the request and
 * replies with PDF bytes rather than JSON. Names outside PUBLIC need a valid session; without one
 * they get result 0, with a failure payload only for the PAYLOAD_ALWAYS names.
 */
class Api {

    private static final String BASE = "/index.php/api/v2/";
    private static final List<String> PUBLIC = Arrays.asList("register", "Get_Change_Password", "login_app",
            "LoginWithFacebook", "LoginWithGoogle", "GetDataShops", "showBanner", "Remove_Association");
    /** Answers whose payload the app reads even on failure. */
    private static final List<String> PAYLOAD_ALWAYS = Arrays.asList("Add_Association",
            "DematerializzationInvoicePaper", "RequestDematerializzationInvoicePaper");

    private final Backend b = Backend.get();

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith(BASE)) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = path.substring(BASE.length());
        String raw = "POST".equals(ex.getRequestMethod()) ? StubServer.body(ex)
                : StubServer.params(ex.getRequestURI().getRawQuery(), false).get("req");
        JsonObject q = raw == null || raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        synchronized (b) {
            JsonObject u = b.userByToken(token);
            if ("InvoicePdf".equals(name)) {
                invoicePdf(ex, q.has("token") ? b.userByToken(str(q, "token")) : u, str(q, "codiceFattura"));
                return;
            }
            JsonObject out;
            if (u == null && !PUBLIC.contains(name)) {
                String msg = "Sessione scaduta: accedi di nuovo per continuare.";
                out = envelope(0, msg, !PAYLOAD_ALWAYS.contains(name) ? null
                        : name.equals("Add_Association") ? failure(msg, "") : dema(str(q, "contract_code"), "", msg, null));
            } else out = answer(name, q, u, token);
            if (out == null) StubServer.send(ex, 404, "text/plain", new byte[0]);
            else StubServer.send(ex, 200, "application/json; charset=UTF-8", Backend.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String name, JsonObject q, JsonObject u, String token) {
        switch (name) {
            case "register": return register(q);
            case "Get_Change_Password": return resetPassword(q);
            case "login_app": return login(q);
            case "LoginWithFacebook": return social(q, "facebook", "Facebook");
            case "LoginWithGoogle": return social(q, "google", "Google");
            case "get_contract_list": return contracts(u);
            case "get_invoice_list_ordered_iw": return invoiceList(u);
            case "getLastInvoiceOfUser": return lastInvoice(u);
            case "GetDataShops": return shops();
            case "Add_Association": return addAssociation(q, u);
            case "Remove_Association": return removeAssociation(q, token);
            case "Associations": return associations(u);
            case "Delegations": return delegations(u);
            case "Delegated": return delegated(u);
            case "Add_Delegation": return addDelegation(q, u);
            case "Remove_Delegation": return removeDelegation(q, u);
            case "deleteUser": return deleteUser(u);
            case "Get_Update_Password": return updatePassword(q, u);
            case "Set_Change_Address": return changeAddress(q, u);
            case "canMeterReading": return canMeterReading(q, u);
            case "Set_Meter_Reading": return setMeterReading(q, u);
            case "svuotamentiRifiuti2": return waste(q, u);
            case "DematerializzationInvoicePaper": return checkDema(q, u);
            case "RequestDematerializzationInvoicePaper": return requestDema(q, u);
            case "ricontattamiHours": return recallData(q, u);
            case "addRicontattamiHours": return recallRequest(q, u);
            case "showBanner": return banner();
            default: return null;
        }
    }

    // ---- account ----

    private JsonObject register(JsonObject q) {
        String mail = str(q, "mail").isEmpty() ? str(q, "username") : str(q, "mail");
        if (mail.isEmpty() || str(q, "password").isEmpty())
            return envelope(0, "Inserisci un indirizzo e-mail e una password.", null);
        if (b.userByEmail(mail) != null)
            return envelope(0, "L'indirizzo " + mail + " risulta già registrato: accedi con le tue credenziali o recupera la password.", null);
        JsonObject user = new JsonObject();
        user.addProperty("id", b.newId());
        user.addProperty("email", mail);
        user.addProperty("password", str(q, "password"));
        user.addProperty("firstname", "");
        user.addProperty("lastname", "");
        b.users.put(str(user, "id"), user);
        return envelope(1, "Registrazione completata: ora puoi accedere con " + mail + ".", null);
    }

    private JsonObject resetPassword(JsonObject q) {
        String mail = str(q, "mail");
        return b.userByEmail(mail) == null
                ? envelope(0, "L'indirizzo " + mail + " non corrisponde a nessun utente registrato.", null)
                : envelope(1, "Ti abbiamo inviato un'e-mail all'indirizzo " + mail + " con le istruzioni per reimpostare la password.", null);
    }

    private JsonObject login(JsonObject q) {
        JsonObject user = b.userByEmail(str(q, "username"));
        if (user == null || !str(user, "password").equals(str(q, "password")))
            return envelope(0, "Nome utente o password non corretti.", null);
        return envelope(1, "Accesso effettuato.", session(user));
    }

    private JsonObject social(JsonObject q, String key, String label) {
        String t = str(q, "access_token");
        for (JsonObject user : b.users.values())
            if (!t.isEmpty() && t.equals(str(user, key))) return envelope(1, "Accesso effettuato con " + label + ".", session(user));
        return envelope(0, "Nessun account è collegato a questo profilo " + label + ": registrati con la tua e-mail.", null);
    }

    private JsonObject session(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("token", b.newToken(b.tokens, str(user, "id")));
        p.addProperty("association", b.associationLevel(str(user, "id")));
        p.addProperty("username", str(user, "email"));
        p.addProperty("firstname", str(user, "firstname"));
        p.addProperty("lastname", str(user, "lastname"));
        return p;
    }

    private JsonObject updatePassword(JsonObject q, JsonObject u) {
        boolean ok = str(u, "password").equals(str(q, "old_password")) && !str(q, "new_password").isEmpty();
        String msg = ok ? "La password è stata aggiornata." : "La password attuale non è corretta.";
        if (ok) u.addProperty("password", str(q, "new_password"));
        JsonObject p = new JsonObject();
        p.addProperty("result", ok ? "1" : "0");
        p.addProperty("message", msg);
        return envelope(ok ? 1 : 0, msg, p);
    }

    private JsonObject deleteUser(JsonObject u) {
        String id = str(u, "id");
        for (JsonObject a : new ArrayList<>(b.associations)) if (str(a, "user_id").equals(id)) b.unlink(a);
        b.delegations.removeIf(d -> str(d, "delegate_id").equals(id));
        b.tokens.values().removeIf(id::equals);
        b.users.remove(id);
        return envelope(1, "Il tuo account è stato eliminato.", null);
    }

    // ---- contracts ----

    /** A contract the user sees (own or delegated), or only an own one. */
    private JsonObject contract(JsonObject u, String code, boolean ownOnly) {
        Boolean delegated = b.visible(str(u, "id")).get(code);
        return delegated == null || ownOnly && delegated ? null : b.contracts.get(code);
    }

    private static JsonObject details(JsonObject c) {
        return c.getAsJsonObject("details");
    }

    private static boolean closed(JsonObject c) {
        return !str(details(c), "data_cessazione_contratto").isEmpty();
    }

    private JsonObject contracts(JsonObject u) {
        if (u.has("too_many_contracts") && u.get("too_many_contracts").getAsBoolean())
            return envelope(2, "Hai troppi contratti per consultarli nell'app: puoi vederli tutti nello sportello online.", new JsonArray());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Boolean> e : b.visible(str(u, "id")).entrySet()) {
            JsonObject c = b.contracts.get(e.getKey()), d = details(c).deepCopy(), o = new JsonObject();
            d.addProperty("delegated", e.getValue());
            d.addProperty("user_id", str(u, "id"));
            o.add("details", d);
            o.add("contacts", c.get("contacts"));
            list.add(o);
        }
        return envelope(1, "Elenco dei contratti.", list);
    }

    private JsonObject changeAddress(JsonObject q, JsonObject u) {
        JsonObject c = contract(u, str(q, "contract_code"), true);
        if (c == null) return envelope(0, "Contratto non trovato tra quelli associati al tuo account.", null);
        if (str(q, "new_address").isEmpty()) return envelope(0, "Indica il nuovo indirizzo.", null);
        String address = str(q, "new_address") + " " + str(q, "citta");
        details(c).addProperty("indirizzo_recapito_fattura", address);
        return envelope(1, "Da ora le bollette saranno inviate a: " + address + ".", null);
    }

    private JsonObject canMeterReading(JsonObject q, JsonObject u) {
        JsonObject c = contract(u, str(q, "contract_code"), false);
        if (c == null) return envelope(0, "Contratto non trovato.", null);
        if (closed(c)) return envelope(0, "Il contratto è cessato: l'autolettura non è disponibile.", null);
        if (!c.has("meter")) return envelope(0, "L'autolettura non è disponibile per questa fornitura.", null);
        return envelope(1, "Puoi inviare l'autolettura.", c.get("meter"));
    }

    private JsonObject setMeterReading(JsonObject q, JsonObject u) {
        JsonObject c = contract(u, str(q, "contract_code"), false);
        if (c == null || !c.has("meter")) return envelope(0, "L'autolettura non è disponibile per questo contratto.", null);
        JsonObject meter = c.getAsJsonObject("meter"), r = q.deepCopy();
        r.addProperty("user", str(u, "email"));
        r.addProperty("data", Backend.today());
        b.readings.add(r);
        for (String band : new String[]{"", "2", "3"})   // a reading is the new lower bound of its band
            if (q.has("value_meter_reading" + band)) meter.addProperty("letturaMin" + band, str(q, "value_meter_reading" + band));
        details(c).addProperty("valore_ultima_lettura", str(q, "value_meter_reading"));
        details(c).addProperty("data_ultima_lettura", Backend.today());
        return envelope(1, "Grazie! La lettura " + str(q, "value_meter_reading") + " è stata registrata il " + Backend.today() + ".", meter);
    }

    private JsonObject waste(JsonObject q, JsonObject u) {
        JsonObject c = contract(u, str(q, "contract_code"), false);
        if (c == null || !c.has("waste")) return envelope(0, "I dati degli svuotamenti non sono disponibili per questo contratto.", null);
        JsonObject p = c.getAsJsonObject("waste").deepCopy();
        for (Map.Entry<String, JsonElement> year : p.getAsJsonObject("vuotature").entrySet())
            for (Map.Entry<String, JsonElement> box : year.getValue().getAsJsonObject().entrySet())
                for (int m = 1; m <= 12; m++)      // every container carries all twelve months
                    if (!box.getValue().getAsJsonObject().has("" + m)) box.getValue().getAsJsonObject().add("" + m, new JsonArray());
        return envelope(1, "Svuotamenti aggiornati al " + str(p, "ultimoAgg") + ".", p);
    }

    private static JsonObject dema(String code, String cod, String message, String email) {
        JsonObject p = new JsonObject();
        p.addProperty("contract_code", code);
        p.addProperty("cod", cod);
        p.addProperty("message", message);
        p.addProperty("messageToShow", message);
        if (email != null) p.addProperty("emailCA", email);
        return p;
    }

    private static String demaCod(JsonObject c) {
        if (closed(c) || "RIFIUTI".equalsIgnoreCase(str(details(c), "settore_merceologico"))) return "000005";
        return c.has("dema") ? str(c.getAsJsonObject("dema"), "cod") : "000001";
    }

    private JsonObject checkDema(JsonObject q, JsonObject u) {
        String code = str(q, "contract_code");
        JsonObject c = contract(u, code, false);
        if (c == null) return envelope(0, "Contratto non trovato.", dema(code, "", "Contratto non trovato.", null));
        String cod = demaCod(c), mail = str(c.getAsJsonObject("dema"), "emailCA");
        if ("000005".equals(cod)) {
            String msg = "La bolletta digitale non è disponibile per questo contratto.";
            return envelope(0, msg, dema(code, cod, msg, null));
        }
        String msg = "000000".equals(cod) ? "Ricevi le bollette via e-mail all'indirizzo " + mail + "." : "Ricevi le bollette in formato cartaceo.";
        return envelope(1, msg, dema(code, cod, msg, mail));
    }

    private JsonObject requestDema(JsonObject q, JsonObject u) {
        String code = str(q, "contract_code"), op = str(q, "op"), mail = str(q, "mail"), msg;
        JsonObject c = contract(u, code, true);
        String cod = c == null ? "" : demaCod(c);
        if (c == null) msg = "Contratto non trovato tra quelli associati al tuo account.";
        else if ("000005".equals(cod)) msg = "La bolletta digitale non è disponibile per questo contratto.";
        else if (!op.equals("D") && mail.isEmpty()) msg = "Indica l'indirizzo e-mail a cui inviare le bollette.";
        else if (op.equals("I") && cod.equals("000000")) msg = "La bolletta digitale è già attiva su questo contratto.";
        else if (op.equals("D") && cod.equals("000001")) msg = "Ricevi già le bollette in formato cartaceo.";
        else if (op.equals("A") && !cod.equals("000000")) msg = "La bolletta digitale non è attiva su questo contratto.";
        else if (!Arrays.asList("I", "D", "A").contains(op)) msg = "Operazione non riconosciuta.";
        else {
            JsonObject state = new JsonObject();
            state.addProperty("cod", op.equals("D") ? "000001" : "000000");
            state.addProperty("emailCA", op.equals("D") ? "" : mail);
            c.add("dema", state);
            msg = op.equals("I") ? "Richiesta accolta: riceverai le bollette via e-mail all'indirizzo " + mail + "."
                    : op.equals("D") ? "Richiesta accolta: tornerai a ricevere le bollette in formato cartaceo."
                    : "Indirizzo e-mail della bolletta digitale aggiornato: " + mail + ".";
            return envelope(1, msg, dema(code, str(state, "cod"), msg, null));
        }
        return envelope(0, msg, dema(code, cod, msg, null));
    }

    private JsonObject recallData(JsonObject q, JsonObject u) {
        JsonObject c = contract(u, str(q, "contract_code"), false);
        if (c == null) return envelope(0, "Contratto non trovato.", null);
        JsonObject d = details(c), p = new JsonObject();
        p.addProperty("intestatario", str(d, "nome"));
        p.addProperty("indirizzo_fornitura", str(d, "indirizzo_ubicazione_del_contatore") + " " + str(d, "citta"));
        p.addProperty("fiscal_code", str(d, "fiscal_code"));
        p.addProperty("customer_code", str(d, "customer_code"));
        p.addProperty("contract_code", str(d, "contract_code"));
        p.addProperty("mail", str(d, "mail"));
        p.addProperty("phone_number", str(d, "telefono_mobile"));
        p.add("hours", b.seed.get("hours"));
        return envelope(1, "Scegli quando essere ricontattato.", p);
    }

    private JsonObject recallRequest(JsonObject q, JsonObject u) {
        if (contract(u, str(q, "contract_code"), false) == null) return envelope(0, "Contratto non trovato.", null);
        JsonObject r = q.deepCopy();
        r.addProperty("user", str(u, "email"));
        r.addProperty("data", Backend.now());
        b.recalls.add(r);
        return envelope(1, "Richiesta inviata: ti ricontatteremo al numero " + str(q, "phone_number") + " nelle fasce orarie scelte.", null);
    }

    // ---- associations and delegations ----

    private static JsonObject failure(String msg, String owner) {
        JsonObject p = new JsonObject();
        p.addProperty("already_associated", owner.isEmpty() ? 0 : 1);
        p.addProperty("message", msg);
        p.addProperty("result", "0");
        p.addProperty("error", msg);
        if (!owner.isEmpty()) p.addProperty("username", owner);
        return p;
    }

    private JsonObject addAssociation(JsonObject q, JsonObject u) {
        String cf = str(q, "fiscal_code").trim(), cc = str(q, "contract_code").trim(), msg;
        JsonObject c = null;
        for (JsonObject x : b.contracts.values()) {
            String code = str(details(x), "contract_code");
            if (code.equalsIgnoreCase(cc) || code.substring(code.indexOf('_') + 1).equals(cc)) c = x;
        }
        if (c == null || !(cf.equalsIgnoreCase(str(details(c), "fiscal_code")) || cf.equalsIgnoreCase(str(details(c), "piva")))) {
            msg = "Il codice fiscale o la partita IVA non corrispondono all'intestatario del contratto " + cc + ".";
            return envelope(0, msg, failure(msg, ""));
        }
        JsonObject a = b.ownerAssociation(str(details(c), "contract_code"));
        if (a != null && str(a, "user_id").equals(str(u, "id"))) {
            msg = "Il contratto è già associato al tuo account.";
            return envelope(0, msg, failure(msg, ""));
        }
        if (a != null) {
            String owner = str(b.users.get(str(a, "user_id")), "email");
            msg = "Il contratto è già associato all'account " + owner + ".";
            JsonObject p = failure(msg, owner);
            p.addProperty("token_user_associated", b.newToken(b.tempTokens, str(a, "id")));
            p.addProperty("association_id", str(a, "id"));
            return envelope(0, msg, p);
        }
        a = b.associate(u, c);
        JsonObject p = new JsonObject();
        p.addProperty("already_associated", 0);
        p.addProperty("association_id", str(a, "id"));
        return envelope(1, "Il contratto " + str(a, "contract_code") + " è stato associato al tuo account.", p);
    }

    private JsonObject removeAssociation(JsonObject q, String token) {
        JsonObject a = b.association(str(q, "association_id")), u = b.userByToken(token);
        boolean allowed = a != null && (str(a, "id").equals(b.tempTokens.get(token))
                || u != null && str(a, "user_id").equals(str(u, "id")));
        if (!allowed) return envelope(0, "Non è possibile rimuovere questa associazione.", null);
        b.unlink(a);
        return envelope(1, "Il contratto " + str(a, "contract_code") + " non è più associato all'account.", null);
    }

    private JsonObject associations(JsonObject u) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject a : b.associations) if (str(a, "user_id").equals(str(u, "id"))) own.add(a);
        int level = b.associationLevel(str(u, "id"));
        return envelope(level, level == 0 ? "Non hai ancora associato nessun contratto." : level == 2
                ? "Hai solo contratti delegati da altri utenti." : "Contratti associati.", array(own));
    }

    private JsonObject delegations(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject d : b.delegations) {
            JsonObject a = b.association(str(d, "association_id"));
            if (!str(a, "user_id").equals(str(u, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(d, "id"));
            o.addProperty("delegated", str(b.users.get(str(d, "delegate_id")), "email"));
            o.addProperty("contract_code", str(a, "contract_code"));
            o.addProperty("fiscal_code", str(a, "fiscal_code"));
            o.addProperty("data_modifica", str(d, "data_modifica"));
            list.add(o);
        }
        return envelope(1, "Contratti che hai delegato.", list);
    }

    private JsonObject delegated(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject d : b.delegations) {
            JsonObject a = b.association(str(d, "association_id"));
            if (!str(d, "delegate_id").equals(str(u, "id")) || a == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(d, "id"));
            o.addProperty("delegator", str(b.users.get(str(a, "user_id")), "email"));
            o.addProperty("fiscal_code", str(a, "fiscal_code"));
            o.addProperty("contract_code", str(a, "contract_code"));
            o.addProperty("data_modifica", str(d, "data_modifica"));
            list.add(o);
        }
        return envelope(1, "Contratti delegati a te.", list);
    }

    private JsonObject addDelegation(JsonObject q, JsonObject u) {
        JsonObject a = b.association(str(q, "association_id")), to = b.userByEmail(str(q, "mail"));
        if (a == null || !str(a, "user_id").equals(str(u, "id")))
            return envelope(0, "Scegli uno dei contratti associati al tuo account.", null);
        if (to == null)
            return envelope(0, "Nessun utente è registrato con l'indirizzo " + str(q, "mail") + ": chi riceve la delega deve prima registrarsi.", null);
        if (to == u) return envelope(0, "Non puoi delegare un contratto a te stesso.", null);
        for (JsonObject d : b.delegations)
            if (str(d, "association_id").equals(str(a, "id")) && str(d, "delegate_id").equals(str(to, "id")))
                return envelope(0, "Il contratto è già delegato a " + str(to, "email") + ".", null);
        b.delegate(a, to);
        return envelope(1, "Il contratto " + str(a, "contract_code") + " è stato delegato a " + str(to, "email") + ".", null);
    }

    private JsonObject removeDelegation(JsonObject q, JsonObject u) {
        for (JsonObject d : b.delegations) {
            JsonObject a = b.association(str(d, "association_id"));
            if (str(d, "id").equals(str(q, "delegation_id"))
                    && (str(d, "delegate_id").equals(str(u, "id")) || str(a, "user_id").equals(str(u, "id")))) {
                b.delegations.remove(d);
                return envelope(1, "La delega del contratto " + str(a, "contract_code") + " è stata rimossa.", null);
            }
        }
        return envelope(0, "Delega non trovata.", null);
    }

    // ---- invoices ----

    /** The user's invoices, newest first, as the app's Invoice model reads them. */
    private List<JsonObject> invoicesOf(JsonObject u) {
        Map<String, Boolean> visible = b.visible(str(u, "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : b.invoices) {
            String code = str(i, "contract");
            if (!visible.containsKey(code)) continue;
            JsonObject d = details(b.contracts.get(code)), o = i.deepCopy();
            o.remove("contract");
            JsonArray codes = new JsonArray();
            codes.add(code);
            o.add("contract_code", codes);
            o.addProperty("contract_id", str(d, "id"));
            o.addProperty("user_id", str(b.ownerAssociation(code), "user_id"));
            o.addProperty("anno", str(i, "data_emissione").replaceAll(".*(\\d{4}).*", "$1"));
            o.addProperty("settore_merceologico", str(d, "settore_merceologico"));
            o.addProperty("societa", str(d, "societa"));
            o.addProperty("intestatario", str(d, "nome"));
            o.addProperty("intestazione_fattura", (str(d, "nome_recapito_fattura") + " " + str(d, "cognome_recapito_fattura")).trim());
            o.addProperty("indirizzo_recapito_fattura", str(d, "indirizzo_recapito_fattura"));
            o.addProperty("citta_recapito_fattura", str(d, "citta"));
            o.addProperty("descrizione_stato_pagamento", i.get("pagata").getAsBoolean() ? "Fattura pagata" : "Da pagare");
            o.addProperty("delegated", visible.get(code));
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> Backend.sortKey(str(o, "data_emissione"))).reversed());
        return list;
    }

    private JsonObject invoiceList(JsonObject u) {
        List<JsonObject> list = invoicesOf(u);
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        JsonArray yearList = new JsonArray();
        for (JsonObject o : list) years.add(str(o, "anno"));
        years.forEach(yearList::add);
        JsonObject p = new JsonObject();
        p.add("invoices", array(list));
        p.add("years", yearList);
        return envelope(1, list.isEmpty() ? "Non ci sono bollette." : "Elenco delle bollette.", p);
    }

    private JsonObject lastInvoice(JsonObject u) {
        List<JsonObject> list = invoicesOf(u);
        return list.isEmpty() ? envelope(0, "Non ci sono bollette.", null) : envelope(1, "Ultima bolletta.", list.get(0));
    }

    private void invoicePdf(HttpExchange ex, JsonObject u, String code) throws IOException {
        JsonObject i = b.invoice(code);
        if (u == null || i == null || !b.visible(str(u, "id")).containsKey(str(i, "contract"))) {
            StubServer.send(ex, u == null ? 401 : 404, "text/plain", "Bolletta non disponibile".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject d = details(b.contracts.get(str(i, "contract")));
        StubServer.send(ex, 200, "application/pdf", Backend.pdf("Bolletta " + code, str(d, "societa"),
                "Intestatario: " + str(d, "nome"), "Contratto: " + str(i, "contract"),
                "Emessa il " + str(i, "data_emissione") + ", scadenza " + str(i, "data_scadenza"),
                "Importo: EUR " + str(i, "importo")));
    }

    // ---- static data ----

    private JsonObject shops() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("shops")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing(o -> str(o, "regione")));
        return envelope(1, "Sportelli sul territorio.", array(list));
    }

    private JsonObject banner() {
        JsonElement ad = b.seed.get("banner");
        return ad == null || ad.isJsonNull() ? envelope(0, "Nessuna comunicazione.", null) : envelope(1, "Comunicazione.", ad);
    }
}
