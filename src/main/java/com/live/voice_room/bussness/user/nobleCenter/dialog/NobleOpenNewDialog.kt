/*
 * A bottom popup lets the user choose a noble level from 1 to 5 and shows the price and validity
 * period for that level. In a live room it also lets the user pick a recipient, then passes the
 * amount, level and recipient to RechargeChannelActivity. show() sets the preset fields before the
 * popup opens. onCreate draws placeholder text and then starts three independent requests, for the
 * level configs, the user's record and the recipient list. Their results arrive in any order, and
 * each one re-renders only what it affects through setSelLevelView, setUseValidTime or
 * setBeneficiaryInfo. The dialog listens on EventBus between onCreate and onDestroy and closes on
 * OpenNoble or PayFinishedEvent.
 */
package com.live.voice_room.bussness.user.nobleCenter.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.language.SupportLanguageUtil
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.pay.activity.RechargeChannelActivity
import com.live.voice_room.bussness.user.nobleCenter.data.NobleCenterApi
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleConfig
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleIncome
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleRecord
import com.live.voice_room.bussness.user.nobleCenter.widget.NobleOpenItemView
import com.live.voice_room.event.OpenNoble
import com.lxj.xpopup.core.BottomPopupView
import androidx.core.text.HtmlCompat
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.device.ToastUtils
import app.ui.widget.ViewExtensions
import app.pay.event.PayFinishedEvent
import com.lxj.xpopup.XPopup
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 开通贵族
 * */
class NobleOpenNewDialog(context: Context) : BottomPopupView(context) {

    companion object {
        /**
         * A null context returns without showing anything. The fields are assigned before XPopup
         * shows the dialog, so onCreate already sees them; a sel_level of 0 becomes 1 there, and
         * an id of 0 means no preset recipient.
         */
        fun show(
            context: Context?,
            sel_level: Int = 1,
            id: Long = 0,
            nickname: String = "",
            headimgUrl: String = "",
        ) {
            if (context == null) return
            val dialog = NobleOpenNewDialog(context)
            dialog.mSelLevel = sel_level
            dialog.mId = id
            dialog.mNickname = nickname
            dialog.mHead = headimgUrl
            // The popup has no shadow background and cannot be dragged closed.
            XPopup.Builder(context)
                .hasShadowBg(false)
                .enableDrag(false)
                .asCustom(dialog)
                .show()
        }
    }

    /**
     * Levels 2 to 5 each highlight their own item view, and any value below 2 highlights qtView.
     */
    private var mSelLevel: Int = 1  // 购买等级
    private var mId: Long = 0   // 受赠人ID
    private var mNickname: String = ""
    private var mHead: String = ""

    /**
     * Stays -1 until setBeneficiaryInfo copies a nonzero mId into it; setNullBeneficiary leaves it
     * unchanged, and the pay click sets it back to -1 when hasRenew is true.
     */
    private var beneficiary_id: Long = -1
    /**
     * A snapshot taken once in initData; setPayInfoView and setUseValidTime compare it with the
     * selected level, while hasRenew reads UserSession.nobleType live.
     */
    private var level = 0 // 当前贵族等级
    /**
     * Filled from the record's expireTime and read as epoch milliseconds by Date(start_time); it
     * stays 0 until the record arrives.
     */
    private var start_time: Long = 0   // 结束时间
    /**
     * While this is null, setSelLevelView updates the highlight, validity and recipient, but not
     * the price or money.
     */
    private var configList: List<NobleConfig>? = null  // 贵族配置
    private var nobleRecord: NobleRecord? = null // 贵族信息
    /**
     * The amount handed to the recharge screen; it stays 0.0 until a config whose type equals
     * mSelLevel has been applied.
     */
    private var money = 0.0
    override fun getImplLayoutId(): Int = R.layout.user_dialog_noble_open_new

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Paired with unregister in onDestroy, so the two event handlers below only fire while the
        // popup exists.
        EventBus.getDefault().register(this)
        initData()
        initClick()
        // Only 0 is normalized; a negative value passes through and falls into the qtView branch
        // of setSelLevelView.
        if (mSelLevel == 0) mSelLevel = 1
        // No config has loaded at this point, so this call sets the highlight, validity text and
        // recipient state, but no price yet.
        setSelLevelView(mSelLevel)
        setUseValidTime()

