// Stand-in for the ERP server the app talks to (no such server can be had here): a small JDK HTTP
// server on 127.0.0.1 that is also the JVM's HTTP proxy, so every address the app names reaches it.
// Each request's Action is answered with the JSON file <dataDir>/<Action>.json; an Action with no
// file gets State 1 and an empty table. Every request is logged. HTTPS tunnels (CONNECT) end here:
// the stand-in answers them with a certificate of its own test CA (made with the JDK's keytool and
// trusted by this JVM only), so the app's https calls reach it too and nothing leaves the machine.
// The device-licence checks are always refused.
package erpstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ErpServer {
    /** The device-licence checks: always refused, whatever the data folder holds. */
    private static final List<String> LICENCE_ACTIONS =
            Arrays.asList("DataCoreAction.MacAuthorization", "DataCoreAction.MacAuthorizationVerify");
    private static final String LICENCE_REFUSAL = "{\"State\":0,\"Message\":\"设备未授权\"}";
    /**
     * The table travels inside Message as a JSON string, the same shape reply() produces when a
     * data file writes Message as an object or array.
     */
    private static final String EMPTY_REPLY = "{\"State\":1,\"Message\":\"{\\\"table\\\":[]}\"}";
    private static final String[] PROXY_PROPERTIES =
            {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One request the app sent. */
    public static class Request {
        public final String action;
        public final String url;
        /**
         * The Paramats' Parameteres as name to value: a String, a BigDecimal, a Boolean, null, or
         * a Map/List for JSON objects and arrays. Other requests: their form, query or multipart
         * fields (a file part gives its file name).
         */
        public final Map<String, Object> params;

        Request(String action, String url, Map<String, Object> params) {
            this.action = action;
            this.url = url;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return action + " " + url + " " + params;
        }
    }

    private final Path dataDir;
    private final List<Request> log = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> savedProxy = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "erp-stub");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    /** Requests being answered, and tunnels not yet carrying their first request. */
    private final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();
    private ServerSocket front;
    private volatile boolean printRequests;

    private ErpServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 and makes it this JVM's HTTP and HTTPS proxy. */
    public static ErpServer start(Path dataDir) {
        return start(dataDir, 0);
    }

    private static ErpServer start(Path dataDir, int port) {
        ErpServer s = new ErpServer(dataDir);
        try {
            Files.createDirectories(dataDir);
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            s.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.http.start();
            s.front = new ServerSocket(port, 50, loopback);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool.execute(s::acceptLoop);
        trustTestCa();
        for (String key : PROXY_PROPERTIES) {
            s.savedProxy.put(key, System.getProperty(key));
        }
        String p = String.valueOf(s.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    public int port() {
        return front.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Sets the reply to an Action: writes dataDir/action.json. */
    public void put(String action, String replyJson) {
        try {
            Files.write(replyFile(action), replyJson.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How many requests are still being answered (a test waits for none). */
    public int pending() {
        return pending.get();
    }

    /** The requests received so far, oldest first. */
    public List<Request> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Stops the server and gives the proxy settings back. */
    public void stop() {
        for (Map.Entry<String, String> e : savedProxy.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        try {
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs it by itself: ErpServer [port (8088)] [data dir (stubs/erp-server/data)]. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/erp-server/data");
        ErpServer s = start(data, port);
        s.printRequests = true;
        System.out.println("ERP stand-in on " + s.url() + ", data from " + data.toAbsolutePath());
        Thread.currentThread().join();
    }

    // The proxy port: CONNECT tunnels are opened with TLS here; what comes through is piped to the HTTP server.
    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String requestLine = readLine(in);
            if (requestLine.startsWith("CONNECT ")) {
                String target = requestLine.split(" ")[1];
                while (!readLine(in).isEmpty()) {
                    // skip the headers
                }
                String host = target.replaceFirst(":\\d+$", "");
                // A tunnel counts as pending until its first request line is read, so a wait on
                // pending() cannot end between the CONNECT and the request carried inside it.
                pending.incrementAndGet();
                SSLSocket tls;
                try {
                    record(new Request("CONNECT " + host, "https://" + target, new LinkedHashMap<String, Object>()));
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    tls = (SSLSocket) serverContext(host).getSocketFactory().createSocket(c, host, c.getPort(), true);
                    tls.setUseClientMode(false);
                    in = tls.getInputStream();
                    requestLine = readLine(in);
                } finally {
                    pending.decrementAndGet();
                }
                pipe(requestLine, in, tls.getOutputStream());
                return;
            }
            pipe(requestLine, in, c.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private void pipe(String requestLine, InputStream in, OutputStream out) throws IOException {
        try (Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
            OutputStream toInner = inner.getOutputStream();
            // readLine has already taken the request line and trimmed its line end, so the line is
            // written back with CRLF before the rest of the stream is copied behind it.
            toInner.write((requestLine + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    copy(in, toInner);
                    inner.shutdownOutput();
                } catch (IOException ignored) {
                    // one side closed
                }
            });
            copy(inner.getInputStream(), out);
        }
    }

    private static Path caDir;
    private static final Map<String, SSLContext> SERVER_CONTEXTS = new HashMap<>();
    private static final String PASS = "changeit";

    /** Makes the test CA once per JVM and makes this JVM trust it (and nothing else). */
    private static synchronized void trustTestCa() {
        // Later calls return at once, so every server started in one JVM shares the CA and the
        // trust store set on the first start.
        if (caDir != null) {
            return;
        }
        try {
            Path dir = Files.createTempDirectory("erp-stub-ca");
            keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=ERP stand-in test CA",
                    "-ext", "bc:c", "-validity", "3650", "-keystore", dir.resolve("ca.p12").toString());
            keytool("-exportcert", "-alias", "ca", "-rfc", "-keystore", dir.resolve("ca.p12").toString(),
                    "-file", dir.resolve("ca.crt").toString());
            System.setProperty("javax.net.ssl.trustStore", dir.resolve("ca.p12").toString());
            System.setProperty("javax.net.ssl.trustStorePassword", PASS);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            caDir = dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A server certificate for one host, signed by the test CA. */
    private static synchronized SSLContext serverContext(String host) throws IOException {
        SSLContext ctx = SERVER_CONTEXTS.get(host);
        if (ctx != null) {
            return ctx;
        }
        String store = caDir.resolve(host + ".p12").toString(), csr = caDir.resolve(host + ".csr").toString(),
                crt = caDir.resolve(host + ".crt").toString(), ca = caDir.resolve("ca.p12").toString();
        keytool("-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + host,
                "-validity", "3650", "-keystore", store);
        keytool("-certreq", "-alias", "host", "-keystore", store, "-file", csr);
        keytool("-gencert", "-alias", "ca", "-keystore", ca, "-infile", csr, "-outfile", crt, "-rfc",
                "-ext", "SAN=dns:" + host, "-validity", "3650");
        keytool("-importcert", "-noprompt", "-alias", "ca", "-keystore", store, "-file", caDir.resolve("ca.crt").toString());
        keytool("-importcert", "-noprompt", "-alias", "host", "-keystore", store, "-file", crt);
        try {
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream f = Files.newInputStream(Paths.get(store))) {
                ks.load(f, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        SERVER_CONTEXTS.put(host, ctx);
        return ctx;
    }

    private static void keytool(String... args) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(Arrays.asList(args));
        cmd.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", PASS));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + ": " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        return line.toString("ISO-8859-1").trim();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        pending.incrementAndGet();
        try {
            URI uri = ex.getRequestURI();
            String url = uri.isAbsolute() ? uri.toString()
                    : "http://" + ex.getRequestHeaders().getFirst("Host") + uri;
            String path = uri.getPath() == null ? "" : uri.getPath();
            // The Action is the last path segment, e.g. /api/Stock.Query gives Stock.Query, unless
            // the data field below holds a JSON object with a non-null Action.
            String action = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> fields = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), fields);
            if (type.startsWith("multipart/")) {
                parseMultipart(type, body, fields);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), fields);
            }
            Map<String, Object> params = fields;
            Object data = fields.get("data");
            // Only a data field starting with { is read as Paramats; if it does not parse, the
            // RuntimeException becomes a 500 whose body is the exception text, and the request is
            // never logged.
            if (data instanceof String && ((String) data).trim().startsWith("{")) {
                JsonObject paramats = JsonParser.parseString((String) data).getAsJsonObject();
                if (paramats.has("Action") && !paramats.get("Action").isJsonNull()) {
                    action = paramats.get("Action").getAsString();
                    params = parameteres(paramats.get("Parameteres"));
                }
            }
            record(new Request(action, url, params));
            byte[] reply = reply(action).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // Every logged request that reaches this line gets HTTP 200; a refusal is carried only
            // by State in the body.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        } catch (RuntimeException e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
        } finally {
            pending.decrementAndGet();
            ex.close();
        }
    }

    private void record(Request r) {
        log.add(r);
        if (printRequests) {
            System.out.println(r);
        }
    }

    private String reply(String action) throws IOException {
        if (LICENCE_ACTIONS.contains(action)) {
            return LICENCE_REFUSAL;
        }
        Path file = replyFile(action);
        if (!Files.isRegularFile(file)) {
            return EMPTY_REPLY;
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) {
            JsonElement message = json.getAsJsonObject().get("Message");
            if (message != null && (message.isJsonObject() || message.isJsonArray())) {
                json.getAsJsonObject().add("Message", new JsonPrimitive(GSON.toJson(message)));
                return GSON.toJson(json);
            }
        }
        return text;
    }

    private Path replyFile(String action) {
        // Characters other than letters, digits, dot, underscore and hyphen become _, so A/B and
        // A_B read and write the same file.
        return dataDir.resolve(action.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
    }

    /** Each Parametere is a small object: its Name (or first field) maps to its Value (or other field). */
    private static Map<String, Object> parameteres(JsonElement list) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (list == null || !list.isJsonArray()) {
            return params;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject() || e.getAsJsonObject().size() == 0) {
                continue;
            }
            JsonObject p = e.getAsJsonObject();
            List<String> keys = new ArrayList<>(p.keySet());
            // For example {"Name":"id","Value":5} gives id mapped to BigDecimal 5, and
            // {"a":"x","b":"y"} gives a mapped to y. A null name becomes the key "", and a
            // repeated name keeps its last value.
            String nameKey = keys.get(0);
            String valueKey = null;
            for (String k : keys) {
                if (k.equalsIgnoreCase("name") || k.equalsIgnoreCase("key")) {
                    nameKey = k;
                }
            }
            for (String k : keys) {
                if (!k.equals(nameKey) && (valueKey == null || k.equalsIgnoreCase("value"))) {
                    valueKey = k;
                }
            }
            JsonElement name = p.get(nameKey);
            params.put(name.isJsonNull() ? "" : name.getAsString(), valueKey == null ? null : toJava(p.get(valueKey)));
        }
        return params;
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isString() ? p.getAsString() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsBigDecimal();
        }
        return GSON.fromJson(e, Object.class);
    }

    private static void parseForm(String form, Map<String, Object> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!name.isEmpty()) {
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts by name; a file part's value is its file name. */
    private static void parseMultipart(String type, byte[] body, Map<String, Object> into) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return;
        }
        Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        // The whole body is decoded as UTF-8 and split on the boundary; a file part keeps only its
        // file name, so its bytes are never looked at.
        for (String part : new String(body, StandardCharsets.UTF_8).split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher d = disposition.matcher(split < 0 ? "" : part.substring(0, split));
            if (d.find()) {
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                into.put(d.group(1), d.group(2) != null ? d.group(2) : content);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }
}
