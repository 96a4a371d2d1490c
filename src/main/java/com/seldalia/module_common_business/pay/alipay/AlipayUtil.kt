/*
 * Creates a payment order on the app's server, runs the Alipay SDK with the returned order string
 * off the main thread, and broadcasts the outcome as a PayResultEvent on EventBus. The three pay
 * methods differ only in the order endpoint they call. On success each passes the order's sdkLink
 * to alipayPay, and on error each shows the error message as a toast. The SDK result returns as a
 * Message to a handler bound to the constructing thread's looper, and the handler maps the status
 * to success, cancellation or failure.
 */
package com.seldalia.module_common_business.pay.alipay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.device.Logger
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.ResString
import app.pay.model.PayResultEvent
import app.pay.order.PayOrderApi
import app.module.business.pay.result.PayResult
import com.alipay.sdk.app.PayTask
import com.privador.library.util.http.HttpErrorException
import com.seldalia.module_common_business.pay.data.bean.OrderInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.greenrobot.eventbus.EventBus

class AlipayUtil(activity: Activity) {

    /**
     * Held weakly, so the result texts taken from the activity become null once the activity is
     * gone.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Tags the result Message so the handler ignores any other message.
     */
    private var payRequestCode = 1

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payRequestCode) {
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultCode: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                // Status "9000" counts as success and "6001" as cancellation; any other status is
                // a failure carrying the result text.
                if (TextUtils.equals(resultStatus, "9000")) {
                    notifySuccess()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    notifyCancelled()
                } else {
                    notifyFailure(resultCode)
                }
            }
        }
    }

    fun payAd(price: Double, chatId: Long, adId: String) {
        PayOrderApi.companion.getPayOrderApi()
            .createOrderWithCcy(price, 1, chatId, adId, "")
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<OrderInfo>(ResultObserver.ResultObserverOptions("")){
                override fun onSuccess(t: OrderInfo) {
                    alipayPay(t.sdkLink)
                }

                override fun onError(e: HttpErrorException?) {
                    ToastUtils.show(e?.message)
                }
            })
    }

    fun payAdWithParams(price: Double, chatId: Long, adId: String, packType: Int, setPackId: Long, limitedCountdownId: Long) {
        PayOrderApi.companion.getPayOrderApi()
            .createPackOrder(price, 1, chatId, adId, packType, setPackId, limitedCountdownId)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<OrderInfo>(ResultObserver.ResultObserverOptions("")){
                override fun onSuccess(t: OrderInfo) {
                    alipayPay(t.sdkLink)
                }

                override fun onError(e: HttpErrorException?) {
                    ToastUtils.show(e?.message)
                }
            })
    }

    fun payVip(price: Double, chatId: Long, vipConfigId: String) {
        PayOrderApi.companion.getPayOrderApi()
            .createVipOrder(price, 1, chatId, vipConfigId)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<OrderInfo>(ResultObserver.ResultObserverOptions("")){
                override fun onSuccess(t: OrderInfo) {
                    alipayPay(t.sdkLink)
                }

                override fun onError(e: HttpErrorException?) {
                    ToastUtils.show(e?.message)
                }
            })
    }

    private fun alipayPay(orderInfo: String) {
        // payV2 returns only when the payment flow ends, so it runs in a background coroutine; the
        // Deferred is never awaited, and the result travels back through the handler instead.
        GlobalScope.async {
            // 构造PayTask 对象
            val alipay = PayTask(activityRef.get())
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            Logger.debug("[pay]alipay pay url : ", result.toString())
            val msg = Message()
            msg.what = payRequestCode
            msg.obj = result
            handler.sendMessage(msg)
        }
    }

    /**
     * The second PayResultEvent argument encodes the outcome as used here: 1 success, 2 failure, 3
     * cancelled.
     */
    private fun notifySuccess() {
        EventBus.getDefault().post(PayResultEvent(1, 1, ""))
    }

    private fun notifyFailure(message: String) {
        // An empty result text is replaced by the payFailed string, or by null if the activity has
        // been collected.
        EventBus.getDefault().post(PayResultEvent(1, 2, message.ifEmpty {
            activityRef.get()?.getString(ResString.payFailed)
        }))
    }

    private fun notifyCancelled() {
        EventBus.getDefault().post(PayResultEvent(1, 3, activityRef.get()?.getString(ResString.payCancelled)))
    }

}
