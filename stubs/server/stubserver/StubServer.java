// Replacement for the app's backend servers (a stand-in written from the app's calls): one HTTPS
// server on 127.0.0.1:443 that answers, by Host header, for api.service.example (main API),
// console.service.example (EOL, contacts, loyalty, payment parameters), analytics-console.example
// (events) and static.example (images). The state behind the answers is in Backend.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static StubServer running;
    private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();

    private StubServer() throws Exception {
        char[] pass = System.getProperty("stub.tls.password", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.tls.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::dispatch);
        Api api = new Api();
        Console console = new Console();
        handle("api.service.example", api::handle);
        handle("console.service.example", console::console);
        handle("analytics-console.example", console::analytics);
        handle("static.example", console::images);
        server.start();
    }

    /** Starts the server once; later calls return the running instance. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
                Gateway.register(running);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    /** Adds (or replaces) the handler of one host name. */
    public void handle(String host, HttpHandler h) {
        hosts.put(host.toLowerCase(Locale.ROOT), h);
    }

    /** The handler of one host name (a test that replaces it puts it back). */
    public HttpHandler handler(String host) {
        return hosts.get(host.toLowerCase(Locale.ROOT));
    }

    /** Puts the backend state back to the seed data. */
    public StubServer reset() {
        Backend.get().reset();
        return this;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        HttpHandler h = hosts.get(host);
        try {
            if (h == null) send(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
            else h.handle(ex);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- helpers shared by the handlers ----

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2"; a form body turns '+' into a space, a URL query keeps it. */
    static Map<String, String> params(String raw, boolean form) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!form) v = v.replace("+", "%2B");
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }
}
