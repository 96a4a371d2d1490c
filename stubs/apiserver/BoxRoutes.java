// Stand-in for the app's API server: the treasure box (ActivityKoiApi: its config, draws and win
// board), the props shop (mall/goods) where diamonds buy the box's bait and the love game's coins,
// and the room rank boards (rank/hawker, rank/popu), added up from what users spend in each room.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BoxRoutes implements ApiServer.Routes {
    /**
     * The shop's goods by bussType (3 the box's bait, 4 the love game's coins), each as PropVo
     * reads it, plus coinNum (the coins one unit gives) and dayLimit (units a user may buy a day).
     */
    public final Map<Integer, List<JSONObject>> props = new ConcurrentHashMap<>();
    /** Each user's coins by bussType: what the shop's goods give and a box draw spends. */
    public final Map<Long, Map<Integer, Integer>> coins = new ConcurrentHashMap<>();
    /**
     * The box of each scene (1 fish pond, 2 sea) as KoiConfig reads it, with luckyMultiplier and
     * multiplierSeconds for the multiplier that a full luck bar starts in the room; each gift may
     * carry bigGift 1, which the room is told of when someone wins it.
     */
    public final Map<Integer, JSONObject> configs = new ConcurrentHashMap<>();
    /** What each draw won: {userId, scene, amount, time}. */
    public final List<JSONObject> wins = new CopyOnWriteArrayList<>();
    /** What users spent in a room, which its rank boards add up: {roomId, userId, amount, time}. */
    public final List<JSONObject> contributions = new CopyOnWriteArrayList<>();
    /** Units bought today, by "userId goodsFlag day". */
    private final Map<String, Integer> bought = new ConcurrentHashMap<>();
    /** Each user's luck by "userId scene". */
    private final Map<String, Integer> luck = new ConcurrentHashMap<>();
    /** When the multiplier of a room's scene ends, by "roomId scene", in epoch milliseconds. */
    private final Map<String, Long> multiplierEnds = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final ApiServer server;

    BoxRoutes(ApiServer server) {
        this.server = server;
        props.put(3, new CopyOnWriteArrayList<>(List.of(prop("koi_bait", "鱼饵", 20, 25, 100, 20))));
        props.put(4, new CopyOnWriteArrayList<>(List.of(prop("love_card", "告白卡", 20, 25, 100, 1))));
        configs.put(1, config(1, 20, 200, gift(101, "小鱼干", 10, 0.6f), gift(102, "锦鲤", 30, 0.38f), bigGift(103, "金龙鱼", 1000, 0.02f)));
        configs.put(2, config(2, 100, 1000, gift(104, "海星", 50, 0.6f), gift(105, "海豚", 150, 0.38f), bigGift(106, "鲸鱼", 5000, 0.02f)));
    }

    /** The shop's bussTypes: the box's bait and the love game's cards. */
    public static final int BAIT = 3, LOVE_CARDS = 4;

    /** The user's coins of a bussType (3 the box's bait, 4 the love game's coins). */
    public int coins(long userId, int bussType) {
        return coins.getOrDefault(userId, Map.of()).getOrDefault(bussType, 0);
    }

    public void setCoins(long userId, int bussType, int count) {
        coins.computeIfAbsent(userId, id -> new ConcurrentHashMap<>()).put(bussType, count);
    }

    /** Diamonds that a user spent in a room: its rank boards count them. */
    public void contribute(long roomId, long userId, long amount) {
        JSONObject record = new JSONObject();
        record.put("roomId", roomId);
        record.put("userId", userId);
        record.put("amount", amount);
        record.put("time", System.currentTimeMillis());
        contributions.add(record);
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "mall/goods/list": {
                List<JSONObject> goods = new ArrayList<>();
                for (JSONObject prop : props.getOrDefault(Integer.parseInt(params.getOrDefault("bussType", "3")), List.of())) {
                    JSONObject vo = prop.clone();
                    vo.put("surplusNum", prop.getIntValue("dayLimit") - bought.getOrDefault(boughtKey(userId, prop), 0));
                    goods.add(vo);
                }
                return ApiServer.page(goods, params, "暂无道具");
            }
            case "mall/goods/exchange":
                return exchange(params, userId);
            case "activity/jinli/once/config":
                return ApiServer.ok(config(Integer.parseInt(params.get("scene")), Long.parseLong(params.get("roomId")), userId));
            case "activity/jinli/lottery":
                return lottery(params, userId);
            case "activity/jinli/user/record":
                return ApiServer.ok(record(Integer.parseInt(params.get("queryTag")), Integer.parseInt(params.get("scene"))));
            case "rank/hawker/list":
            case "rank/popu/list":
                return roomRank(params);
            default:
                return null;
        }
    }

    /**
     * Buys exchangeNum units of a good with diamonds; the user gets its coins. subCode 5: too few
     * diamonds.
     */
    private JSONObject exchange(Map<String, String> params, Long userId) {
        if (userId == null) return ApiServer.noSession();
        JSONObject prop = null;
        int bussType = 0;
        for (Map.Entry<Integer, List<JSONObject>> type : props.entrySet()) {
            for (JSONObject each : type.getValue()) {
                if (each.getString("goodsFlag").equals(params.get("goodsFlag"))) {
                    prop = each;
                    bussType = type.getKey();
                }
            }
        }
        if (prop == null) return ApiServer.fail("没有这个道具");
        int num = Integer.parseInt(params.getOrDefault("exchangeNum", "0"));
        int boughtToday = bought.getOrDefault(boughtKey(userId, prop), 0);
        if (num <= 0 || boughtToday + num > prop.getIntValue("dayLimit")) return ApiServer.fail("超出今日可购买数量");
        JSONObject me = server.users.get(userId);
        long balance = me.getLongValue("diamondBalance") - (long) prop.getIntValue("diamond") * num;
        if (balance < 0) return ApiServer.result(200, 5, "钻石不足", null);
        me.put("diamondBalance", balance);
        bought.put(boughtKey(userId, prop), boughtToday + num);
        int total = coins(userId, bussType) + prop.getIntValue("coinNum") * num;
        setCoins(userId, bussType, total);
        JSONObject exchanged = new JSONObject();
        exchanged.put("surplusNum", prop.getIntValue("dayLimit") - boughtToday - num);
        exchanged.put("totalGiveNum", total);
        exchanged.put("diamondBalance", balance);
        return ApiServer.ok(exchanged);
    }

    /** The scene's box as this user sees it in this room: its bait, luck and the room's multiplier. */
    private JSONObject config(int scene, long roomId, Long userId) {
        JSONObject config = configs.get(scene).clone();
        long left = multiplierEnds.getOrDefault(roomId + " " + scene, 0L) - System.currentTimeMillis();
        config.put("multiplier", left > 0 ? config.getIntValue("luckyMultiplier") : 0);
        config.put("overDuration", Math.max(0, left / 1000));
        config.put("nowLucky", userId == null ? 0 : luck.getOrDefault(userId + " " + scene, config.getIntValue("minLucky")));
        config.put("activitiyCoin", userId == null ? 0 : coins(userId, BAIT));
        return config;
    }

    /**
     * One or ten draws, paid with bait (subCode 3: too little). Each draw wins a gift by its
     * chance, times the room's multiplier while it runs; the bait spent counts for the room's rank.
     * The luck bar fills by one a draw: full, it starts the multiplier and the room is told (557);
     * the room is also told of each big gift won (556).
     */
    private JSONObject lottery(Map<String, String> params, Long userId) {
        if (userId == null) return ApiServer.noSession();
        int scene = Integer.parseInt(params.get("scene"));
        int count = Integer.parseInt(params.get("lotteryNum"));
        long roomId = Long.parseLong(params.get("roomId"));
        JSONObject config = config(scene, roomId, userId);
        int cost = config.getIntValue(count == 1 ? "everyUseDia" : "tensUseDia");
        int bait = coins(userId, BAIT);
        if (bait < cost) return ApiServer.result(200, 3, "鱼饵不足", null);
        setCoins(userId, BAIT, bait - cost);
        contribute(roomId, userId, cost);
        int multiplier = Math.max(1, config.getIntValue("multiplier"));
        Map<Integer, JSONObject> won = new HashMap<>();
        long worth = 0;
        for (int i = 0; i < count; i++) {
            JSONObject gift = draw(config.getJSONArray("gifts").toJavaList(JSONObject.class));
            JSONObject record = won.computeIfAbsent(gift.getIntValue("giftId"), id -> {
                JSONObject first = ApiServer.pick(gift, "giftId", "giftName", "giftIcon", "diamondNum");
                first.put("bigGift", gift.getIntValue("bigGift"));
                return first;
            });
            record.put("giftNum", record.getIntValue("giftNum") + multiplier);
            worth += (long) gift.getIntValue("diamondNum") * multiplier;
        }
        JSONObject win = new JSONObject();
        win.put("userId", userId);
        win.put("scene", scene);
        win.put("amount", worth);
        win.put("time", System.currentTimeMillis());
        wins.add(win);
        // The gifts won go into the user's package.
        for (JSONObject gift : won.values()) {
            JSONObject prize = ApiServer.pick(gift, "giftId", "giftName", "diamondNum");
            prize.put("iconUrl", gift.get("giftIcon"));
            server.gift.receive(userId, prize, gift.getIntValue("giftNum"));
        }

        int nowLucky = config.getIntValue("nowLucky") + count;
        if (nowLucky >= config.getIntValue("lucky")) {
            nowLucky = config.getIntValue("minLucky");
            long end = System.currentTimeMillis() + config.getLongValue("multiplierSeconds") * 1000;
            multiplierEnds.put(roomId + " " + scene, end);
            JSONObject notice = ApiServer.pick(config, "scene", "luckyMultiplier", "maxLucky", "minLucky");
            notice.put("roomId", roomId);
            notice.put("multiplier", config.get("luckyMultiplier"));
            notice.put("overDuration", config.get("multiplierSeconds"));
            notice.put("multiplierEndTime", end);
            server.pushRoom(roomId, 557, notice);
        }
        luck.put(userId + " " + scene, nowLucky);
        JSONObject me = server.users.get(userId);
        for (JSONObject gift : won.values()) {
            if (gift.getIntValue("bigGift") != 1) continue;
            JSONObject notice = new JSONObject();
            notice.put("roomId", roomId);
            notice.put("scene", scene);
            notice.put("bigGift", 1);
            notice.put("multiplier", multiplier);
            notice.put("giftInfo", gift);
            notice.put("userInfo", server.person(userId, "nickname", "headimgUrl", "wealthLevel", "charmLevel"));
            server.pushRoom(roomId, 556, notice);
        }

        JSONObject result = ApiServer.pick(config, "luckyMultiplier", "minLucky", "maxLucky");
        result.put("diamondAalance", me.getLongValue("diamondBalance"));
        result.put("multiplier", multiplier);
        result.put("winDiamondWorth", worth);
        result.put("nowLucky", nowLucky);
        result.put("activitiyCoin", bait - cost);
        result.put("winRecord", new ArrayList<>(won.values()));
        return ApiServer.ok(result);
    }

    /** A gift picked by the gifts' winProbability. */
    private JSONObject draw(List<JSONObject> gifts) {
        double total = 0;
        for (JSONObject gift : gifts) total += gift.getDoubleValue("winProbability");
        double at = random.nextDouble() * total;
        for (JSONObject gift : gifts) {
            at -= gift.getDoubleValue("winProbability");
            if (at < 0) return gift;
        }
        return gifts.get(gifts.size() - 1);
    }

    /** The scene's winners of today, yesterday or this week (queryTag 1, 2, 3), most won first. */
    private List<JSONObject> record(int queryTag, int scene) {
        LocalDate today = LocalDate.now();
        LocalDate start = queryTag == 1 ? today : queryTag == 2 ? today.minusDays(1) : today.with(DayOfWeek.MONDAY);
        LocalDate end = queryTag == 2 ? today : today.plusDays(1);
        Map<Long, Long> sums = sum(wins, "scene", scene, millis(start), millis(end));
        List<JSONObject> board = new ArrayList<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(sum -> {
            JSONObject entry = ApiServer.pick(server.users.get(sum.getKey()), "nickname");
            entry.put("winDiamondTotal", sum.getValue());
            board.add(entry);
        });
        return board;
    }

    /**
     * A room's board of what its users spent today, this week, this month or in this live
     * (rankType 1, 2, 3, 4), largest first, with the total of all of them.
     */
    private JSONObject roomRank(Map<String, String> params) {
        long roomId = Long.parseLong(params.get("roomId"));
        int rankType = Integer.parseInt(params.getOrDefault("rankType", "1"));
        LocalDate today = LocalDate.now();
        long from = rankType == 4 ? server.live.state(roomId).startTime : millis(rankType == 1 ? today
                : rankType == 2 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1));
        Map<Long, Long> sums = sum(contributions, "roomId", roomId, from, Long.MAX_VALUE);
        List<JSONObject> board = new ArrayList<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(sum -> {
            JSONObject entry = server.person(sum.getKey(), "nickname", "headimgUrl");
            entry.put("diamondNum", sum.getValue());
            entry.put("rankNum", board.size() + 1);
            board.add(entry);
        });
        JSONObject answer = ApiServer.page(board, params, "暂无数据");
        if (answer.getIntValue("subCode") != 1) return answer;
        JSONObject total = new JSONObject();
        total.put("diamondTotal", sums.values().stream().mapToLong(Long::longValue).sum());
        answer.getJSONObject("obj").put("properties", total);
        return answer;
    }

    /** The amounts of the records whose key field holds the value, by user, from one time to another. */
    private static Map<Long, Long> sum(List<JSONObject> records, String key, long value, long from, long to) {
        Map<Long, Long> sums = new HashMap<>();
        for (JSONObject record : records) {
            long time = record.getLongValue("time");
            if (record.getLongValue(key) == value && time >= from && time < to) {
                sums.merge(record.getLong("userId"), record.getLongValue("amount"), Long::sum);
            }
        }
        return sums;
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String boughtKey(Long userId, JSONObject prop) {
        return userId + " " + prop.getString("goodsFlag") + " " + LocalDate.now();
    }

    private static JSONObject prop(String flag, String name, int diamond, int orgDiamond, int dayLimit, int coinNum) {
        JSONObject prop = new JSONObject();
        prop.put("id", flag.hashCode());
        prop.put("goodsFlag", flag);
        prop.put("goodsName", name);
        prop.put("diamond", diamond);
        prop.put("orgDiamond", orgDiamond);
        prop.put("discount", diamond * 100 / orgDiamond);
        prop.put("iconFile", "");
        prop.put("animationFile", "");
        prop.put("dayLimit", dayLimit);
        prop.put("coinNum", coinNum);
        return prop;
    }

    private static JSONObject config(int scene, int once, int tenTimes, JSONObject... gifts) {
        JSONObject config = new JSONObject();
        config.put("id", scene);
        config.put("scene", scene);
        config.put("everyUseDia", once);
        config.put("tensUseDia", tenTimes);
        config.put("minLucky", 0);
        config.put("maxLucky", 100);
        config.put("lucky", 100);
        config.put("luckyMultiplier", 2);
        config.put("multiplierSeconds", 60);
        config.put("viewRank", 1);
        config.put("gifts", List.of(gifts));
        return config;
    }

    private static JSONObject gift(int id, String name, int diamonds, float chance) {
        JSONObject gift = new JSONObject();
        gift.put("giftId", id);
        gift.put("giftName", name);
        gift.put("giftIcon", "");
        gift.put("diamondNum", diamonds);
        gift.put("winProbability", chance);
        return gift;
    }

    private static JSONObject bigGift(int id, String name, int diamonds, float chance) {
        JSONObject gift = gift(id, name, diamonds, chance);
        gift.put("bigGift", 1);
        return gift;
    }
}
