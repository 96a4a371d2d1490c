/*
 * Singleton gateway for recharge HTTP reads: payment channels for a country and amount, the USDT
 * recharge info, and one pay order. Each method builds a string query map and passes it, with an
 * endpoint path and result class, to one shared HttpClient. It returns the resulting Observable
 * without subscribing. getInstance, the companion and InstanceHolder all return the same
 * repository instance.
 */
package app.pay.data;

import com.live.voice_room.bussness.pay.data.bean.OrderResult;
import com.live.voice_room.bussness.pay.data.bean.RechargeChannelBean;
import com.live.voice_room.bussness.pay.data.bean.RechargeUsdtVo;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class RechargeRepository {
    public static final Companion companion = new Companion(null);

    public static RechargeRepository getInstance() {
        return InstanceHolder.INSTANCE.getRepository();
    }

    /**
     * Holds the repository and its client as static fields, created when the holder class is first
     * used.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();

        public static final app.pay.data.RechargeRepository repository = new app.pay.data.RechargeRepository();
        public final static app.network.http.HttpClient apiClient = new app.network.http.HttpClient();

        public final app.pay.data.RechargeRepository getRepository() {
            return InstanceHolder.repository;
        }
    }

    public final Observable<List<RechargeChannelBean>> getRechargeChannels(String payCountry, double amount) {
        Intrinsics.checkNotNullParameter(payCountry, "payCountry");
        // The amount is sent as Java's double text, so 10 becomes "10.0".
        final Map<String, String> map = MapsKt.mutableMapOf(new Pair<>("payCountry", payCountry),
                new Pair<>("payAmount", String.valueOf(amount)));

        Observable<List<RechargeChannelBean>> list = InstanceHolder.apiClient.getList("sys/pay/type/list", map, RechargeChannelBean.class);
        // Throws at once if the client returned null instead of an Observable.
        Intrinsics.checkNotNullExpressionValue(list, "apiReadCall.reqGetList(rechargeChannelList, map as Map<String, String>, RechargeChannelBean::class.java)");
        return list;

    }

    public final Observable<RechargeUsdtVo> getUsdtRechargeInfo() {

        // This request sends no query parameters.
        Map map = new LinkedHashMap();
        Observable<RechargeUsdtVo> rechargeVoObservable = InstanceHolder.apiClient.getObject("recharge/rate/new/info", map, RechargeUsdtVo.class);
        Intrinsics.checkNotNullExpressionValue(rechargeVoObservable, "apiReadCall.reqGet(rechargeUSDTInfo, map as Map<String, String>, RechargeUsdtVo::class.java)");
        return rechargeVoObservable;
    }

    public final Observable<OrderResult> getPayOrder(String orderId) {
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        // The order id is the only parameter sent.
        final Map<String, String> map = MapsKt.mutableMapOf(new Pair<>("orderId", orderId));
        Observable<OrderResult> obj = InstanceHolder.apiClient.getObject("app/order/seeThePayOrder", map, OrderResult.class);
        Intrinsics.checkNotNullExpressionValue(obj, "apiReadCall.reqGet(PayApiConstance.rechargeOrder, map as Map<String, String>, OrderResult::class.java)");
        return obj;

    }

    /**
     * Second access path to the same repository; the marker-taking constructor only delegates to
     * the no-argument one.
     */
    public static final class Companion {

        public final RechargeRepository getInstance() {
            return InstanceHolder.INSTANCE.getRepository();
        }

        public Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
