// Stand-in for the app's API server: the paths of the main screen and home (MainApi, the room
// list), computed from the server's rooms, users, follows and rank records.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MainRoutes implements ApiServer.Routes {
    /** Banners by banner type. */
    public final Map<Integer, List<JSONObject>> banners = new ConcurrentHashMap<>();
    /** The newest released build, as version/type/release answers it. */
    public final JSONObject release = new JSONObject();
    /**
     * What the rank boards add up: {userId, type, amount, time}, type as rank/list names it (1
     * popularity, 2 pride, 3 hot, 4 rich), time in epoch milliseconds.
     */
    public final List<JSONObject> rankRecords = new CopyOnWriteArrayList<>();
    private final ApiServer server;

    MainRoutes(ApiServer server) {
        this.server = server;
        release.put("version", "1.0.0");
        release.put("versionNum", 1000020);
        release.put("hotVersionNum", 0);
        release.put("hotUserId", "-1");
        release.put("describe", "");
        release.put("downloadUrl", "");
        release.put("forciblyUpdate", 0);
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "banner/type/list":
                return ApiServer.ok(banners.getOrDefault(Integer.parseInt(params.getOrDefault("type", "0")), new ArrayList<>()));
            case "version/type/release":
                return ApiServer.ok(release);
            case "room/live/list":
                return roomPage(params);
            case "rank/home/list": {
                // The home board: today's popularity and pride boards.
                JSONObject rank = new JSONObject();
                rank.put("charmRank", rank(1, 1, 1));
                rank.put("prideRank", rank(2, 1, 1));
                return ApiServer.ok(rank);
            }
            case "rank/list": {
                JSONObject rank = new JSONObject();
                rank.put("result", rank(Integer.parseInt(params.get("type")), Integer.parseInt(params.get("rankType")),
                        Integer.parseInt(params.get("cycleSign"))));
                return ApiServer.ok(rank);
            }
            case "user/search":
                return search(params);
            case "attention/my/live": {
                if (userId == null) return ApiServer.noSession();
                String status = params.get("roomStatus");
                List<JSONObject> followed = new ArrayList<>();
                for (JSONObject room : server.rooms) {
                    if (server.follows.getOrDefault(userId, Set.of()).contains(room.getLong("userId"))
                            && (status == null || status.equals(room.getString("status")))) {
                        JSONObject entry = ApiServer.pick(room, "roomName", "nickname", "headimgUrl", "status");
                        entry.put("roomId", room.get("id"));
                        entry.put("followUserId", room.get("userId"));
                        followed.add(entry);
                    }
                }
                return ApiServer.page(followed, params, "暂无关注的直播");
            }
            default:
                return null;
        }
    }

    /**
     * One board: the users' amounts of the given type (1 popularity, 2 pride, 3 hot, 4 rich) added
     * up over the day, week or month (rankType 1, 2, 3), this one or the one before (cycleSign 1,
     * 2), largest first.
     */
    private List<JSONObject> rank(int type, int rankType, int cycleSign) {
        LocalDate today = LocalDate.now();
        LocalDate start = rankType == 1 ? today : rankType == 2 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        Period length = rankType == 1 ? Period.ofDays(1) : rankType == 2 ? Period.ofWeeks(1) : Period.ofMonths(1);
        if (cycleSign == 2) start = start.minus(length);
        long from = start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = start.plus(length).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Long, Long> sums = new HashMap<>();
        for (JSONObject record : rankRecords) {
            long time = record.getLongValue("time");
            if (record.getIntValue("type") == type && time >= from && time < to) {
                sums.merge(record.getLong("userId"), record.getLongValue("amount"), Long::sum);
            }
        }
        List<JSONObject> board = new ArrayList<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(sum -> {
            JSONObject user = server.users.get(sum.getKey());
            JSONObject entry = ApiServer.pick(user, "nickname", "headimgUrl");
            entry.put("userId", sum.getKey());
            entry.put("diamondNum", sum.getValue());
            entry.put("rankNum", board.size() + 1);
            entry.put("userFollowTag", server.liveRoomIdOf(sum.getKey()));
            board.add(entry);
        });
        return board;
    }

    /** Users (type 1) whose nickname holds the query or whose id is it, or rooms (type 2) by name or number. */
    private JSONObject search(Map<String, String> params) {
        String query = params.getOrDefault("query", "");
        List<JSONObject> found = new ArrayList<>();
        if ("1".equals(params.get("type"))) {
            for (JSONObject user : server.users.values()) {
                if (user.getString("nickname").contains(query) || user.getString("id").equals(query)) {
                    JSONObject entry = ApiServer.pick(user, "nickname", "headimgUrl", "sex", "age");
                    entry.put("userId", user.get("id"));
                    entry.put("numId", user.get("id"));
                    found.add(entry);
                }
            }
        } else {
            for (JSONObject room : server.rooms) {
                if (room.getString("roomName").contains(query) || room.getString("roomNum").equals(query)) {
                    JSONObject entry = ApiServer.pick(room, "userId", "roomName", "nickname", "headimgUrl", "status");
                    entry.put("roomId", room.get("id"));
                    found.add(entry);
                }
            }
        }
        JSONObject answer = ApiServer.page(found, params, "没有搜索结果");
        if (answer.getIntValue("subCode") != 1) return answer;
        JSONObject result = new JSONObject();
        result.put("1".equals(params.get("type")) ? "userResult" : "broadcastUserResult", answer.get("obj"));
        return ApiServer.ok(result);
    }

    /**
     * One page of rooms, filtered by roomTag (0: all), roomType and needOfflineRoom (0: live only).
     */
    private JSONObject roomPage(Map<String, String> params) {
        int tag = Integer.parseInt(params.getOrDefault("roomTag", "0"));
        String type = params.get("roomType");
        boolean offline = !"0".equals(params.get("needOfflineRoom"));
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject room : server.rooms) {
            if ((tag == 0 || room.getIntValue("roomTag") == tag)
                    && (type == null || type.equals(room.getString("roomType")))
                    && (offline || room.getIntValue("status") == 1)) matching.add(room);
        }
        return ApiServer.page(matching, params, "暂无房间");
    }
}
