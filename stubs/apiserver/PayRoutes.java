// Stand-in for the app's API server: the recharge paths (RechargeRepository, PayOrderApi) and the
// share link (ShareApi). No payment reaches this server, so an order that it makes stays unpaid
// and no diamonds are credited; only a test's own call may change an order's status.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes implements ApiServer.Routes {
    /** Alipay and WeChat Pay, as RechargeChannelBean reads them; the id is the order's type. */
    public final List<JSONObject> channels = new CopyOnWriteArrayList<>();
    /** The diamond packages on offer, as RechargeBean reads them. */
    public final List<JSONObject> rates = new CopyOnWriteArrayList<>();
    /** The custom amount's limits and diamonds a yuan, as CustomInfoVo reads them. */
    public final JSONObject customInfo = new JSONObject();
    /** Orders by id: user, type, amount and orderStatus (0 unpaid, 1 paid, 2 failed). */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(1);
    private final ApiServer server;

    PayRoutes(ApiServer server) {
        this.server = server;
        channels.add(channel(1, "支付宝"));
        channels.add(channel(2, "微信支付"));
        rates.add(rate(6, 60, 0));
        rates.add(rate(30, 300, 10));
        rates.add(rate(98, 980, 50));
        customInfo.put("diamondsBaseNum", 10);
        customInfo.put("minPayAmount", 10);
        customInfo.put("maxPayAmount", 5000);
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "recharge/rate/new/info": {
                JSONObject info = new JSONObject();
                info.put("rateList", rates);
                info.put("customInfo", customInfo);
                return ApiServer.ok(info);
            }
            case "sys/pay/type/list":
                return ApiServer.ok(channels);
            case "app/order/createPayOrder":
                return createOrder(params, userId);
            case "app/order/seeThePayOrder": {
                JSONObject order = orders.get(params.getOrDefault("orderId", ""));
                if (order == null || !order.getLong("userId").equals(userId)) return ApiServer.fail("订单不存在");
                return ApiServer.ok(ApiServer.pick(order, "orderId", "orderStatus"));
            }
            case "share/makeHTML":
                return shareLink(params, userId);
            default:
                return null;
        }
    }

    /**
     * An unpaid order of the session's user, with the payload that the type's pay SDK reads:
     * Alipay's order string, or WeChat Pay's request as JSON.
     */
    private JSONObject createOrder(Map<String, String> params, Long userId) {
        if (userId == null) return ApiServer.noSession();
        double amount = Double.parseDouble(params.getOrDefault("RMBNum", "0"));
        int type = Integer.parseInt(params.getOrDefault("type", "0"));
        if (amount <= 0) return ApiServer.fail("金额有误");
        if (channels.stream().noneMatch(c -> c.getIntValue("id") == type)) return ApiServer.fail("不支持该支付方式");
        String orderId = "P" + nextOrder.getAndIncrement();
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("userId", userId);
        order.put("type", type);
        order.put("RMBNum", amount);
        order.put("orderStatus", 0);
        orders.put(orderId, order);
        JSONObject info = ApiServer.pick(order, "orderId");
        info.put("transferType", 0);
        if (type == 1) {
            info.put("sdkLink", "out_trade_no=" + orderId + "&total_amount=" + amount);
        } else {
            JSONObject request = new JSONObject();
            request.put("appid", "wx" + userId);
            request.put("partnerid", "1");
            request.put("prepayid", orderId);
            request.put("package", "Sign=WXPay");
            request.put("noncestr", UUID.randomUUID().toString());
            request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.put("sign", UUID.randomUUID().toString());
            info.put("sdkLink", request.toJSONString());
        }
        return ApiServer.ok(info);
    }

    /** The room's share page, with the sharing user, as the JSON text that ShareMobDialog reads. */
    private JSONObject shareLink(Map<String, String> params, Long userId) {
        String roomId = params.getOrDefault("roomId", "");
        if (server.rooms.stream().noneMatch(r -> r.getString("id").equals(roomId))) return ApiServer.fail("房间不存在");
        JSONObject link = new JSONObject();
        link.put("shareURL", server.baseUrl() + "pages/share.html?roomId=" + roomId + "&userId=" + userId);
        return ApiServer.ok(link.toJSONString());
    }

    private static JSONObject channel(int id, String name) {
        JSONObject channel = new JSONObject();
        channel.put("id", id);
        channel.put("name", name);
        channel.put("payLogo", "");
        return channel;
    }

    private static JSONObject rate(double money, int diamonds, int bonus) {
        JSONObject rate = new JSONObject();
        rate.put("moneyTotal", money);
        rate.put("diamondsBaseNum", diamonds);
        rate.put("diamondsGiveNum", bonus);
        return rate;
    }
}
