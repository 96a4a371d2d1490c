// Stand-in for the app's API server: the user paths (UserApi, UserUpdateApi, CertifyRepository,
// JuvenileApi), from the server's users and follows, the reports users make, each user's
// real-name certification and juvenile mode.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserRoutes implements ApiServer.Routes {
    /** Reports: {userId (who reports), reportedUserId, reportType, time}; type 2 is a block. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /**
     * Real-name certifications by user, as CertifyResultBean reads them: auditStatus 1 under
     * review, 2 passed, 3 failed with errorInfo; a reviewer's decision is set here.
     */
    public final Map<Long, JSONObject> certifications = new ConcurrentHashMap<>();
    /** Juvenile mode by user: {status (1 on, 2 off), password}. */
    public final Map<Long, JSONObject> juvenile = new ConcurrentHashMap<>();
    /** The limits of the juvenile mode, as JuvenileModeBean.Restrictions reads them (2 night hours, 3 daily milliseconds). */
    public final List<JSONObject> restrictions = new CopyOnWriteArrayList<>();
    private final ApiServer server;

    UserRoutes(ApiServer server) {
        this.server = server;
        restrictions.add(restriction(2, "22-6"));
        restrictions.add(restriction(3, String.valueOf(40 * 60_000)));
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "user/get": {
                // UserApi names the asked user under its (empty) key; the user itself otherwise.
                String asked = params.getOrDefault("", String.valueOf(userId));
                JSONObject user = server.users.get(Long.parseLong(asked));
                if (user == null) return ApiServer.fail("用户不存在");
                JSONObject shown = user.clone();
                shown.remove("token");
                shown.remove("imPassword");
                shown.remove("password");
                long id = user.getLongValue("id");
                shown.putIfAbsent("numId", id);
                shown.putIfAbsent("emotionStatus", 1);
                shown.putIfAbsent("platformLevel", 1);
                shown.put("isAttention", userId != null && followed(userId).contains(id) ? 1 : 0);
                shown.put("isBuddy", userId != null && server.friend.areFriends(userId, id) ? 1 : 0);
                shown.put("attentionTotal", followed(id).size());
                shown.put("fanTotal", fans(id).size());
                shown.put("userFollowTag", server.liveRoomIdOf(id));
                if (userId != null && userId == id) shown.put("youthModeResp", juvenileMode(id));
                return ApiServer.ok(shown);
            }
            case "user/update":
                return update(params, userId);
            case "attention/create": {
                if (userId == null) return ApiServer.noSession();
                long followed = Long.parseLong(params.get("followUserId"));
                if (followed == userId) return ApiServer.fail("不能关注自己");
                if (!server.users.containsKey(followed)) return ApiServer.fail("用户不存在");
                server.follows.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet()).add(followed);
                tellRoom(params.get("roomId"), userId, followed);
                return ApiServer.ok(new JSONObject());
            }
            case "attention/cancel":
                if (userId == null) return ApiServer.noSession();
                followed(userId).remove(Long.parseLong(params.get("followUserId")));
                return ApiServer.ok(new JSONObject());
            case "attention/my/attention": {
                if (userId == null) return ApiServer.noSession();
                List<JSONObject> list = new ArrayList<>();
                for (long id : sorted(followed(userId))) list.add(attention(userId, id, id));
                return ApiServer.page(list, params, "暂无关注");
            }
            case "attention/my/fan": {
                if (userId == null) return ApiServer.noSession();
                List<JSONObject> list = new ArrayList<>();
                for (long id : sorted(fans(userId))) list.add(attention(id, userId, id));
                return ApiServer.page(list, params, "暂无粉丝");
            }
            case "user/report": {
                if (userId == null) return ApiServer.noSession();
                JSONObject report = new JSONObject();
                report.put("userId", userId);
                report.put("reportedUserId", Long.parseLong(params.get("userId")));
                report.put("reportType", Integer.parseInt(params.get("reportType")));
                report.put("time", System.currentTimeMillis());
                reports.add(report);
                return ApiServer.ok(new JSONObject());
            }
            case "user/fans/list":
                return fansRank(params);
            case "verified/create": {
                if (userId == null) return ApiServer.noSession();
                JSONObject mine = certifications.get(userId);
                if (mine != null && mine.getIntValue("auditStatus") != 3) return ApiServer.fail("已提交过实名认证");
                JSONObject certification = ApiServer.pick(new JSONObject(new HashMap<>(params)), "name", "idcard", "idcardPositiveUrl", "idcardBackUrl", "type");
                certification.put("auditStatus", 1);
                certifications.put(userId, certification);
                return ApiServer.ok(new JSONObject());
            }
            case "verified/get/my": {
                JSONObject mine = userId == null ? null : certifications.get(userId);
                if (mine == null) return ApiServer.fail("未实名认证");
                return ApiServer.ok(ApiServer.pick(mine, "auditStatus", "name", "idcard", "errorInfo"));
            }
            default:
                return juvenile(path, params, userId);
        }
    }

    /** The reviewer's decision on a user's certification under review: passed, or failed for the reason given. */
    public void review(long userId, boolean passed, String errorInfo) {
        JSONObject certification = certifications.get(userId);
        certification.put("auditStatus", passed ? 2 : 3);
        certification.put("errorInfo", passed ? null : errorInfo);
        server.users.get(userId).put("userVerifiedStatus", passed ? 1 : 0);
    }

    /** The juvenile mode's paths (JuvenileApi). */
    private JSONObject juvenile(String path, Map<String, String> params, Long userId) {
        if (!path.startsWith("youthModel/")) return null;
        if (userId == null) return ApiServer.noSession();
        JSONObject mode = juvenile.computeIfAbsent(userId, id -> {
            JSONObject fresh = new JSONObject();
            fresh.put("status", 2);
            return fresh;
        });
        String number = LoginRoutes.phoneKey(params.get("isoNum"), params.get("phone"));
        switch (path) {
            case "youthModel/findYouthModelConfig":
                return ApiServer.ok(juvenileMode(userId));
            case "youthModel/send/code":
                // The SMS gateway of the login keeps the code; only the user's own number gets one.
                if (!String.valueOf(server.users.get(userId).get("phone")).equals(params.get("phone"))) return ApiServer.fail("手机号不正确");
                return server.login.route("login/send/code", params, userId);
            case "youthModel/check/code":
                if (!params.getOrDefault("code", "").equals(server.login.codes.get(number))) return ApiServer.fail("验证码错误");
                server.login.codes.remove(number);
                mode.put("codeChecked", true);
                return ApiServer.ok(new JSONObject());
            case "youthModel/check/pwd":
                if (mode.getString("password") == null) return ApiServer.fail("未设置密码");
                return mode.getString("password").equals(params.get("password")) ? ApiServer.ok(new JSONObject()) : ApiServer.fail("密码错误");
            case "youthModel/update/pwd": {
                String newPwd = params.getOrDefault("newPwd", "");
                if (!newPwd.matches("\\d{4}")) return ApiServer.fail("请输入4位数字密码");
                if ("1".equals(params.get("type"))) {
                    // Type 1 sets the password, the first time or after the code check of a
                    // forgotten one, and turns the mode on.
                    if (mode.getString("password") != null && !mode.getBooleanValue("codeChecked")) return ApiServer.fail("请先验证手机号");
                    mode.remove("codeChecked");
                    mode.put("status", 1);
                } else if (!String.valueOf(mode.getString("password")).equals(params.get("oldPwd"))) {
                    return ApiServer.fail("原密码错误");
                }
                mode.put("password", newPwd);
                return ApiServer.ok(juvenileMode(userId));
            }
            case "youthModel/setTeenMode": {
                if (mode.getString("password") == null) return ApiServer.fail("请先设置密码");
                mode.put("status", "1".equals(params.get("status")) ? 1 : 2);
                return ApiServer.ok(juvenileMode(userId));
            }
            default:
                return null;
        }
    }

    /**
     * The user's juvenile mode as JuvenileModeBean reads it: the password when one is set, absent
     * otherwise.
     */
    private JSONObject juvenileMode(long userId) {
        JSONObject mode = juvenile.getOrDefault(userId, new JSONObject());
        JSONObject bean = new JSONObject();
        bean.put("status", mode.getIntValue("status") == 1 ? 1 : 2);
        if (mode.getString("password") != null) bean.put("password", mode.getString("password"));
        bean.put("restrictions", restrictions);
        return bean;
    }

    /** The fields of the user's profile that the profile editor (and the first login) change. */
    private JSONObject update(Map<String, String> params, Long userId) {
        if (userId == null) return ApiServer.noSession();
        if (params.containsKey("nickname") && params.get("nickname").trim().isEmpty()) return ApiServer.fail("昵称不能为空");
        JSONObject user = server.users.get(userId);
        for (String key : new String[]{"sex", "headimgUrl", "birthdayLong", "age", "callCountry", "nickname",
                "personalSign", "emotionStatus", "birthday", "constellation", "jobs"}) {
            if (params.containsKey(key)) user.put(key, params.get(key));
        }
        return ApiServer.ok(user);
    }

    /**
     * A fans board of a user: what each user spent in that user's rooms today, this week, this
     * month or ever (rankType 1, 2, 3, 0), largest first.
     */
    private JSONObject fansRank(Map<String, String> params) {
        long owner = Long.parseLong(params.get("userId"));
        int rankType = Integer.parseInt(params.getOrDefault("rankType", "0"));
        LocalDate today = LocalDate.now();
        LocalDate start = rankType == 1 ? today : rankType == 2 ? today.with(DayOfWeek.MONDAY)
                : rankType == 3 ? today.withDayOfMonth(1) : LocalDate.EPOCH;
        long from = start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Set<Long> rooms = ConcurrentHashMap.newKeySet();
        for (JSONObject room : server.rooms) {
            if (room.getLongValue("userId") == owner) rooms.add(room.getLongValue("id"));
        }
        Map<Long, Long> sums = new HashMap<>();
        for (JSONObject record : server.box.contributions) {
            if (rooms.contains(record.getLongValue("roomId")) && record.getLongValue("time") >= from) {
                sums.merge(record.getLong("userId"), record.getLongValue("amount"), Long::sum);
            }
        }
        List<JSONObject> board = new ArrayList<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(sum -> {
            JSONObject fan = server.users.get(sum.getKey());
            JSONObject entry = new JSONObject();
            entry.put("userId", sum.getKey());
            entry.put("numId", sum.getKey());
            entry.put("userName", fan.getString("nickname"));
            entry.put("headImg", fan.getString("headimgUrl") == null ? "" : fan.getString("headimgUrl"));
            entry.put("wealthLevel", fan.getIntValue("wealthLevel"));
            entry.put("diamondNum", sum.getValue());
            entry.put("rankNum", board.size() + 1);
            board.add(entry);
        });
        return ApiServer.page(board, params, "暂无数据");
    }

    /** A follow told to the room it was made in when the followed user is its host (notice 580). */
    private void tellRoom(String roomId, long fan, long followed) {
        for (JSONObject room : server.rooms) {
            if (room.getString("id").equals(roomId) && room.getLongValue("userId") == followed) {
                JSONObject notice = new JSONObject();
                notice.put("roomId", room.get("id"));
                notice.put("userInfo", profile(fan));
                notice.put("followUserInfo", profile(followed));
                server.pushRoom(room.getLongValue("id"), 580, notice);
            }
        }
    }

    private JSONObject profile(long userId) {
        JSONObject user = server.users.get(userId);
        JSONObject profile = ApiServer.pick(user, "nickname", "headimgUrl", "wealthLevel", "charmLevel", "platformLevel");
        profile.put("userId", userId);
        profile.put("numId", userId);
        return profile;
    }

    /** One row of a follow list, as AttentionBean reads it, showing the user `shown`. */
    private JSONObject attention(long fan, long followed, long shown) {
        JSONObject row = ApiServer.pick(server.users.get(shown), "nickname", "headimgUrl", "personalSign", "sex", "age");
        row.put("userId", fan);
        row.put("followUserId", followed);
        row.put("userFollowTag", server.liveRoomIdOf(shown));
        return row;
    }

    private Set<Long> followed(long userId) {
        return server.follows.getOrDefault(userId, ConcurrentHashMap.newKeySet());
    }

    private Set<Long> fans(long userId) {
        Set<Long> fans = ConcurrentHashMap.newKeySet();
        server.follows.forEach((fan, followed) -> {
            if (followed.contains(userId)) fans.add(fan);
        });
        return fans;
    }

    /** Newest users first. */
    private static List<Long> sorted(Set<Long> ids) {
        List<Long> list = new ArrayList<>(ids);
        list.sort(Comparator.reverseOrder());
        return list;
    }

    private static JSONObject restriction(int type, String value) {
        JSONObject restriction = new JSONObject();
        restriction.put("type", type);
        restriction.put("descValue", value);
        return restriction;
    }
}
