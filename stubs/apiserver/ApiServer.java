// Stand-in for the app's API server: an HTTP server on loopback with its state in memory, serving
// the paths that the app's jobs call and answering in the app's HttpResult JSON
// ({"code":200,"subCode":1,"msg":..,"obj":..,"ms":..}). Each area's paths are in a routes class
// beside this one (LoginRoutes ...); this class keeps the shared state and the dispatch.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ApiServer {
    /** Users by id; a user is the JSON object that the app's UserInfo bean reads. */
    public final Map<Long, JSONObject> users = new ConcurrentHashMap<>();
    /** Session token -> user id. */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Banned accounts: every request that carries their token is refused with code 541. */
    public final Set<Long> banned = ConcurrentHashMap.newKeySet();
    /** Live rooms; a room is the JSON object that the app's LiveRoomList.Result reads. */
    public final List<JSONObject> rooms = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The users that each user follows, by user id. */
    public final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();
    /** The server's own files: web pages under pages/, downloads under files/. */
    public Path folder = Paths.get("stubs/apiserver/www");
    private final AtomicLong nextUserId = new AtomicLong(100001);
    private final AtomicLong nextRoomId = new AtomicLong(5001);
    private final HttpServer http;
    /** The areas' routes, asked in turn for a path that this class doesn't serve itself. */
    private final List<Routes> areas = new ArrayList<>();
    public final LoginRoutes login = new LoginRoutes(this);
    public final MainRoutes main = new MainRoutes(this);
    public final LiveRoutes live = new LiveRoutes(this);

    private ApiServer(HttpServer http) {
        this.http = http;
        areas.add(login);
        areas.add(main);
        areas.add(live);
    }

    /** One area's paths: answers a path it serves, or null for any other. */
    interface Routes {
        JSONObject route(String path, Map<String, String> params, Long userId);
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one). */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(1);
        if (file.startsWith("pages/") || file.startsWith("files/")) {
            serveFile(exchange, folder.resolve(file).normalize());
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring(1);
        Long userId = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        JSONObject result;
        try {
            result = userId != null && banned.contains(userId)
                    ? result(541, 0, "账号已被封禁", null) : route(path, params, userId);
        } catch (RuntimeException e) {
            result = result(500, 0, String.valueOf(e), null);
        }
        byte[] body = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file of the server's folder, as it is; 404 for one that isn't there. */
    private void serveFile(HttpExchange exchange, Path file) throws IOException {
        boolean found = file.startsWith(folder.normalize()) && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "recourse/upload/aliyunToken": {
                // Upload credentials for the stand-in stores, valid for an hour.
                JSONObject token = new JSONObject();
                token.put("keyId", UUID.randomUUID().toString());
                token.put("keySecret", UUID.randomUUID().toString());
                token.put("sToken", UUID.randomUUID().toString());
                token.put("endpoint", baseUrl());
                token.put("bucket", "stsType" + params.getOrDefault("stsType", "0"));
                token.put("prefixUrl", baseUrl() + "files/");
                token.put("timeOut", System.currentTimeMillis() + 3600_000L);
                return ok(token);
            }
            default:
                for (Routes area : areas) {
                    JSONObject answer = area.route(path, params, userId);
                    if (answer != null) return answer;
                }
                return result(404, 0, "no such path: " + path, null);
        }
    }

    /** A new user with a fresh session, the way a first login creates one. */
    public JSONObject newUser(String nickname) {
        long id = nextUserId.getAndIncrement();
        JSONObject user = new JSONObject();
        user.put("id", id);
        user.put("nickname", nickname + id);
        user.put("imPassword", UUID.randomUUID().toString());
        user.put("diamondBalance", 0);
        users.put(id, user);
        return startSession(user);
    }

    /** A live voice room that the user opens. */
    public JSONObject newRoom(JSONObject owner, String roomName) {
        long id = nextRoomId.getAndIncrement();
        JSONObject room = new JSONObject();
        room.put("id", id);
        room.put("roomNum", id);
        room.put("roomName", roomName);
        room.put("roomType", 2);
        room.put("status", 1);
        room.put("popularity", 0);
        room.put("userId", owner.get("id"));
        room.put("nickname", owner.get("nickname"));
        room.put("headimgUrl", owner.getString("headimgUrl"));
        rooms.add(room);
        return room;
    }

    /** Gives the user a new token that the next requests carry. */
    JSONObject startSession(JSONObject user) {
        user.put("token", UUID.randomUUID().toString());
        tokens.put(user.getString("token"), user.getLong("id"));
        return user;
    }

    /** A new object holding the given keys of the source, under the same names. */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, from.get(key));
        }
        return picked;
    }

    static JSONObject ok(Object obj) {
        return result(200, 1, "success", obj);
    }

    /** A refusal that the app's observers show with the message. */
    static JSONObject fail(String msg) {
        return result(400, 0, msg, null);
    }

    static JSONObject result(int code, int subCode, String msg, Object obj) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("subCode", subCode);
        result.put("msg", msg);
        result.put("obj", obj == null ? null : JSON.toJSON(obj));
        result.put("ms", System.currentTimeMillis());
        return result;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
