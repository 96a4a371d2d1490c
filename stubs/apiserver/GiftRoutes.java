// Stand-in for the app's API server: the gift paths (LiveApi gift/*, the noble card), from the
// server's gift list and each user's package and balance. A gift is told to its room as notice
// 502; a grand one to the other live rooms too; a sender's wealth or a receiver's charm that
// reaches a new level as notice 563; an opened noble as notice 560.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GiftRoutes implements ApiServer.Routes {
    /** Diamonds a level takes, for wealth (spent) and charm (received) alike. */
    static final int LEVEL_STEP = 1000;
    /** A gift worth this many diamonds in all is told to every live room. */
    static final int GRAND = 5000;
    /** The gifts on offer, as GiftInfo reads them. */
    public final List<JSONObject> gifts = new CopyOnWriteArrayList<>();
    /** Each user's package items, as PackageInfo reads them. */
    public final Map<Long, List<JSONObject>> packages = new ConcurrentHashMap<>();
    private final ApiServer server;

    GiftRoutes(ApiServer server) {
        this.server = server;
        gifts.add(gift(1, "玫瑰", 10, ""));
        gifts.add(gift(2, "跑车", 5000, server.baseUrl() + "files/gift/car.mp4"));
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "gift/all":
                return ApiServer.ok(gifts);
            case "gift/my/package":
                return ApiServer.ok(packages.getOrDefault(userId, List.of()));
            case "gift/handsel":
                return send(params, userId);
            case "noble/useNobleExperienceCart":
                return useNobleCard(params, userId);
            default:
                return null;
        }
    }

    /**
     * quantity of the gift to each receiver: paid from the package (packageMark 1) or with
     * diamonds (subCode 6 when the balance is too small).
     */
    private JSONObject send(Map<String, String> params, Long userId) {
        JSONObject me = server.users.get(userId);
        int quantity = Integer.parseInt(params.get("quantity"));
        List<JSONObject> receivers = new ArrayList<>();
        for (String id : params.get("receiveUserIds").split(",")) receivers.add(server.users.get(Long.parseLong(id)));
        int count = quantity * receivers.size();
        JSONObject gift;
        if ("1".equals(params.get("packageMark"))) {
            gift = item(userId, params.get("giftId"));
            if (gift == null || gift.getIntValue("giftQuantity") < count) return ApiServer.result(200, 5, "礼物数量不足", null);
            gift.put("giftQuantity", gift.getIntValue("giftQuantity") - count);
            if (gift.getIntValue("giftQuantity") == 0) packages.get(userId).remove(gift);
        } else {
            gift = gifts.stream().filter(g -> g.getString("giftId").equals(params.get("giftId"))).findFirst().orElse(null);
            if (gift == null) return ApiServer.result(200, 5, "礼物已下架", null);
            long cost = (long) gift.getIntValue("diamondNum") * count;
            if (me.getLongValue("diamondBalance") < cost) return ApiServer.result(200, 6, "余额不足", null);
            me.put("diamondBalance", me.getLongValue("diamondBalance") - cost);
        }
        long roomId = Long.parseLong(params.getOrDefault("roomId", "0"));
        int worth = gift.getIntValue("diamondNum") * quantity;
        if (roomId > 0) server.box.contribute(roomId, userId, (long) worth * receivers.size());
        grow(me, "wealth", worth * receivers.size(), roomId);
        for (JSONObject receiver : receivers) {
            grow(receiver, "charm", worth, roomId);
            server.received(roomId, receiver.getLongValue("id"), worth);
            if (roomId > 0) tell(roomId, notice(me, receiver, gift, quantity, roomId, params.get("sameBatterId")));
        }
        return ApiServer.ok("");
    }

    /** The gift told to its room, and to every other live room when it is grand. */
    private void tell(long roomId, JSONObject notice) {
        server.pushRoom(roomId, 502, notice);
        if (notice.getIntValue("diamondNumTotal") < GRAND) return;
        for (JSONObject room : server.rooms) {
            if (room.getLongValue("id") != roomId && room.getIntValue("status") == 1) server.pushRoom(room.getLongValue("id"), 502, notice);
        }
    }

    /** Adds to the user's wealth or charm; a new level is told to the room (563, type 2 or 1). */
    private void grow(JSONObject user, String kind, int diamonds, long roomId) {
        int before = user.getIntValue(kind + "Num") / LEVEL_STEP;
        user.put(kind + "Num", user.getIntValue(kind + "Num") + diamonds);
        int level = user.getIntValue(kind + "Num") / LEVEL_STEP;
        user.put(kind + "Level", level);
        if (level == before || roomId == 0) return;
        JSONObject up = ApiServer.pick(user, "nickname", "wealthLevel", "charmLevel", "wealthNum", "charmNum");
        up.put("userId", user.get("id"));
        up.put("nextLevelNum", (level + 1) * LEVEL_STEP);
        up.put("type", kind.equals("charm") ? 1 : 2);
        up.put("levelName", "Lv." + level);
        up.put("broadcastType", 2);
        server.pushRoom(roomId, 563, up);
    }

    private static JSONObject notice(JSONObject giver, JSONObject receiver, JSONObject gift, int quantity, long roomId, String sameBatterId) {
        JSONObject notice = new JSONObject();
        notice.put("giveUserId", giver.get("id"));
        notice.put("giveNickname", giver.get("nickname"));
        notice.put("giveHeadimgUrl", giver.get("headimgUrl"));
        notice.put("receiveUserId", receiver.get("id"));
        notice.put("receiveNickname", receiver.get("nickname"));
        notice.put("receiveRoomId", roomId);
        notice.put("giftName", gift.get("giftName"));
        notice.put("iconUrl", gift.get("iconUrl"));
        notice.put("animationUrl", gift.getString("animationUrl") == null ? "" : gift.getString("animationUrl"));
        notice.put("baseNum", quantity);
        notice.put("batterInitNum", 1);
        notice.put("batterNum", 1);
        notice.put("batterTotalQuantity", 1);
        notice.put("sameBatterId", sameBatterId);
        notice.put("diamondNumTotal", gift.getIntValue("diamondNum") * quantity);
        return notice;
    }

    /** A noble card from the package opens its noble for the user, told to the user's room (560). */
    private JSONObject useNobleCard(Map<String, String> params, Long userId) {
        JSONObject card = item(userId, params.get("giftId"));
        if (card == null || card.getIntValue("actionType") != 3) return ApiServer.result(200, 5, "没有这张体验卡", null);
        card.put("giftQuantity", card.getIntValue("giftQuantity") - 1);
        if (card.getIntValue("giftQuantity") == 0) packages.get(userId).remove(card);
        JSONObject me = server.users.get(userId);
        me.put("nobleType", card.getIntValue("nobleType"));
        JSONObject opened = new JSONObject();
        opened.put("nobleType", card.getIntValue("nobleType"));
        JSONObject notice = new JSONObject();
        notice.put("userId", userId);
        notice.put("nobleType", card.getIntValue("nobleType"));
        notice.put("nobleOpenType", 1);
        notice.put("userInfo", ApiServer.pick(me, "nickname", "headimgUrl"));
        JSONObject config = new JSONObject();
        config.put("promotionNoticeStatus", 1);
        config.put("promotionNoticeIcon", server.baseUrl() + "files/noble/notice.png");
        notice.put("nobleConfig", config);
        for (JSONObject room : server.rooms) {
            if (server.live.state(room.getLongValue("id")).online.contains(userId)) {
                notice.put("roomId", room.get("id"));
                server.pushRoom(room.getLongValue("id"), 560, notice);
            }
        }
        return ApiServer.ok(opened.toJSONString());
    }

    /** Puts quantity of a gift (giftId, giftName, iconUrl, diamondNum) into the user's package. */
    public void receive(long userId, JSONObject gift, int quantity) {
        List<JSONObject> pack = packages.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>());
        JSONObject owned = item(userId, gift.getString("giftId"));
        if (owned == null) {
            owned = ApiServer.pick(gift, "giftId", "giftName", "iconUrl", "diamondNum");
            owned.put("giftQuantity", 0);
            pack.add(owned);
        }
        owned.put("giftQuantity", owned.getIntValue("giftQuantity") + quantity);
    }

    private JSONObject item(Long userId, String giftId) {
        return ApiServer.find(packages.getOrDefault(userId, List.of()), "giftId", giftId);
    }

    private static JSONObject gift(int id, String name, int diamonds, String animationUrl) {
        JSONObject gift = new JSONObject();
        gift.put("giftId", id);
        gift.put("giftName", name);
        gift.put("diamondNum", diamonds);
        gift.put("giftType", 1);
        gift.put("animationUrl", animationUrl);
        return gift;
    }
}
