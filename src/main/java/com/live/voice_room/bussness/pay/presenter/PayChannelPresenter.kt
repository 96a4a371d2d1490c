/*
 * Drives the payment-channel screen: it reads the amount and activity from the launching intent,
 * loads the channels for a country, and sends a payment through the checked channel. Channel lists
 * are cached on each CountryBean in countryList, and getSelectedChannel reads the isCheck flag set
 * there, so requestPayChannels must run before any pay method can find a channel. Two channel
 * names go straight to WeChatPayHelper or AlipayUtil. Any other checked channel creates a server
 * order through PayOrderPresenter, which is kept in payHelper. Results come back as EventBus
 * events in payResult and paypalResult, or as a deep-link URI in handleResult, and the last two
 * can end in checkOrderStatus querying the server order.
 */
package com.live.voice_room.bussness.pay.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import app.activity.ActivityStack
import app.device.TopActivityResources
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.pay.data.RechargeRepository
import app.pay.model.PayResultEvent
import app.pay.ui.PayOrderPresenter
import app.pay.wechat.WeChatPayHelper
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.common.H5Activity
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.login.activity.LoginMainActivity
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.bussness.pay.data.bean.CountryBean
import com.live.voice_room.bussness.pay.data.bean.OrderResult
import com.live.voice_room.bussness.pay.data.bean.RechargeChannelBean
import com.live.voice_room.bussness.pay.presenter.contorl.`IPayChannelControl$IPayChannelPresenter` as IPayChannelPresenter
import com.live.voice_room.bussness.user.anchorCenter.data.bean.VipVo
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.main.view.activity.MainActivity
import com.live.voice_room.main.view.activity.SplashActivity
import com.seldalia.module_common_business.pay.alipay.AlipayUtil
import java.util.Locale
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PayChannelPresenter : IPayChannelPresenter() {
    /**
     * Holds the single China entry built by requestPayChannels; it stays null until then, so
     * getSelectedChannel returns null before that call.
     */
    private var countryList: MutableList<CountryBean>? = null
    private var activityPay: H5Activity.ActivityPay? = null
    /**
     * Stays empty unless the intent carries an activityPay, and is sent with every payment.
     */
    private var activityId = ""
    /**
     * Amount set in onCreate; the PayOrderPresenter paths in payOrder and payDirect send this
     * value, not their money parameter.
     */
    private var money = 0.0
    /**
     * Holds the latest order creator, so paypalResult can re-check its orderInfo when the result
     * code is neither success nor failure.
     */
    private var payHelper:PayOrderPresenter?=null
    
    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        // The amount is taken from activityPay first, then from vipVo.moneyTotal, then from the
        // cnyMoney extra, which defaults to 0.0.
        val vipVo = intent?.getSerializableExtra("vipVo") as? VipVo
        
        if (intent?.getSerializableExtra("activityPay") != null) {
            activityPay = intent.getSerializableExtra("activityPay") as H5Activity.ActivityPay
            // Both !! operators throw if the activityPay has no money or no id.
            money = activityPay?.money!!.toDouble()
            activityId = activityPay?.id!!
        } else {
            val cnyMoneyParam = if (vipVo != null) {
                vipVo.moneyTotal
            } else {
                // A null intent falls through to this branch and throws here.
                intent!!.getDoubleExtra("cnyMoney", 0.0)
            }
            money = cnyMoneyParam
        }
        // Registration lets payResult and paypalResult receive PayResultEvent and
        // H5Activity.PayResult posts.
        EventBus.getDefault().register(this)
    }
    
    override fun requestPayChannels() {
        // Only one country is offered; it is marked selected and its channels are loaded at once.
        countryList = arrayListOf(CountryBean("China"))
        countryList!![0].isSelect = true
        selectCountry(countryList!![0])
    }
    
    override fun selectCountry(country: CountryBean) {
        // A country whose channels are already loaded is shown again without a request; the first
        // argument is false here and true after a fresh load.
        if (country.payChannelList != null) {
            view()?.showCountries(false, countryList)
        } else {
            RechargeRepository.getInstance().getRechargeChannels(country.payCountry,money)
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<List<RechargeChannelBean>>() {
                    override fun onError(e: HttpErrorException?) {
                        ToastUtils.show(e?.message)
                    }
                    
                    override fun onSuccess(data: List<RechargeChannelBean>?) {
                        // Checking the first channel makes it the default that getSelectedChannel
                        // returns. A null or empty list leaves nothing checked, and the pay
                        // methods then show the select-channel toast.
                        if (!data.isNullOrEmpty()) data[0].isCheck = true
                        country.payChannelList = data
                        view()?.showCountries(true, countryList)
                    }
                })
        }
    }
    
    override fun handleResult(intent: Intent?) {
        // Only URIs containing the notify scheme are handled. A logged-in user gets the order
        // status checked; otherwise the user is sent to login or through the splash screen, and
        // this screen closes.
        if (intent == null) return
        val uri = intent.data
        if (uri != null) {
            val dataStr = uri.toString()
            if (dataStr.contains("hihiganyu://codapaynotify") || dataStr.contains("hihiganyu://codapaynotify")) {
                if (UserSession.isLoggedIn) {
                    // the order id sits between "orderId=" and "&status" in the callback URI
                    if (dataStr.indexOf("orderId=") > 0 && dataStr.indexOf("&status") > 0) {
                        // For a URI ending in ?orderId=A12&status=1, adding 8 skips the
                        // eight-character key "orderId=", and the substring yields A12.
                        val orderId = dataStr.substring(dataStr.indexOf("orderId=") + 8, dataStr.indexOf("&status"))
                        checkOrderStatus(orderId)
                    }
                } else {
                    // If MainActivity is in the stack, only login is opened; otherwise the app
                    // restarts from SplashActivity with an extra naming RechargeMasonryNewActivity
                    // as the page to reach.
                    if (ActivityStack.getManager().hasActivity(MainActivity::class.java)) {
                        LoginMainActivity.start(view()?.activity!!)
                    } else {
                        val pageExtra = Bundle()
                        pageExtra.putString(
                            "to_recharge_masonry_new_activity",
                            RechargeMasonryNewActivity::class.java.simpleName
                        )
                        SplashActivity.start(view()?.activity!!, pageExtra)
                    }
                    view()?.activity?.finish()
                }
            }
        }
    }
    
    override fun payOrder(
        payWay: Int,
        voiceroomId: Long,
        ownerId: Long,
        context: Activity,
        money: Double
    ) {
        // The name is lowercased with the default locale and matched by substring. The two fixed
        // names go to the platform helpers, which receive the money parameter.
        val channel = getSelectedChannel()
        val normalizedName = channel?.name?.lowercase(Locale.getDefault())
        
        when {
            normalizedName?.contains("微信") == true -> {
                WeChatPayHelper(context).payNoble(money, UserSession.userId, activityId, payWay, voiceroomId, ownerId, "YOUR_WECHAT_APP_ID")
            }
            
            normalizedName?.contains("支付宝") == true -> {
                AlipayUtil(context).payAdWithParams(money, UserSession.userId, activityId, payWay, voiceroomId, ownerId)
            }
            
            else -> {
                // Other channels need both a checked channel and an attached view; the order is
                // created with this.money from onCreate.
                if (channel != null && view() != null){
                    // Replacing payHelper here keeps only the latest order for paypalResult to
                    // re-check.
                    payHelper= PayOrderPresenter(view()?.activity!!)
                    payHelper?.createRechargeOrder(
                        this.money,
                        UserSession.userId,
                        activityId,
                        channel,
                        payWay,
                        voiceroomId,
                        ownerId)
                } else {
                    ToastUtils.show(TopActivityResources.getString(R.string.please_select_pay_channel))
                }
            }
        }
    }
    
    override fun payDirect(context: Activity, money: Double) {
        // Follows the same routing as payOrder, without room or owner ids: the helpers' ad
        // payments for the two fixed names, or createAdOrder for any other channel.
        val channel = getSelectedChannel()
        val normalizedName = channel?.name?.lowercase(Locale.getDefault())
        
        when {
            normalizedName?.contains("微信") == true -> {
                WeChatPayHelper(context).payWeChat(money, UserSession.userId, activityId, "YOUR_WECHAT_APP_ID")
            }
            
            normalizedName?.contains("支付宝") == true -> {
                AlipayUtil(context).payAd(money, UserSession.userId, activityId)
            }
            
            else -> {
                if (channel != null && view() != null){
                    payHelper= PayOrderPresenter(view()?.activity!!)
                    payHelper?.createAdOrder(this.money, UserSession.userId, activityId,channel)
                } else {
                    ToastUtils.show(TopActivityResources.getString(R.string.please_select_pay_channel))
                }
            }
        }
    }
    
    override fun payWithPassword(context: Activity, money: Double, vipConfigId: String) {
        // Follows the same routing for a VIP config. Every branch passes the money parameter and
        // vipConfigId, and the server order gets the channel id instead of the channel.
        val channel = getSelectedChannel()
        val normalizedName = channel?.name?.lowercase(Locale.getDefault())
        
        when {
            normalizedName?.contains("微信") == true -> {
                WeChatPayHelper(context).payVipConfig(money, UserSession.userId, vipConfigId, "YOUR_WECHAT_APP_ID")
            }
            
            normalizedName?.contains("支付宝") == true -> {
                AlipayUtil(context).payVip(money, UserSession.userId, vipConfigId)
            }
            
            else -> {
                if (channel != null && view() != null) {
                    payHelper= PayOrderPresenter(view()?.activity!!)
                    // The empty lambda ignores the callback from createVipOrder.
                    payHelper?.createVipOrder(money,UserSession.userId,channel.id,vipConfigId) { }
                } else {
                    ToastUtils.show(TopActivityResources.getString(R.string.please_select_pay_channel))
                }
            }
        }
    }
  
    /**
     * Queries the server order by id and reacts to its orderStatus; autoDispose ties the request
     * to the lifecycle.
     */
    private fun checkOrderStatus(orderId: String) {
        RechargeRepository.getInstance().getPayOrder(orderId).`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<OrderResult>() {
                override fun onError(e: HttpErrorException?) {
                    // A 403 error shows its message and reroutes the screen. Any other error only
                    // shows its message.
                    if (e?.code != 403) ToastUtils.show(e?.message)
                    if (e?.code == 403) {
                        ToastUtils.show(e?.message)
                        // If RechargeMasonryNewActivity is already open, the screens above it are
                        // finished so it is shown again. Otherwise it is opened directly when
                        // MainActivity exists, or reached through SplashActivity with the page
                        // extra.
                        if (ActivityStack.getManager().hasActivity(RechargeMasonryNewActivity::class.java)) {
                            ActivityStack.getManager().finishActivitiesAbove(RechargeMasonryNewActivity::class.java)
                            view()?.activity?.finish()
                        } else {
                            if (ActivityStack.getManager().hasActivity(MainActivity::class.java)) {
                                RechargeMasonryNewActivity.start(view()?.activity)
                            } else {
                                val pageExtra = Bundle()
                                pageExtra.putString(
                                    "to_recharge_masonry_new_activity",
                                    RechargeMasonryNewActivity::class.java.simpleName
                                )
                                SplashActivity.start(view()?.activity!!, pageExtra)
                            }
                            view()?.activity?.finish()
                        }
                    }
                }
                
                override fun onSuccess(data: OrderResult?) {
                    // Status 1 refreshes the balance, toasts success and routes back to the
                    // recharge screen, 2 toasts failure, and 0 toasts the continue message; any
                    // other value or a null result does nothing.
                    when (data?.orderStatus) {
                        1 -> {
                            refreshUserInfo()
                            ToastUtils.show(TopActivityResources.getString(R.string.pay_success))
                            if (ActivityStack.getManager().hasActivity(RechargeMasonryNewActivity::class.java)) {
                                ActivityStack.getManager().finishActivitiesAbove(RechargeMasonryNewActivity::class.java)
                                view()?.activity?.finish()
                            } else {
                                if (ActivityStack.getManager().hasActivity(MainActivity::class.java)) {
                                    RechargeMasonryNewActivity.start(view()?.activity)
                                } else {
                                    val pageExtra = Bundle()
                                    pageExtra.putString(
                                        "to_recharge_masonry_new_activity",
                                        RechargeMasonryNewActivity::class.java.simpleName
                                    )
                                    SplashActivity.start(view()?.activity!!, pageExtra)
                                }
                                view()?.activity?.finish()
                            }
                        }

                        2 -> ToastUtils.show(TopActivityResources.getString(R.string.pay_failure))
                        0 -> ToastUtils.show(TopActivityResources.getString(R.string.pay_receive_continue))
                    }
                }
            })
    }
  
    /**
     * Flattens the channels of every country and returns the first checked one. It returns null
     * before requestPayChannels, before channels load, or when no channel is checked.
     */
    private fun getSelectedChannel() = countryList?.flatMap { it.payChannelList ?: emptyList() }?.firstOrNull { it.isCheck }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payResult(result: PayResultEvent) {
        // A payResult of 1 finishes the screen at once and, for types 1 and 2, again after 1500
        // ms; an unknown type returns without a toast. Any other payResult shows payExtraInfo as
        // the message.
        val msg = if (result.payResult == 1) {
            view()?.activity?.finish()
            when (result.payType) {
                1 -> {
                    Handler().postDelayed({ view()?.activity?.finish() }, 1500)
                    TopActivityResources.getString(R.string.alipay_pay_success)
                }

                2 -> {
                    Handler().postDelayed({ view()?.activity?.finish() }, 1500)
                    TopActivityResources.getString(R.string.wechat_pay_success)
                }
                
                3 -> {
                    TopActivityResources.getString(R.string.paypal_pay_success)
                }

                else -> return
            }
        } else {
            result.payExtraInfo
        }
        
        ToastUtils.show(msg)
    }

    /**
     * 传递PayPal支付成功与否
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paypalResult(paypalResult: H5Activity.PayResult) {
        // successCode toasts success and finishes the screen after 1000 ms, and failureCode only
        // toasts. Any other code shows nothing and re-checks the last order created through
        // payHelper, if it holds orderInfo.
        val msg: String = when (paypalResult.payResult) {
            H5Activity.successCode -> {
                Handler().postDelayed({ view()?.activity?.finish() }, 1000)
                TopActivityResources.getString(R.string.pay_success)
            }

            H5Activity.failureCode -> {
                TopActivityResources.getString(R.string.pay_failure)
            }

            else -> {
                if (payHelper != null && payHelper!!.orderInfo != null) {
                    checkOrderStatus(payHelper!!.orderInfo!!.orderId)
                }
                return
            }
        }

        ToastUtils.show(msg)
    }
    private fun refreshUserInfo() {
        // Fetches the user's info so that UserInfoObserver can publish and store the new diamond
        // balance after a paid order.
        UserApi.instance.getUserInfo(UserSession.userId, false, 0)
            ?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(UserInfoObserver())
    }
}
