// Stand-in for the app's API server: friends (FriendApi and FriendManager, the buddy/* paths), from
// each user's friends and the applications with their verify messages that it keeps; the user
// search of the friend screens; and the notices of the system accounts that the notice pages read.
package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FriendRoutes implements ApiServer.Routes {
    /** The wealth level from which a user may chat with users who are not friends. */
    static final int CHAT_WEALTH_LEVEL = 1;
    /** Each user's friends, by user id; a friendship is kept on both sides. */
    public final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
    /**
     * Applications: {userId (who applies), buddyUserId (to whom), addWording, applyTime, state (0
     * open, 1 accepted, 2 refused)}, oldest first.
     */
    public final List<JSONObject> applications = new CopyOnWriteArrayList<>();
    private final ApiServer server;

    FriendRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        if (!path.startsWith("buddy/")) return null;
        if (userId == null) return ApiServer.noSession();
        Long other = params.containsKey("buddyUserId") ? Long.valueOf(params.get("buddyUserId")) : null;
        switch (path) {
            case "buddy/add": {
                if (other == null || other.equals(userId) || !server.users.containsKey(other)) return ApiServer.fail("用户不存在");
                if (areFriends(userId, other)) return ApiServer.fail("你们已经是好友了");
                JSONObject application = openApplication(userId, other);
                if (application == null) {
                    application = new JSONObject();
                    application.put("userId", userId);
                    application.put("buddyUserId", other);
                    application.put("state", 0);
                    applications.add(application);
                }
                application.put("addWording", params.getOrDefault("addWording", ""));
                application.put("applyTime", System.currentTimeMillis());
                return ApiServer.ok(new JSONObject());
            }
            case "buddy/apply/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject application : applications) {
                    if (application.getLongValue("buddyUserId") == userId) {
                        JSONObject entry = user(application.getLongValue("userId"));
                        entry.putAll(ApiServer.pick(application, "addWording", "applyTime", "state"));
                        list.add(0, entry);
                    }
                }
                return ApiServer.page(list, params, "暂无好友申请");
            }
            case "buddy/accept":
            case "buddy/refuse": {
                JSONObject application = other == null ? null : openApplication(other, userId);
                if (application == null) return ApiServer.fail("申请不存在");
                boolean accept = path.endsWith("accept");
                application.put("state", accept ? 1 : 2);
                if (accept) {
                    befriend(userId, other);
                }
                return ApiServer.ok(new JSONObject());
            }
            case "buddy/delete": {
                if (other == null || !areFriends(userId, other)) return ApiServer.fail("对方不是你的好友");
                friends.get(userId).remove(other);
                friends.get(other).remove(userId);
                return ApiServer.ok(new JSONObject());
            }
            case "buddy/my/list/page": {
                String fuzzy = params.getOrDefault("searchFuzzy", "");
                List<JSONObject> list = new ArrayList<>();
                for (Long friend : friends.getOrDefault(userId, Set.of())) {
                    JSONObject entry = user(friend);
                    if (entry.getString("nickname").contains(fuzzy) || friend.toString().equals(fuzzy)) list.add(entry);
                }
                return ApiServer.page(list, params, "暂无好友");
            }
            case "buddy/user/search": {
                String query = params.getOrDefault("query", "");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject user : server.users.values()) {
                    if (user.getString("nickname").contains(query) || user.getString("id").equals(query)) {
                        list.add(user(user.getLongValue("id")));
                    }
                }
                return ApiServer.page(list, params, "没有搜索结果");
            }
            case "buddy/chat/verify":
                // A private chat is open between friends, and to a user of enough wealth.
                if (other == null || !server.users.containsKey(other)) return ApiServer.fail("用户不存在");
                return areFriends(userId, other) || server.users.get(userId).getIntValue("wealthLevel") >= CHAT_WEALTH_LEVEL
                        ? ApiServer.ok(new JSONObject()) : ApiServer.fail("财富等级不足");
            default:
                return null;
        }
    }

    public void befriend(long userId, long other) {
        friends.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet()).add(other);
        friends.computeIfAbsent(other, id -> ConcurrentHashMap.newKeySet()).add(userId);
    }

    public boolean areFriends(long userId, long other) {
        return friends.getOrDefault(userId, Set.of()).contains(other);
    }

    /**
     * A notice (the app's BaseChat, data as its notice bean reads it; the pages read no type) from
     * one of the system IM accounts whose conversations the notice pages read: "vshow" official,
     * "noble_admin" noble, "money_admin" square.
     */
    public void notice(String account, long userId, JSONObject data) {
        JSONObject chat = new JSONObject();
        chat.put("userType", 1);
        chat.put("userId", String.valueOf(userId));
        chat.put("data", data.toJSONString());
        chat.put("notifyTime", System.currentTimeMillis());
        V2TIMManager.getInstance().receiveC2CMessage(account, String.valueOf(userId),
                V2TIMManager.getMessageManager().createCustomMessage(chat.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject openApplication(long from, long to) {
        for (JSONObject application : applications) {
            if (application.getLongValue("userId") == from && application.getLongValue("buddyUserId") == to
                    && application.getIntValue("state") == 0) return application;
        }
        return null;
    }

    /** A user as the friend and search lists read one (FriendBean, SearchUserBean.UserBean). */
    private JSONObject user(long id) {
        return server.person(id, "nickname", "headimgUrl", "sex", "age");
    }
}
