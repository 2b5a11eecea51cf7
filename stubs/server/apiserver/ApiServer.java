// Stand-in for the app's API server (api/crm/update hosts), which cannot be had: a small HTTP
// server on this machine, seeded from data.json, keeping its state in memory. The app reaches it
// through the system property livehost.server (see utils.RequestUtils). Each area of the API is a
// class of this package (AccountApi, HomeApi, RoomApi, GiftApi, PayApi, MessageApi) that
// registers its paths in its constructor with server.on("user/login", this::login); a handler
// returns the envelope's data (or a Reply with signature/total_records, or Raw for no envelope)
// or throws ApiError(ret, msg). Data lives in data.json (keys = the app's bean fields); image and
// link URLs in it start with {host}, which is replaced by this server's address in every answer.
// Tests: ApiServer.shared() (started once, property set), reset() before each test, received()
// for what a path was last sent.
package apiserver;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    /** Answers one call: returns the envelope's data (or a Reply), or throws ApiError. */
    public interface Handler {
        Object handle(Call call);
    }

    private static ApiServer shared;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Map<String, String>> received = new HashMap<>();
    private HttpServer http;
    private int inFlight;
    private int answered;

    /** All data, as loaded from data.json and changed by calls since. */
    public JsonObject data;
    /** sessionid to user_name. */
    public final Map<String, String> sessions = new HashMap<>();

    public AccountApi account;
    public HomeApi home;
    public RoomApi room;
    public GiftApi gift;
    public PayApi pay;
    public MessageApi message;

    public ApiServer() {
        reset();
    }

    /** One server per process, started on a free port, with livehost.server pointing at it. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            shared = new ApiServer();
            shared.start(0);
            System.setProperty("livehost.server", shared.url());
        }
        return shared;
    }

    /** Back to the data file's state: every change, session and record is dropped. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.clear();
        received.clear();
        sessions.clear();
        account = new AccountApi(this);
        home = new HomeApi(this);
        room = new RoomApi(this);
        gift = new GiftApi(this);
        pay = new PayApi(this);
        message = new MessageApi(this);
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::exchange);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The parameters of the last call to a path, or null if it was not called since reset. */
    public synchronized Map<String, String> received(String path) {
        return received.get(path);
    }

    /** True when no call is being answered; count() tells whether one came in meanwhile. */
    public synchronized boolean idle() {
        return inFlight == 0;
    }

    public synchronized int count() {
        return answered;
    }

    public JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    public JsonObject user(String userName) {
        for (JsonElement e : array("users")) {
            if (userName.equals(e.getAsJsonObject().get("user_name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Starts a session for a user and returns its id. */
    public synchronized String openSession(String userName) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userName);
        return id;
    }

    private void exchange(HttpExchange ex) throws IOException {
        synchronized (this) {
            inFlight++;
        }
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(ex, path);
                return;
            }
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String key = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            String body;
            synchronized (this) {
                Handler handler = routes.get(key);
                if (handler == null) {
                    send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                received.put(key, params);
                body = answer(handler, new Call(this, params));
            }
            send(ex, 200, "application/json; charset=utf-8",
                    body.replace("{host}", url()).getBytes(StandardCharsets.UTF_8));
        } finally {
            synchronized (this) {
                inFlight--;
                answered++;
            }
        }
    }

    private String answer(Handler handler, Call call) {
        JsonObject envelope = new JsonObject();
        try {
            Object result = handler.handle(call);
            if (result instanceof Raw) {
                return gson.toJson(((Raw) result).json);
            }
            Reply reply = result instanceof Reply ? (Reply) result : new Reply(result);
            envelope.addProperty("ret", 0);
            envelope.addProperty("msg", "");
            envelope.add("data", gson.toJsonTree(reply.data));
            if (reply.signature != null) {
                envelope.addProperty("signature", reply.signature);
            }
            if (reply.total != null) {
                envelope.addProperty("total_records", reply.total);
            }
        } catch (ApiError e) {
            envelope.addProperty("ret", e.ret);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", null);
        }
        return gson.toJson(envelope);
    }

    private void image(HttpExchange ex, String path) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server" + path)) {
            if (in == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", readAll(in));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null) {
            return map;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}
