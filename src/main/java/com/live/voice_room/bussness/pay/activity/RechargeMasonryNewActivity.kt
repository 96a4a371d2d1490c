/*
 * Runs the diamond recharge screen, which shows the user's diamond balance, a banner, a
 * three-column grid of fixed recharge packages and an optional custom-amount card. initViews wires
 * every view and then loads the package list and custom settings from RechargeRepository. onResume
 * reloads the balance from UserApi, and DiamondBus events keep the balance text current. Picking a
 * package, or entering an amount in PayCustomMoneyDialog, ends in openRechargeChannel, which
 * passes the money and diamond totals to RechargeChannelActivity. The customInfo field, filled by
 * the rates load, controls both the custom card and the dialog, and a JsBridge result code can
 * reopen that dialog.
 */
package com.live.voice_room.bussness.pay.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.pay.data.bean.CustomInfoVo
import com.live.voice_room.bussness.pay.data.bean.RechargeBean
import com.live.voice_room.bussness.pay.data.bean.RechargeUsdtVo
import com.live.voice_room.bussness.pay.dialog.PayCustomMoneyDialog
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.common.widget.CommonBanner
import com.live.voice_room.event.DiamondBus
import com.live.voice_room.main.data.bean.BannerBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.config.UrlConfig
import app.pay.data.RechargeRepository
import app.user.session.DiscountUtil as AmountCalculator
import app.user.session.UserSession
import app.user.session.FormatUtils
import app.ui.widget.LinkTouchMovementMethod
import app.ui.widget.setCustomFont as onCustomFont
import app.ui.widget.setSpan as setClickableSpan
import app.ui.widget.setDebouncedClickListener
import app.ui.widget.setForegroundColorSpan as setTextColorSpan
import app.device.ClickGuard
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.web.bridge.JsBridge

class RechargeMasonryNewActivity : HActivity<HMvpPresenter<*>>() {
    /**
     * Assigned in initViews before loadRechargeRates runs, because the rates callback calls
     * setList on it. Touching it before that throws.
     */
    private lateinit var mAdapter: BaseQuickAdapter<RechargeBean, BaseViewHolder>
    /**
     * Stays null until loadRechargeRates succeeds with custom info. While it is null,
     * showPayCustomDialog returns without opening anything.
     */
    private var customInfo: CustomInfoVo? = null
    /**
     * Guards observePayEvents so the JsBridge observer is attached at most once per instance.
     */
    private var observing = false

