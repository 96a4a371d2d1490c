/*
 * Starts WeChat payments from an Activity. Each pay method first checks that the WeChat app is
 * installed and shows a toast if it is not. Otherwise it creates an order of type 2 through
 * PayOrderApi, ties the subscription to the autoDispose scope, and on success passes the order's
 * SDK link to launchWeChatSdk. That method parses the link as JSON, copies its fields into a
 * PayReq and sends it through the WeChat API. Request errors only show an error toast.
 */
package app.pay.wechat;

import android.app.Activity;

import app.device.ResString;
import app.pay.order.PayOrderApi;
import app.device.KeyboardUtils;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;

import com.privador.library.util.http.HttpErrorException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.seldalia.module_common_business.pay.data.bean.OrderInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class WeChatPayHelper {
    /**
     * Held weakly so the helper does not keep a finished Activity alive; every get() may return
     * null once the Activity is collected.
     */
    public WeakReference<Activity> activityRef;

    public WeChatPayHelper(Activity activity) {
        super();
        this.activityRef = new WeakReference(activity);
    }

    // Entry point used by the order callbacks to start the WeChat payment.
    public static final void launchWeChatPay(WeChatPayHelper helper, String orderInfo, String weChatPayAppId) {
        helper.launchWeChatSdk(orderInfo, weChatPayAppId);
    }

    public final void launchWeChatSdk(String orderInfo,String weChatPayAppId) {
        try {
            // Any missing key makes getString throw a JSONException, which reaches the catch below
            // before any request is sent.
            JSONObject json = new JSONObject(orderInfo);
            String packageValue = json.getString("package");
            String appid = json.getString("appid");
            String sign = json.getString("sign");
            String partnerid = json.getString("partnerid");
            String prepayid = json.getString("prepayid");
            String noncestr = json.getString("noncestr");
            String timestamp = json.getString("timestamp");
            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayid;
            payReq.packageValue = packageValue;
            payReq.nonceStr = noncestr;
            payReq.timeStamp = timestamp;
            payReq.sign = sign;
            // The API object is created on each call with the caller's app id, which is separate
            // from the appid field copied into the request.
            IWXAPI iwxApi = WXAPIFactory.createWXAPI(activityRef.get(), weChatPayAppId);
            iwxApi.sendReq(payReq);
        } catch (Throwable e) {
            // rethrow lets checked exceptions such as JSONException leave this method without a
            // throws clause; the original throwable propagates unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Passes null for ccy with mask 16, so the order carries only RMBNum, type 2, userId and, if
     * given, adID.
     */
    public final void payWeChat(double money, long userNo, String adId, String weChatPayAppId) {
        // The check and the toast each read the reference; if the Activity is gone, the toast gets
        // a null message.
        if (!KeyboardUtils.isAppInstalled(activityRef.get(), "com.tencent.mm")) {
            Activity activity = activityRef.get();
            ToastUtils.showToast(activity != null ? activity.getString(ResString.wechatNotInstalled) : null);
            return;
        }

        ((ObservableSubscribeProxy<OrderInfo>) PayOrderApi.createOrderWithCcyDefault(PayOrderApi.companion.getPayOrderApi(), money, 2, userNo, adId, null, 16, null)
                .as(RxLifecycleUtils.autoDispose()))
                .subscribe(new ResultObserver<OrderInfo>(new ResultObserver.ResultObserverOptions("")) {

                    @Override
                    public void onSuccess(OrderInfo t) {
                        // The SDK link must be JSON holding the package, appid, sign, partnerid,
                        // prepayid, noncestr and timestamp keys that launchWeChatSdk reads.
                        WeChatPayHelper.launchWeChatPay(WeChatPayHelper.this, t.getSdkLink(), weChatPayAppId);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ToastUtils.showErrorToast(e!=null ? e.getMessage() : null);
                    }
                });
    }

    /**
     * Same flow as payWeChat, but the order comes from createVipOrder, so vipConfigId replaces
     * adId and no currency is sent.
     */
    public final void payVipConfig(double money, long userNo, String vipConfigId, String weChatPayAppId) {
        if (!KeyboardUtils.isAppInstalled(activityRef.get(), "com.tencent.mm")) {
            Activity activity = activityRef.get();
            ToastUtils.showToast(activity != null ? activity.getString(ResString.wechatNotInstalled) : null);
            return;
        }
        ((ObservableSubscribeProxy<OrderInfo>) PayOrderApi.companion.getPayOrderApi().createVipOrder(money, 2, userNo, vipConfigId).as(RxLifecycleUtils.autoDispose()))
                .subscribe(new ResultObserver<OrderInfo>(new ResultObserver.ResultObserverOptions("")) {
                    @Override
                    public void onSuccess(OrderInfo t) {
                        WeChatPayHelper.launchWeChatPay(WeChatPayHelper.this, t.getSdkLink(), weChatPayAppId);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ToastUtils.showErrorToast(e!=null ? e.getMessage() : null);
                    }
                });
    }

    /**
     * nobleType, roomId and receiveUserId go to createOrder, where a receiveUserId of -1 leaves
     * the receiver out.
     */
    public final void payNoble(double money, long userNo, String adId, int nobleType, long receiveUserId, long roomId, String weChatPayAppId) {
        if (!KeyboardUtils.isAppInstalled(this.activityRef.get(), "com.tencent.mm")) {
            Activity activity = activityRef.get();
            ToastUtils.showToast(activity != null ? activity.getString(ResString.wechatNotInstalled) : null);
            return;
        }

        ((ObservableSubscribeProxy<OrderInfo>) PayOrderApi.companion.getPayOrderApi().createOrder(money, 2, userNo, adId, nobleType, receiveUserId, roomId)
                .as(RxLifecycleUtils.autoDispose()))
                .subscribe(new ResultObserver<OrderInfo>(new ResultObserver.ResultObserverOptions("")) {
                    @Override
                    public void onSuccess(OrderInfo t) {
                        WeChatPayHelper.launchWeChatPay(WeChatPayHelper.this, t.getSdkLink(), weChatPayAppId);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ToastUtils.showErrorToast(e!=null ? e.getMessage() : null);
                    }
                });
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Java infers T as RuntimeException at the call in launchWeChatSdk, so no throws clause is
        // needed, and erasure turns the cast into a no-op; the method never returns, and its
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
