/*
 * Creates payment orders through PayOrderApi and sends the user on to pay. Each create method
 * subscribes to its order request, stores the returned OrderInfo in orderInfo, then routes by
 * transfer type. Type 1 opens the SDK link in H5Activity, type 2 hands it to an external viewer,
 * and the VIP path also accepts type 3, passing the order id to a callback. Screens are reached
 * through the weakly held activity, so a closed activity is skipped while the order is still
 * stored. Error code 5 shows the order error tip, and other failures get no handling here.
 */
package app.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privador.library.ui.common.H5Activity;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.pay.data.bean.RechargeChannelBean;
import com.seldalia.module_common_business.pay.data.bean.OrderInfo;

import app.device.ResString;
import app.device.ToastUtils;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import app.pay.event.PayFinishedEvent;
import app.pay.order.PayOrderApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public final class PayOrderPresenter {

    /**
     * Holds the last order returned by any create method, and each new success replaces it. It is
     * written before routing, so it is set even when the transfer type is unsupported or the
     * activity is gone.
     */
    public OrderInfo orderInfo;

    public final OrderInfo getOrderInfo() {
        return this.orderInfo;
    }

    private void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Held weakly so a pending request does not keep a finished activity alive. Each success
     * re-reads it and opens nothing when it is null.
     */
    public WeakReference<Activity> activityRef;

    public final void createRechargeOrder(double amount, long goodsId, String adId, RechargeChannelBean rechargeChannelBean, int rechargeNum, long rechargeId, long per) {
        // The channel is sent as rechargeChannelBean's id, so a null bean throws before any
        // request is made.
        PayOrderApi.companion.getPayOrderApi().createOrder(amount, rechargeChannelBean.getId(), goodsId, adId, rechargeNum,rechargeId,per).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<OrderInfo>(new ResultObserver.ResultObserverOptions("")) {

            public void onSuccess(OrderInfo t) {
                setOrderInfo(t);
                if (t.getTransferType() == 1) {
                    H5Activity.Launcher launcher = H5Activity.launcher;
                    Activity activity = (Activity) activityRef.get();
                    if (activity != null) {
                        launcher.start(activity, t.getSdkLink());
                    }
                } else if (t.getTransferType() == 2) {
                    Uri uri = Uri.parse(t.getSdkLink());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    Activity activity = (Activity) activityRef.get();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    ToastUtils.show("暂时不支持该渠道支付");
                }
                // Posted after every success of this method, including the unsupported-channel
                // branch and when no activity was left; createAdOrder and createVipOrder post
                // nothing.
                EventBus.getDefault().post(new PayFinishedEvent());
            }

            public void onError(HttpErrorException e) {
                Integer code = null;
                if (e != null) {
                    code = e.getCode();
                }

                // Only code 5 produces feedback; a null exception or any other code ends without a
                // message.
                if (code != null && code == 5) {
                    Object errorOrder = null;
                    if (e.getObject() instanceof OrderInfo) {
                        errorOrder = e.getObject();
                    }

                    ToastUtils.showTip(ResString.orderErrorTip);
                }

            }
        });
    }


    /** Without a currency: an empty ccy, which the order request leaves out. */
    public final void createAdOrder(double amount, long goodsId, String adId, RechargeChannelBean rechargeChannelBean) {
        createAdOrder(amount, goodsId, adId, rechargeChannelBean, "");
    }

    /**
     * 创建指定币种的订单
     * @param amount 订单金额
     * @param goodsId 商品id
     * @param adId 广告id
     * @param rechargeChannelBean 充值渠道
     * @param ccy 币种
     */
    public final void createAdOrder(double amount, long goodsId, String adId, RechargeChannelBean rechargeChannelBean, final String ccy) {
        // Follows the same routing as createRechargeOrder, but the currency is passed along and no
        // PayFinishedEvent is posted afterwards.
        PayOrderApi.companion.getPayOrderApi().createOrderWithCcy(amount, rechargeChannelBean.getId(), goodsId, adId,ccy)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<OrderInfo>(new ResultObserver.ResultObserverOptions("")) {

                    public void onSuccess(OrderInfo t) {
                        setOrderInfo(t);
                        if (t.getTransferType() == 1) {
                            H5Activity.Launcher launcher = H5Activity.launcher;
                            Activity activity = (Activity) activityRef.get();
                            if (activity != null) {
                                launcher.start(activity, t.getSdkLink());
                            }
                        } else if (t.getTransferType() == 2) {
                            Uri uri = Uri.parse(t.getSdkLink());
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            Activity activity = (Activity) activityRef.get();
                            if (activity != null) {
                                activity.startActivity(intent);
                            }
                        } else {
                            ToastUtils.show("暂时不支持该渠道支付");
                        }
                    }

                    public void onError(HttpErrorException e) {
                        Integer code = null;
                        if (e != null) {
                            code = e.getCode();
                        }

                        if (code != null && code == 5) {
                            Object errorOrder = null;
                            if (e.getObject() instanceof OrderInfo) {
                                errorOrder = e.getObject();
                            }

                            ToastUtils.showTip(ResString.orderErrorTip);
                        }

                    }
                });
    }

    /**
     * rechargeType and goodsId are passed to the API in the opposite order from this method's
     * parameters.
     */
    public final void createVipOrder(double money, long goodsId, int rechargeType, String vipConfigId, final Function1<? super String, Unit> onPayCallBack) {
        PayOrderApi.companion.getPayOrderApi().createVipOrder(money,rechargeType,goodsId,vipConfigId).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<OrderInfo>(new ResultObserver.ResultObserverOptions("")) {

            public void onSuccess(OrderInfo t) {
                setOrderInfo(t);
                int transferType = t.getTransferType();
                switch(transferType) {
                    case 1:
                        H5Activity.Launcher launcher = H5Activity.launcher;
                        Activity h5Activity = (Activity) activityRef.get();
                        if (h5Activity != null) {
                            launcher.start(h5Activity, t.getSdkLink());
                        }
                        break;
                    case 2:
                        Uri uri = Uri.parse(t.getSdkLink());
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        Activity activity = (Activity) activityRef.get();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                        break;
                    case 3:
                        // Type 3 leaves payment to the caller: the callback receives the order id
                        // and no screen is opened here.
                        onPayCallBack.invoke(t.getOrderId());
                        break;
                    default:
                        ToastUtils.show("暂时不支持该渠道支付");
                }

            }

            public void onError(HttpErrorException e) {
                Integer code = null;

                if (e != null) {
                    code = e.getCode();
                }

                // Follows the same code-5 rule as the other create methods.
                if (code != null && code == 5) {
                    ToastUtils.showTip(ResString.orderErrorTip);
                }

            }
        });
    }


    public PayOrderPresenter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

}
