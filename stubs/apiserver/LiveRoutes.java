// Stand-in for the app's API server: the live room paths (LiveApi), from the server's rooms and the
// state it keeps for each live room (who is in it, its seats and their queue, its admins,
// blacklist, muted users and guards, its password, notice and welcome words).
package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveRoutes implements ApiServer.Routes {
    /** What the server keeps for a live room beyond its listing. */
    public static final class RoomState {
        /** The users in the room now. */
        public final Set<Long> online = ConcurrentHashMap.newKeySet();
        /** Taken seats by seat number (1 to 8), each as VoiceLianmaiBean reads it. */
        public final Map<Integer, JSONObject> seats = new ConcurrentHashMap<>();
        /** Users waiting for a seat, first come first, each as LiveMicroSort reads it. */
        public final List<JSONObject> queue = new CopyOnWriteArrayList<>();
        public final Set<Long> admins = ConcurrentHashMap.newKeySet();
        public final Set<Long> blacklist = ConcurrentHashMap.newKeySet();
        public final Set<Long> muted = ConcurrentHashMap.newKeySet();
        public final Set<Long> guards = ConcurrentHashMap.newKeySet();
        public String password = "";
        public String announcement = "";
        public String welcomeWords = "";
        public int welcomeStatus;
        /** When the live began, in epoch milliseconds. */
        public long startTime = System.currentTimeMillis();
    }

    /** The paths of one room: a room that isn't there answers them as closed. */
    private static final Set<String> ROOM_PATHS = Set.of(
            "room/enter", "room/quit", "room/handover/live", "room/end/live",
            "room/end/live/count", "lianmai/voice/apply", "lianmai/apply", "lianmai/voice/list",
            "lianmai/voice/accept/connect", "lianmai/voice/cancel", "lianmai/voice/empty/seq",
            "lianmai/voice/down/connect", "lianmai/audience/down/connect", "lianmai/operate/mike",
            "lianmai/voice/connect/list", "room/join/manager", "room/remove/manager",
            "room/join/mute", "room/remove/mute", "room/join/blacklist", "room/remove/blacklist",
            "room/manager/list", "room/blacklist/list", "room/mute/list", "room/update/title",
            "room/update/announcement", "room/save/pwd", "room/update/welcomeWords",
            "room/update/welcomeStatus", "room/person/list", "room/person/simple/list", "noble/room/list",
            "guardian/room/list", "guardian/join");
    /** Room tags that a new room chooses from, as Label reads them. */
    public final List<JSONObject> labels = new CopyOnWriteArrayList<>();
    /** Guard plans, as PriceGuard reads them. */
    public final List<JSONObject> guardPrices = new CopyOnWriteArrayList<>();
    private final Map<Long, RoomState> states = new ConcurrentHashMap<>();
    private final ApiServer server;

    LiveRoutes(ApiServer server) {
        this.server = server;
        labels.add(label(1, "聊天"));
        labels.add(label(2, "交友"));
        labels.add(label(3, "唱歌"));
        guardPrices.add(guardPrice(1, 30, 3000));
        guardPrices.add(guardPrice(2, 90, 8000));
        guardPrices.add(guardPrice(3, 180, 15000));
    }

    public RoomState state(long roomId) {
        return states.computeIfAbsent(roomId, id -> new RoomState());
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        if (path.equals("room/my/live")) return myLive(userId);
        if (path.equals("room/start/live")) return startLive(params, userId);
        if (path.equals("room/uploadCoverImg")) {
            // The server's review passes the new cover at once and tells the user (notice 598).
            JSONObject mine = server.roomOf(userId);
            if (mine == null) return ApiServer.fail("房间不存在");
            mine.put("coverImg", params.get("coverImg"));
            JSONObject review = new JSONObject();
            review.put("status", 1);
            review.put("message", "封面审核通过");
            review.put("uploadCoverImg", params.get("coverImg"));
            server.push(userId, 598, review);
            return ApiServer.ok(new JSONObject());
        }
        if (path.equals("lianmai/voice/label")) return ApiServer.ok(labels);
        if (path.equals("guardian/price/all")) return ApiServer.ok(guardPrices);
        if (path.equals("attention/verify")) {
            JSONObject verify = new JSONObject();
            verify.put("isAttention", userId != null && server.follows.getOrDefault(userId, Set.of())
                    .contains(Long.valueOf(params.get("followUserId"))) ? 1 : 0);
            return ApiServer.ok(verify);
        }
        JSONObject room = room(params.get("roomId"));
        if (room == null) return ROOM_PATHS.contains(path) ? ApiServer.result(200, 2, "直播已结束", null) : null;
        RoomState state = state(room.getLongValue("id"));
        boolean owner = userId != null && userId == room.getLongValue("userId");
        boolean manages = owner || userId != null && state.admins.contains(userId);
        Long target = params.containsKey("lianmaiUserId") ? Long.valueOf(params.get("lianmaiUserId"))
                : params.containsKey("userId") ? Long.valueOf(params.get("userId")) : null;
        switch (path) {
            case "room/enter":
                return enter(room, state, params, userId);
            case "room/quit":
                if (userId != null) leave(state, userId);
                return ApiServer.ok(new JSONObject());
            case "room/handover/live":
                return handover(room);
            case "room/end/live":
                if (!owner) return ApiServer.fail("没有权限");
                room.put("status", 0);
                state.online.clear();
                state.seats.clear();
                state.queue.clear();
                return ApiServer.ok(new JSONObject());
            case "room/end/live/count": {
                JSONObject count = new JSONObject();
                count.put("liveDuration", (System.currentTimeMillis() - state.startTime) / 1000);
                count.put("popularity", room.getIntValue("popularity"));
                count.put("incomeExcDiamondNum", room.getLongValue("income"));
                long host = room.getLongValue("userId");
                count.put("attentionCount", server.follows.values().stream().filter(f -> f.contains(host)).count());
                return ApiServer.ok(count);
            }

            // Seats: a user asks for one (or an admin takes a chosen one), the host or an admin
            // seats the first in the queue or turns them away, a seated user leaves or is sent down.
            case "lianmai/voice/apply": {
                if (seatOf(state, target) != null || queued(state, target) != null) return ApiServer.result(200, 430, "已在麦上或排麦中", null);
                int wanted = Integer.parseInt(params.getOrDefault("seatNum", "0"));
                if ("1".equals(params.get("isManager")) && manages) return seat(state, room, target, wanted);
                JSONObject entry = person(target);
                entry.put("lianmaiSeq", state.queue.size() + 1);
                entry.put("seatNum", wanted);
                state.queue.add(entry);
                return ApiServer.ok(new JSONObject());
            }
            case "lianmai/apply":
                if (!manages) return ApiServer.fail("没有权限");
                return seat(state, room, target, Integer.parseInt(params.getOrDefault("seatNum", "0")));
            case "lianmai/voice/list":
                return ApiServer.page(state.queue, params, "暂无排麦");
            case "lianmai/voice/accept/connect": {
                if (!manages) return ApiServer.fail("没有权限");
                JSONObject entry = queued(state, target);
                if (entry == null) return ApiServer.fail("该用户不在排麦中");
                JSONObject seated = seat(state, room, target, entry.getIntValue("seatNum"));
                if (seated.getIntValue("subCode") == 1) state.queue.remove(entry);
                return seated;
            }
            case "lianmai/voice/cancel":
                if (!manages && !target.equals(userId)) return ApiServer.fail("没有权限");
                state.queue.removeIf(entry -> target.equals(entry.getLong("userId")));
                return ApiServer.ok(new JSONObject());
            case "lianmai/voice/empty/seq":
                if (!manages) return ApiServer.fail("没有权限");
                state.queue.clear();
                return ApiServer.ok(new JSONObject());
            case "lianmai/voice/down/connect":
            case "lianmai/audience/down/connect":
                if (!manages && !target.equals(userId)) return ApiServer.fail("没有权限");
                if (seatOf(state, target) == null) return ApiServer.result(200, 430, "不在麦上", null);
                state.seats.values().removeIf(seat -> target.equals(seat.getLong("userId")));
                return ApiServer.ok(new JSONObject());
            case "lianmai/operate/mike": {
                JSONObject seat = seatOf(state, target);
                if (seat == null) return ApiServer.fail("不在麦上");
                if (!manages && !target.equals(userId)) return ApiServer.fail("没有权限");
                seat.put("controlLianmai", Integer.parseInt(params.get("mikeStatus")));
                return ApiServer.ok(new JSONObject());
            }
            case "lianmai/voice/connect/list":
                return ApiServer.ok(new ArrayList<>(state.seats.values()));

            // Management: the host names admins; the host and admins mute and blacklist others.
            case "room/join/manager":
            case "room/remove/manager":
                if (!owner) return ApiServer.fail("没有权限");
                return mark(state.admins, path.contains("join"), target);
            case "room/join/mute":
            case "room/remove/mute":
            case "room/join/blacklist":
            case "room/remove/blacklist": {
                if (!manages || target == room.getLongValue("userId")) return ApiServer.fail("没有权限");
                Set<Long> set = path.endsWith("mute") ? state.muted : state.blacklist;
                if (set == state.blacklist && path.contains("join")) leave(state, target);
                // A muted user is muted in the room's IM group too, whose sends then fail.
                if (set == state.muted) V2TIMManager.getInstance().muteGroupMember(room.getString("id"), String.valueOf(target), path.contains("join"));
                return mark(set, path.contains("join"), target);
            }
            case "room/manager/list":
                return users(state.admins, params);
            case "room/blacklist/list":
                return users(state.blacklist, params);
            case "room/mute/list":
                return users(state.muted, params);
            case "room/update/title":
            case "room/update/announcement":
            case "room/save/pwd":
            case "room/update/welcomeWords":
            case "room/update/welcomeStatus":
                if (!owner) return ApiServer.fail("没有权限");
                if (path.endsWith("title")) room.put("roomName", params.get("roomName"));
                if (path.endsWith("announcement")) state.announcement = params.get("announcement");
                if (path.endsWith("pwd")) state.password = params.getOrDefault("password", "");
                if (path.endsWith("Words")) state.welcomeWords = params.get("welcomeWords");
                if (path.endsWith("Status")) state.welcomeStatus = Integer.parseInt(params.get("welcomeStatus"));
                return ApiServer.ok(new JSONObject());

            // Who is in the room: everybody (the simple list: those whose name or id is searched
            // for), the nobles among them, the room's guards.
            case "room/person/list":
            case "room/person/simple/list": {
                String search = params.getOrDefault("searchFuzzy", "");
                List<JSONObject> people = new ArrayList<>();
                for (long id : state.online) {
                    JSONObject person = person(id);
                    if (!person.getString("nickname").contains(search) && !String.valueOf(id).equals(search)) continue;
                    person.put("anchor", id == room.getLongValue("userId") ? 1 : 0);
                    person.put("role", id == room.getLongValue("userId") ? 1 : state.admins.contains(id) ? 2 : 3);
                    people.add(person);
                }
                return ApiServer.page(people, params, "暂无在线用户");
            }
            case "noble/room/list": {
                List<JSONObject> nobles = new ArrayList<>();
                for (long id : state.online) {
                    if (server.users.get(id).getIntValue("nobleType") > 0) nobles.add(person(id));
                }
                return ApiServer.page(nobles, params, "暂无贵族");
            }
            case "guardian/room/list":
                return users(state.guards, params);
            case "guardian/join": {
                JSONObject plan = null;
                for (JSONObject price : guardPrices) {
                    if (price.getString("id").equals(params.get("guardianPriceId"))) plan = price;
                }
                JSONObject me = server.users.get(userId);
                if (plan == null) return ApiServer.fail("没有这个守护套餐");
                long balance = me.getLongValue("diamondBalance") - plan.getLongValue("discountDiamondNum");
                if (balance < 0) return ApiServer.result(200, 4, "钻石不足", null);
                me.put("diamondBalance", balance);
                state.guards.add(userId);
                JSONObject joined = new JSONObject();
                joined.put("diamondAalance", String.valueOf(balance));
                return ApiServer.ok(joined);
            }
            default:
                return null;
        }
    }

    /**
     * The room as LiveRoomInfo reads it: subCode 2 when it is closed, 3 when it asks for a password
     * that wasn't given, 4 when the password is wrong, 9 (with the room) for a blacklisted user.
     */
    private JSONObject enter(JSONObject room, RoomState state, Map<String, String> params, Long userId) {
        if (room.getIntValue("status") != 1) return ApiServer.result(200, 2, "直播已结束", null);
        long roomId = room.getLongValue("id");
        boolean owner = userId != null && userId == room.getLongValue("userId");
        JSONObject info = room.clone();
        info.put("roomId", roomId);
        if (userId != null && state.blacklist.contains(userId)) return ApiServer.result(200, 9, "你已被移出该房间", info);
        String password = params.getOrDefault("password", "");
        if (!owner && !state.password.isEmpty() && !state.password.equals(password)) {
            return password.isEmpty() ? ApiServer.result(200, 3, "请输入房间密码", null) : ApiServer.result(200, 4, "密码错误", null);
        }
        JSONObject unpaid = server.love.enter(room, info, params, userId);
        if (unpaid != null) return unpaid;
        if (userId != null) state.online.add(userId);
        JSONObject host = server.users.get(room.getLongValue("userId"));
        JSONObject anchor = ApiServer.pick(host, "nickname", "headimgUrl", "charmNum", "charmLevel");
        anchor.put("userId", host.get("id"));
        anchor.put("numId", host.get("id"));
        info.put("liveUserInfo", anchor);
        info.put("totalPerson", state.online.size());
        info.put("voiceLiveLianmaiSimples", new ArrayList<>(state.seats.values()));
        info.put("maixuPersonNum", state.queue.size());
        info.put("announcement", state.announcement);
        info.put("welcomeWords", state.welcomeWords);
        info.put("welcomeStatus", state.welcomeStatus);
        info.put("password", owner ? state.password : "");
        info.put("isManager", userId != null && state.admins.contains(userId) ? 1 : 0);
        info.put("isRoomGuardian", userId != null && state.guards.contains(userId) ? 1 : 0);
        if (userId != null) info.put("diamondAalance", String.valueOf(server.users.get(userId).getLongValue("diamondBalance")));
        return ApiServer.ok(info);
    }

    /** The live rooms listed before and after this one, to swipe to. */
    private JSONObject handover(JSONObject room) {
        List<JSONObject> before = new ArrayList<>();
        List<JSONObject> after = new ArrayList<>();
        for (JSONObject other : server.rooms) {
            if (other == room) {
                before = after;
                after = new ArrayList<>();
            } else if (other.getIntValue("status") == 1) {
                JSONObject entry = new JSONObject();
                entry.put("roomId", other.get("id"));
                entry.put("img", other.get("coverImg"));
                after.add(entry);
            }
        }
        JSONObject handover = new JSONObject();
        handover.put("before", before);
        handover.put("after", after);
        return ApiServer.ok(handover);
    }

    /** The caller's own room: subCode 3 while it is live, else 2 with it (made on the first ask). */
    private JSONObject myLive(Long userId) {
        if (userId == null) return ApiServer.noSession();
        JSONObject mine = server.roomOf(userId);
        if (mine == null) {
            JSONObject me = server.users.get(userId);
            mine = server.newRoom(me, me.getString("nickname") + "的房间");
            mine.put("status", 0);
        }
        JSONObject info = mine.clone();
        info.put("roomId", mine.get("id"));
        info.put("password", state(mine.getLongValue("id")).password);
        info.put("auditCoverImg", "");
        return ApiServer.result(200, mine.getIntValue("status") == 1 ? 3 : 2, "success", info);
    }

    /** The caller's room goes live with the given name, tag and cover; it then is on the room list. */
    private JSONObject startLive(Map<String, String> params, Long userId) {
        JSONObject mine = server.roomOf(userId);
        if (mine == null) return ApiServer.fail("房间不存在");
        mine.put("roomName", params.get("roomName"));
        mine.put("roomTag", Integer.parseInt(params.getOrDefault("roomTag", "0")));
        for (JSONObject label : labels) {
            if (label.getString("value").equals(params.get("roomTag"))) mine.put("roomTagName", label.get("name"));
        }
        mine.put("coverImg", params.get("coverImg"));
        mine.put("status", 1);
        RoomState state = state(mine.getLongValue("id"));
        state.startTime = System.currentTimeMillis();
        return enter(mine, state, params, userId);
    }

    /** Seats the user on the wanted seat, or on the first free one when none (0) is wanted. */
    private JSONObject seat(RoomState state, JSONObject room, Long userId, int wanted) {
        int seatNum = wanted;
        for (int n = 1; seatNum == 0 && n <= 8; n++) {
            if (!state.seats.containsKey(n)) seatNum = n;
        }
        if (seatNum < 1 || seatNum > 8) return ApiServer.fail("麦位已满");
        if (state.seats.containsKey(seatNum)) return ApiServer.fail("该麦位已有人");
        JSONObject seat = ApiServer.pick(server.users.get(userId), "nickname", "headimgUrl", "sex");
        seat.put("seatNum", seatNum);
        seat.put("userId", userId);
        seat.put("roomId", room.get("id"));
        seat.put("controlLianmai", 1);
        seat.put("isManager", state.admins.contains(userId) ? 1 : 0);
        seat.put("startTime", System.currentTimeMillis());
        state.seats.put(seatNum, seat);
        return ApiServer.ok(new JSONObject());
    }

    private static JSONObject seatOf(RoomState state, Long userId) {
        for (JSONObject seat : state.seats.values()) {
            if (seat.getLong("userId").equals(userId)) return seat;
        }
        return null;
    }

    private static JSONObject queued(RoomState state, Long userId) {
        for (JSONObject entry : state.queue) {
            if (entry.getLong("userId").equals(userId)) return entry;
        }
        return null;
    }

    /** The user leaves the room, its seat and its place in the queue. */
    private static void leave(RoomState state, Long userId) {
        state.online.remove(userId);
        state.seats.values().removeIf(seat -> userId.equals(seat.getLong("userId")));
        state.queue.removeIf(entry -> userId.equals(entry.getLong("userId")));
    }

    private static JSONObject mark(Set<Long> set, boolean join, Long userId) {
        if (join) set.add(userId); else set.remove(userId);
        return ApiServer.ok(new JSONObject());
    }

    /** A page of the given users whose nickname holds searchFuzzy. */
    private JSONObject users(Set<Long> ids, Map<String, String> params) {
        String search = params.getOrDefault("searchFuzzy", "");
        List<JSONObject> found = new ArrayList<>();
        for (long id : ids) {
            JSONObject person = person(id);
            if (person.getString("nickname").contains(search)) found.add(person);
        }
        JSONObject page = ApiServer.page(found, params, "暂无");
        return page.getIntValue("subCode") == 2 ? ApiServer.result(200, 2, "暂无", emptyList()) : page;
    }

    private JSONObject person(long userId) {
        return server.person(userId, "nickname", "headimgUrl", "sex", "age", "wealthLevel", "nobleType");
    }

    private static JSONObject emptyList() {
        JSONObject empty = new JSONObject();
        empty.put("totalCount", 0);
        empty.put("result", new ArrayList<>());
        return empty;
    }

    private static JSONObject label(int value, String name) {
        JSONObject label = new JSONObject();
        label.put("value", value);
        label.put("name", name);
        return label;
    }

    private static JSONObject guardPrice(int id, int days, long diamonds) {
        JSONObject price = new JSONObject();
        price.put("id", id);
        price.put("deadlineDuration", days);
        price.put("discountDiamondNum", diamonds);
        return price;
    }

    private JSONObject room(String id) {
        return ApiServer.find(server.rooms, "id", id);
    }
}
