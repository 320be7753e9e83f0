// Stand-in for the app's own backend (its server is not available here): a small HTTP and HTTPS server
// on the JDK's com.sun.net.httpserver, with its state in memory (Store). It answers every
// /public/api/<name>.php path (also under /app/) on every host name the app names; the names reach it
// through a JVM hosts file. Each area of the app registers its endpoints from its own class.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One endpoint: reads the call's parameters, works on the store, returns the whole JSON body. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    private static Backend running;

    final Store store;
    /** Endpoint names whose next call fails with a server error, for tests of the screens' error paths. */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Paths that were asked for over plain http, for tests that check the app keeps to https. */
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    private Backend(int httpPort, int httpsPort, String keyStore) throws Exception {
        store = Store.seeded();
        SharedApi.register(this);
        StatusApi.register(this);
        UserApi.register(this);
        QuranApi.register(this);
        IslamApi.register(this);
        AmaApi.register(this);
        QuizApi.register(this);
        ChatApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(pool);
            server.start();
        }
    }

    /** Starts the server once per JVM (ports 80 and 443, key store from -Dbackend.keystore). */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend(80, 443, System.getProperty("backend.keystore"));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The running server's data, for tests that check what a screen stored. */
    public static Store store() {
        return running.store;
    }

    /** The next call of endpoint {@code name} (e.g. "block_chat_user") answers HTTP 500. */
    public static void failNext(String name) {
        running.failing.add(name);
    }

    /** The paths asked for over plain http since the last call; clears them. */
    public static List<String> takeCleartext() {
        synchronized (running.cleartext) {
            List<String> paths = new ArrayList<>(running.cleartext);
            running.cleartext.clear();
            return paths;
        }
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private static SSLContext sslContext(String keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // SunJSSE must finish its static set-up while Conscrypt (which Robolectric puts first) is not
        // the first provider, or its elliptic-curve groups fail to load on the server threads.
        Provider first = Security.getProviders()[0];
        boolean conscrypt = first.getName().startsWith("Conscrypt");
        if (conscrypt) {
            Security.removeProvider(first.getName());
        }
        context.createSSLEngine();
        if (conscrypt) {
            Security.insertProviderAt(first, 1);
        }
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!(exchange instanceof HttpsExchange)) {
                cleartext.add(exchange.getRequestHeaders().getFirst("Host") + path);
            }
            int api = path.indexOf("/public/api/");
            if (api >= 0 && path.startsWith("/public/api/uploads/", api)) {
                byte[] file = store.upload(path.substring(api + "/public/api/".length()));
                send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            if (path.startsWith("/privacy-policy")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>Privacy policy</h1>"
                        + "<p>Your account data is used only to run this app.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            // api.php endpoints go by their file name; the Quran text service's go by their first segment.
            String name = path.endsWith(".php")
                    ? path.substring(path.lastIndexOf('/') + 1, path.length() - 4)
                    : "/" + (path.length() > 1 ? path.split("/")[1] : "");
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (failing.remove(name)) {
                send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(exchange, read(exchange.getRequestBody()));
            Object body;
            synchronized (store) {
                body = endpoint.handle(call);
            }
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** {"response":{"status":1, ...fields}} */
    static JSONObject ok(Object... fields) throws Exception {
        JSONObject response = new JSONObject().put("status", 1);
        for (int i = 0; i < fields.length; i += 2) {
            response.put((String) fields[i], fields[i + 1]);
        }
        return new JSONObject().put("response", response);
    }

    /** An app-level refusal: {"response":{"status":0,"message":message}} */
    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("response", new JSONObject().put("status", 0).put("message", message));
    }

    /** One request's parameters, from the query string, a form body and multipart parts alike. */
    public static final class Call {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        /** The request path, for endpoints named by their first segment (e.g. /complete/<id>). */
        final String path;

        Call(HttpExchange exchange, byte[] body) {
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0 && !type.startsWith("application/json")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The parameter's value, or "" when it was not sent. */
        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public boolean has(String name) {
            return !p(name).isEmpty();
        }

        public int i(String name) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public byte[] file(String name) {
            return files.get(name);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary.replace("\"", ""))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                String name = attribute(headers, "name");
                if (headers.contains("filename=")) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String headers, String key) {
            int at = headers.indexOf(" " + key + "=\"");
            int start = at + key.length() + 3;
            return at < 0 ? "" : headers.substring(start, headers.indexOf('"', start));
        }
    }

    /** Runs the server alone until the process is stopped: java -Dbackend.keystore=... backend.Backend */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }
}
