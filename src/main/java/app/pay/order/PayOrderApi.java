/*
 * Builds request forms for creating payment orders and posts each one to the same createPayOrder
 * endpoint, returning an Observable of OrderInfo. Every form starts with RMBNum, type and userId
 * as strings. The variants add an optional adID, ccy or vipConfigId, the noble fields or the pack
 * fields. A single PayOrderApi and a single HttpClient are created when Instances is first loaded,
 * and callers reach the api through companion.getPayOrderApi().
 */
package app.pay.order;

import android.text.TextUtils;

import app.network.http.HttpClient;

import com.seldalia.module_common_business.pay.data.bean.OrderInfo;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PayOrderApi {

    public static final PayOrderApi.Companion companion = new PayOrderApi.Companion(null);

    public final Observable<OrderInfo> createOrderWithCcy(double rmbNum, int type, long userId, String adId, String ccy) {
        // mutableMapOf builds a LinkedHashMap, so the keys keep this order; for example rmbNum 6,
        // type 2 and userId 42 give RMBNum "6.0", type "2" and userId "42".
        Map map = MapsKt.mutableMapOf(new Pair("RMBNum", String.valueOf(rmbNum)), new Pair("type", String.valueOf(type)),
                new Pair("userId", String.valueOf(userId)));
        // A null or empty adId leaves the adID key out instead of sending an empty value.
        if (adId != null && adId.length() != 0) {
            map.put("adID", adId);
        }

        // TextUtils.isEmpty also covers null, so a missing currency sends no ccy key.
        if (!TextUtils.isEmpty(ccy)) {
            map.put("ccy", ccy);
        }

        Observable observable = Instances.instance.getApiReadCall().postObject("app/order/createPayOrder", map, OrderInfo.class);
        return observable;
    }

    // Default-argument variant: bit 16 of the mask means "no ccy given" and uses an empty one.
    public static Observable createOrderWithCcyDefault(PayOrderApi api, double rmbNum, int type, long userId, String adId, String ccy, int mask, Object marker) {
        // With this bit set, the passed ccy is ignored; "" then fails the isEmpty check, so the
        // request carries no ccy key.
        if ((mask & 16) != 0) {
            ccy = "";
        }

        return api.createOrderWithCcy(rmbNum, type, userId, adId, ccy);
    }

    public final Observable<OrderInfo> createOrder(double rmbNum, int type, long userId, String adId, int nobleType, long receiveUserId, long roomId) {

        // nobleType and roomId are always sent, even when zero; only receiveUserId and adID are
        // optional.
        Pair[] pairs = new Pair[5];
        Pair pair = new Pair("RMBNum", String.valueOf(rmbNum));
        pairs[0] = pair;
        pair = new Pair("type", String.valueOf(type));
        pairs[1] = pair;
        pair = new Pair("userId", String.valueOf(userId));
        pairs[2] = pair;
        pair = new Pair("nobleType", String.valueOf(nobleType));
        pairs[3] = pair;
        pair = new Pair("roomId", String.valueOf(roomId));
        pairs[4] = pair;
        Map map = MapsKt.mutableMapOf(pairs);
        // -1 marks "no receiver": receiveUserId -1 omits the key, while 0 or any other value is
        // sent as its decimal string.
        if (receiveUserId != -1L) {
            map.put("receiveUserId", String.valueOf(receiveUserId));
        }

        if (adId != null && adId.length() != 0) {
            map.put("adID", adId);
        }
        Observable observable = Instances.instance.getApiReadCall().postObject("app/order/createPayOrder", map, OrderInfo.class);
        return observable;
    }

    // Pack order: like createOrder, plus the pack type, the pack set and the limited-time countdown ids.
    public final Observable<OrderInfo> createPackOrder(double rmbNum, int type, long userId, String adId, int packType, long setPackId, long limitedCountdownId) {
        // All six fields are always sent; only adID depends on the caller passing a non-empty
        // adId.
        Map map = MapsKt.mutableMapOf(new Pair("RMBNum", String.valueOf(rmbNum)), new Pair("type", String.valueOf(type)),
                new Pair("userId", String.valueOf(userId)), new Pair("packType", String.valueOf(packType)),
                new Pair("setPackId", String.valueOf(setPackId)), new Pair("limitedCountdownId", String.valueOf(limitedCountdownId)));
        if (adId != null && adId.length() != 0) {
            map.put("adID", adId);
        }
        Observable observable = Instances.instance.getApiReadCall().postObject("app/order/createPayOrder", map, OrderInfo.class);
        return observable;
    }

    public final Observable<OrderInfo> createVipOrder(double rmbNum, int type, long userId, String vipConfigId) {
        Map map = MapsKt.mutableMapOf(new Pair("RMBNum", String.valueOf(rmbNum)), new Pair("type", String.valueOf(type)),
                new Pair("userId", String.valueOf(userId)));
        // A VIP order never carries adID, and vipConfigId is added only when it is non-null and
        // non-empty.
        if (!TextUtils.isEmpty(vipConfigId)) {
            map.put("vipConfigId", vipConfigId);
        }
        Observable observable = Instances.instance.getApiReadCall().postObject("app/order/createPayOrder", map, OrderInfo.class);
        return observable;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Returns the one PayOrderApi built in Instances, so every caller shares it.
         */
        public final PayOrderApi getPayOrderApi() {
            return PayOrderApi.Instances.instance.getPayOrderApi();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Instances {

        public static HttpClient apiReadCall__delegate;

        public static PayOrderApi payOrderApi__delegate;

        public static final PayOrderApi.Instances instance;

        static {
            // Runs once, when Instances is first used; both delegates are created here and are
            // never reassigned in this class.
            instance = new PayOrderApi.Instances();
            payOrderApi__delegate = new PayOrderApi();
            apiReadCall__delegate = new HttpClient();
        }

        public final HttpClient getApiReadCall() {
            return apiReadCall__delegate;
        }

        public final PayOrderApi getPayOrderApi() {
            return payOrderApi__delegate;
        }
    }
}
