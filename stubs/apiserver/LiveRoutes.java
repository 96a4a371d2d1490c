// Stand-in for the app's API server: the live room paths (LiveApi), from the server's rooms and the
// state it keeps for each live room (who is in it, its seats, password and notice).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveRoutes implements ApiServer.Routes {
    /** What the server keeps for a live room beyond its listing. */
    public static final class RoomState {
        /** The users in the room now. */
        public final Set<Long> online = ConcurrentHashMap.newKeySet();
        /** Taken seats by seat number (1 to 8), each as VoiceLianmaiBean reads it. */
        public final Map<Integer, JSONObject> seats = new ConcurrentHashMap<>();
        public String password = "";
        public String announcement = "";
    }

    private final Map<Long, RoomState> states = new ConcurrentHashMap<>();
    private final ApiServer server;

    LiveRoutes(ApiServer server) {
        this.server = server;
    }

    public RoomState state(long roomId) {
        return states.computeIfAbsent(roomId, id -> new RoomState());
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        JSONObject room = room(params.get("roomId"));
        switch (path) {
            case "room/enter":
                return enter(room, params, userId);
            case "room/quit":
                if (room != null && userId != null) {
                    RoomState state = state(room.getLongValue("id"));
                    state.online.remove(userId);
                    state.seats.values().removeIf(seat -> userId.equals(seat.getLong("userId")));
                }
                return ApiServer.ok(new JSONObject());
            case "room/handover/live": {
                // The live rooms listed before and after this one, to swipe to.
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
            case "attention/verify": {
                JSONObject verify = new JSONObject();
                verify.put("isAttention", userId != null && server.follows.getOrDefault(userId, Set.of())
                        .contains(Long.valueOf(params.get("followUserId"))) ? 1 : 0);
                return ApiServer.ok(verify);
            }
            default:
                return null;
        }
    }

    /**
     * The room as LiveRoomInfo reads it: subCode 2 when it is gone or closed, 3 when it asks for a
     * password that wasn't given, 4 when the password is wrong.
     */
    private JSONObject enter(JSONObject room, Map<String, String> params, Long userId) {
        if (room == null || room.getIntValue("status") != 1) return ApiServer.result(200, 2, "直播已结束", null);
        long roomId = room.getLongValue("id");
        RoomState state = state(roomId);
        boolean owner = userId != null && userId == room.getLongValue("userId");
        String password = params.getOrDefault("password", "");
        if (!owner && !state.password.isEmpty() && !state.password.equals(password)) {
            return password.isEmpty() ? ApiServer.result(200, 3, "请输入房间密码", null) : ApiServer.result(200, 4, "密码错误", null);
        }
        if (userId != null) state.online.add(userId);
        JSONObject info = (JSONObject) room.clone();
        info.put("roomId", roomId);
        JSONObject host = server.users.get(room.getLongValue("userId"));
        JSONObject anchor = ApiServer.pick(host, "nickname", "headimgUrl", "charmNum", "charmLevel");
        anchor.put("userId", host.get("id"));
        anchor.put("numId", host.get("id"));
        info.put("liveUserInfo", anchor);
        info.put("totalPerson", state.online.size());
        info.put("voiceLiveLianmaiSimples", new ArrayList<>(state.seats.values()));
        info.put("announcement", state.announcement);
        info.put("password", owner ? state.password : "");
        if (userId != null) info.put("diamondAalance", String.valueOf(server.users.get(userId).getLongValue("diamondBalance")));
        return ApiServer.ok(info);
    }

    private JSONObject room(String id) {
        for (JSONObject room : server.rooms) {
            if (room.getString("id").equals(id)) return room;
        }
        return null;
    }
}
