// Stand-in for the app's API server: the user's own centres (CenterApi income and exchange, the
// guilds of the anchor centre, NobleCenterApi, PersonalizedApi, SafeCenterApi and the phone binding
// of the safety centre), from the server's users and the state kept here: anchors' income,
// exchanges of income into diamonds, guilds with their members and applications, and each user's
// dress-up items and what they wear.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class CenterRoutes implements ApiServer.Routes {
    /** The least income an exchange turns into diamonds, as ChangeDiamondActivity asks. */
    static final int MIN_EXCHANGE = 700;
    /** Medals a user may wear at once. */
    static final int MAX_MEDALS = 3;
    /**
     * Anchors' income: {userId (the anchor), relationUserId (who it came from), incomeType (the
     * record filter's types: 1 gifts, 2 guards ... 10 calls), describe, diamondNum, shareRatio,
     * createTime, mysteryFlag}.
     */
    public final List<JSONObject> incomes = new CopyOnWriteArrayList<>();
    /** Income turned into diamonds: {userId, exchangeDiamondNum, diamondBalance (after), exchangeTime}. */
    public final List<JSONObject> exchanges = new CopyOnWriteArrayList<>();
    /** Guilds as GuildDetail reads them, plus chairmanId. */
    public final List<JSONObject> guilds = new CopyOnWriteArrayList<>();
    /** The anchors of each guild (its chairman too), by guildId. */
    public final Map<Integer, Set<Long>> members = new ConcurrentHashMap<>();
    /** Users who applied to join each guild and wait for its review, by guildId. */
    public final Map<Integer, Set<Long>> applications = new ConcurrentHashMap<>();
    /** The nobles on offer, as NobleConfig reads them, by type (1 to 5). */
    public final Map<Integer, JSONObject> nobles = new LinkedHashMap<>();
    /** Dress-up items as PersonalizedBean reads them (type 1 avatar frame, 2 car, 3 medal, 4 bubble). */
    public final List<JSONObject> items = new CopyOnWriteArrayList<>();
    /** Each user's items: item id -> validEndTime. */
    public final Map<Long, Map<Long, Long>> owned = new ConcurrentHashMap<>();
    /** What each user wears: type -> item ids (several only for medals). */
    public final Map<Long, Map<Integer, List<Long>>> worn = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final ApiServer server;

    CenterRoutes(ApiServer server) {
        this.server = server;
        String[] names = {"骑士", "男爵", "伯爵", "公爵", "国王"};
        for (int type = 1; type <= 5; type++) {
            JSONObject noble = new JSONObject();
            noble.put("id", type);
            noble.put("type", type);
            noble.put("name", names[type - 1]);
            noble.put("moneyPrice", type * 30);
            noble.put("renewPrice", type * 24);
            noble.put("rebateDiamond", type * 300);
            noble.put("renewRebateDiamond", type * 240);
            nobles.put(type, noble);
        }
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        if (!path.startsWith("income/my/") && !path.startsWith("guild/") && !path.startsWith("noble/")
                && !path.startsWith("decoration/") && !path.equals("guardian/my/list")
                && !path.equals("login/bind/phone") && !path.equals("user/update/pwd")) return null;
        if (userId == null) return ApiServer.noSession();
        JSONObject me = server.users.get(userId);
        switch (path) {
            case "income/my/count":
                return ApiServer.ok(count(userId));
            case "income/my/list":
                return incomeList(params, userId);
            case "income/my/getDiamondExchangeList":
                return exchangeList(params, userId);
            case "income/my/diamondExchange":
                return exchange(me, params.get("diamondNum"));
            case "guild/my/info": {
                JSONObject guild = guildOf(userId);
                if (guild == null) return ApiServer.result(200, 3, "未加入公会", null);
                JSONObject mine = guildInfo(guild);
                JSONObject myInfo = person(userId);
                myInfo.put("role", userId == guild.getLongValue("chairmanId") ? 1 : 2);
                mine.put("myInfo", myInfo);
                return ApiServer.ok(mine);
            }
            case "guild/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject guild : guilds) list.add(guildInfo(guild));
                return ApiServer.page(list, params, "暂无公会");
            }
            case "guild/detail": {
                JSONObject guild = guild(params.get("guildId"));
                if (guild == null) return ApiServer.fail("公会不存在");
                JSONObject detail = guildInfo(guild);
                detail.put("guildCover", guild.get("guildCover"));
                detail.put("createTime", guild.get("createTime"));
                int id = guild.getIntValue("guildId");
                detail.put("joinGuildStatus", members.get(id).contains(userId) ? 2
                        : applications.getOrDefault(id, Set.of()).contains(userId) ? 1 : 0);
                return ApiServer.ok(detail);
            }
            case "guild/join/apply": {
                JSONObject guild = guild(params.get("guildId"));
                if (guild == null) return ApiServer.fail("公会不存在");
                if (guildOf(userId) != null) return ApiServer.fail("你已加入公会");
                if (!applications.computeIfAbsent(guild.getIntValue("guildId"), g -> ConcurrentHashMap.newKeySet()).add(userId)) {
                    return ApiServer.fail("已提交申请，请等待审核");
                }
                return ApiServer.ok(null);
            }
            case "guild/anchor/list":
                return guildAnchors(params);
            case "guild/room/list":
                return guildRooms(params);
            case "guild/guildRank/list":
                return guildRank(params);
            case "guardian/my/list":
                return myGuards(params, userId);
            case "noble/config/open/list":
                return ApiServer.ok(new ArrayList<>(nobles.values()));
            case "noble/config/type":
                return nobleType(Integer.parseInt(params.getOrDefault("type", "1")));
            case "noble/my/record": {
                JSONObject record = new JSONObject();
                record.put("id", userId);
                record.put("userId", userId);
                record.put("nobleType", me.getIntValue("nobleType"));
                record.put("nobleOpenType", me.getIntValue("nobleOpenType"));
                record.put("expireTime", me.getLongValue("nobleExpireTime"));
                return ApiServer.ok(record);
            }
            case "noble/income/list": {
                List<JSONObject> people = new ArrayList<>();
                for (long id : server.live.state(Long.parseLong(params.getOrDefault("roomId", "0"))).online) {
                    if (id != userId) people.add(person(id));
                }
                return people.isEmpty() ? ApiServer.result(200, 2, "房间里没有其他人", null) : ApiServer.ok(people);
            }
            case "decoration/owner/list": {
                List<JSONObject> mine = dressList(userId, Integer.parseInt(params.get("type")), true);
                return mine.isEmpty() ? ApiServer.result(200, 2, "暂无装扮", null) : ApiServer.ok(mine);
            }
            case "decoration/notOwner/list":
                return ApiServer.page(dressList(userId, Integer.parseInt(params.get("type")), false), params, "暂无装扮");
            case "decoration/wear/save":
                return wear(me, Integer.parseInt(params.get("type")), params.get("ids"), "1".equals(params.get("updateStatus")));
            case "decoration/wear/info":
                return ApiServer.ok(wearInfo(Long.parseLong(params.getOrDefault("userId", String.valueOf(userId)))));
            case "login/bind/phone": {
                String number = LoginRoutes.phoneKey(params.get("isoNum"), params.get("phone"));
                String code = server.login.codes.get(number);
                if (code == null || !code.equals(params.get("code"))) return ApiServer.fail("验证码错误");
                for (JSONObject user : server.users.values()) {
                    if (user != me && number.equals(LoginRoutes.phoneKey(user.getString("isoNum"), user.getString("phone")))) {
                        return ApiServer.fail("该手机号已绑定其他账号");
                    }
                }
                server.login.codes.remove(number);
                me.put("phone", Long.parseLong(params.get("phone")));
                me.put("isoNum", Integer.parseInt(number.substring(0, number.indexOf(' '))));
                return ApiServer.ok(null);
            }
            case "user/update/pwd": {
                // type 1 sets a first password, type 2 changes one and needs the old password.
                if ("2".equals(params.get("type")) && !params.getOrDefault("oldPwd", "").equals(me.getString("password"))) {
                    return ApiServer.fail("原密码错误");
                }
                if ("1".equals(params.get("type")) && me.getIntValue("existPass") == 1) return ApiServer.fail("已设置过密码");
                me.put("password", params.get("newPwd"));
                me.put("existPass", 1);
                return ApiServer.ok(null);
            }
            default:
                return null;
        }
    }

    /** Income that a user gave the anchor now, in diamonds. */
    public JSONObject income(long anchorId, long fromUserId, int type, String describe, long diamonds) {
        return income(anchorId, fromUserId, type, describe, diamonds, System.currentTimeMillis());
    }

    /** Income that a user gave the anchor at the time (epoch milliseconds). */
    public JSONObject income(long anchorId, long fromUserId, int type, String describe, long diamonds, long time) {
        JSONObject income = new JSONObject();
        income.put("id", nextId.getAndIncrement());
        income.put("userId", anchorId);
        income.put("relationUserId", fromUserId);
        income.put("incomeType", type);
        income.put("describe", describe);
        income.put("diamondNum", diamonds);
        income.put("shareRatio", "100");
        income.put("createTime", time);
        incomes.add(income);
        return income;
    }

    /** A guild that the user heads. */
    public JSONObject newGuild(JSONObject chairman, String name) {
        JSONObject guild = new JSONObject();
        int id = (int) nextId.getAndIncrement();
        guild.put("guildId", id);
        guild.put("guildName", name);
        guild.put("guildLogo", "");
        guild.put("guildCover", "");
        guild.put("guildRemark", name + "的公会简介");
        guild.put("createTime", System.currentTimeMillis());
        guild.put("chairmanId", chairman.getLongValue("id"));
        guilds.add(guild);
        members.computeIfAbsent(id, g -> ConcurrentHashMap.newKeySet()).add(chairman.getLongValue("id"));
        return guild;
    }

    /** A dress-up item on offer (type 1 avatar frame, 2 car, 3 medal, 4 bubble). */
    public JSONObject newItem(int type, String name, String iconFile, String animationFile) {
        JSONObject item = new JSONObject();
        item.put("id", nextId.getAndIncrement());
        item.put("type", type);
        item.put("name", name);
        item.put("iconFile", iconFile);
        item.put("animationFile", animationFile);
        item.put("lableType", 1);
        items.add(item);
        return item;
    }

    /** Gives the user the item for the days. */
    public void give(long userId, JSONObject item, int days) {
        owned.computeIfAbsent(userId, u -> new ConcurrentHashMap<>()).put(item.getLongValue("id"), System.currentTimeMillis() + days * 86_400_000L);
    }

    /** The ids of the items of the type that the user wears. */
    public List<Long> worn(long userId, int type) {
        return worn.getOrDefault(userId, Map.of()).getOrDefault(type, List.of());
    }

    /** All of the anchor's income less what was exchanged: what may still be exchanged. */
    long withdrawable(long userId) {
        long sum = 0;
        for (JSONObject income : incomes) if (income.getLongValue("userId") == userId) sum += income.getLongValue("diamondNum");
        for (JSONObject exchange : exchanges) if (exchange.getLongValue("userId") == userId) sum -= exchange.getLongValue("exchangeDiamondNum");
        return sum;
    }

    private JSONObject count(long userId) {
        long month = startOfMonth(), thisMonth = 0, history = 0, exchanged = 0;
        for (JSONObject income : incomes) {
            if (income.getLongValue("userId") != userId) continue;
            history += income.getLongValue("diamondNum");
            if (income.getLongValue("createTime") >= month) thisMonth += income.getLongValue("diamondNum");
        }
        for (JSONObject exchange : exchanges) {
            if (exchange.getLongValue("userId") == userId && exchange.getLongValue("exchangeTime") >= month) exchanged += exchange.getLongValue("exchangeDiamondNum");
        }
        JSONObject count = new JSONObject();
        count.put("cashPwd", 0);
        count.put("exchangeSwitch", 1);
        count.put("withdrawableOverDiamond", String.valueOf(withdrawable(userId)));
        count.put("thisMonthDiamond", String.valueOf(thisMonth));
        count.put("sumExchangeThisMonth", String.valueOf(exchanged));
        count.put("historyTotalDiamond", String.valueOf(history));
        return count;
    }

    /** The anchor's income between the days (yyyy-MM-dd, the end may carry 23:59:59), of a type ("0" all). */
    private JSONObject incomeList(Map<String, String> params, long userId) {
        long from = params.containsKey("startTime") ? day(params.get("startTime")) : 0;
        long to = params.containsKey("endTime") ? day(params.get("endTime")) + 86_400_000L : Long.MAX_VALUE;
        String type = params.getOrDefault("type", "0");
        List<JSONObject> rows = new ArrayList<>();
        long total = 0;
        for (JSONObject income : incomes) {
            long time = income.getLongValue("createTime");
            if (income.getLongValue("userId") != userId || time < from || time >= to) continue;
            if (!"0".equals(type) && !type.equals(income.getString("incomeType"))) continue;
            JSONObject row = income.clone();
            JSONObject from_ = server.users.get(income.getLongValue("relationUserId"));
            row.put("relationNickname", from_.get("nickname"));
            row.put("relationHeadimgUrl", from_.get("headimgUrl"));
            row.put("incomeExcDiamondNum", income.getString("diamondNum"));
            rows.add(row);
            total += income.getLongValue("diamondNum");
        }
        return newestFirst(rows, "createTime", params, "暂无收益", "incomeExcDiamondTotal", total);
    }

    /** The anchor's exchanges between the times (epoch milliseconds), newest first. */
    private JSONObject exchangeList(Map<String, String> params, long userId) {
        long from = Long.parseLong(params.getOrDefault("startTime", "0"));
        long to = Long.parseLong(params.getOrDefault("endTime", String.valueOf(Long.MAX_VALUE)));
        List<JSONObject> rows = new ArrayList<>();
        long total = 0;
        for (JSONObject exchange : exchanges) {
            long time = exchange.getLongValue("exchangeTime");
            if (exchange.getLongValue("userId") != userId || time < from || time > to) continue;
            rows.add(exchange);
            total += exchange.getLongValue("exchangeDiamondNum");
        }
        return newestFirst(rows, "exchangeTime", params, "暂无兑换记录", "sumExchangeDiamond", total);
    }

    /** One page of the rows, newest first by the time key, with their total under the total key. */
    private static JSONObject newestFirst(List<JSONObject> rows, String timeKey, Map<String, String> params, String emptyMsg,
                                          String totalKey, long total) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(timeKey)).reversed());
        JSONObject page = ApiServer.page(rows, params, emptyMsg);
        if (page.getIntValue("subCode") != 1) return page;
        JSONObject properties = new JSONObject();
        properties.put(totalKey, String.valueOf(total));
        page.getJSONObject("obj").put("properties", properties);
        return page;
    }

    /** Turns income into diamonds: at least MIN_EXCHANGE, at most what may still be exchanged. */
    private JSONObject exchange(JSONObject me, String amount) {
        long userId = me.getLongValue("id");
        long diamonds;
        try {
            diamonds = Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return ApiServer.fail("请输入兑换数量");
        }
        if (diamonds < MIN_EXCHANGE) return ApiServer.fail("最少兑换" + MIN_EXCHANGE + "钻石");
        if (diamonds > withdrawable(userId)) return ApiServer.fail("可兑换的钻石不足");
        me.put("diamondBalance", me.getLongValue("diamondBalance") + diamonds);
        JSONObject exchange = new JSONObject();
        exchange.put("id", nextId.getAndIncrement());
        exchange.put("userId", userId);
        exchange.put("exchangeDiamondNum", String.valueOf(diamonds));
        exchange.put("diamondBalance", me.getLongValue("diamondBalance"));
        exchange.put("exchangeTime", System.currentTimeMillis());
        exchanges.add(exchange);
        JSONObject done = new JSONObject();
        done.put("userId", userId);
        done.put("withdrawableOverDiamond", String.valueOf(withdrawable(userId)));
        done.put("diamondBalance", me.getLongValue("diamondBalance"));
        return ApiServer.ok(done);
    }

    private JSONObject guild(String guildId) {
        for (JSONObject guild : guilds) {
            if (guild.getString("guildId").equals(guildId)) return guild;
        }
        return null;
    }

    private JSONObject guildOf(long userId) {
        for (JSONObject guild : guilds) {
            if (members.get(guild.getIntValue("guildId")).contains(userId)) return guild;
        }
        return null;
    }

    /** A guild as ListGuild and MyGuild read it. */
    private JSONObject guildInfo(JSONObject guild) {
        JSONObject info = ApiServer.pick(guild, "guildId", "guildName", "guildLogo", "guildRemark");
        info.put("userNum", members.get(guild.getIntValue("guildId")).size());
        info.put("tvNum", guildRoomsOf(guild.getIntValue("guildId")).size());
        JSONObject chairman = person(guild.getLongValue("chairmanId"));
        chairman.put("role", "1");
        info.put("chairmanPersonInfo", chairman);
        return info;
    }

    private JSONObject person(long userId) {
        return server.person(userId, "nickname", "headimgUrl");
    }

    private List<JSONObject> guildRoomsOf(int guildId) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : server.rooms) {
            if (members.getOrDefault(guildId, Set.of()).contains(room.getLongValue("userId"))) rooms.add(room);
        }
        return rooms;
    }

    /** The guild's anchors, those live first, with how many are live. */
    private JSONObject guildAnchors(Map<String, String> params) {
        int guildId = Integer.parseInt(params.getOrDefault("guildId", "0"));
        List<JSONObject> anchors = new ArrayList<>();
        int live = 0;
        for (long id : members.getOrDefault(guildId, Set.of())) {
            JSONObject anchor = ApiServer.pick(server.users.get(id), "nickname", "headimgUrl", "age", "sex");
            anchor.put("userId", id);
            JSONObject room = server.liveRoomOf(id);
            anchor.put("status", room == null ? 0 : 1);
            anchor.put("roomId", room == null ? 0 : room.getLongValue("id"));
            if (room != null) live++;
            anchors.add(anchor);
        }
        anchors.sort(Comparator.comparingInt((JSONObject anchor) -> anchor.getIntValue("status")).reversed());
        return withLiveCount(ApiServer.page(anchors, params, "暂无主播"), live);
    }

    /** The rooms of the guild's anchors, live ones first. */
    private JSONObject guildRooms(Map<String, String> params) {
        List<JSONObject> rooms = new ArrayList<>();
        int live = 0;
        for (JSONObject room : guildRoomsOf(Integer.parseInt(params.getOrDefault("guildId", "0")))) {
            rooms.add(ApiServer.pick(room, "id", "roomName", "coverImg", "status"));
            if (room.getIntValue("status") == 1) live++;
        }
        rooms.sort(Comparator.comparingInt((JSONObject room) -> room.getIntValue("status")).reversed());
        return withLiveCount(ApiServer.page(rooms, params, "暂无房间"), live);
    }

    private static JSONObject withLiveCount(JSONObject page, int live) {
        if (page.getIntValue("subCode") != 1) return page;
        JSONObject properties = new JSONObject();
        properties.put("startLiveCount", live);
        page.getJSONObject("obj").put("properties", properties);
        return page;
    }

    /**
     * A guild's board of a day (yyyy-MM-dd; today without one): type 1 its anchors by the income
     * they had, type 2 the users by what they gave its anchors.
     */
    private JSONObject guildRank(Map<String, String> params) {
        Set<Long> anchors = members.getOrDefault(Integer.parseInt(params.getOrDefault("guildId", "0")), Set.of());
        String dayText = params.get("day");
        long from = dayText == null || dayText.equals("null") ? startOfDay() : day(dayText);
        boolean byAnchor = "1".equals(params.getOrDefault("type", "1"));
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (JSONObject income : incomes) {
            long time = income.getLongValue("createTime");
            if (!anchors.contains(income.getLongValue("userId")) || time < from || time >= from + 86_400_000L) continue;
            sums.merge(income.getLongValue(byAnchor ? "userId" : "relationUserId"), income.getLongValue("diamondNum"), Long::sum);
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<JSONObject> ranks = new ArrayList<>();
        long total = 0;
        for (Map.Entry<Long, Long> entry : sorted) {
            JSONObject rank = person(entry.getKey());
            rank.put("id", entry.getKey());
            rank.put("numId", entry.getKey());
            rank.put("rankNum", ranks.size() + 1);
            rank.put("diamondNum", String.valueOf(entry.getValue()));
            ranks.add(rank);
            total += entry.getValue();
        }
        JSONObject page = ApiServer.page(ranks, params, "暂无排行");
        if (page.getIntValue("subCode") != 1) return page;
        JSONObject properties = new JSONObject();
        properties.put("diamondTotal", String.valueOf(total));
        page.getJSONObject("obj").put("properties", properties);
        return page;
    }

    /** The guards of the user's rooms. */
    private JSONObject myGuards(Map<String, String> params, long userId) {
        List<JSONObject> guards = new ArrayList<>();
        for (JSONObject room : server.rooms) {
            if (room.getLongValue("userId") != userId) continue;
            for (long id : server.live.state(room.getLongValue("id")).guards) {
                JSONObject guard = ApiServer.pick(server.users.get(id), "nickname", "headimgUrl", "sex", "age", "wealthLevel", "charmLevel");
                guard.put("id", id);
                guard.put("userId", id);
                guard.put("numId", id);
                guard.put("roomId", room.get("id"));
                guards.add(guard);
            }
        }
        return ApiServer.page(guards, params, "暂无守护");
    }

    /**
     * A noble of the type with its prices and the privileges it gives: the higher the type, the
     * more, as the noble page lists them.
     */
    private JSONObject nobleType(int type) {
        JSONObject noble = nobles.get(type);
        if (noble == null) return ApiServer.fail("没有这个贵族");
        JSONObject config = noble.clone();
        for (String status : new String[]{"medalStatus", "approachStatus", "vipStatus", "empiricStatus", "bubbleStatus",
                "headimgStatus", "promotionNoticeStatus", "rebateStatus"}) {
            config.put(status, 1);
        }
        config.put("backdropStatus", type >= 2 ? 1 : 0);
        config.put("cardStatus", type >= 2 ? 1 : 0);
        config.put("defenseMuteStatus", type >= 3 ? 1 : 0);
        config.put("defenseKickStatus", type >= 3 ? 1 : 0);
        config.put("chatSpecialStatus", type >= 3 ? 1 : 0);
        config.put("quantity", type >= 3 ? 5 * (1 << (type - 3)) : 0);
        config.put("mysteryManStatus", type >= 4 ? 1 : 0);
        config.put("carStatus", type >= 4 ? 1 : 0);
        config.put("customizeLiangStatus", type >= 4 ? 1 : 0);
        config.put("personalSeneschalStatus", type >= 5 ? 1 : 0);
        config.put("empiricRadio", type * 0.1);
        config.put("promotionNoticeType", type - 1);
        config.put("promotionNoticeRenewType", type - 1);
        config.put("carAnimation", "");
        return ApiServer.ok(config);
    }

    /** The items of the type that the user owns (with wearMark) or doesn't. */
    private List<JSONObject> dressList(long userId, int type, boolean mine) {
        Map<Long, Long> own = owned.getOrDefault(userId, Map.of());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items) {
            long id = item.getLongValue("id");
            boolean has = own.getOrDefault(id, 0L) > System.currentTimeMillis();
            if (item.getIntValue("type") != type || has != mine) continue;
            JSONObject bean = item.clone();
            if (mine) {
                bean.put("userId", userId);
                bean.put("validEndTime", own.get(id));
                bean.put("wearMark", worn(userId, type).contains(id) ? 1 : 0);
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Wears (or takes off) items of a type: the ids the app sends, one for a frame, car or bubble
     * (none: the default), the whole worn list for medals.
     */
    private JSONObject wear(JSONObject me, int type, String ids, boolean wear) {
        long userId = me.getLongValue("id");
        List<Long> chosen = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) chosen.add(Long.parseLong(id.trim()));
        }
        Map<Long, Long> own = owned.getOrDefault(userId, Map.of());
        for (long id : chosen) {
            if (own.getOrDefault(id, 0L) <= System.currentTimeMillis()) return ApiServer.fail("未拥有该装扮");
        }
        if (chosen.size() > (type == 3 ? MAX_MEDALS : 1)) return ApiServer.fail("已达到最大数量");
        Map<Integer, List<Long>> mine = worn.computeIfAbsent(userId, u -> new ConcurrentHashMap<>());
        if (wear) {
            mine.put(type, chosen);
        } else {
            List<Long> left = new ArrayList<>(mine.getOrDefault(type, List.of()));
            left.removeAll(chosen);
            mine.put(type, left);
        }
        if (type == 1) me.put("headimgInfo", wearInfo(userId).get("headimgInfo"));
        return ApiServer.ok(null);
    }

    /** What the user wears, as PersonalizedWear reads it. */
    private JSONObject wearInfo(long userId) {
        JSONObject info = new JSONObject();
        Map<Long, Long> own = owned.getOrDefault(userId, Map.of());
        JSONObject frame = item(worn(userId, 1));
        if (frame != null) {
            JSONObject headimg = new JSONObject();
            headimg.put("icon", frame.get("animationFile"));
            headimg.put("imgUrl", frame.get("iconFile"));
            headimg.put("expiredTime", own.get(frame.getLongValue("id")));
            info.put("headimgInfo", headimg);
        }
        JSONObject bubble = item(worn(userId, 4));
        if (bubble != null) {
            JSONObject bubbleInfo = new JSONObject();
            bubbleInfo.put("imgUrl", bubble.get("iconFile"));
            bubbleInfo.put("expiredTime", own.get(bubble.getLongValue("id")));
            info.put("bubbleInfo", bubbleInfo);
        }
        List<JSONObject> medals = new ArrayList<>();
        for (long id : worn(userId, 3)) {
            JSONObject medal = new JSONObject();
            medal.put("medalIcon", item(List.of(id)).get("iconFile"));
            medal.put("medalExpireTime", own.get(id));
            medal.put("medalStatus", 1);
            medals.add(medal);
        }
        JSONObject userMedal = new JSONObject();
        userMedal.put("userId", userId);
        userMedal.put("medalList", medals);
        info.put("userMedal", userMedal);
        return info;
    }

    private JSONObject item(List<Long> ids) {
        for (JSONObject item : items) {
            if (!ids.isEmpty() && item.getLongValue("id") == ids.get(0)) return item;
        }
        return null;
    }

    /** Midnight starting the day (yyyy-MM-dd, anything after it ignored), in epoch milliseconds. */
    private static long day(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(day);
        }
    }

    private static long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long startOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
