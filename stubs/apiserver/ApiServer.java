// Stand-in for the app's API server: an HTTP server on loopback with its state in memory, serving
// the paths that the app's jobs call and answering in the app's HttpResult JSON
// ({"code":200,"subCode":1,"msg":..,"obj":..,"ms":..}). Each area's paths are in a routes class
// beside this one (LoginRoutes ...); this class keeps the shared state and the dispatch.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.V2TIMManager;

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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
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
    /** The server's own files: web pages under pages/, downloads under files/, effects under himg/ (cdn.baseUrl). */
    public Path folder = Paths.get("stubs/apiserver/www");
    /** Files that the app uploads, served under uploads/. */
    public final Path uploads;
    private final AtomicLong nextUserId = new AtomicLong(100001);
    private final AtomicLong nextRoomId = new AtomicLong(5001);
    private final HttpServer http;
    /** The areas' routes, asked in turn for a path that this class doesn't serve itself. */
    private final List<Routes> areas = new ArrayList<>();
    public final LoginRoutes login = new LoginRoutes(this);
    public final MainRoutes main = new MainRoutes(this);
    public final LiveRoutes live = new LiveRoutes(this);
    public final UserRoutes user = new UserRoutes(this);
    public final GiftRoutes gift;
    public final JokeRoutes joke = new JokeRoutes(this);
    public final LoveRoutes love = new LoveRoutes(this);
    public final BoxRoutes box = new BoxRoutes(this);
    public final PayRoutes pay = new PayRoutes(this);
    public final FriendRoutes friend = new FriendRoutes(this);
    public final SquareRoutes square = new SquareRoutes(this);
    public final CenterRoutes center = new CenterRoutes(this);

    private ApiServer(HttpServer http) throws IOException {
        this.http = http;
        uploads = Files.createTempDirectory("apiserver-uploads");
        // The storage stand-ins (OSS) keep what the app uploads in this folder, which serves it.
        System.setProperty("oss.dir", uploads.toString());
        areas.add(login);
        areas.add(main);
        areas.add(live);
        areas.add(user);
        gift = new GiftRoutes(this);
        areas.add(gift);
        areas.add(joke);
        areas.add(love);
        areas.add(box);
        areas.add(pay);
        areas.add(friend);
        areas.add(square);
        areas.add(center);
    }

    /** One area's paths: answers a path it serves, or null for any other. */
    public interface Routes {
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
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("pages/") || path.startsWith("files/") || path.startsWith("himg/")) {
            serveFile(exchange, folder, folder.resolve(path));
            return;
        }
        if (path.startsWith("uploads/")) {
            serveFile(exchange, uploads, uploads.resolve(path.substring("uploads/".length())));
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            params.putAll(upload(body, type.substring(type.indexOf("boundary=") + "boundary=".length())));
        } else {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        Long userId = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        JSONObject result;
        try {
            result = userId != null && banned.contains(userId)
                    ? result(541, 0, "账号已被封禁", null) : route(path, params, userId);
        } catch (RuntimeException e) {
            result = result(500, 0, String.valueOf(e), null);
        }
        byte[] answer = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The fields of a multipart form: a file is kept in the uploads folder and its field holds the
     * address that serves it.
     */
    private Map<String, String> upload(byte[] body, String boundary) throws IOException {
        Map<String, String> fields = new HashMap<>();
        // ISO-8859-1 keeps each byte as one char, so file contents survive the split.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headEnd + 4, part.length() - 2);
            int fileAt = part.indexOf("filename=\"");
            if (fileAt >= 0 && fileAt < headEnd) {
                String file = UUID.randomUUID() + "-" + Paths.get(part.substring(fileAt + 10, part.indexOf('"', fileAt + 10))).getFileName();
                Files.write(uploads.resolve(file), content.getBytes(StandardCharsets.ISO_8859_1));
                fields.put(name, baseUrl() + "uploads/" + file);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /**
     * A system notice (the app's BaseChat) to one user, sent through IM a moment after the request
     * that caused it has been answered: it reaches the app in this process when that user is
     * logged in there.
     */
    public void push(long userId, int type, JSONObject data) {
        String chat = chat(1, userId, type, data);
        CompletableFuture.delayedExecutor(500, TimeUnit.MILLISECONDS).execute(() -> V2TIMManager.getInstance().receiveC2CMessage("",
                String.valueOf(userId), V2TIMManager.getMessageManager().createCustomMessage(chat.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * A notice to everyone in a room (a BaseChat of user type 2 for the room), sent by the system
     * to the room's IM group as a text message, as the app's own debug screens send them.
     */
    public void pushRoom(long roomId, int type, JSONObject data) {
        V2TIMManager.getInstance().receiveGroupMessage("", String.valueOf(roomId),
                V2TIMManager.getMessageManager().createTextMessage(chat(2, roomId, type, data)));
    }

    /** The BaseChat of a notice: to a user (user type 1) or to a room (2). */
    private static String chat(int userType, long userId, int type, JSONObject data) {
        JSONObject chat = new JSONObject();
        chat.put("userType", userType);
        chat.put("userId", String.valueOf(userId));
        chat.put("type", type);
        chat.put("data", data.toJSONString());
        chat.put("notifyTime", System.currentTimeMillis());
        chat.put("notifySameMark", UUID.randomUUID().toString());
        return chat.toJSONString();
    }

    /** A file under the root, as it is; 404 for one that isn't there. */
    private void serveFile(HttpExchange exchange, Path root, Path file) throws IOException {
        file = file.normalize();
        boolean found = file.startsWith(root.normalize()) && Files.isRegularFile(file);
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
            case "recourse/upload":
                // The photo as the multipart form sent it, now in the uploads folder.
                return params.containsKey("file") ? ok(params.get("file")) : fail("没有文件");
            case "recourse/upload/aliyunToken": {
                // Upload credentials for the stand-in stores, valid for an hour.
                JSONObject token = new JSONObject();
                token.put("keyId", UUID.randomUUID().toString());
                token.put("keySecret", UUID.randomUUID().toString());
                token.put("sToken", UUID.randomUUID().toString());
                token.put("endpoint", baseUrl());
                token.put("bucket", "stsType" + params.getOrDefault("stsType", "0"));
                token.put("prefixUrl", baseUrl() + "uploads/" + token.getString("bucket") + "/");
                token.put("serverType", 1);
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
        user.put("platformLevel", 1);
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
        room.put("coverImg", "");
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

    /**
     * The asked page (page and size, or pageNo and pageSize) of a list as {pageNo, pageSize,
     * totalCount, totalPage, result}. An empty list answers subCode 2 with the message, a page
     * past the last one subCode 3.
     */
    static JSONObject page(List<JSONObject> list, Map<String, String> params, String emptyMessage) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", params.getOrDefault("pageNo", "1"))));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("size", params.getOrDefault("pageSize", "20"))));
        int from = Math.min(list.size(), (page - 1) * size);
        if (list.isEmpty()) return ApiServer.result(200, 2, emptyMessage, null);
        if (from == list.size()) return ApiServer.result(200, 3, "没有更多了", null);
        JSONObject result = new JSONObject();
        result.put("pageNo", page);
        result.put("pageSize", size);
        result.put("totalCount", list.size());
        result.put("totalPage", (list.size() + size - 1) / size);
        result.put("result", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        return ApiServer.ok(result);
    }

    /** A user as the app's lists read one: the named fields, with the id as userId and numId. */
    JSONObject person(long userId, String... keys) {
        JSONObject person = pick(users.get(userId), keys);
        person.put("userId", userId);
        person.put("numId", userId);
        return person;
    }

    /** The room that the user opened, or null. */
    JSONObject roomOf(Long userId) {
        for (JSONObject room : rooms) {
            if (userId != null && room.getLongValue("userId") == userId) return room;
        }
        return null;
    }

    /** The user's room while it is live, or null. */
    JSONObject liveRoomOf(long userId) {
        for (JSONObject room : rooms) {
            if (room.getLongValue("userId") == userId && room.getIntValue("status") == 1) return room;
        }
        return null;
    }

    /** The id of the user's live room, or 0. */
    long liveRoomIdOf(long userId) {
        JSONObject room = liveRoomOf(userId);
        return room == null ? 0 : room.getLongValue("id");
    }

    /**
     * What a user receives in a room (gifts, jokes, red packets, tickets): what its host receives
     * adds to the room's popularity and income, as the host's finish screen shows them.
     */
    void received(long roomId, long userId, long diamonds) {
        JSONObject room = find(rooms, "id", String.valueOf(roomId));
        if (room == null || room.getLongValue("userId") != userId) return;
        room.put("popularity", room.getLongValue("popularity") + diamonds);
        room.put("income", room.getLongValue("income") + diamonds);
    }

    /** The first item of the list whose key holds the value, or null. */
    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.getString(key).equals(value)) return item;
        }
        return null;
    }

    /** The answer to a path that needs a session, asked without one (the app logs out). */
    static JSONObject noSession() {
        return result(422, 0, "token invalid", null);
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
            // An empty name stays: UserApi names the asked user under the empty key.
            if (eq < 0) continue;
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
