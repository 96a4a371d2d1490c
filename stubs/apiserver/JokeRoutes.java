// Stand-in for the app's API server: the room's jokes (JokeApi, the prank/* paths of LiveApi) and
// red packets (PacketApi, redPacket/*), from the pranks, packets and gifts that it keeps, paid
// with the users' diamonds; a gift packet's gifts move from the giver's package to the opener's.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class JokeRoutes implements ApiServer.Routes {
    /** The gifts that a joke asks for (prankType 1) and that rescue from one (2), as JokeGiftBean reads them. */
    public final List<JSONObject> gifts = new CopyOnWriteArrayList<>();
    /**
     * Each user's jokes in that user's order, as JokeItemBean reads them: diamondNum is the price
     * of the whole joke, status 1 shows it in rooms and 2 hides it.
     */
    public final List<JSONObject> pranks = new CopyOnWriteArrayList<>();
    /** Red packets: {id, type (1 gifts, 2 diamonds), roomId, giveUserId, receiveUserId, diamondTotalNum, details, opened}. */
    public final List<JSONObject> packets = new CopyOnWriteArrayList<>();
    /** Red packet settings by type, as PacketConfig reads them: the fee is a share of the value. */
    public final Map<String, JSONObject> packetConfigs = new java.util.concurrent.ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final ApiServer server;

    JokeRoutes(ApiServer server) {
        this.server = server;
        gifts.add(gift(301, "臭鸡蛋", 10, 1));
        gifts.add(gift(302, "拖鞋", 20, 1));
        gifts.add(gift(311, "救生圈", 50, 2));
        gifts.add(gift(312, "急救箱", 100, 2));
        packetConfigs.put("1", packetConfig(1, 0, 0));
        packetConfigs.put("2", packetConfig(2, 0.05, 100));
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        if (!path.startsWith("prank/") && !path.startsWith("redPacket/") && !path.equals("guild/check/info")) return null;
        if (userId == null) return ApiServer.noSession();
        JSONObject me = server.users.get(userId);
        switch (path) {
            case "guild/check/info": {
                JSONObject check = new JSONObject();
                check.put("isGuildPerson", me.getIntValue("isGuildPerson"));
                return ApiServer.ok(check);
            }
            case "prank/gift/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject gift : gifts) {
                    if (!params.containsKey("prankType") || gift.getString("prankType").equals(params.get("prankType"))) list.add(gift);
                }
                return ApiServer.ok(list);
            }
            case "prank/my/list":
                return ApiServer.ok(jokesOf(userId, false));
            case "prank/add":
            case "prank/update": {
                JSONObject gift = ApiServer.find(gifts, "giftId", params.get("giftId"));
                String theme = params.getOrDefault("themeContent", "");
                int quantity = Integer.parseInt(params.getOrDefault("giftQuantity", "0"));
                if (gift == null || gift.getIntValue("prankType") != 1) return ApiServer.fail("请选择礼物");
                if (theme.isEmpty() || theme.length() > 16 || quantity < 1 || quantity > 5200) return ApiServer.fail("整蛊内容不正确");
                JSONObject joke = path.endsWith("add") ? new JSONObject() : own(params.get("id"), userId);
                if (joke == null) return ApiServer.fail("整蛊不存在");
                if (path.endsWith("add")) {
                    joke.put("id", nextId.getAndIncrement());
                    joke.put("userId", userId);
                    joke.put("status", 1);
                    pranks.add(joke);
                }
                joke.putAll(ApiServer.pick(gift, "giftId", "giftName", "iconUrl"));
                joke.put("themeContent", theme);
                joke.put("giftQuantity", quantity);
                joke.put("diamondNum", gift.getLongValue("diamondNum") * quantity);
                return ApiServer.ok(new JSONObject());
            }
            case "prank/update/seq": {
                // lineSeq is the place in the list before the move that the joke goes in front of.
                JSONObject joke = own(params.get("prankId"), userId);
                if (joke == null) return ApiServer.fail("整蛊不存在");
                List<JSONObject> mine = jokesOf(userId, false);
                int at = Math.min(Integer.parseInt(params.get("lineSeq")), mine.size());
                JSONObject before = at < mine.size() ? mine.get(at) : null;
                if (before == joke) return ApiServer.ok(new JSONObject());
                pranks.remove(joke);
                pranks.add(before == null ? pranks.size() : pranks.indexOf(before), joke);
                return ApiServer.ok(new JSONObject());
            }
            case "prank/del":
            case "prank/shieldPrank": {
                JSONObject joke = own(params.get("id"), userId);
                if (joke == null) return ApiServer.fail("整蛊不存在");
                if (path.endsWith("del")) pranks.remove(joke);
                else joke.put("status", Integer.parseInt(params.get("updateStatus")));
                return ApiServer.ok(new JSONObject());
            }
            case "prank/voiceRoomList": {
                JSONObject room = room(params.get("roomId"));
                if (room == null) return ApiServer.ok(new ArrayList<>());
                List<JSONObject> list = new ArrayList<>();
                for (long id : onMic(room)) {
                    if (params.containsKey("userId") && !params.get("userId").equals(String.valueOf(id))) continue;
                    JSONObject menu = menu(id);
                    if (!menu.getJSONArray("prankList").isEmpty()) list.add(menu);
                }
                return ApiServer.ok(list);
            }
            case "prank/sendPrank": {
                // The host shows one user's jokes (or everyone's on the mic, under user 0) on the public screen.
                JSONObject room = room(params.get("roomId"));
                if (room == null || room.getLongValue("userId") != userId) return ApiServer.fail("没有权限");
                JSONObject menu;
                if (params.containsKey("userId")) {
                    menu = menu(Long.parseLong(params.get("userId")));
                } else {
                    menu = new JSONObject();
                    menu.put("userId", 0);
                    JSONArray all = new JSONArray();
                    for (long id : onMic(room)) all.addAll(jokesOf(id, true));
                    menu.put("prankList", all);
                }
                if (menu.getJSONArray("prankList").isEmpty()) return ApiServer.fail("暂无整蛊");
                server.pushRoom(room.getLongValue("id"), 607, menu);
                return ApiServer.ok(new JSONObject());
            }
            case "prank/handsel":
            case "prank/handsel/rescue":
                return handsel(path.endsWith("rescue"), params, me);
            case "redPacket/get/config":
                return ApiServer.ok(packetConfigs.get(params.get("type")));
            case "redPacket/handsel":
                return sendPacket(params, me);
            case "redPacket/open/one":
            case "redPacket/open/all": {
                List<JSONObject> opened = new ArrayList<>();
                for (JSONObject packet : packets) {
                    if (packet.getLongValue("receiveUserId") != userId || packet.getBooleanValue("opened")) continue;
                    if (params.containsKey("type") && !params.get("type").equals(packet.getString("type"))) continue;
                    packet.put("opened", true);
                    if (packet.getIntValue("type") == 2) me.put("diamondBalance", me.getLongValue("diamondBalance") + packet.getLongValue("diamondTotalNum"));
                    // A gift packet's gifts go into the receiver's package.
                    for (Object gift : packet.getJSONArray("details")) server.gift.receive(userId, (JSONObject) gift, ((JSONObject) gift).getIntValue("giftQuantity"));
                    opened.add(packet);
                    if (path.endsWith("one")) break;
                }
                if (opened.isEmpty()) return ApiServer.result(200, 2, "暂无可领取的红包", null);
                if (path.endsWith("all")) return ApiServer.ok(new JSONObject());
                JSONObject result = opened.get(0).clone();
                JSONObject giver = server.users.get(result.getLong("giveUserId"));
                result.put("giveNickname", giver.getString("nickname"));
                result.put("giveHeadimgUrl", giver.getString("headimgUrl"));
                result.put("giveNumId", giver.get("id"));
                return ApiServer.ok(result);
            }
            default:
                return null;
        }
    }

    /** A joke sent to a user on the mic (its price), or a rescue gift (price times quantity). */
    private JSONObject handsel(boolean rescue, Map<String, String> params, JSONObject me) {
        JSONObject room = room(params.get("roomId"));
        long receiver = Long.parseLong(params.get("receiveUserId"));
        if (room == null || !onMic(room).contains(receiver)) return ApiServer.fail("对方不在麦上");
        if (receiver == me.getLongValue("id")) return ApiServer.fail("不能送给自己");
        JSONObject gift;
        long cost;
        int quantity;
        if (rescue) {
            gift = ApiServer.find(gifts, "giftId", params.get("giftId"));
            quantity = Integer.parseInt(params.get("quantity"));
            if (gift == null || gift.getIntValue("prankType") != 2 || quantity < 1) return ApiServer.fail("礼物不存在");
            cost = gift.getLongValue("diamondNum") * quantity;
        } else {
            JSONObject joke = ApiServer.find(pranks, "id", params.get("prankId"));
            if (joke == null || joke.getLongValue("userId") != receiver || joke.getIntValue("status") != 1) return ApiServer.fail("整蛊不存在");
            gift = ApiServer.find(gifts, "giftId", joke.getString("giftId"));
            quantity = joke.getIntValue("giftQuantity");
            cost = joke.getLongValue("diamondNum");
        }
        long balance = me.getLongValue("diamondBalance") - cost;
        if (balance < 0) return ApiServer.result(200, 3, "钻石不足", null);
        me.put("diamondBalance", balance);
        server.received(room.getLongValue("id"), receiver, cost);
        JSONObject to = server.users.get(receiver);
        JSONObject notice = new JSONObject();
        notice.put("giveUserId", me.get("id"));
        notice.put("giveNickname", me.get("nickname"));
        notice.put("giveHeadimgUrl", me.get("headimgUrl"));
        notice.put("receiveUserId", receiver);
        notice.put("receiveNickname", to.get("nickname"));
        notice.put("receiveRoomId", room.get("id"));
        notice.putAll(ApiServer.pick(gift, "giftId", "giftName", "iconUrl"));
        notice.put("animationUrl", gift.getString("animationUrl").isEmpty() ? "" : server.baseUrl() + gift.getString("animationUrl"));
        notice.put("isPrank", rescue ? 0 : 1);
        notice.put("baseNum", quantity);
        notice.put("batterNum", 1);
        notice.put("diamondNumTotal", cost);
        server.pushRoom(room.getLongValue("id"), 502, notice);
        JSONObject result = new JSONObject();
        result.put("diamondAalance", balance);
        result.put("wealthLevel", me.getIntValue("wealthLevel"));
        return ApiServer.ok(result);
    }

    /**
     * One packet to each receiver, paid with the value (diamond packets) and the fee; gift
     * packets carry the chosen package gifts. The room is told of each.
     */
    private JSONObject sendPacket(Map<String, String> params, JSONObject me) {
        JSONObject room = room(params.get("roomId"));
        JSONObject config = packetConfigs.get(params.get("type"));
        if (room == null || config == null) return ApiServer.fail("红包类型不正确");
        long value = Long.parseLong(params.getOrDefault("diamondTotal", "0"));
        if (value < config.getLongValue("minGiveDiaNum") || value <= 0) return ApiServer.fail("红包金额不足");
        List<Long> receivers = new ArrayList<>();
        for (String id : params.getOrDefault("receiveUserId", "").split(",")) {
            if (!id.isEmpty() && !id.equals("0") && server.users.containsKey(Long.valueOf(id))) receivers.add(Long.valueOf(id));
        }
        if (receivers.isEmpty()) return ApiServer.fail("请选择领取红包的用户");
        if (receivers.contains(me.getLongValue("id"))) return ApiServer.fail("不能发给自己");
        boolean diamonds = config.getIntValue("type") == 2;
        long fee = (long) (value * config.getDoubleValue("handlingFee"));
        long balance = me.getLongValue("diamondBalance") - (fee + (diamonds ? value : 0)) * receivers.size();
        if (balance < 0) return ApiServer.result(200, 3, "钻石不足", null);
        JSONArray details = new JSONArray();
        long worth = 0;
        if (!diamonds) {
            // A gift packet's gifts leave the sender's package, as many for each receiver.
            List<JSONObject> pack = server.gift.packages.getOrDefault(me.getLong("id"), List.of());
            for (Object item : JSON.parseArray(params.getOrDefault("details", "[]"))) {
                JSONObject detail = (JSONObject) item;
                JSONObject owned = ApiServer.find(pack, "giftId", detail.getString("giftId"));
                if (owned == null || owned.getIntValue("giftQuantity") < detail.getIntValue("giftQuantity") * receivers.size()) {
                    return ApiServer.result(200, 5, "礼物数量不足", null);
                }
                JSONObject gift = ApiServer.pick(owned, "giftId", "giftName", "iconUrl", "diamondNum");
                gift.put("giftQuantity", detail.getIntValue("giftQuantity"));
                gift.put("id", nextId.getAndIncrement());
                details.add(gift);
            }
            for (Object gift : details) {
                JSONObject owned = ApiServer.find(pack, "giftId", ((JSONObject) gift).getString("giftId"));
                owned.put("giftQuantity", owned.getIntValue("giftQuantity") - ((JSONObject) gift).getIntValue("giftQuantity") * receivers.size());
                worth += owned.getLongValue("diamondNum") * ((JSONObject) gift).getIntValue("giftQuantity");
                if (owned.getIntValue("giftQuantity") == 0) pack.remove(owned);
            }
        }
        me.put("diamondBalance", balance);
        for (long receiver : receivers) {
            JSONObject packet = new JSONObject();
            packet.put("id", nextId.getAndIncrement());
            packet.put("type", config.getIntValue("type"));
            packet.put("roomId", room.get("id"));
            packet.put("giveUserId", me.get("id"));
            packet.put("receiveUserId", receiver);
            packet.put("diamondTotalNum", value);
            packet.put("details", details);
            packet.put("opened", false);
            packets.add(packet);
            server.received(room.getLongValue("id"), receiver, diamonds ? value : worth);
            JSONObject notice = new JSONObject();
            notice.put("roomId", room.get("id"));
            notice.put("copywriting", "{{giveUserInfo}}给{{receiveUserInfo}}发了一个" + (diamonds ? "钻石红包" : "礼物红包"));
            notice.put("giveUserInfo", userInfo(me.getLongValue("id")));
            notice.put("receiveUserInfo", userInfo(receiver));
            notice.put("giftRedPacketNum", waiting(receiver, 1));
            notice.put("diamondRedPacketNum", waiting(receiver, 2));
            server.pushRoom(room.getLongValue("id"), 558, notice);
        }
        JSONObject result = new JSONObject();
        result.put("diamondAalance", String.valueOf(balance));
        return ApiServer.ok(result);
    }

    /** The user's packets of the type that are still to be opened. */
    private long waiting(long userId, int type) {
        return packets.stream().filter(p -> p.getLongValue("receiveUserId") == userId
                && p.getIntValue("type") == type && !p.getBooleanValue("opened")).count();
    }

    /** The host and the users on the seats, in seat order. */
    private List<Long> onMic(JSONObject room) {
        List<Long> ids = new ArrayList<>();
        ids.add(room.getLong("userId"));
        server.live.state(room.getLongValue("id")).seats.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(seat -> ids.add(seat.getValue().getLong("userId")));
        return ids;
    }

    /** A user's jokes as JokeRoomBean reads them: the shown ones, with the user's name and picture. */
    private JSONObject menu(long userId) {
        JSONObject menu = ApiServer.pick(server.users.get(userId), "nickname", "headimgUrl");
        menu.put("userId", userId);
        menu.put("prankList", jokesOf(userId, true));
        return menu;
    }

    private List<JSONObject> jokesOf(long userId, boolean shownOnly) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject joke : pranks) {
            if (joke.getLongValue("userId") == userId && (!shownOnly || joke.getIntValue("status") == 1)) list.add(joke);
        }
        return list;
    }

    private JSONObject own(String id, long userId) {
        JSONObject joke = ApiServer.find(pranks, "id", id);
        return joke != null && joke.getLongValue("userId") == userId ? joke : null;
    }

    private JSONObject room(String id) {
        JSONObject room = ApiServer.find(server.rooms, "id", id);
        return room != null && room.getIntValue("status") == 1 ? room : null;
    }

    private JSONObject userInfo(long userId) {
        return server.person(userId, "nickname", "headimgUrl", "wealthLevel", "charmLevel", "platformLevel");
    }

    private static JSONObject gift(int id, String name, long diamonds, int prankType) {
        JSONObject gift = new JSONObject();
        gift.put("giftId", id);
        gift.put("giftName", name);
        gift.put("diamondNum", diamonds);
        gift.put("prankType", prankType);
        gift.put("iconUrl", "");
        gift.put("animationUrl", prankType == 1 ? "files/prank.mp4" : "");
        return gift;
    }

    private static JSONObject packetConfig(int type, double fee, int least) {
        JSONObject config = new JSONObject();
        config.put("id", String.valueOf(type));
        config.put("type", String.valueOf(type));
        config.put("handlingFee", fee);
        config.put("minGiveDiaNum", least);
        return config;
    }
}
