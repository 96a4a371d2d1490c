// Stand-in for the app's API server: the love game paths (ActivityLoveApi: the confession lottery
// with its love cards, courage and win record; LiveApi's lianmai/heartbeat paths: the stages of a
// marry room, choosing a partner, publishing a pair, changing seats) and the paid room paths
// (room/convert/room, free friends, and the ticket that room/enter asks for).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class LoveRoutes implements ApiServer.Routes {
    /** The room tag of a marry (heartbeat) room. */
    public static final int MARRY_TAG = 8;
    /** The lottery's gifts, as LoveGift reads them (without the user's courage). */
    public final List<JSONObject> loveGifts = new CopyOnWriteArrayList<>();
    /** Courage by "userId:activityConfigId"; a full gauge wins the gift. */
    private final Map<String, Integer> courage = new ConcurrentHashMap<>();
    /** Each user's draws, newest first, as LoveRecord.Record reads them. */
    private final Map<Long, List<JSONObject>> records = new ConcurrentHashMap<>();
    /** The stage (processMark) of each marry room by room id; 0 before the game starts. */
    public final Map<Long, Integer> stages = new ConcurrentHashMap<>();
    /** The pairs a marry room's host has published, as MarryPairNotice reads them. */
    public final Map<Long, List<JSONObject>> pairs = new ConcurrentHashMap<>();
    /** Each paid room's setting by room id, as OpenRoomTypeVo reads it. */
    public final Map<Long, JSONObject> payments = new ConcurrentHashMap<>();
    /** Who has paid for a paid room, by room id: user id -> paid until (epoch ms). */
    public final Map<Long, Map<Long, Long>> payers = new ConcurrentHashMap<>();
    /** The friends a host lets into their room free, by room id. */
    public final Map<Long, Set<Long>> freeUsers = new ConcurrentHashMap<>();
    private final AtomicLong nextKey = new AtomicLong(1);
    private final AtomicLong nextRecord = new AtomicLong(1);
    private final ApiServer server;

    LoveRoutes(ApiServer server) {
        this.server = server;
        loveGifts.add(loveGift(1, 901, "玫瑰花束", 520, 2, 10));
        loveGifts.add(loveGift(2, 902, "真爱钻戒", 1314, 5, 20));
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "activity/love/all": {
                List<JSONObject> gifts = new ArrayList<>();
                for (JSONObject gift : loveGifts) {
                    JSONObject mine = gift.clone();
                    mine.put("cumulationCourage", courage.getOrDefault(userId + ":" + gift.get("activityConfigId"), 0));
                    gifts.add(mine);
                }
                return ApiServer.ok(gifts);
            }
            case "gift/lotteryPropNum": {
                JSONObject coins = new JSONObject();
                coins.put("activitiyCoin", server.box.coins(userId, BoxRoutes.LOVE_CARDS));
                return ApiServer.ok(coins.toJSONString());
            }
            case "activity/love/lottery":
                return lottery(params, userId);
            case "activity/love/user/record":
                return ApiServer.page(records.getOrDefault(userId, List.of()), params, "暂无记录");
            case "room/inviteFreeUser": {
                JSONObject mine = server.roomOf(userId);
                if (mine == null) return ApiServer.fail("房间不存在");
                Set<Long> free = ConcurrentHashMap.newKeySet();
                for (String id : params.getOrDefault("userIds", "").split(",")) {
                    if (!id.isEmpty()) free.add(Long.valueOf(id));
                }
                freeUsers.put(mine.getLongValue("id"), free);
                JSONObject key = new JSONObject();
                key.put("freeUserKey", nextKey.getAndIncrement());
                return ApiServer.ok(key);
            }
            default:
                break;
        }
        JSONObject room = null;
        for (JSONObject each : server.rooms) {
            if (each.getString("id").equals(params.get("roomId"))) room = each;
        }
        if (room == null) return null;
        long roomId = room.getLongValue("id");
        boolean owner = userId != null && userId == room.getLongValue("userId");
        switch (path) {
            case "room/convert/room":
                return owner ? convert(roomId, params) : ApiServer.fail("没有权限");
            case "lianmai/heartbeat/process/update":
                return owner ? process(roomId, Integer.parseInt(params.get("processMark"))) : ApiServer.fail("没有权限");
            case "lianmai/heartbeat/connect/list":
                return ApiServer.ok(new ArrayList<>(server.live.state(roomId).seats.values()));
            case "lianmai/heartbeat/opt/user":
                return choose(roomId, userId, Long.valueOf(params.get("optUserId")));
            case "lianmai/heartbeat/seat/replace":
                return replaceSeat(roomId, userId, Integer.parseInt(params.get("upSeatNum")));
            case "lianmai/heartbeat/result/publish":
                return owner ? publish(roomId, Long.valueOf(params.get("puUserId")), Long.valueOf(params.get("pairUserId")))
                        : ApiServer.fail("没有权限");
            default:
                return null;
        }
    }

    /**
     * What room/enter adds for this area: a marry room's stage, and a paid room's ticket. A user
     * who hasn't paid (nor is a free friend or the host) gets subCode 7 with the room's setting;
     * the same user entering again with agreeFlag 0 pays the ticket from their diamonds (subCode 8
     * when they are too few). Null lets the user in.
     */
    JSONObject enter(JSONObject room, JSONObject info, Map<String, String> params, Long userId) {
        long roomId = room.getLongValue("id");
        if (room.getIntValue("roomTag") == MARRY_TAG) info.put("heartbeatProcessInfo", processInfo(roomId));
        JSONObject payment = payments.get(roomId);
        if (payment == null || payment.getIntValue("paymentMode") == 0) return null;
        info.put("paymentMode", payment.getIntValue("paymentMode"));
        if (userId != null && userId == room.getLongValue("userId")) return null;
        boolean free = userId != null && freeUsers.getOrDefault(roomId, Set.of()).contains(userId);
        info.put("freeUserFlag", free ? 1 : 2);
        Map<Long, Long> paid = payers.computeIfAbsent(roomId, id -> new ConcurrentHashMap<>());
        long now = System.currentTimeMillis();
        if (free || userId != null && paid.getOrDefault(userId, 0L) > now) return null;
        JSONObject ticket = ApiServer.pick(payment, "roomMode", "paymentMode", "ticketPrice", "deductTime");
        if (userId == null || !"0".equals(params.get("agreeFlag"))) return ApiServer.result(200, 7, "付费房间", ticket);
        JSONObject me = server.users.get(userId);
        long price = payment.getLongValue("ticketPrice");
        long balance = me.getLongValue("diamondBalance") - price;
        if (balance < 0) return ApiServer.result(200, 8, "余额不足，无法观看", null);
        me.put("diamondBalance", balance);
        server.received(roomId, room.getLongValue("userId"), price);
        paid.put(userId, payment.getIntValue("paymentMode") == 1 ? Long.MAX_VALUE : now + payment.getLongValue("deductTime") * 60_000);
        return null;
    }

    /** Draws lotteryNum times for the gift: each draw costs its love cards and adds courage. */
    private JSONObject lottery(Map<String, String> params, Long userId) {
        JSONObject gift = null;
        for (JSONObject each : loveGifts) {
            if (each.getString("activityConfigId").equals(params.get("activityConfigId"))) gift = each;
        }
        if (gift == null || gift.getIntValue("status") == 0) return ApiServer.fail("活动已结束");
        int count = Integer.parseInt(params.getOrDefault("lotteryNum", "1"));
        int cost = gift.getIntValue("everyUseDia") * count;
        // Love cards are bought in the props shop (BoxRoutes).
        int coins = server.box.coins(userId, BoxRoutes.LOVE_CARDS);
        if (count < 1 || cost > coins) return ApiServer.result(200, 4, "告白卡不足", null);
        server.box.setCoins(userId, BoxRoutes.LOVE_CARDS, coins - cost);
        String key = userId + ":" + gift.get("activityConfigId");
        int full = gift.getIntValue("fullCourage");
        int gauge = courage.getOrDefault(key, 0) + count;
        int won = gauge / full;
        courage.put(key, gauge % full);

        JSONObject result = ApiServer.pick(gift, "activityConfigId", "giftId", "giftName", "giftIconUrl", "showType", "fullCourage");
        result.put("lotteryNum", count);
        result.put("costDiamondNum", cost);
        result.put("winNum", won);
        result.put("winDiamondWorth", won * gift.getIntValue("giftDiamondNum"));
        result.put("cumulationCourage", gauge % full);
        result.put("activitiyCoin", coins - cost);
        result.put("diamondAalance", server.users.get(userId).getLongValue("diamondBalance"));
        JSONObject record = ApiServer.pick(result, "activityConfigId", "giftId", "giftName", "lotteryNum", "costDiamondNum", "winNum");
        record.put("id", nextRecord.getAndIncrement());
        record.put("userId", userId);
        record.put("createTime", System.currentTimeMillis());
        records.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(0, record);
        if (won > 0) {
            JSONObject prize = ApiServer.pick(gift, "giftId", "giftName");
            prize.put("iconUrl", gift.get("giftIconUrl"));
            prize.put("diamondNum", gift.get("giftDiamondNum"));
            server.gift.receive(userId, prize, won);
        }
        if (won > 0 && params.containsKey("roomId")) {
            JSONObject notice = ApiServer.pick(result, "giftId", "giftName", "lotteryNum", "costDiamondNum", "winNum", "winDiamondWorth", "showType");
            notice.put("roomId", Long.valueOf(params.get("roomId")));
            JSONObject me = server.users.get(userId);
            JSONObject winner = ApiServer.pick(me, "nickname", "headimgUrl", "wealthLevel", "charmLevel");
            winner.put("userId", userId);
            winner.put("numId", userId);
            notice.put("userInfo", winner);
            server.pushRoom(notice.getLongValue("roomId"), 555, notice);
        }
        return ApiServer.ok(result);
    }

    /**
     * The host moves the game on one stage at a time (1 introductions, 2 choosing, 3 publishing,
     * 4 the result); 5 ends it: the picks and pairs are cleared and the guests leave their seats.
     */
    private JSONObject process(long roomId, int mark) {
        int stage = stages.getOrDefault(roomId, 0);
        if (mark != stage + 1) return ApiServer.fail("环节已变更");
        Map<Integer, JSONObject> seats = server.live.state(roomId).seats;
        if (mark == 1 || mark == 5) {
            seats.values().forEach(seat -> seat.remove("optSeatNum"));
            pairs.remove(roomId);
        }
        if (mark == 5) seats.clear();
        stages.put(roomId, mark % 5);
        JSONObject notice = new JSONObject();
        notice.put("heartbeatProcessInfo", processInfo(roomId));
        notice.put("lianmaiResults", new ArrayList<>(seats.values()));
        return ApiServer.ok(notice);
    }

    /** In the choosing stage a seated guest picks another seated guest. */
    private JSONObject choose(long roomId, Long userId, Long optUserId) {
        if (stages.getOrDefault(roomId, 0) != 2) return ApiServer.fail("当前环节不能选择");
        JSONObject mine = seatOf(roomId, userId);
        JSONObject chosen = seatOf(roomId, optUserId);
        if (mine == null || chosen == null || mine == chosen) return ApiServer.fail("不在麦上");
        mine.put("optSeatNum", chosen.getIntValue("seatNum"));
        JSONObject notice = new JSONObject();
        notice.put("roomId", roomId);
        notice.put("userId", userId);
        notice.put("seatNum", mine.getIntValue("seatNum"));
        notice.put("optUserId", optUserId);
        notice.put("optSeatNum", chosen.getIntValue("seatNum"));
        return ApiServer.ok(notice);
    }

    /** Before the game starts a seated guest may move to an empty seat. */
    private JSONObject replaceSeat(long roomId, Long userId, int upSeatNum) {
        Map<Integer, JSONObject> seats = server.live.state(roomId).seats;
        JSONObject mine = seatOf(roomId, userId);
        if (mine == null) return ApiServer.fail("不在麦上");
        if (stages.getOrDefault(roomId, 0) != 0) return ApiServer.fail("不能更换麦位");
        if (upSeatNum < 1 || upSeatNum > 8 || seats.containsKey(upSeatNum)) return ApiServer.fail("该麦位已有人");
        int seatNum = mine.getIntValue("seatNum");
        seats.remove(seatNum);
        mine.put("seatNum", upSeatNum);
        seats.put(upSeatNum, mine);
        JSONObject notice = new JSONObject();
        notice.put("roomId", roomId);
        notice.put("userId", userId);
        notice.put("seatNum", seatNum);
        notice.put("upSeatNum", upSeatNum);
        return ApiServer.ok(notice);
    }

    /** In the publishing stage the host publishes two guests who picked each other. */
    private JSONObject publish(long roomId, Long puUserId, Long pairUserId) {
        if (stages.getOrDefault(roomId, 0) != 3) return ApiServer.fail("当前环节不能公布");
        JSONObject pu = seatOf(roomId, puUserId);
        JSONObject pair = seatOf(roomId, pairUserId);
        if (pu == null || pair == null || pu.getIntValue("optSeatNum") != pair.getIntValue("seatNum")
                || pair.getIntValue("optSeatNum") != pu.getIntValue("seatNum")) return ApiServer.fail("没有配对成功");
        JSONObject notice = new JSONObject();
        notice.put("roomId", roomId);
        notice.put("puTime", System.currentTimeMillis());
        for (String side : new String[]{"pu", "pair"}) {
            JSONObject seat = side.equals("pu") ? pu : pair;
            notice.put(side + "UserId", seat.get("userId"));
            notice.put(side + "NumId", seat.get("userId"));
            notice.put(side + "Nickname", seat.get("nickname"));
            notice.put(side + "HeadimgUrl", seat.get("headimgUrl"));
            notice.put(side + "SeatNum", seat.get("seatNum"));
            notice.put(side + "Sex", seat.getIntValue("sex"));
            notice.put(side + "HeartRate", seat.getIntValue("heartRate"));
        }
        pairs.computeIfAbsent(roomId, id -> new CopyOnWriteArrayList<>()).add(notice);
        return ApiServer.ok(notice);
    }

    /**
     * The host sets the room open or locked (with its password) and free, by ticket or by time, at
     * a price of 1 to 520000 diamonds; a new charge mode asks everyone to pay again.
     */
    private JSONObject convert(long roomId, Map<String, String> params) {
        int roomMode = Integer.parseInt(params.getOrDefault("roomMode", "1"));
        int paymentMode = Integer.parseInt(params.getOrDefault("paymentMode", "0"));
        long price = Long.parseLong(params.getOrDefault("ticketPrice", "0"));
        String password = params.getOrDefault("password", "");
        if (paymentMode != 0 && (price < 1 || price > 520000)) return ApiServer.fail("请输入门票价格");
        if (roomMode == 2 && password.length() < 4) return ApiServer.fail("请输入房间密码");
        JSONObject payment = new JSONObject();
        if (payments.getOrDefault(roomId, payment).getIntValue("paymentMode") != paymentMode) payers.remove(roomId);
        payment.put("roomMode", roomMode);
        payment.put("paymentMode", paymentMode);
        payment.put("ticketPrice", paymentMode == 0 ? 0 : price);
        payment.put("deductTime", Integer.parseInt(params.getOrDefault("deductTime", "15")));
        payments.put(roomId, payment);
        server.live.state(roomId).password = roomMode == 2 ? password : "";
        return ApiServer.ok(new JSONObject());
    }

    private JSONObject processInfo(long roomId) {
        JSONObject info = new JSONObject();
        info.put("roomId", roomId);
        info.put("processMark", stages.getOrDefault(roomId, 0));
        info.put("mvpGiveDiaTotal", 0);
        return info;
    }

    private JSONObject seatOf(long roomId, Long userId) {
        for (JSONObject seat : server.live.state(roomId).seats.values()) {
            if (seat.getLong("userId").equals(userId)) return seat;
        }
        return null;
    }

    private static JSONObject loveGift(int configId, int giftId, String name, int diamonds, int everyUse, int fullCourage) {
        JSONObject gift = new JSONObject();
        gift.put("activityConfigId", configId);
        gift.put("giftId", giftId);
        gift.put("giftName", name);
        gift.put("giftIconUrl", "");
        gift.put("giftDiamondNum", diamonds);
        gift.put("everyUseDia", everyUse);
        gift.put("fullCourage", fullCourage);
        // A full gauge wins once, so on average one draw in fullCourage wins.
        gift.put("chanceRate", 1.0 / fullCourage);
        gift.put("status", 1);
        gift.put("showType", 1);
        return gift;
    }
}
