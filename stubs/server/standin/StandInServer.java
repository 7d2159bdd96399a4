/*
 * Stand-in for the app's server, core: an HTTPS server (the JDK's com.sun.net.httpserver) on port 443 that
 * answers the app's POSTs at every host of stubs/server/hosts. It reads the body as
 * application/x-www-form-urlencoded or multipart/form-data, hands it to the handler registered for the path
 * (ROUTES, filled by the *Api classes beside this one) and writes {"code":"200","msg":...,"data":...}.
 * A GET serves the file at that path under stubs/server/files (the update package, the launch ad image), or a
 * file uploaded to that path (kept in the state under "uploads", path to base64).
 * State is kept in memory, seeded from stubs/server/seed.json. The key store comes from the build
 * (target/standin/server.p12, made by keytool in pom.xml).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One POST: its host, path, form fields and uploaded files (field name to file contents). */
    public static final class Req {
        public final String host, path;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, List<byte[]>> files = new LinkedHashMap<>();

        Req(String host, String path) {
            this.host = host;
            this.path = path;
        }

        /** A field that may be absent or empty. */
        public String opt(String name) {
            String v = form.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A field the path requires. */
        public String need(String name) {
            String v = opt(name);
            if (v == null) throw new Fail("400", "缺少参数" + name);
            return v;
        }
    }

    /** A refusal: sent as {"code":code,"msg":msg}. */
    public static final class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Computes the data of a reply (null for none), or throws Fail. */
    public interface Handler {
        Object handle(Req r);
    }

    /** A success reply with its own message. */
    public static final class Msg {
        final String msg;
        final Object data;

        public Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A handler's result for a reply with no body at all (HTTP 200, zero bytes). */
    public static final Object EMPTY = new Object();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The whole server state, loaded from seed.json; handlers read and change it. */
    static JsonObject db;
    private static HttpsServer server;

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void ensureStarted() throws Exception {
        if (server != null) return;
        reset();
        AccountApi.register();
        ExpertApi.register();
        ActionApi.register();
        BallApi.register();
        ArticleApi.register();
        CircleApi.register();
        VipApi.register();
        MyApi.register();
        char[] pass = System.getProperty("standin.keystorePassword", "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(Integer.getInteger("standin.port", 443)), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", StandInServer::serve);
        s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // image GETs and TLS handshakes don't queue the POSTs
        s.start();
        server = s;
    }

    /** Puts the state back to seed.json's, for a test that changes it. */
    public static synchronized void reset() throws Exception {
        String home = System.getProperty("standin.home", "stubs/server");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(home + "/seed.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(in, JsonObject.class);
        }
    }

    /** The server state, for a test that sets up what the server holds (e.g. a newer version record). */
    public static synchronized JsonObject state() {
        return db;
    }

    /** Sets the handler of a path; returns the one it replaces. */
    public static synchronized Handler route(String path, Handler h) {
        return h == null ? ROUTES.remove(path) : ROUTES.put(path, h);
    }

    /** Runs the stand-in on its own (same system properties as the tests); the server thread keeps the JVM alive. */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stand-in server listening on port " + server.getAddress().getPort());
    }

    /** The user named by the request's userId and accessToken, or a refusal. */
    static JsonObject me(Req r) {
        JsonObject u = user("userId", r.opt("userId"));
        if (u == null || r.opt("accessToken") == null || !r.opt("accessToken").equals(str(acc(u), "accessToken")))
            throw new Fail("401", "登录已失效，请重新登录");
        return u;
    }

    /** The user whose public field (userId) or account field (phoneNumber) has this value, or null. */
    static JsonObject user(String field, String value) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject where = u.has(field) ? u : acc(u);
            if (value != null && value.equals(str(where, field))) return u;
        }
        return null;
    }

    /** A user's private part (phone, password, token, ...), kept out of public replies. */
    static JsonObject acc(JsonObject u) {
        return u.getAsJsonObject("account");
    }

    /** The user as others see it: every field but the account. */
    static JsonObject pub(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("account");
        return p;
    }

    /** The user as the viewer (null when signed out) sees it: pub(u) and isFollow, "2" followed, "1" not. */
    static JsonObject view(JsonObject u, JsonObject viewer) {
        JsonObject p = pub(u);
        JsonArray ids = viewer == null ? null : acc(viewer).getAsJsonArray("followUserIds");
        p.addProperty("isFollow", ids != null && ids.contains(u.get("userId")) ? "2" : "1");
        return p;
    }

    /** The signed-in user when the request names one (checked as by me), else null. */
    static JsonObject viewer(Req r) {
        return r.opt("userId") == null ? null : me(r);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static void serve(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Req r = new Req(host, ex.getRequestURI().getPath());
            if ("GET".equals(ex.getRequestMethod())) {
                sendFile(ex, r.path);
                return;
            }
            Handler h;
            synchronized (StandInServer.class) {
                h = ROUTES.get(r.path);
            }
            if (h == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "{\"code\":\"404\",\"msg\":\"接口不存在\"}");
                return;
            }
            readQuery(ex.getRequestURI().getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) readMultipart(body, type, r);
            else readQuery(new String(body, StandardCharsets.ISO_8859_1), r);
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (StandInServer.class) {
                try {
                    Object data = h.handle(r);
                    if (data == EMPTY) {
                        ex.sendResponseHeaders(200, -1);
                        ex.close();
                        return;
                    }
                    Msg m = data instanceof Msg ? (Msg) data : new Msg("操作成功", data);
                    reply.put("code", "200");
                    reply.put("msg", m.msg);
                    reply.put("data", m.data);
                } catch (Fail f) {
                    reply.put("code", f.code);
                    reply.put("msg", f.getMessage());
                }
            }
            send(ex, 200, GSON.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "{\"code\":\"500\",\"msg\":\"服务器错误\"}");
            } catch (Exception ignored) {
            }
        }
    }

    /** Keeps an uploaded file in the state; a GET of path then serves it. */
    static void upload(String path, byte[] content) {
        if (!db.has("uploads")) db.add("uploads", new JsonObject());
        db.getAsJsonObject("uploads").addProperty(path, java.util.Base64.getEncoder().encodeToString(content));
    }

    /** GET: a file uploaded to the URL's path, or the one stored under stubs/server/files (update package, images). */
    private static void sendFile(HttpExchange ex, String path) throws Exception {
        String uploaded;
        synchronized (StandInServer.class) {
            uploaded = db.has("uploads") ? str(db.getAsJsonObject("uploads"), path) : null;
        }
        if (uploaded != null) {
            byte[] content = java.util.Base64.getDecoder().decode(uploaded);
            ex.sendResponseHeaders(200, content.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(content);
            }
            return;
        }
        java.io.File f = new java.io.File(System.getProperty("standin.home", "stubs/server") + "/files", path);
        if (path.contains("..") || !f.isFile()) {
            send(ex, 404, "{\"code\":\"404\",\"msg\":\"文件不存在\"}");
            return;
        }
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody()) {
            java.nio.file.Files.copy(f.toPath(), os);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws Exception {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** name=value&... (url-encoded, UTF-8) into the form fields. */
    private static void readQuery(String q, Req r) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) r.form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** multipart/form-data: parts with a filename go to files, the others to the form fields. */
    private static void readMultipart(byte[] body, String type, Req r) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: offsets stay byte offsets
        for (String part : all.split("(\r\n)?--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher m = NAME.matcher(head);
            if (!m.find()) continue;
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (head.contains("filename=")) {
                List<byte[]> list = r.files.get(name);
                if (list == null) r.files.put(name, list = new ArrayList<>());
                list.add(content);
            } else {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }
}
