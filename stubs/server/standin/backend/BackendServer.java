/* Stand-in for the app's HTTP backend (the gateway and service hosts named in the code, and the JSS file storage; not available): a small in-memory server on 127.0.0.1. */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Every host of the app is pointed here by the setting {@code -Ddh.server=http://127.0.0.1:PORT}
 * (see {@link #start(int)}), so requests are told apart by their path alone. Answers use the
 * envelopes the app unwraps: {@code {"code":"0000","msg":..,"success":true,"data":..}}; endpoints
 * typed {@code BaseGatewayResponse<BaseResponse<T>>} get the same envelope twice. The IM server
 * ({@link ImServer}) starts with it. Paths under {@code /stand-in/} are the other side of the
 * platform (patients, operators), for tests and the start command. A path that has
 * no handler is an object of the file storage: PUT keeps the bytes, GET gives them back.
 */
public class BackendServer {

    public static final String OK = "0000";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: returns the payload ({@code data}) or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business error, sent as the envelope's code and msg. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    enum Kind { GATEWAY, INNER, NO_DATA, RAW }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Kind> kinds = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    public final Db db = new Db();
    final LoginHandlers login;
    final CareHandlers care;
    final PatientHandlers patients;
    /** The IM server, whose address the web host's /tracker hands out. */
    public final ImServer im;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        new DoctorHandlers(this);
        new InquiryHandlers(this);
        care = new CareHandlers(this);
        new RxHandlers(this);
        new PlasterHandlers(this);
        patients = new PatientHandlers(this);
        new CertifyHandlers(this);
        login = new LoginHandlers(this); // after the base data (titles, departments) that its account's certification names
        new ShellHandlers(this);
        new ChatHandlers(this);
        new CheckHandlers(this);
        new VideoHandlers(this);
        im = new ImServer(this);
    }

    /** Starts the server (port 0: any free port) and points the app at it. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        System.setProperty("dh.server", server.url());
        return server;
    }

    private static BackendServer shared;

    /**
     * One server for the whole run (started on first use), so that the app's hosts, read once,
     * keep pointing at a live server across tests.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        im.stop();
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend at " + server.url() + ", IM server at 127.0.0.1:" + server.im.port());
        Thread.currentThread().join();
    }

    void on(String path, Handler h) {
        on(path, Kind.GATEWAY, h);
    }

    void on(String path, Kind kind, Handler h) {
        handlers.put(path, h);
        kinds.put(path, kind);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Handler h = handlers.get(path);
            if (h == null) {
                serveFile(ex, path);
                return;
            }
            Req req = new Req(this, ex);
            send(ex, 200, "application/json;charset=utf-8", answer(h, req, kinds.get(path)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the handler and writes its answer; one request at a time, as the records are shared. */
    private synchronized byte[] answer(Handler h, Req req, Kind kind) throws Exception {
        JsonObject body;
        try {
            Object data = h.handle(req);
            if (kind == Kind.RAW) {
                return GSON.toJson(data).getBytes(StandardCharsets.UTF_8);
            }
            body = envelope(OK, "成功", kind == Kind.NO_DATA ? null : GSON.toJsonTree(data));
            if (kind == Kind.INNER) {
                body.add("data", envelope(OK, "成功", body.get("data")));
            }
        } catch (Fail f) {
            body = envelope(f.code, f.getMessage(), null);
        }
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("success", OK.equals(code));
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The file storage: objects by path (JSS bucket/key, uploaded images). */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes = readAll(ex.getRequestBody());
            files.put(path, bytes);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            fileTypes.put(path, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if ("DELETE".equals(method)) {
            send(ex, files.remove(path) != null ? 204 : 404, "text/plain", new byte[0]);
        } else {
            byte[] bytes = files.get(path);
            if (bytes == null) {
                send(ex, 404, "text/plain", ("no such object or endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, fileTypes.get(path), "HEAD".equals(method) ? null : bytes);
            }
        }
    }

    /** Keeps an uploaded file and returns its URL on this server. */
    String keepFile(String name, byte[] bytes, String type) {
        String path = "/files/" + db.nextId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, bytes);
        fileTypes.put(path, type == null ? "application/octet-stream" : type);
        return url() + path;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its parameters from the query, a form body or a JSON body, and its session. */
    public static class Req {
        final BackendServer server;
        final String token;
        /** The app's user agent ("doctor+android+OS+V<versionCode>", HeaderInterceptor). */
        final String userAgent;
        final Map<String, String> params = new HashMap<>();
        JsonElement json;
        /** Multipart parts by field name: {filename, content type, bytes}. */
        final Map<String, Object[]> parts = new HashMap<>();

        Req(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.token = ex.getRequestHeaders().getFirst("token");
            this.userAgent = ex.getRequestHeaders().getFirst("UA");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (text.startsWith("{") || text.startsWith("[")) {
                json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (!text.isEmpty()) {
                parseForm(text);
            }
        }

        private void parseForm(String s) throws IOException {
            if (s == null) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String name = param(headers, "name");
                String file = param(headers, "filename");
                String ctype = headers.contains("Content-Type:") ? headers.substring(headers.indexOf("Content-Type:") + 13).trim().split("\r\n")[0] : null;
                byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (file == null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    parts.put(name, new Object[]{file, ctype, bytes});
                }
            }
        }

        /** A Content-Disposition parameter, quoted or not. */
        private static String param(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(headers);
            return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
        }

        public String str(String name) {
            return params.get(name);
        }

        public String str(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        public long lng(String name, long def) {
            try {
                return (long) Double.parseDouble(str(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int num(String name, int def) {
            return (int) lng(name, def);
        }

        /** The JSON body as an object (empty when the body was a form or a query). */
        public JsonObject body() {
            if (json != null && json.isJsonObject()) {
                return json.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        }

        public JsonArray array(String name) {
            JsonElement e = body().get(name);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** The signed-in doctor: the session of the request's token, else "token invalid". */
        public JsonObject doctor() {
            JsonObject d = token == null ? null : server.db.sessions.get(token);
            if (d == null) {
                throw new Fail(token == null ? "10316" : "10320", token == null ? "token不存在" : "token无效");
            }
            return d;
        }

        public long doctorId() {
            return doctor().get("doctorId").getAsLong();
        }
    }
}