        // The three requests do not depend on one another; whichever finishes later simply
        // re-renders the views it touches.
        getBeneficiary()
        getNobleConfig()
        getNobleRecord()
    }


    /**
     * Nothing happens if the API returns a null observable or the wrapped one is null.
     */
    private fun getNobleConfig() {
        val observable = NobleCenterApi.getInstance().noble_config_open_list()
        if (observable != null) {
            val auroObserverble = observable.`as`(
                RxLifecycleUtils.autoDispose<List<NobleConfig>>()
            )
            if (auroObserverble != null) {
                auroObserverble.subscribe(object : ResultObserver<List<NobleConfig>>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(result: List<NobleConfig>?) {
                        configList = result

                        // Types 2 to 5 each fill their own item view, and every other type,
                        // including 1, fills qtView; if two configs route to the same view, the
                        // later one wins.
                        result?.forEach {
                            when (it.type) {
                                2 -> {
                                    findViewById<NobleOpenItemView>(ViewIds.byView).initData(
                                        it,
                                    )
                                }

                                3 -> {
                                    findViewById<NobleOpenItemView>(ViewIds.hjView).initData(
                                        it,
                                    )
                                }

                                4 -> {
                                    findViewById<NobleOpenItemView>(ViewIds.bjView).initData(
                                        it,
                                    )
                                }

                                5 -> {
                                    findViewById<NobleOpenItemView>(ViewIds.zsView).initData(
                                        it,
                                    )
                                }

                                else -> {
                                    findViewById<NobleOpenItemView>(ViewIds.qtView).initData(
                                        it,
                                    )
                                }
                            }
                        }

                        // Re-running the selection now that configList is set makes setPayInfoView
                        // fill in the price and money for the current level.
                        setSelLevelView(mSelLevel)
                    }

                    override fun onError(exception: HttpErrorException?) {
                        // Without a config there is no price, so paying stays unavailable.
                        findViewById<AppCompatTextView>(ViewIds.tv_pay).isEnabled = false
                        // Errors with code 1 are not toasted; any other error shows its message.
                        if (exception?.code != 1) {
                            ToastUtils.show(exception?.message)
                        }
                    }
                })
            }
        }
    }

    private fun getNobleRecord() {
        val observable = NobleCenterApi.getInstance().noble_my_record()
        if (observable != null) {
            val auroObserverble = observable.`as`(
                RxLifecycleUtils.autoDispose<NobleRecord>()
            )
            if (auroObserverble != null) {
                auroObserverble.subscribe(object : ResultObserver<NobleRecord>() {
                    override fun onSuccess(result: NobleRecord?) {
                        if (result == null) return
                        // The open type is stored in the session first because hasRenew and
                        // setPayInfoView read it from there.
                        UserSession.setNobleOpenType(result.nobleOpenType)
                        nobleRecord = result
                        start_time = result.expireTime

                        // Redraws the validity period so that, for the user's current level, it
                        // starts from the stored expiry.
                        setUseValidTime()
                    }

                    override fun onError(exception: HttpErrorException?) {
                        if (exception?.code != 1) {
                            ToastUtils.show(exception?.message)
                        }
                    }
                })
            }
        }
    }

    /**
     * Example: with session nobleType 4 and nobleOpenType 1, selecting 4 gives true and selecting
     * 5 gives false; any nobleOpenType of 3 always gives false.
     */
    private fun hasRenew(): Boolean {
        val has = mSelLevel == UserSession.nobleType && UserSession.nobleOpenType != 3
        return has
    }

    private fun initClick() {
        // 选择受赠人
        ViewExtensions.setDebouncedClickListener(findViewById<AppCompatTextView>(ViewIds.tv_beneficiary)) {
            // Toggles the recipient list based on whether it is currently shown.
            findViewById<ScrollView>(ViewIds.sv_beneficiary).visibility =
                if (findViewById<ScrollView>(ViewIds.sv_beneficiary).isShown) GONE else VISIBLE
        }
        // 开通贵族
        ViewExtensions.setDebouncedClickListener(findViewById<AppCompatTextView>(ViewIds.tv_pay)) {
            // The popup closes before the recharge screen starts.
            dismiss()
            // When renewing the user's own level, -1 is sent even if a recipient was shown
            // earlier.
            if (hasRenew()) {
                beneficiary_id = -1
            }
            RechargeChannelActivity.startWithTypeAndReceiver(
                context,
                money,
                mSelLevel,
                beneficiary_id
            )
        }
        // Each level item reselects its level, which re-renders the price, validity and recipient.
        findViewById<NobleOpenItemView>(ViewIds.zsView).setOnClickListener {
            setSelLevelView(5)
        }
        findViewById<NobleOpenItemView>(ViewIds.bjView).setOnClickListener {
            setSelLevelView(4)
        }
        findViewById<NobleOpenItemView>(ViewIds.hjView).setOnClickListener {
            setSelLevelView(3)
        }
        findViewById<NobleOpenItemView>(ViewIds.byView).setOnClickListener {
            setSelLevelView(2)
        }
        findViewById<NobleOpenItemView>(ViewIds.qtView).setOnClickListener {
            setSelLevelView(1)
        }
    }

    private fun getBeneficiary() {
        // Outside a live room there is never a recipient.
        if (!LiveRoomManager.getInstance().isLiveRoom) {  // 判断是否在直播间
            setNullBeneficiary()
            return
        }
        // A preset id from show() is displayed directly, and no list is fetched.
        if (mId != 0L) {
            setBeneficiaryInfo()
            findViewById<ScrollView>(ViewIds.sv_beneficiary).visibility = GONE
        } else {
            val observable = NobleCenterApi.getInstance()
                .noble_income_list(LiveRoomManager.getInstance().roomId)
            if (observable != null) {
                val auroObserverble = observable.`as`(
                    RxLifecycleUtils.autoDispose<List<NobleIncome>>()
                )
                if (auroObserverble != null) {
                    auroObserverble.subscribe(object : ResultObserver<List<NobleIncome>>() {
                        override fun onSuccess(result: List<NobleIncome>?) {
                            // Clearing the rows first keeps a repeated success from duplicating
                            // them.
                            findViewById<LinearLayout>(ViewIds.ll_beneficiary).removeAllViews()
                            if (result.isNullOrEmpty()) {
                                setNullBeneficiary()
                            } else {
                                // The first entry becomes the default recipient before the user
                                // picks another.
                                mNickname = result[0].nickname
                                mId = result[0].userId
                                mHead = result[0].headimgUrl
                                setBeneficiaryInfo()

                                result.forEach {
                                    val llyView = View.inflate(
                                        context,
                                        R.layout.user_item_beneficiary,
                                        null
                                    )
                                    ImageLoader2.load(
                                        context,
                                        llyView.findViewById<ImageView>(R.id.iv_head),
                                        FormatUtils.getFirstPart(
                                            it.headimgUrl
                                        )
                                    )
                                    llyView.findViewById<TextView>(R.id.tv_name).text =
                                        "${it.nickname}"
                                    llyView.findViewById<TextView>(R.id.tv_id).text =
                                        "(${it.userId})"

                                    // Tapping a row makes that entry the recipient, re-renders the
                                    // label and collapses the list.
                                    llyView.setOnClickListener { _ ->
                                        mNickname = it.nickname
                                        mId = it.userId
                                        mHead = it.headimgUrl
                                        setBeneficiaryInfo()
                                        findViewById<ScrollView>(ViewIds.sv_beneficiary).visibility = GONE
                                    }

                                    findViewById<LinearLayout>(ViewIds.ll_beneficiary).addView(llyView)
                                }
                            }
                        }

                        override fun onError(exception: HttpErrorException?) {
                            if (exception?.code != 1) {
                                // Errors with code 1 leave the recipient view as it is; any other
                                // error resets it to none.
                                setNullBeneficiary()
                            }
                        }
                    })
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Read only here, so a later change to the session noble type does not update this value
        // while the dialog is open.
        level = UserSession.nobleType  // 当前贵族等级

        // Placeholder values are shown until setPayInfoView and setUseValidTime replace the two
        // info lines.
        findViewById<AppCompatTextView>(ViewIds.tv_info1).text = HtmlCompat.fromHtml(
            context.getString(R.string.noble_info1, 0, "0"),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<AppCompatTextView>(ViewIds.tv_info2).text = HtmlCompat.fromHtml(
            context.getString(R.string.noble_info2, 0, "1", "2"),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // The header shows the current user's own nickname and avatar from the session.
        findViewById<AppCompatTextView>(ViewIds.tv_nickname).text = UserSession.nickname
        ImageLoader2.load(
            context,
            findViewById<AppCompatImageView>(ViewIds.iv_avatar),
            UserSession.headimgUrl
        )

        // When SupportLanguageUtil.isEnglish reports true, both info lines get a fixed height of two
        // lines.
        if (SupportLanguageUtil.isEnglish(context)){
            findViewById<AppCompatTextView>(ViewIds.tv_info1).setLines(2)
            findViewById<AppCompatTextView>(ViewIds.tv_info2).setLines(2)
        }
    }

    // 受赠人信息
    @SuppressLint("SetTextI18n")
    private fun setBeneficiaryInfo() {
        // 判断是否在直播间
        if (!LiveRoomManager.getInstance().isLiveRoom) {
            setNullBeneficiary()
            return
        }

        // Renewing the user's own level disables choosing a recipient, so the view shows the empty
        // value instead.
        if (hasRenew()) {
            setNullBeneficiary()
            return
        }

        // An mId of 0 means no recipient, and the view is reset.
        if (mId != 0L) {
            findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).text = "${mNickname}($mId)"
            // This is the only place beneficiary_id receives a real user id.
            beneficiary_id = mId
            findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).setTextColor(Color.parseColor("#E8B880"))
            findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                R.mipmap.beneficiary_down, 0
            )
            // Enabled so the click handler in initClick can open the list.
            findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).isEnabled = true
        } else {
            setNullBeneficiary()
        }
    }

    /**
     * Resets only the view: it shows the empty-value string and grey text, removes the arrow,
     * disables the click and hides the list.
     */
    private fun setNullBeneficiary() {
        findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).text = context.getString(R.string.null_value)
        findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).setTextColor(Color.parseColor("#66FFFFFF"))
        findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, 0, 0
        )
        findViewById<AppCompatTextView>(ViewIds.tv_beneficiary).isEnabled = false
        findViewById<ScrollView>(ViewIds.sv_beneficiary).visibility = GONE
    }

    // 设置 价格
    @SuppressLint("SetTextI18n")
    private fun setPayInfoView(nobleConfig: NobleConfig) {
        // The config passed in always has type equal to mSelLevel, so this matches hasRenew,
        // except that it compares against the level snapshot instead of the live session type.
        val hasRenew = level == nobleConfig.type && UserSession.nobleOpenType != 3

        // If there are fewer than three parts, the text is not updated but money is still set
        // below; otherwise the first three parts are joined with hyphens.
        val todayParts = FormatUtils.getTodayParts()
        if (todayParts.size > 2) {
            val endTime =
                todayParts[0].toString() + "-" + todayParts[1].toString() + "-" + todayParts[2].toString()

            if (hasRenew) {
                findViewById<AppCompatTextView>(ViewIds.tv_pay).text =
                    context.getString(R.string.noble_pay2, FormatUtils.formatDecimal(nobleConfig.renewPrice))
                findViewById<AppCompatTextView>(ViewIds.tv_info1).text = HtmlCompat.fromHtml(
                    context.getString(R.string.noble_info11, nobleConfig.renewRebateDiamond, endTime),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                findViewById<AppCompatTextView>(ViewIds.tv_pay).text =
                    context.getString(R.string.noble_pay, FormatUtils.formatDecimal(nobleConfig.moneyPrice))
                findViewById<AppCompatTextView>(ViewIds.tv_info1).text = HtmlCompat.fromHtml(
                    context.getString(R.string.noble_info1, nobleConfig.rebateDiamond, endTime),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        }

        // Renewal charges renewPrice and a new purchase charges moneyPrice; the same choice picks
        // the pay label and the rebate shown in info1.
        money = if (hasRenew) nobleConfig.renewPrice else nobleConfig.moneyPrice
    }

    /**
     * This is the central re-render: it stores the level, then updates the highlight, price,
     * validity and recipient in that order.
     */
    private fun setSelLevelView(sel_level: Int) {
        // 贵族购买等级
        this.mSelLevel = sel_level
        // 选中 普通贵族 展示状态
        findViewById<NobleOpenItemView>(ViewIds.zsView).setSelectView(this.mSelLevel == 5)
        findViewById<NobleOpenItemView>(ViewIds.bjView).setSelectView(this.mSelLevel == 4)
        findViewById<NobleOpenItemView>(ViewIds.hjView).setSelectView(this.mSelLevel == 3)
        findViewById<NobleOpenItemView>(ViewIds.byView).setSelectView(this.mSelLevel == 2)
        // qtView covers every level below 2, matching how getNobleConfig routes unknown types to
        // it.
        findViewById<NobleOpenItemView>(ViewIds.qtView).setSelectView(this.mSelLevel < 2)

        // Each config whose type matches is applied in turn, so with duplicates the last one sets
        // the price.
        configList?.forEach {
            // 系统贵族配置数据
            if (it.type == mSelLevel) {
                setPayInfoView(it)
            }
        }

        // Validity and recipient both depend on mSelLevel, through the level comparison and
        // hasRenew, so they are refreshed after every selection.
        setUseValidTime()
        setBeneficiaryInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun setUseValidTime() {
        // For the user's current level, the period starts at the stored expiry; for any other
        // level, it starts now.
        val info_start_time =
            if (level == mSelLevel) FormatUtils.formatTimestamp(start_time, true) else FormatUtils.formatTimestamp(Date().time, true)
        val calendar = if (level == mSelLevel) {
            Calendar.getInstance().apply {
                time = Date(start_time)
            }
        } else {
            Calendar.getInstance()
        }

        // One month is added to the start; Calendar clamps the day when the next month is shorter.
        calendar.add(Calendar.MONTH, 1)
        val info_end_time = FormatUtils.formatTimestamp(calendar.time.time,true)
        findViewById<AppCompatTextView>(ViewIds.tv_info2).text =
            HtmlCompat.fromHtml(
                context.getString(R.string.noble_info2, 1, info_start_time, info_end_time),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the event handlers from reaching a dismissed popup.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both events only close the popup, and they are delivered on the main thread because they
     * touch the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OpenNoble) {
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayFinishedEvent) {
        dismiss()
    }

}