    companion object {
        fun start(context: Context?) {
            // A null context starts nothing.
            if (context == null) return
            val starter = Intent(context, RechargeMasonryNewActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_activity_recharge_masonry_new
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews. Without it, EventBus would keep delivering
        // DiamondBus events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(diamond: DiamondBus) {
        // An empty string would make toLong throw, so the event is dropped and the current text
        // stays.
        if (TextUtils.isEmpty(diamond.diamond)) {
            return
        }
        findViewById<TextView>(R.id.tv_diamond_num).text = FormatUtils.formatLongGrouped(diamond.diamond.toLong())
    }

    override fun onResume() {
        super.onResume()
        // The balance is fetched again on each resume, but only for a logged-in user. Otherwise
        // the text keeps its last value.
        if (UserSession.isLoggedIn) {
            refreshDiamondBalance()
        }
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        findViewById<AppCompatTextView>(R.id.tv_diamond_num).onCustomFont(assets)
        initCustomerServiceLink()
        observePayEvents()
        // The cached session balance is shown first, until refreshDiamondBalance or a DiamondBus
        // event replaces it.
        findViewById<AppCompatTextView>(R.id.tv_diamond_num).text = FormatUtils.formatLongGrouped(UserSession.diamondBalance)
        findViewById<AppCompatTextView>(R.id.tv_recharge).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
        }

        findViewById<CommonBanner>(R.id.banner).apply {
            setRound(8f)
            getData(9)
            setOnBannerClickListener(object : CommonBanner.OnBannerClickListener {
                override fun onBannerClick(bannerData: BannerBean) {
                    // Only banners whose transferType is 1 react, and the rest do nothing. The
                    // login check comes before the fast-click guard.
                    if (bannerData.transferType == 1) {
                        if (!UserSession.ensureLoggedInWithDialog()) return
                        if (ClickGuard.isFastClick()) return
                        // Fill the user id placeholder of the banner link
                        if (bannerData.linkUrl.contains("userid=*")) {
                            bannerData.linkUrl = bannerData.linkUrl.replace("userid=*", "userid=${UserSession.userId}")
                        }
                        // Both casings of the placeholder are handled. The result is written back
                        // into bannerData, so a repeat click opens the already filled link.
                        if (bannerData.linkUrl.contains("userId=*")) {
                            bannerData.linkUrl = bannerData.linkUrl.replace("userId=*", "userId=${UserSession.userId}")
                        }
                        H5Activity.start(this@RechargeMasonryNewActivity, bannerData.linkUrl)
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(this@RechargeMasonryNewActivity, 3)
            mAdapter = RechargeAdapter()
            // Clicks go through onAdapterItemClick, which turns the tapped package into a channel
            // launch.
            mAdapter.setOnItemClickListener { adapterInstance, _, position ->
                onAdapterItemClick(adapterInstance, position)
            }
            adapter = mAdapter
        }

        findViewById<CardView>(R.id.cardview_custom_pay).setDebouncedClickListener {
            showPayCustomDialog()
        }

        findViewById<AppCompatTextView>(R.id.tv_recharge).setDebouncedClickListener {
            H5Activity.start(this, UrlConfig.rechargeAgreementUrl)
        }

        // Runs last, after mAdapter is assigned, because its success callback uses the adapter.
        loadRechargeRates()
    }

    private fun refreshDiamondBalance() {
        UserApi.instance.getUserInfo(UserSession.userId, false, 0)
            ?.`as`(RxLifecycleUtils.autoDispose<UserInfo>())
            ?.subscribe(object : ResultObserver<UserInfo?>() {
                override fun onSuccess(userInfo: UserInfo?) {
                    if (userInfo == null) return
                    // The post also reaches this activity's own subscriber, which sets the same
                    // text as the last line here. The session copy of the balance is updated in
                    // between.
                    EventBus.getDefault().post(DiamondBus(userInfo.diamondBalance.toString()))
                    UserSession.setDiamondBalance(userInfo.diamondBalance)
                    findViewById<AppCompatTextView>(R.id.tv_diamond_num).text = FormatUtils.formatLongGrouped(userInfo.diamondBalance)
                }

                // Failures are ignored, so the shown balance stays as it was.
                override fun onError(e: HttpErrorException) {
                }
            })
    }

    private fun loadRechargeRates() {
        RechargeRepository.getInstance().usdtRechargeInfo
            .`as`(RxLifecycleUtils.autoDispose<RechargeUsdtVo>())
            .subscribe(object : ResultObserver<RechargeUsdtVo?>() {
                override fun onSuccess(rechargeUsdtVo: RechargeUsdtVo?) {
                    val rechargeUsdtVo = rechargeUsdtVo ?: return
                    val rateList = rechargeUsdtVo.rateList
                    // A missing response or list returns before customInfo is set. In that case
                    // the custom card's visibility is not touched and the dialog cannot open.
                    if (rateList == null) {
                        return
                    }
                    mAdapter.setList(rateList)
                    customInfo = rechargeUsdtVo.customInfo
                    findViewById<CardView>(R.id.cardview_custom_pay).visibility =
                        if (rechargeUsdtVo.customInfo != null) View.VISIBLE else View.GONE
                    // minPayAmount is truncated by toInt, so 9.9 shows as 9, and the result is
                    // formatted into the str_min_pay_money text.
                    customInfo?.let { info ->
                        findViewById<AppCompatTextView>(R.id.tv_min_pay_money).text =
                            String.format(getString(R.string.str_min_pay_money), info.minPayAmount.toInt().toString())
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    // Shows the error message as a toast, and e may be null here.
                    ToastUtils.showToast(e?.message)
                }
            })
    }

    private fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (ClickGuard.isFastClick()) return
        // A position that yields no RechargeBean is ignored.
        val item = adapter.getItem(position) as? RechargeBean ?: return
        // The diamonds passed on are base plus give, so a 600 + 60 package sends 660 along with
        // its moneyTotal.
        openRechargeChannel(item.moneyTotal, item.diamondsBaseNum + item.diamondsGiveNum)
    }

    private fun initCustomerServiceLink() {
        val supportText = getString(R.string.online_custom)
        val fullText = getString(R.string.recharge_info_3)
        val spannableString = SpannableString(fullText)
        // If the support phrase is absent, indexOf gives -1 and the text is set with no link or
        // color.
        val start = fullText.indexOf(supportText)
        val end = start + supportText.length
        if (start >= 0) {
            spannableString.setClickableSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (!ClickGuard.isFastClick()) {
                        H5Activity.startWithParam(
                            this@RechargeMasonryNewActivity,
                            UrlConfig.emptyString,
                            false,
                        )
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The link is marked only by the color span below, without the default
                    // underline.
                    ds.isUnderlineText = false
                }
            }, start, end)
            spannableString.setTextColorSpan(Color.parseColor("#1379D1"), start, end)
        }
        findViewById<AppCompatTextView>(R.id.tv_recharge_info).text = spannableString
        // Without this movement method the ClickableSpan would receive no taps. The transparent
        // highlight hides the press tint.
        findViewById<AppCompatTextView>(R.id.tv_recharge_info).movementMethod = LinkTouchMovementMethod.getInstance()
        findViewById<AppCompatTextView>(R.id.tv_recharge_info).highlightColor = Color.TRANSPARENT
    }

    private fun observePayEvents() {
        if (observing) return
        observing = true
        // The observer is tied to this activity's lifecycle, so it detaches when the activity is
        // destroyed.
        JsBridge.rechargeResult.observe(this) { code ->
            onPayResultCode(code)
        }
    }

    private fun onPayResultCode(code: Int?) {
        // Only 1111 opens the custom dialog. Every other value is ignored, including the null
        // written below.
        if (code != null && 1111 == code) {
            showPayCustomDialog()
            // Reset so the same result is not handled again
            JsBridge.rechargeResult.value = null
        }
    }

    private fun showPayCustomDialog() {
        // Does nothing until loadRechargeRates has stored custom info.
        val customInfo = customInfo ?: return
        PayCustomMoneyDialog.show(this, customInfo) { money ->
            if (money.isEmpty()) return@show
            // runCatching swallows failures from parsing money or from AmountCalculator, so
            // unparsable input launches nothing.
            runCatching {
                val baseNum = this.customInfo?.diamondsBaseNum?.toString()
                if (baseNum != null) {
                    // The calculated diamond count is read as a Double and truncated, so 99.9
                    // becomes 99.
                    openRechargeChannel(money.toDouble(), AmountCalculator.calculate(money, baseNum).toDouble().toInt())
                }
            }
        }
    }

    private fun openRechargeChannel(moneyTotal: Double, diamondTotal: Int) {
        RechargeChannelActivity.startWithMoney(this, moneyTotal, diamondTotal)
    }
}
