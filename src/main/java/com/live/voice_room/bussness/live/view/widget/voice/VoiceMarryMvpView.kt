/*
 * Shows the current MVP of a voice marriage room and, depending on the room phase, lets the host
 * publish a match or lets a seated user choose a partner. The layout is inflated only in a voice
 * marriage room, and the view then starts in the empty state. It registers a listener with
 * LiveVoiceMarryManager that rebuilds the display whenever the heartbeat MVP info changes, and
 * removes that listener on detach. showUserMvpView fills the avatar, name and heart rate, and
 * showVoiceMarrySeatLayout switches on the manager's current state to set the seat label, colour
 * and click area. Successful MarryApi replies update the shared bean or linker list and then run
 * the same rendering path again.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.data.imresult.MarryChooseLoveNotice
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.view.dialog.MvpInfoDialog
import app.device.ClickGuard
import app.device.FormatUtil
import app.device.DensityUtil
import app.image.transform.ImageLoader2 as ImageLoader
import app.ui.widget.setDebouncedClickListener
import app.live.HatResourceProvider
import app.live.control.MarryApi
import app.live.control.RoundRectDrawables
import app.rtc.events.RequestCallback
import app.user.session.UserSession
import app.user.session.FormatUtils

class VoiceMarryMvpView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0):
    ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Stored in a field so the same instance can be unregistered in onDetachedFromWindow, and so
     * the publish handlers can call it to redraw after a local change.
     */
    private var listener: LiveVoiceMarryManager.MarryMvpChangeListener? = null

    init {
        // Outside a voice marriage room nothing is inflated or registered. The other methods find
        // children by id, so they rely on this layout having been inflated.
        if(LiveRoomManager.getInstance().isVoiceMarryRoom){
            View.inflate(context, R.layout.item_live_voice_marry_mvp, this)

            //默认显示没有mvp
            showNoneMvpView()
            //清除头像框图片
            findViewById<FrameLayout>(R.id.mvpContainer).removeAllViews()
            // 房主延迟启动mvp动画
            if (LiveRoomManager.getInstance().isAnchor) {
                postDelayed({ startMvpAnim() }, 800)
            } else {
                startMvpAnim()
            }

            //查看当前mvp详情
            this.setDebouncedClickListener {
                // The dialog opens only if ensureLoggedInWithDialog returns true. It shows the
                // manager's heartbeat info as it is at click time, not the info that was last
                // rendered.
                if (UserSession.ensureLoggedInWithDialog()) {
                    MvpInfoDialog.show( context, LiveVoiceMarryManager.getInstance().getHeartbeatProcessInfo())
                }
            }
            listener = object: LiveVoiceMarryManager.MarryMvpChangeListener{
                override fun onMvpChanged(heartbeatProcessInfo: LiveRoomInfo.HeartbeatProcessInfo?) {
                    // The view is made visible first so that each callback starts from a shown
                    // state. The checks below may hide it again.
                    visibility = VISIBLE
                    val mvpInfo = heartbeatProcessInfo?.getHeartbeatMvpInfo()
                    if (mvpInfo!=null) {
                        // If the MVP user also appears in the linker list, the view is hidden and
                        // the callback returns before any rendering happens.
                        for (linkerInfo in LiveVoiceLinkerManager.getInstance().getLinerList()){
                            if(mvpInfo.getUserId() == linkerInfo.getUserId()){
                                visibility = GONE
                                return
                            }
                        }
                    }
                    // This point is reached only when the MVP is not in the linker list. A
                    // non-null MVP is rendered; otherwise the view returns to the placeholder
                    // state.
                    if (heartbeatProcessInfo?.getHeartbeatMvpInfo() != null) {
                        //设置当前mvpview数据
                        showUserMvpView(heartbeatProcessInfo!!)
                    } else {
                        showNoneMvpView()
                    }

                    // This runs last, so it overrides what the rendering set. State 0 forces the
                    // view visible and state 4 hides it. Any other state keeps the visibility
                    // decided above.
                    when(LiveVoiceMarryManager.getInstance().getCurrState()){
                        0 -> visibility = View.VISIBLE
                        4 -> visibility = View.GONE
                    }

                }
            }
            // The same instance is passed to removeMarryMvpChangerListener in
            // onDetachedFromWindow.
            LiveVoiceMarryManager.getInstance().addMarryMvpChangerListener(listener!!)
        }
    }

    private fun  startMvpAnim() {
    }
    /**
     * UI下mvp原始状态
     */
    fun showNoneMvpView() {
        // Hides every MVP detail, shows the placeholder text and empties the hat container. This
        // means no children from a previous MVP remain visible.
        findViewById<ConstraintLayout>(R.id.mvpSeatLayout).visibility = View.GONE
        findViewById<HTextView>(R.id.noneMvpTv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mvpAvatarIv).visibility = View.GONE
        findViewById<TextView>(R.id.userNameTv).visibility = View.GONE
        findViewById<TextView>(R.id.heartRateTv).visibility = View.GONE
        findViewById<FrameLayout>(R.id.hatLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.hatLayout).removeAllViews()
    }

    /**
     * Level 0 hides the hat container. Any other level shows it and indexes the male or female hat
     * list by level. A missing or non-string entry gives an empty URL.
     */
    private fun showHat(data: VoiceLianmaiBean) {
        var imgUrl = ""
        if (data.getHatLevel() == 0) {
            findViewById<FrameLayout>(R.id.hatLayout).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.hatLayout).visibility = View.VISIBLE
            val hatImgList = if (data.isMan()) {
                HatResourceProvider.HatImageConfig.hatImages.maleHats()
            } else {
                HatResourceProvider.HatImageConfig.hatImages.femaleHats()
            }
            imgUrl = hatImgList.getOrNull(data.getHatLevel()) as? String ?: ""
        }
        if (imgUrl.isNotEmpty()) {
            findViewById<FrameLayout>(R.id.hatLayout).removeAllViews()
        }
    }
    /**
     * UI下展示当前mvp-个人
     */
    @SuppressLint("SetTextI18n")
    fun showUserMvpView(heartbeatProcessInfo: LiveRoomInfo.HeartbeatProcessInfo) {
        findViewById<HTextView>(R.id.noneMvpTv).visibility = View.GONE

        //处理mvpview
        findViewById<AppCompatImageView>(R.id.mvpBadgeView).visibility = View.GONE
        findViewById<ImageView>(R.id.mvpAvatarIv).visibility = View.VISIBLE

        // The name, heart rate, mic icon, avatar, hat and seat panel are filled only when an MVP
        // is present. When it is null, the placeholder is hidden and the avatar view is shown, but
        // nothing else changes.
        heartbeatProcessInfo.getHeartbeatMvpInfo()?.let {
            findViewById<TextView>(R.id.userNameTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.userNameTv).text = it.getNickname()
            findViewById<TextView>(R.id.heartRateTv).visibility = View.VISIBLE
            // The mic icon is shown only when isOpenMicro returns false; otherwise it is hidden.
            findViewById<HImageView>(R.id.micIv).visibility = if(it.isOpenMicro()==false) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.heartRateTv).text = FormatUtils.formatMoney(context, it.getHeartRate().toDouble())
            ImageLoader.load(context, findViewById<ImageView>(R.id.mvpAvatarIv), it.getHeadimgUrl())
            showHat(it)
            showVoiceMarrySeatLayout(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showVoiceMarrySeatLayout(data: VoiceLianmaiBean) {
        // Shows the seat panel and first resets the click area and the publish label, so each
        // state below starts clean and re-enables only what it needs.
        findViewById<ConstraintLayout>(R.id.mvpSeatLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.seatClickArea).visibility = View.GONE
        findViewById<HTextView>(R.id.publishTv).visibility = View.GONE
        // Male seats get a blue background and all others a pink one, both with 6dp rounded
        // corners. Some states below replace this background.
        if (data.isMan()) {
            findViewById<View>(R.id.seatBgView).background =
                RoundRectDrawables.instance.createRoundedDrawable(
                    DensityUtil.dp(6f).toFloat(),
                    Color.parseColor("#15A8FE")
                )
        } else {
            findViewById<View>(R.id.seatBgView).background =
                RoundRectDrawables.instance.createRoundedDrawable(
                    DensityUtil.dp(6f).toFloat(),
                    Color.parseColor("#FE33B7")
                )
        }
        // States 0 and 1 hide the seat panel. State 2 handles choosing through chooseLoveSeat,
        // state 3 handles publishing through publishLoveSeat, and state 4 hides the whole view.
        when (LiveVoiceMarryManager.getInstance().getCurrState()) {
            0, 1 -> {
                findViewById<ConstraintLayout>(R.id.mvpSeatLayout).visibility = View.GONE
            }

            2 -> {
                // The host sees what the MVP chose. If optSeatNum is above 0, the label is the
                // seat value, then the selected1 text, then the chosen number; for example, a
                // choice of 3 ends in 3. Otherwise the label is the seat value followed by the
                // selecting text.
                if (LiveRoomManager.getInstance().isAnchor) {
                    if (data.getOptSeatNum() > 0) {
                        findViewById<TextView>(R.id.seatTv)
                            .setText(
                                data.getSeatValue() + context.getString(R.string.selected1) + data.getOptSeatNum()
                            )
                    } else {
                        findViewById<TextView>(R.id.seatTv)
                            .setText(data.getSeatValue() + context.getString(R.string.selecting))
                    }
                } else {
                    val currentUserId = data.getUserId()
                    // When the MVP is the current user, the label shows the me text and the early
                    // return skips the choosing logic.
                    if (currentUserId == UserSession.userId) { //自己
                        val seatTv = findViewById<HTextView>(R.id.seatTv)
                        seatTv.setText(context.getString(R.string.me))
                        seatTv.setDebouncedClickListener { }
                        return
                    }
                    // A seated user looks up their own optSeatNum in the linker list. It stays 0
                    // if they are not in the list.
                    if (LiveVoiceLinkerManager.getInstance().isLinker()) {
                        var currentUserSelectSeatNum = 0
                        for (linkerInfo in LiveVoiceLinkerManager.getInstance().getLinerList()) {
                            val linkerUserId = linkerInfo.getUserId()
                            if (linkerUserId == UserSession.userId) {
                                currentUserSelectSeatNum = linkerInfo.getOptSeatNum()
                                break
                            }
                        }


                        // If the current user has already chosen this MVP's seat, the label shows
                        // selected3 on a green background. Otherwise a click area appears that
                        // calls chooseLoveSeat, and ClickGuard drops fast repeated clicks.
                        if (data.getSeatNum() == currentUserSelectSeatNum) {
                            findViewById<HTextView>(R.id.seatTv).setText(
                                context.getString(
                                    R.string.selected3
                                )
                            )
                            findViewById<View>(R.id.seatBgView).setBackground(
                                RoundRectDrawables.instance.createRoundedDrawable(
                                    DensityUtil.dp(6f).toFloat(),
                                    Color.parseColor("#59C623")
                                )
                            )
                        } else {
                            findViewById<HTextView>(R.id.seatTv).text = context.getString(R.string.select_ta)
                            findViewById<View>(R.id.seatClickArea).visibility = View.VISIBLE
                            findViewById<View>(R.id.seatClickArea).setOnClickListener {
                                if (!ClickGuard.isFastClick()) {
                                    chooseLoveSeat(data)
                                }
                            }
                        }
                    } else { //未上麦
                        // A viewer without a seat sees only whether the MVP has chosen yet. An
                        // optSeatNum of 0 or less counts as not chosen.
                        if (data.getOptSeatNum() <= 0) {
                            findViewById<HTextView>(R.id.seatTv)
                                .setText(context.getString(R.string.selecting))
                        } else {
                            findViewById<TextView>(R.id.seatTv)
                                .setText(
                                    data.getSeatValue() + context.getString(R.string.selected2)
                                )
                        }
                    }
                }
            }

            3 -> {
                // The host gets the mic icon hidden and the publish label shown. The publish label
                // is hidden again below if the bean is already published.
                if (LiveRoomManager.getInstance().isAnchor) {
                    findViewById<HImageView>(R.id.micIv).visibility = View.GONE
                    findViewById<HTextView>(R.id.publishTv).visibility = View.VISIBLE
                    if (data.getOptSeatNum() <= 0) {
                        // In RTL locales only the not_select text is shown, without the seat value
                        // prefix. In both cases the background turns grey.
                        if (FormatUtil.isRtlLocale()) {
                            findViewById<TextView>(R.id.seatTv)
                                .setText(context.getString(R.string.not_select))
                        } else {
                            findViewById<TextView>(R.id.seatTv)
                                .setText(data.getSeatValue() + context.getString(R.string.not_select))
                        }
                        findViewById<View>(R.id.seatBgView).setBackground(
                            RoundRectDrawables.instance.createRoundedDrawable(
                                DensityUtil.dp(6f).toFloat(),
                                Color.parseColor("#7A7A7A")
                            )
                        )
                    } else {
                        findViewById<HTextView>(R.id.seatTv)
                            .setText(
                                data.getSeatValue() + context.getString(R.string.selected1) + data.getOptSeatNum()
                            )
                    }
                    // A published bean hides the publish label. An unpublished one keeps it and
                    // wires up the click area. If no choice was made (optSeatNum of 0 or less),
                    // the bean is marked published locally and the listener redraws the view;
                    // otherwise publishLoveSeat is called.
                    if (data.isPublish()) {
                        findViewById<HTextView>(R.id.publishTv).visibility = View.GONE
                    } else {
                        findViewById<HTextView>(R.id.publishTv).visibility = View.VISIBLE
                        findViewById<View>(R.id.seatClickArea).visibility = View.VISIBLE
                        findViewById<View>(R.id.seatClickArea).setOnClickListener {
                            if (!ClickGuard.isFastClick()) {
                                if (data.getOptSeatNum() <= 0) {
                                    data.setPublish(true)
                                    listener?.onMvpChanged(LiveVoiceMarryManager.getInstance().getHeartbeatProcessInfo())
                                } else {
                                    publishLoveSeat(data)
                                }
                            }
                        }
                    }
                } else {
                    // Non-host viewers see the same not-chosen or chosen text as the host, but get
                    // no publish controls.
                    if (data.getOptSeatNum() <= 0) {
                        if (FormatUtil.isRtlLocale()) {
                            findViewById<HTextView>(R.id.seatTv).setText(context.getString(R.string.not_select))
                        } else {
                            findViewById<HTextView>(R.id.seatTv)
                                .setText(data.getSeatValue() + context.getString(R.string.not_select))
                        }

                        findViewById<View>(R.id.seatBgView).setBackground(
                            RoundRectDrawables.instance.createRoundedDrawable(
                                DensityUtil.dp(6f).toFloat(),
                                Color.parseColor("#7A7A7A")
                            )
                        )
                    } else {
                        findViewById<TextView>(R.id.seatTv)
                            .setText(
                                data.getSeatValue() + context.getString(R.string.selected2)
                            )
                    }
                }
            }

            4 -> {
                // Hides the whole view, not only the seat panel.
                visibility = View.GONE
            }
        }
    }

    /**
     * Sends the choice to the server. On success, the optSeatNum from the returned notice is
     * copied into the matching linker entries, the linker listener is notified, and this seat is
     * redrawn so the label shows the chosen state. Errors are ignored, so the click area stays in
     * place.
     */
    private fun chooseLoveSeat(data: VoiceLianmaiBean) {
        MarryApi.instance.chooseLove(
            LiveRoomManager.getInstance().roomId,
            data.getUserId(),
            object: RequestCallback {
                override fun onSuccess(result: Any?) {
                    val notice = result as MarryChooseLoveNotice
                    for (linkerVoiceItem in LiveVoiceLinkerManager.getInstance().getLinerList()) {
                        if (linkerVoiceItem.getUserId() == notice.getUserId()) {
                            linkerVoiceItem.setOptSeatNum(notice.getOptSeatNum())
                        }
                    }
                    val onLinkerChangerListener =
                        LiveVoiceLinkerManager.getInstance().getOnLinkerChangerListener()
                    onLinkerChangerListener?.onLinkerChanged()
                    showVoiceMarrySeatLayout(data)
                }
                override fun onError(code: Int, message: String?) {}
            }
        )
    }

    /**
     * Looks for a mutual match: a published linker whose seat equals this MVP's choice and whose
     * own choice is this MVP's seat. For example, if the MVP on seat 2 chose 5, a published linker
     * on seat 5 who chose 2 matches. With a match, both user ids go to publishLove. Otherwise
     * linkUserId stays 0 and the bean is only marked published locally and redrawn.
     */
    private fun publishLoveSeat(data: VoiceLianmaiBean) {
        var linkUserId: Long = 0
        for (linkerInfo in LiveVoiceLinkerManager.getInstance().getLinerList()) {
            if (linkerInfo.getSeatNum() == data.getOptSeatNum() && linkerInfo.getOptSeatNum() == data.getSeatNum()
                && linkerInfo.isPublish()) {
                linkUserId = linkerInfo.getUserId()
                break
            }
        }
        if (linkUserId > 0) {
            MarryApi.instance.publishLove(
                LiveRoomManager.getInstance().roomId,
                data.getUserId(),linkUserId,
                PublishSeatCallback(data, this)
            )
        }else{
            data.setPublish(true)
            listener?.onMvpChanged(LiveVoiceMarryManager.getInstance().getHeartbeatProcessInfo())
        }
    }
    /**
     * As a nested class it reaches the view's private listener through the view reference it is
     * given. On success it marks the bean published and redraws. On error the bean stays
     * unpublished and the click area stays active.
     */
    class PublishSeatCallback(val bean: VoiceLianmaiBean, val view: VoiceMarryMvpView): RequestCallback{
        override fun onSuccess(result: Any?) {
            bean.setPublish(true)
            view.listener?.onMvpChanged(LiveVoiceMarryManager.getInstance().getHeartbeatProcessInfo())
        }
        override fun onError(code: Int, message: String?) {}
    }


    /**
     * Unregisters the listener before the superclass detach. If the layout was never inflated,
     * listener is null and nothing is removed.
     */
    override fun onDetachedFromWindow() {
        if(listener!=null){
            LiveVoiceMarryManager.getInstance().removeMarryMvpChangerListener(listener!!)
        }
        super.onDetachedFromWindow()
    }

}
